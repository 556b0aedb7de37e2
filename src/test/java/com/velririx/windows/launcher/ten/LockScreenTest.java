/*
 * Drives the lock screen under Robolectric: a screen-off broadcast must start it only while the
 * service is alive and the lock-screen setting is on, and the activity must unlock on an upward
 * swipe, honour a passcode and show the saved backgrounds. Settings are saved through the
 * application before each activity is built.
 */
package com.velririx.windows.launcher.ten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.background.Utils;
import com.real.launcher.wp.ten.two.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends a screen-off broadcast, idles the main looper so receivers run, and returns the next
     * activity started from the application, or null if none was.
     */
    private Intent screenOff() {
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(app.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void whileTheServiceRunsScreenOffShowsTheLockScreen() {
        ServiceController<MyService> service = Robolectric.buildService(MyService.class).create();
        UserSettings.setLockscreen(true, app);
        Intent lock = screenOff();
        assertEquals(IOSLockScreen.class.getName(), lock.getComponent().getClassName());
        // Starting an activity outside an activity context needs FLAG_ACTIVITY_NEW_TASK, so the
        // launch must carry it.
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With the setting off nothing starts; once the service is destroyed nothing starts even
        // with the setting back on.
        UserSettings.setLockscreen(false, app);
        assertNull(screenOff());
        UserSettings.setLockscreen(true, app);
        service.destroy();
        assertNull(screenOff());
    }

    @Test
    public void swipingUpUnlocksAfterTheSoundWhenNoPasscodeIsSet() {
        // Every media source reports a 300 ms duration, giving the unlock sound a known length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
        IOSLockScreen lock = Robolectric.buildActivity(IOSLockScreen.class).setup().get();
        ((VerticalViewPager) lock.findViewById(R.id.view_pager)).setCurrentItem(1);
        // Moving to page 1 does not finish the activity at once; it finishes only after the looper
        // advances the sound's 300 ms.
        assertFalse(lock.isFinishing());
        shadowOf(lock.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void withAPasscodeOnlyTheRightCodeUnlocks() {
        UserSettings.setPasscode(true, app);
        UserSettings.setPassword("2580", app);
        // Sound is off, so finishing can be checked right after typing without waiting out any
        // playback.
        UserSettings.setSound(false, app);
        IOSLockScreen lock = Robolectric.buildActivity(IOSLockScreen.class).setup().get();
        ((VerticalViewPager) lock.findViewById(R.id.view_pager)).setCurrentItem(1);
        SettingsActivityTest.type(lock.getWindow().getDecorView(), "258");
        // 258 then 1 makes four digits that do not match 2580, so the screen stays open until the
        // right four are typed.
        SettingsActivityTest.type(lock.getWindow().getDecorView(), "1");
        assertFalse(lock.isFinishing());
        SettingsActivityTest.type(lock.getWindow().getDecorView(), "2580");
        assertTrue(lock.isFinishing());
    }

    private static Bitmap lockBackground() {
        IOSLockScreen lock = Robolectric.buildActivity(IOSLockScreen.class).setup().get();
        // Builds a fresh activity on each call, so the returned bitmap reflects the currently
        // saved lock image path.
        return ((BitmapDrawable) ((ImageView) lock.findViewById(R.id.img_background)).getDrawable()).getBitmap();
    }

    @Test
    public void theLockScreenShowsTheChosenLockBackgroundAndTheHomeOneBehindThePasscode() {
        // With no lock image saved the background bitmap is 180 pixels wide, unlike the 50-pixel
        // image saved next.
        assertEquals(180, lockBackground().getWidth());
        Utils utils = new Utils(app);
        String path = utils.saveToPrivateDirectory(Utils.createImage(50, 50, Color.RED), Constants.DEFAULT_LOCK_IMAGE_NAME);
        UserSettings.setLockBackgroundImagePath(path, app);
        int shown = lockBackground().getPixel(25, 25);
        // A margin rather than an exact red leaves room for small changes when the image is saved
        // and decoded.
        assertTrue(Color.red(shown) > 240 && Color.green(shown) < 16 && Color.blue(shown) < 16);

        // The 60-pixel home image becomes the root content view's background, its width telling it
        // apart from the lock image.
        UserSettings.setBackgroundImagePath(utils.saveToPrivateDirectory(Utils.createImage(60, 60, Color.BLUE), Constants.DEFAULT_IMAGE_NAME), app);
        IOSLockScreen lock = Robolectric.buildActivity(IOSLockScreen.class).setup().get();
        View root = ((ViewGroup) lock.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(60, ((BitmapDrawable) root.getBackground()).getBitmap().getWidth());
    }
}
