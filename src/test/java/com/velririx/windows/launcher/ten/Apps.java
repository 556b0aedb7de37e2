/*
 * Test helper that registers a fake package with one activity answering MAIN with the LAUNCHER
 * category, so HomeActivity.reLoadApps and the app picker list it under the given label.
 */
package com.velririx.windows.launcher.ten;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: installs an app with one launchable activity in the host's package manager.
 */
class Apps {
    static void install(String packageName, String label) {
        PackageManager manager = RuntimeEnvironment.getApplication().getPackageManager();
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = packageName;
        // The label is set on the application here and on the activity below, so the listed label
        // is the one given whichever is read.
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(manager).installPackage(app);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(manager).addActivityIfNotPresent(main).nonLocalizedLabel = label;
        IntentFilter launchable = new IntentFilter(Intent.ACTION_MAIN);
        launchable.addCategory(Intent.CATEGORY_LAUNCHER);
        // Without this filter the activity exists but is not launchable, so reLoadApps would not
        // list it.
        shadowOf(manager).addIntentFilterForActivity(main, launchable);
    }
}
