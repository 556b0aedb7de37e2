package com.velririx.windows.launcher.ten;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static accessors over the "MyPrefs" preferences file. Each setter uses commit(), so the write
 * finishes before it returns.
 */
public class UserSettings {

    public static boolean getIsFirstTime(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // The default is false, so an install that has never called setIsFirstTime reads as not
        // first time.
        boolean IsFirstTime = myPrefs.getBoolean("IsFirstTime", false);
        return IsFirstTime;
    }

    public static void setIsFirstTime(boolean IsFirstTime, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("IsFirstTime", IsFirstTime);
        editor.commit();
    }

    public static boolean getSound(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Sound and vibration default to on when never set. Lock screen and passcode default to
        // off.
        boolean Sound = myPrefs.getBoolean("Sound", true);
        return Sound;
    }

    public static void setSound(boolean Sound, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Sound", Sound);
        editor.commit();
    }

    public static boolean getVibrate(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        boolean Vibrate = myPrefs.getBoolean("Vibrate", true);
        return Vibrate;
    }

    public static void setVibrate(boolean Vibrate, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Vibrate", Vibrate);
        editor.commit();
    }

    public static boolean getLockscreen(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        boolean Lockscreen = myPrefs.getBoolean("Lockscreen", false);
        return Lockscreen;
    }

    public static void setLockscreen(boolean Lockscreen, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Lockscreen", Lockscreen);
        editor.commit();
    }

    public static boolean getPasscode(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        boolean Passcode = myPrefs.getBoolean("Passcode", false);
        return Passcode;
    }

    public static void setPasscode(boolean Passcode, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("Passcode", Passcode);
        editor.commit();
    }

    public static String getPassword(Context context) {
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Empty string means no password. SettingsActivity relies on this to send the user to
        // ChangePassword before enabling the passcode.
        String Password = myPrefs.getString("Password", "");
        return Password;
    }

    public static void setPassword(String Password, Context context) {
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("Password", Password);
        editor.commit();
    }

    public static String getBackgroundImagePath(Context context) {
        final String BACKGROUND_WALLPAPER_KEY = "BACKGROUND_WALLPAPER_KEY";
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        // Returns null until a background path has been saved, so callers must handle null.
        String wallpaperpath = myPrefs.getString(BACKGROUND_WALLPAPER_KEY, null);
        return wallpaperpath;
    }

    public static void setBackgroundImagePath(String imagePath, Context context) {
        final String BACKGROUND_WALLPAPER_KEY = "BACKGROUND_WALLPAPER_KEY";
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BACKGROUND_WALLPAPER_KEY, imagePath);
        editor.commit();
    }

    public static String getLockBackgroundImagePath(Context context) {
        // A separate key from the main background, so the lock screen and main backgrounds are
        // stored independently.
        final String BACKGROUND_WALLPAPER_KEY = "BACKGROUND_LOCK_WALLPAPER_KEY";
        SharedPreferences myPrefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String wallpaperpath = myPrefs.getString(BACKGROUND_WALLPAPER_KEY, null);
        return wallpaperpath;
    }

    public static void setLockBackgroundImagePath(String imagePath, Context context) {
        final String BACKGROUND_WALLPAPER_KEY = "BACKGROUND_LOCK_WALLPAPER_KEY";
        SharedPreferences prefs = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(BACKGROUND_WALLPAPER_KEY, imagePath);
        editor.commit();
    }
}
