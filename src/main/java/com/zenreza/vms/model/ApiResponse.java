package com.zenreza.vms.model;

/**
 * Reply of the document checks, filled by Gson from the JSON keys named like the fields:
 * {"details": {...}, "sessionToken": {"message": ...}}.
 */
public class ApiResponse {
    private Details details;
    private SessionToken sessionToken;

    public Details getDetails() {
        return details;
    }

    public SessionToken getSessionToken() {
        return sessionToken;
    }

    /**
     * What a check returns: the Aadhaar holder's name, address and mobile, a PAN's status, a
     * captcha image (Base64) with its token, or a message.
     */
    public static class Details {
        private String name;
        private String address;
        private String mobile;
        private String status;
        private String captchaImage;
        private String captchaToken;
        private String message;

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getMobile() {
            return mobile;
        }

        public String getStatus() {
            return status;
        }

        public String getCaptchaImage() {
            return captchaImage;
        }

        public String getCaptchaToken() {
            return captchaToken;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * The message a failed check explains itself with.
     */
    public static class SessionToken {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
