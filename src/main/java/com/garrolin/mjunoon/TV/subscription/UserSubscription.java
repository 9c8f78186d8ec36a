/*
 * Stores the user's premium flag and purchase details in a private SharedPreferences file named
 * "PREMIUM", with a typed getter and setter per key. Every setter writes through apply(), which
 * updates memory at once and writes to disk in the background. Missing keys read back as false, an
 * empty string, 0, or "0" for the price. Every instance opens the same file, so values written
 * through one are visible through any other.
 */
package com.garrolin.mjunoon.TV.subscription;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * This includes class to manage saving user's premium status
 */
public class UserSubscription {
    private final SharedPreferences mPrefs;

    public UserSubscription(Context context) {
        mPrefs = context.getSharedPreferences("PREMIUM", Context.MODE_PRIVATE);
    }

    public  boolean isPremium() {
        return mPrefs.getBoolean("IS_PREMIUM", false);
    }

    /**
     * The OTP payment screen calls this with true after a confirmed payment.
     */
    public void setPremium(boolean isSubscribed) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("IS_PREMIUM", isSubscribed);
        editor.apply();
    }

    public  boolean isNeedsToSendOnServer() {
        return mPrefs.getBoolean("isNeedsToSendOnServer", false);
    }

    public void setNeedsToSendOnServer(boolean isSent) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean("isNeedsToSendOnServer", isSent);
        editor.apply();
    }

    public  String getPackageId() {
        return mPrefs.getString("PackageId", "");
    }

    public void setPackageId(String PackageId) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("PackageId", PackageId);
        editor.apply();
    }

    public  String getOrderId() {
        return mPrefs.getString("OrderId", "");
    }

    public void setOrderId(String OrderId) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("OrderId", OrderId);
        editor.apply();
    }

    public  String getToken() {
        return mPrefs.getString("Token", "");
    }

    public void setToken(String Token) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("Token", Token);
        editor.apply();
    }

    /**
     * Returns 0 when no date was ever stored.
     */
    public  Long getTransDate() {
        return mPrefs.getLong("TransDate", 0);
    }

    /**
     * The Long is unboxed for putLong, so passing null throws NullPointerException.
     */
    public void setTransDate(Long TransDate) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong("TransDate", TransDate);
        editor.apply();
    }

    /**
     * Defaults to "0" rather than an empty string, so a never-set price still parses as a number.
     */
    public  String getPrice() {
        return mPrefs.getString("Price", "0");
    }

    public void setPrice(String Price) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("Price", Price);
        editor.apply();
    }

    public  String getLoginToken() {
        return mPrefs.getString("LoginToken", "");
    }

    public void setLoginToken(String token) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("LoginToken", token);
        editor.apply();
    }
}
