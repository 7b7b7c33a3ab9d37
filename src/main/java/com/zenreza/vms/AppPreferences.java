/*
 * Saves and reads string settings in one private SharedPreferences file named "prefs", with one
 * key per value: the user name and password, an admin phone number, an app link, billing details,
 * a bonus amount, a courier message, a device id and an offer. Each method opens the file again
 * from the Context it is given, so callers share state only through that file and not through an
 * instance. Any screen of the app sees the same values. Setters use apply(), which updates the
 * in-memory copy at once and writes to disk in the background, so a getter called straight after a
 * setter already sees the new value. Every getter except getOffer returns the literal text "null"
 * when its key is absent.
 */
package com.zenreza.vms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.fragment.app.FragmentActivity;

public class AppPreferences {

    /**
     * Holds the editor from the most recent setter call; each setter replaces it with a fresh
     * editor before writing, so no pending change carries from one call to the next.
     */
    SharedPreferences.Editor editor;


    /**
     * Removing the key makes getUserName fall back to "null", and isUserNameSet and isLoggedIn
     * then return false.
     */
    public void clearUserName(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        sharedPref.edit().remove("user_name").apply();
    }

    /**
     * A FragmentActivity is a Context, so this reads the same "prefs" file that setPassword
     * writes, under the same "password" key.
     */
    public String getPassword(FragmentActivity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("password", "null");
    }

    /**
     * Writes the key that getUserName reads and isUserNameSet checks; storing "" or the text
     * "null" still leaves the user counted as not set.
     */
    public void setUserName(String key, Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("user_name", key);
        editor.apply();
    }

    /**
     * Stored exactly as given; setupHelpButton on the payment screen appends it to "tel:"
     * unchanged, so an unset number there becomes "tel:null".
     */
    public void setAdminNumber(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("adminNumber", key);
        editor.apply();
    }

    /**
     * Same key as the Activity overload. The context is passed straight to getSharedPreferences, so the
     * same "prefs" file is used.
     */
    public void setUserName(String key, Context logIn) {
        SharedPreferences sharedPref = logIn.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("user_name", key);
        editor.apply();
    }

    public String getAdminNumber(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("adminNumber", "null");
    }

    /**
     * Read back by getPassword, which returns "null" when nothing has been stored.
     */
    public void setPassword(String key, Activity activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("password", key);
        editor.apply();
    }

    /**
     * The key is upper case, unlike the others, and getAppLink must use the same spelling to find
     * the value.
     */
    public void setAppLink(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("APPLINK", key);
        editor.apply();
    }

    public String getAppLink(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("APPLINK", "null");
    }

    /**
     * Each billing setter writes one field under its own "billing_" key; the payment screen's
     * onClick reads address, name, zip, city, state, tel and email together, so an unset one
     * arrives there as "null".
     */
    public void setBillingAddress(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("billing_address", key);
        editor.apply();
    }

    public String getBillingAddress(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("billing_address", "null");
    }

    public void setBillingCity(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("billing_city", key);
        editor.apply();
    }

    public String getBillingCity(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("billing_city", "null");
    }

    /**
     * The key ends in upper-case "ID", and getBillingCityId uses the same spelling.
     */
    public void setBillingCityId(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("billing_city_ID", key);
        editor.apply();
    }

    public String getBillingCityId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("billing_city_ID", "null");
    }

    public void setBillingEmail(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("billing_email", key);
        editor.apply();
    }

    public String getBillingEmail(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("billing_email", "null");
    }

    public void setBillingName(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("billing_name", key);
        editor.apply();
    }

    public String getBillingName(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("billing_name", "null");
    }

    /**
     * Pincode and zip use separate keys, so a value saved through one is not returned by the
     * other's getter.
     */
    public void setBillingPincode(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("billing_pincode", key);
        editor.apply();
    }

    public String getBillingPincode(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("billing_pincode", "null");
    }

    public void setBillingState(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("billing_state", key);
        editor.apply();
    }

    public String getBillingState(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("billing_state", "null");
    }

    public void setBillingTel(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("billing_tel", key);
        editor.apply();
    }

    public String getBillingTel(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("billing_tel", "null");
    }

    public void setBillingZip(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("billing_zip", key);
        editor.apply();
    }

    public String getBillingZip(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("billing_zip", "null");
    }

    /**
     * Kept as a String like every other value here; no numeric check is made on write or read.
     */
    public void setBonusAmt(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("bonusAmt", key);
        editor.apply();
    }

    public String getBonusAmt(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("bonusAmt", "null");
    }

    public void setCourierMsg(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("couriermsg", key);
        editor.apply();
    }

    public String getCourierMsg(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("couriermsg", "null");
    }

    public void setDeviceId(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("device_id", key);
        editor.apply();
    }

    public String getDeviceId(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("device_id", "null");
    }

    /**
     * Unlike the other getters, getOffer defaults to "" rather than "null".
     */
    public void setOffer(String key, Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        editor.putString("offer", key);
        editor.apply();
    }

    /**
     * Trace: no stored key gives "null", which is false; "" is false; "alice" is true. All three
     * conditions must hold for a name to count as set.
     */
    public boolean isUserNameSet(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        String s = sharedPref.getString("user_name", "null");
        return s != null && !s.isEmpty() && !s.equals("null");
    }

    /**
     * Being logged in is decided only by a stored user name; the password key is not consulted.
     */
    public boolean isLoggedIn(Context context) {
        return isUserNameSet(context);
    }

    /** Nothing to set up: every getter opens the "prefs" file itself. */
    public void init(Context context) {
    }

    public void load(Context context) {
    }

    /**
     * An unset offer reads as an empty string, so a comparison with "null" will not detect it.
     */
    public String getOffer(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("offer", "");
    }

    /**
     * Returns the text "null" when no name is stored; use isUserNameSet to test for that case.
     */
    public String getUserName(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return sharedPref.getString("user_name", "null");
    }
}
