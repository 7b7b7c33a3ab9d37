/*
 * Stores and reads a user name, password, admin number, an app link, billing fields, a device id
 * and an offer as strings in one private SharedPreferences file named "prefs". Each method opens
 * that file afresh from the Context it is given. Each setter writes one key through a new editor
 * and uses apply(), so a getter called next sees the value at once while the disk write finishes
 * in the background. Getters return the literal text "null" for a missing key, except getOffer,
 * which returns an empty string, and isLoggedIn relies on that text.
 */
package com.zenreza.vms;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import static android.content.Context.MODE_PRIVATE;

public class PrefsHelper {
    /**
     * Holds only the editor from the most recent setter call, because each setter replaces it with
     * a new one; no edits carry over from one call to the next.
     */
    SharedPreferences.Editor editor;
    /**
     * Returns the four-letter string "null" when no password was saved, so a missing password
     * cannot be told apart from one stored as "null".
     */
    public String getPassword(androidx.fragment.app.FragmentActivity activity)
    {
        SharedPreferences preferences = activity.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String name = preferences.getString("password" ,"null");
        return name;
    }
    public void clearUserName(Context applicationContext)
    {
        SharedPreferences myref = applicationContext.getSharedPreferences("prefs",MODE_PRIVATE);
        // Removing the key, rather than storing an empty value, makes getUserName return "null"
        // afterwards and makes isLoggedIn return false.
        myref.edit().remove("user_name").apply();
    }
    /**
     * An Activity argument selects this overload over the Context one as the more specific match;
     * both write the same key to the same file, so the result is the same.
     */
    public void setUserName(String name ,Activity logIn)
    {
        SharedPreferences myref = logIn.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("user_name" ,name);
        // apply() returns before the write reaches disk and reports no failure, while the new
        // value is already visible to readers in this process.
        editor.apply();
    }
    public void setAdminNumber(String number ,Context applicationContext)
    {
        SharedPreferences myref = applicationContext.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("adminNumber" ,number);
        editor.apply();
    }
    public void setUserName(String name ,Context logIn)
    {
        SharedPreferences myref = logIn.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("user_name" ,name);
        editor.apply();
    }
    /**
     * An unset number comes back as the text "null", not Java null, so callers must compare with
     * equals to detect it.
     */
    public String getAdminNumber(Context applicationContext)
    {
        SharedPreferences myref = applicationContext.getSharedPreferences("prefs",MODE_PRIVATE);
        String name = myref.getString("adminNumber" ,"null");
        return name;
    }
    /**
     * Writes the key that getPassword reads; both methods open the same "prefs" file even though
     * their parameter types differ.
     */
    public void setPassword(String name ,Activity logIn)
    {
        SharedPreferences myref = logIn.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("password" ,name);
        editor.apply();
    }
    public void setAppLink(String name ,Context logIn)
    {
        SharedPreferences myref = logIn.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("APPLINK" ,name);
        editor.apply();
    }
    public String getAppLink(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String name = preferences.getString("APPLINK" ,"null");
        return name;
    }
    /**
     * Each billing setter and getter below follows this pattern with its own key, and a field that
     * was never set reads back as the text "null".
     */
    public void setBillingAddress(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("billing_address" ,token);
        editor.apply();
    }

    public String getBillingAddress(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("billing_address" ,"null");
        return token;
    }

    public void setBillingCity(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("billing_city" ,token);
        editor.apply();
    }
    public String getBillingCity(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("billing_city" ,"null");
        return token;
    }

    public void setBillingCityId(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("billing_city_ID" ,token);
        editor.apply();
    }
    public String getBillingCityId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("billing_city_ID" ,"null");
        return token;
    }

    public void setBillingEmail(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("billing_email" ,token);
        editor.apply();
    }

    public String getBillingEmail(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("billing_email" ,"null");
        return token;
    }

    public void setBillingName(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("billing_name" ,token);
        editor.apply();
    }

    public String getBillingName(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("billing_name" ,"null");
        return token;
    }

    public void setBillingState(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("billing_state" ,token);
        editor.apply();
    }

    public String getBillingState(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("billing_state" ,"null");
        return token;
    }
    public void setBillingTel(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("billing_tel" ,token);
        editor.apply();
    }

    public String getBillingTel(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("billing_tel" ,"null");
        return token;
    }
    public void setBillingZip(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("billing_zip" ,token);
        editor.apply();
    }

    public String getBillingZip(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("billing_zip" ,"null");
        return token;
    }

    public void setDeviceId(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("device_id" ,token);
        editor.apply();
    }

    /**
     * Like the billing getters, this returns "null" text until setDeviceId has stored a value.
     */
    public String getDeviceId(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("device_id" ,"null");
        return token;
    }

    /**
     * The value written here reads back with an empty-string default in getOffer, unlike the
     * "null" text used for the other keys.
     */
    public void setOffer(String token, Context context) {
        SharedPreferences myref = context.getSharedPreferences("prefs",MODE_PRIVATE);
        editor = myref.edit();
        editor.putString("offer" ,token);
        editor.apply();
    }

    /**
     * The result is true only for a stored name that is non-empty and not the text "null". For
     * example, after clearUserName the default "null" gives false, setUserName("") gives false,
     * and setUserName("user1") gives true.
     */
    public boolean isLoggedIn(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String userName      = preferences.getString("user_name","null");
        return userName != null && !userName.isEmpty() && !userName.equals("null");
    }

    /**
     * Because the default here is empty, callers must test for a missing offer with isEmpty; a
     * comparison with "null" never matches it.
     */
    public String getOffer(Context context){
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String token = preferences.getString("offer" ,"");
        return token;
    }


    /**
     * The "null" text returned when no name is stored is the value that isLoggedIn treats as
     * logged out.
     */
    public String getUserName(Context context)
    {
        SharedPreferences preferences = context.getSharedPreferences("prefs" ,MODE_PRIVATE);
        String name = preferences.getString("user_name" ,"null");
        return name;
    }
}
