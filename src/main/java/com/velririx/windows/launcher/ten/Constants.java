/*
 * Holds the shared preference keys, file names and activity request codes used across the
 * launcher.
 */
package com.velririx.windows.launcher.ten;

public class Constants {

    public static final String LOG_TAG = "Metro";
    public static final String WIN_PRO = "WIN10PRO";

    public static final String PHONE_PACKAGE_KEY = "PHONE_PACKAGE_KEY";
    public static final String BACKGROUND_KEY = "BACKGROUND_WALLPAPER_KEY";
    public static final String GP_NAME_KEY = "GP_NAME_KEY";
    public static final String GP_IMAGE_KEY = "GP_IMAGE_KEY";
    public static final String BACKGROUND_LOCK_KEY = "BACKGROUND_LOCK_WALLPAPER_KEY";

    /**
     * Four widget slot keys, read by index 0 to 3.
     */
    public static final String[] WIDGET_KEY = {"APP_WIDGET_ID_KEY1", "APP_WIDGET_ID_KEY2",
            "APP_WIDGET_ID_KEY3", "APP_WIDGET_ID_KEY4"};

    public static final String DEFAULT_IMAGE_NAME = "background.jpg";
    /**
     * The file name ChangeBackgroundActivity passes to saveToPrivateDirectory for the lock screen
     * image.
     */
    public static final String DEFAULT_LOCK_IMAGE_NAME = "blur.jpg";
    public static final String DEFAULT_SHARE_IMAGE_NAME = "share_wallpaper.jpg";

    public static final int AppListActivityResult = 5588;
    /**
     * Request code for the gallery pick, kept distinct from
     * ChangeBackgroundActivity.CAPTURE_IMAGE_CODE (1234).
     */
    public static final int RESULT_LOAD_IMG = 1;
    public static final int REQUEST_CODE_LOAD_IMAGE = 5589;
}
