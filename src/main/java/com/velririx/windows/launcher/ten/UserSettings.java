/*
 * Static getters and setters over one SharedPreferences file, "MyPrefs", opened in private mode on
 * each call, so any Context of the app sees the same values. Every setter writes one key and calls
 * commit, which writes to disk before returning. Getters return a fixed default for unset keys:
 * true for sound and vibrate, false for first-time, lock screen and passcode, an empty string for
 * the password, and null for both image paths.
 */
package com.velririx.windows.launcher.ten;

import android.content.Context;
import android.content.SharedPreferences;

public class UserSettings {

    public static boolean getIsFirstTime(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // An unset key reads as false, so a fresh install reports false here until setIsFirstTime
        // stores a value.
        return myPrefs.getBoolean("IsFirstTime", false);
    }

    public static void setIsFirstTime(boolean isFirstTime, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsFirstTime", isFirstTime);
        // commit writes synchronously and returns whether the write succeeded. That result is
        // ignored here and in every setter below.
        editor.commit();
    }

    public static boolean getSound(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return myPrefs.getBoolean("Sound", true);
    }

    public static void setSound(boolean sound, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Sound", sound);
        editor.commit();
    }

    public static boolean getVibrate(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        return myPrefs.getBoolean("Vibrate", true);
    }

    public static void setVibrate(boolean vibrate, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Vibrate", vibrate);
        editor.commit();
    }

    public static boolean getLockscreen(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Defaults to false, so the lock screen stays off until it is enabled.
        return myPrefs.getBoolean("Lockscreen", false);
    }

    public static void setLockscreen(boolean lockscreen, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Lockscreen", lockscreen);
        editor.commit();
    }

    public static boolean getPasscode(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The passcode flag is kept apart from the password, so it can be false while a password
        // is still saved.
        return myPrefs.getBoolean("Passcode", false);
    }

    public static void setPasscode(boolean passcode, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Passcode", passcode);
        editor.commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The empty-string default is what SettingsActivity checks to decide whether
        // ChangePassword must run first.
        return myPrefs.getString("Password", "");
    }

    public static void setPassword(String password, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The string is stored exactly as passed in.
        editor.putString("Password", password);
        editor.commit();
    }

    public static String getBackgroundImagePath(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Returns null until setBackgroundImagePath has stored a path, so callers must handle
        // null.
        return myPrefs.getString(Constants.BACKGROUND_KEY, null);
    }

    public static void setBackgroundImagePath(String imagePath, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constants.BACKGROUND_KEY, imagePath);
        editor.commit();
    }

    public static String getLockBackgroundImagePath(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Uses a separate key from the main background, so the lock-screen image is stored
        // independently.
        return myPrefs.getString(Constants.BACKGROUND_LOCK_KEY, null);
    }

    public static void setLockBackgroundImagePath(String imagePath, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(Constants.BACKGROUND_LOCK_KEY, imagePath);
        editor.commit();
    }
}
