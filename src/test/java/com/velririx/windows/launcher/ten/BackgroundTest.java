/*
 * Robolectric tests for choosing backgrounds: ChangeBackgroundActivity's colour, camera, gallery,
 * live wallpaper and more options, and BackgroundSelection's bundled images. Most tests run twice,
 * with SettingsActivity.lock_bg_flag true and then false, and read the result through
 * appliedImage. Colours are compared with a tolerance, since images saved by Utils are
 * JPEG-compressed.
 */
package com.velririx.windows.launcher.ten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.background.BackgroundSelection;
import com.background.Utils;
import com.real.launcher.wp.ten.two.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void homeBackground() {
        // lock_bg_flag is static and outlives each test, so it is reset to the home target before
        // each one.
        SettingsActivity.lock_bg_flag = false;
    }

    /** The lock image or the wallpaper, whichever lock_bg_flag names. */
    private Bitmap appliedImage() {
        // Lock reads back the file whose path UserSettings recorded; home reads the bitmap the
        // WallpaperManager shadow last received for the system wallpaper.
        return SettingsActivity.lock_bg_flag
                ? new Utils(app).loadImageFromStorage(UserSettings.getLockBackgroundImagePath(app))
                : shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    private int applied() {
        Bitmap image = appliedImage();
        // Samples the centre pixel, for example (20, 15) of a 40x30 image.
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    private static void assertColour(int expected, int actual) {
        // Each RGB channel must be within 7 of the expected value and alpha is ignored; on failure
        // the message shows the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 8
                && Math.abs(Color.green(expected) - Color.green(actual)) < 8
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 8);
    }

    /** Waits for the worker thread that ChangeBackgroundActivity starts, until its progress dialog closes. */
    private static void awaitSaved(Dialog progress) throws InterruptedException {
        // Polls at most 200 times, 20 ms apart (about 4 s), running the main looper each time so
        // anything posted to it, such as the dialog's dismissal, gets to run.
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(progress.getContext().getMainLooper()).idle();
        }
        assertFalse(progress.isShowing());
    }

    @Test
    public void theLastSwatchColoursTheLockImageOrTheWallpaper() {
        for (boolean lock : new boolean[] {true, false}) {
            SettingsActivity.lock_bg_flag = lock;
            ChangeBackgroundActivity change = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
            change.findViewById(R.id.rl_color).performClick();
            Dialog picker = ShadowDialog.getLatestDialog();
            picker.findViewById(R.id.btn20).performClick();
            assertFalse(picker.isShowing());
            assertColour(Color.parseColor("#d7c000"), applied());
        }
    }

    @Test
    public void aCameraPhotoReachesTheLockImageOrTheWallpaper() throws Exception {
        for (boolean lock : new boolean[] {true, false}) {
            SettingsActivity.lock_bg_flag = lock;
            ChangeBackgroundActivity change = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
            change.findViewById(R.id.rl_camera).performClick();
            Intent capture = shadowOf(change).getNextStartedActivityForResult().intent;
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
            // Robolectric's MediaStore hands back a blank photo of the size hinted here.
            int width = lock ? 40 : 60;
            // Different widths per pass let the width check tell this pass's image from the one
            // the previous pass left.
            ShadowBitmapFactory.provideWidthAndHeightHints((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), width, 30);
            // The result carries no data: the photo is reached through the EXTRA_OUTPUT uri the
            // activity put in the capture intent.
            shadowOf(change).receiveResult(capture, Activity.RESULT_OK, null);
            awaitSaved(ShadowDialog.getLatestDialog());
            assertEquals(width, appliedImage().getWidth());
        }
    }

    @Test
    public void aGalleryImageReachesTheLockImageOrTheWallpaper() throws Exception {
        for (boolean lock : new boolean[] {true, false}) {
            SettingsActivity.lock_bg_flag = lock;
            // Distinct colours per pass, for the same reason as the camera widths.
            int colour = lock ? Color.MAGENTA : Color.CYAN;
            ChangeBackgroundActivity change = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
            change.findViewById(R.id.rl_gallery).performClick();
            Intent pick = shadowOf(change).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Inserts an empty row at the pick intent's collection uri and writes a 40x30 PNG into
            // it, so the picked uri resolves to real image data.
            Uri picked = change.getContentResolver().insert(pick.getData(), new ContentValues());
            OutputStream gallery = change.getContentResolver().openOutputStream(picked);
            Utils.createImage(40, 30, colour).compress(Bitmap.CompressFormat.PNG, 100, gallery);
            gallery.close();
            shadowOf(change).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            awaitSaved(ShadowDialog.getLatestDialog());
            assertColour(colour, applied());
        }
    }

    @Test
    public void liveWallpaperOpensTheChooserAndMoreAppliesABundledImage() {
        ChangeBackgroundActivity change = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
        change.findViewById(R.id.rl_livewallpaper).performClick();
        assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER, shadowOf(change).getNextStartedActivity().getAction());
        change.findViewById(R.id.rl_more).performClick();
        Intent more = shadowOf(change).getNextStartedActivity();
        for (boolean lock : new boolean[] {true, false}) {
            SettingsActivity.lock_bg_flag = lock;
            // Built with the intent that the more option started; a fresh instance per target.
            BackgroundSelection selection = Robolectric.buildActivity(BackgroundSelection.class, more).setup().get();
            ViewGroup content = (ViewGroup) selection.findViewById(android.R.id.content);
            ((ViewGroup) content.getChildAt(0)).getChildAt(1).performClick();
            assertColour(Color.parseColor("#1f6b3a"), applied());
            assertTrue(selection.isFinishing());
        }
        // The home pass also saved a copy of the image and recorded its path, checked here at
        // pixel (5, 5).
        String home = UserSettings.getBackgroundImagePath(app);
        assertColour(Color.parseColor("#1f6b3a"), new Utils(app).loadImageFromStorage(home).getPixel(5, 5));
    }

    @Test
    public void aLockImageThatCannotBeSavedIsReported() {
        SettingsActivity.lock_bg_flag = true;
        // A directory where the lock image file should go makes opening it for writing fail, so
        // saving returns null.
        new File(app.getFilesDir(), Constants.DEFAULT_LOCK_IMAGE_NAME).mkdirs();
        ChangeBackgroundActivity change = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
        change.findViewById(R.id.rl_color).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        assertEquals(app.getString(R.string.toast_wallpaper_save_failed), ShadowToast.getTextOfLatestToast());
        // No lock path is recorded when saving fails.
        assertNull(UserSettings.getLockBackgroundImagePath(app));
    }
}
