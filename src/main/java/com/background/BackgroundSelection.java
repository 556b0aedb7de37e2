/*
 * Shows the bundled backgrounds as a vertical stack of equally tall images and applies the one the
 * user taps. A tap decodes the drawable and passes it to Utils, which sets it as the system
 * wallpaper (home target only) and saves it as a private file. The saved path then goes to
 * UserSettings and the screen closes. The target comes from the static
 * SettingsActivity.lock_bg_flag, read at tap time, so it must be set before the tap.
 */
package com.background;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.real.launcher.wp.ten.two.R;
import com.velririx.windows.launcher.ten.Constants;
import com.velririx.windows.launcher.ten.SettingsActivity;
import com.velririx.windows.launcher.ten.UserSettings;

/**
 * Shows the backgrounds the app bundles. A tap applies one to the target that
 * SettingsActivity.lock_bg_flag names, then closes the screen.
 */
public class BackgroundSelection extends Activity {
    /**
     * Array order is the top-to-bottom order on screen; each entry gets one row.
     */
    private int backgrounds[] = {R.drawable.background_1, R.drawable.background_2, R.drawable.background_3};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final int drawableID : backgrounds) {
            ImageView image = new ImageView(this);
            image.setImageResource(drawableID);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyBackground(drawableID);
                }
            });
            // Height 0 with weight 1 splits the screen height evenly, so three images each take a
            // third of it.
            list.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(list);
    }

    /**
     * Home: the system wallpaper plus a saved copy for the lock screen to read. Lock: the saved
     * lock image.
     */
    void applyBackground(int drawableID) {
        Utils utils = new Utils(this);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableID);
        boolean lock = SettingsActivity.lock_bg_flag;
        if (!lock)
            utils.setAsWallpaper(bitmap);
        String path = utils.saveToPrivateDirectory(bitmap,
                lock ? Constants.DEFAULT_LOCK_IMAGE_NAME : Constants.DEFAULT_IMAGE_NAME);
        // A null path means the save failed; then neither stored path is changed, so UserSettings
        // keeps whatever path it had before.
        if (path == null)
            Toast.makeText(this, R.string.toast_wallpaper_save_failed, Toast.LENGTH_LONG).show();
        else if (lock)
            UserSettings.setLockBackgroundImagePath(path, getApplicationContext());
        else
            UserSettings.setBackgroundImagePath(path, getApplicationContext());
        finish();
    }
}
