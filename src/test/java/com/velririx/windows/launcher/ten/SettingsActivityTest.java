/*
 * Drives the settings screen under Robolectric: its toggles must save sound, vibrate, lock-screen
 * and passcode choices, start and stop the service, and switch the passcode on after the password
 * screen returns its success code. Rate and remove-ads must open store pages, and ad loads are
 * counted through the line each loadAd logs. The type helper is shared with the lock screen tests.
 */
package com.velririx.windows.launcher.ten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ToggleButton;

import com.real.launcher.wp.ten.two.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /** Types the digits on the keypad of a ChangePassword or Passcode screen. */
    static void type(View keypad, String digits) {
        // Index i holds the key for digit i, so digit - '0' picks it: '7' gives 7 and so lnum7. A
        // character outside 0-9 gives an index off the array and throws.
        int[] keys = {R.id.lnum0, R.id.lnum1, R.id.lnum2, R.id.lnum3, R.id.lnum4, R.id.lnum5,
                R.id.lnum6, R.id.lnum7, R.id.lnum8, R.id.lnum9};
        for (char digit : digits.toCharArray())
            keypad.findViewById(keys[digit - '0']).performClick();
    }

    @Test
    public void togglesAreSavedAndTheLockScreenStartsAndStopsTheService() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Sound and vibrate start on, so one click each turns them off.
        settings.findViewById(R.id.toggle_sound).performClick();
        settings.findViewById(R.id.toggle_vibrate).performClick();
        assertFalse(UserSettings.getSound(settings));
        assertFalse(UserSettings.getVibrate(settings));

        // Turning the lock screen on shows the passcode row and starts the service; a second click
        // undoes all three.
        settings.findViewById(R.id.toggle_enable).performClick();
        assertTrue(UserSettings.getLockscreen(settings));
        assertEquals(View.VISIBLE, settings.findViewById(R.id.layoutPasscode).getVisibility());
        assertEquals(MyService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
        settings.findViewById(R.id.toggle_enable).performClick();
        assertFalse(UserSettings.getLockscreen(settings));
        assertEquals(View.GONE, settings.findViewById(R.id.layoutPasscode).getVisibility());
        assertEquals(MyService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void thePasscodeIsSwitchedOnOnlyOnceAPasswordIsSet() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ToggleButton passcode = (ToggleButton) settings.findViewById(R.id.toggle_passcode);
        passcode.performClick();
        Intent request = shadowOf(settings).getNextStartedActivityForResult().intent;
        // A cancelled password screen leaves the toggle unchecked and the passcode setting off.
        shadowOf(settings).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertFalse(passcode.isChecked());
        assertFalse(UserSettings.getPasscode(settings));

        passcode.performClick();
        request = shadowOf(settings).getNextStartedActivityForResult().intent;
        // The password screen is built from the very request the settings screen sent.
        ChangePassword change = Robolectric.buildActivity(ChangePassword.class, request).setup().get();
        type(change.getWindow().getDecorView(), "12345678");
        // Eight digits do not finish it; the next four, 1234, do, and it returns code 3333.
        assertFalse(change.isFinishing());
        type(change.getWindow().getDecorView(), "1234");
        assertTrue(change.isFinishing());
        assertEquals(3333, shadowOf(change).getResultCode());
        // Receiving 3333 checks the toggle, saves the passcode on and keeps 1234 as the password.
        shadowOf(settings).receiveResult(request, 3333, null);
        assertTrue(passcode.isChecked());
        assertTrue(UserSettings.getPasscode(settings));
        assertEquals("1234", UserSettings.getPassword(settings));

        settings.shareLink("https://example.com/");
        // An OK result for the share request leaves the passcode as it was, so that result is not
        // taken as a new password.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(passcode.isChecked());
        assertTrue(UserSettings.getPasscode(settings));
    }

    @Test
    public void rateAndRemoveAdsOpenTheStore() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Rating opens the store page of the app's own package; remove-ads opens another package's
        // page.
        settings.findViewById(R.id.rate_us).performClick();
        assertEquals("market://details?id=com.real.launcher.wp.ten.two",
                shadowOf(settings).getNextStartedActivity().getDataString());
        settings.findViewById(R.id.remove_ads).performClick();
        assertEquals("market://details?id=com.real.launcher.wp.ten.pro",
                shadowOf(settings).getNextStartedActivity().getDataString());
    }

    @Test
    public void anAdIsAskedForOnEveryThirdCountedEvent() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Setup alone loads one ad, and each loadAd logs one line under this tag.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        settings.findViewById(R.id.toggle_sound).performClick();
        settings.findViewById(R.id.toggle_sound).performClick();
        // The two sound clicks add one load; the two vibrate clicks after them add none.
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
        settings.findViewById(R.id.toggle_vibrate).performClick();
        settings.findViewById(R.id.toggle_vibrate).performClick();
        assertEquals(2, ShadowLog.getLogsForTag("InterstitialAd").size());
        settings.sendBroadcast(new Intent("android.intent.action.WALLPAPERCHANGES"));
        // Idling lets the registered receiver handle the wallpaper broadcast before the count is
        // read, which then rises to 3.
        shadowOf(settings.getMainLooper()).idle();
        assertEquals(3, ShadowLog.getLogsForTag("InterstitialAd").size());
    }
}
