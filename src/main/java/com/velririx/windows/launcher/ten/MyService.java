package com.velririx.windows.launcher.ten;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Runs while the lock screen is on and shows IOSLockScreen each time the screen turns off.
 * ACTION_SCREEN_OFF reaches only receivers registered at run time, so this service holds one.
 */
public class MyService extends Service {
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The setting is read on every screen-off, so switching the lock screen off takes
            // effect while the service keeps running.
            if (UserSettings.getLockscreen(context)) {
                Intent lockScreen = new Intent(context, IOSLockScreen.class);
                // NEW_TASK is required when an activity is started from a context that is not an
                // activity.
                lockScreen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(lockScreen);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver stops with the service.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
