package com.background;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Makes, stores and applies background images.
 */
public class Utils {
    private Context context;

    public Utils(Context context) {
        this.context = context;
    }

    /**
     * ARGB_8888 keeps the alpha of color, and eraseColor fills every pixel with it. Width and
     * height must both be positive.
     */
    public static Bitmap createImage(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG under name in the app's private storage. Returns its absolute
     * path, or null when saving fails.
     */
    public String saveToPrivateDirectory(Bitmap bitmap, String name) {
        // A second save under the same name overwrites the first. A directory at this path makes
        // the stream fail, which returns null.
        File file = new File(context.getFilesDir(), name);
        try {
            FileOutputStream out = new FileOutputStream(file);
            // JPEG stores no alpha, so a translucent bitmap comes back opaque. 100 is the least
            // lossy quality.
            boolean saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return saved ? file.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when there is no image at path.
     */
    public Bitmap loadImageFromStorage(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Sets the system wallpaper, then tells the settings screen that it changed.
     */
    public void setAsWallpaper(Bitmap bitmap) {
        try {
            WallpaperManager.getInstance(context).setBitmap(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The broadcast goes out even when setBitmap threw.
        context.sendBroadcast(new Intent("android.intent.action.WALLPAPERCHANGES"));
    }
}
