/*
 * Every instance reads and writes the same private preferences file, so values set through one
 * instance are seen by all others. Each setter writes a single key. logoutUser removes the user's
 * keys in one edit.
 */
package com.app.phone2bazaarAndroidApp.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Session storage in one private preferences file. */
public class SettingSharedPreferences {

    private static final String PREFS_NAME = "phone2bazaar_prefs";

    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_NAME = "name";
    /**
     * The profile percentage is stored under this key through getProfilePercentage and
     * setProfilePercentage.
     */
    private static final String KEY_STATUS = "status";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER_TYPE = "user_type";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_VENDOR_INFO = "vendor_info";
    private static final String KEY_FCM_TOKEN = "fcm_token";

    private final SharedPreferences prefs;

    public SettingSharedPreferences(Context context) {
        // Going through the application context means this object does not hold an activity alive.
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs.getString(KEY_USER_ID, "");
    }

    public void setUserId(String id) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get right after already sees the new value.
        prefs.edit().putString(KEY_USER_ID, id).apply();
    }

    public String getName() {
        return prefs.getString(KEY_NAME, "");
    }

    public void setName(String name) {
        prefs.edit().putString(KEY_NAME, name).apply();
    }

    /** Always an integer string, "0" when unset. */
    public String getProfilePercentage() {
        return prefs.getString(KEY_STATUS, "0");
    }

    public void setProfilePercentage(String percentage) {
        prefs.edit().putString(KEY_STATUS, percentage).apply();
    }

    public String getToken() {
        // An empty string stands for no signed-in user; SplashActivity sends that case to the
        // login screen.
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public String getUserType() {
        return prefs.getString(KEY_USER_TYPE, "");
    }

    public void setUserType(String userType) {
        prefs.edit().putString(KEY_USER_TYPE, userType).apply();
    }

    /** Null when no email was stored. */
    public String getEmail() {
        // Unlike the other getters, the default here is null rather than an empty string, so
        // callers must check for null.
        return prefs.getString(KEY_EMAIL, null);
    }

    public void setEmail(String email) {
        prefs.edit().putString(KEY_EMAIL, email).apply();
    }

    public void setVendorInfo(String vendorInfo) {
        prefs.edit().putString(KEY_VENDOR_INFO, vendorInfo).apply();
    }

    /** The device's FCM token. */
    public String getRefreshedToken() {
        return prefs.getString(KEY_FCM_TOKEN, "");
    }

    public void saveRefreshedToken(String token) {
        prefs.edit().putString(KEY_FCM_TOKEN, token).apply();
    }

    /** Clears the stored user. The FCM token belongs to the device and is kept. */
    public void logoutUser() {
        // A single editor and one apply() make the removals take effect together. Afterwards the
        // keys read back as their defaults: empty strings, "0" for the percentage and null for the
        // email.
        prefs.edit()
                .remove(KEY_TOKEN)
                .remove(KEY_USER_ID)
                .remove(KEY_NAME)
                .remove(KEY_STATUS)
                .remove(KEY_USER_TYPE)
                .remove(KEY_EMAIL)
                .remove(KEY_VENDOR_INFO)
                .apply();
    }
}
