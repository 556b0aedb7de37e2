/*
 * Builds three fixed lists of launcher entries, one per page, when constructed with a Context.
 * Each entry records an int stored as bGColor, a resource key string, a package name, a drawable
 * icon and a system-app flag. The settings and music entries have an empty package name and carry
 * an explicit Intent for a system action instead. The camera entry keeps a package name and also
 * carries the image-capture intent. The constructor fills appsA, appsB and appsC in that order,
 * and the last step reads the stored context to reach the PackageManager.
 */
package com.velririx.windows.launcher.ten;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.provider.Settings;

import com.real.launcher.wp.ten.two.R;

import java.util.ArrayList;

public class AppAttributes {
    /**
     * These lists are public, and each builder method below assigns a new list rather than
     * clearing the old one, so anyone still holding an earlier reference keeps the earlier
     * contents.
     */
    public ArrayList<AppDetail> appsA;
    public ArrayList<AppDetail> appsB;
    public ArrayList<AppDetail> appsC;
    private Context context;
    private Intent cameraIntent;

    public AppAttributes(Context context) {
        // The context must be stored before the builders run, because getAppListThirdFrag calls
        // context.getPackageManager() and would hit a null context otherwise.
        this.context = context;
        getAppListFirstFrag();
        getAppListSecFrag();
        getAppListThirdFrag();
    }

    /**
     * Builds the ten first-page entries. The AppDetail constructor leaves label, intent and action
     * at their defaults, so these entries are identified by package name alone.
     */
    public void getAppListFirstFrag() {
        appsA = new ArrayList<AppDetail>();
        appsA.add(new AppDetail(-299337877, "img_1", "com.google.android.apps.photos", R.drawable.album, true));
        appsA.add(new AppDetail(-298034536, "img_2", "com.facebook.katana", R.drawable.facebook, false));
        appsA.add(new AppDetail(-301977932, "img_3", "com.facebook.orca", R.drawable.facebook_chat, false));
        appsA.add(new AppDetail(-290578791, "img_4", "com.android.vending", R.drawable.store_icon, true));
        appsA.add(new AppDetail(-291756246, "img_5", "com.android2.calculator3", R.drawable.calc_icon, false));
        appsA.add(new AppDetail(-300005248, "img_6", "com.skype.raider", R.drawable.skype, false));
        appsA.add(new AppDetail(-292813674, "img_7", "com.google.android.apps.messaging", R.drawable.messages, true));
        appsA.add(new AppDetail(-297021385, "img_8", "jp.naver.line.android", R.drawable.line, false));
        appsA.add(new AppDetail(-293908068, "img_9", "com.viber.voip", R.drawable.viber, false));
        appsA.add(new AppDetail(-297220520, "img_10", "com.whatsapp", R.drawable.whatsapps, false));
    }

    /**
     * Builds the eleven second-page entries. Nine are plain package entries, and two use an empty
     * package name with an action intent.
     */
    public void getAppListSecFrag() {
        appsB = new ArrayList<AppDetail>();
        appsB.add(new AppDetail(-294832216, "img_11", "com.google.android.calendar", R.drawable.calander, true));
        // The empty package name means this entry is described by the settings action intent set
        // on the next line rather than by a package.
        AppDetail settingsApp = new AppDetail(-299870621, "img_12", "", R.drawable.setting_icon, true);
        settingsApp.intent = new Intent(Settings.ACTION_SETTINGS);
        appsB.add(settingsApp);
        appsB.add(new AppDetail(-301190033, "img_13", "com.google.android.apps.docs", R.drawable.gdrive, true));
        appsB.add(new AppDetail(-299869521, "img_14", "com.imo.android.imoim", R.drawable.imo_icon, false));
        appsB.add(new AppDetail(-297561135, "img_15", "com.twitter.android", R.drawable.twitter_icon, false));
        appsB.add(new AppDetail(-301943803, "img_16", HomeActivity.XBOX_PACKAGE_NAME, R.drawable.xbox_icon, false));
        appsB.add(new AppDetail(-290576354, "img_17", "com.google.android.gm", R.drawable.gmail_icon, true));
        appsB.add(new AppDetail(-301944140, "img_18", "com.google.android.youtube", R.drawable.youtube_icon, true));
        appsB.add(new AppDetail(-294180812, "img_19", "com.google.android.apps.plus", R.drawable.gplus_icon, true));
        AppDetail musicApp = new AppDetail(-300909552, "img_20", "", R.drawable.music_icon, true);
        musicApp.intent = new Intent(MediaStore.INTENT_ACTION_MUSIC_PLAYER);
        appsB.add(musicApp);
        appsB.add(new AppDetail(-295035218, "img_21", "com.android.chrome", R.drawable.internet_exp, true));
    }

    /**
     * Builds the eleven third-page entries. The camera entry is added only after the intent
     * lookup, so it still lands fourth, after the browser, video player and clock entries.
     */
    public void getAppListThirdFrag() {
        appsC = new ArrayList<AppDetail>();
        // The same browser package also ends the second page, so a package name alone does not
        // pick out a single entry across pages.
        appsC.add(new AppDetail(-300014418, "img_22", "com.android.chrome", R.drawable.internet_exp, true));
        appsC.add(new AppDetail(-290578836, "img_23", "com.mxtech.videoplayer.ad", R.drawable.max_player, false));
        appsC.add(new AppDetail(-298563742, "img_24", "com.google.android.deskclock", R.drawable.clock, true));
        AppDetail cameraApp = new AppDetail(-293787236, "img_25", "com.google.android.GoogleCamera", R.drawable.camera_icon, true);

        try {
            // cameraIntent is assigned before the resolve step runs. So even if the resolve step
            // throws, cameraApp still receives the capture intent below.
            cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            try {
                PackageManager pm = context.getPackageManager();
                // If no activity handles image capture, resolveInfo is null. The next statement
                // then throws, and the inner catch handles it.
                ResolveInfo resolveInfo = pm.resolveActivity(cameraIntent, 0);
                // The resolved activity's package and class are wrapped in a MAIN intent with the
                // LAUNCHER category.
                Intent launchIntent = new Intent();
                launchIntent.setComponent(new ComponentName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name));
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent
                        .addCategory(Intent.CATEGORY_LAUNCHER);
            } catch (Exception e) {
                // Lookup failures are only logged, so the camera entry and the rest of the list
                // are still built.
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        cameraApp.intent = cameraIntent;
        appsC.add(cameraApp);
        appsC.add(new AppDetail(-290193254, "img_26", "com.google.android.apps.maps", R.drawable.maps_icon, true));
        appsC.add(new AppDetail(-301950532, "img_27", "com.surpax.ledflashlight.panel", R.drawable.torch, false));
        appsC.add(new AppDetail(-298417490, "img_28", "com.estrongs.android.pop", R.drawable.file_exp, false));
        appsC.add(new AppDetail(-286573311, "img_29", "com.infraware.office.link", R.drawable.office_icon, false));
        appsC.add(new AppDetail(-301950284, "img_30", "com.dropbox.android", R.drawable.dropbox, false));
        appsC.add(new AppDetail(-292748027, "img_31", "com.adobe.reader", R.drawable.pdf_icon, false));
        appsC.add(new AppDetail(-299865447, "img_32", "com.google.android.talk", R.drawable.hangouts, true));
    }
}
