package com.zenreza.vms.utils;

public class StringUtils {

    /**
     * Returns empty string if null, otherwise returns the value itself.
     */
    public static Object nullToEmpty(Object value) {
        return value == null ? "" : value;
    }

    /**
     * Returns a dash ("----") if the input is null, empty or the text "null".
     */
    public static String valueOrDash(String value) {
        // The "null" match ignores case, so "NULL" also gives the dash.
        if (value == null || value.isEmpty() || value.equalsIgnoreCase("null") || value.equalsIgnoreCase(null)) {
            return "----";
        }
        return value;
    }

    /**
     * Format key=value if value is not null.
     */
    public static String toQueryParam(String key, String value) {
        // The value is not encoded. For example, ("a", "1") gives "a=1&", and an empty value gives
        // "a=&".
        if (value != null) {
            return key.concat("=").concat(value).concat("&");
        }
        return "";
    }

}
