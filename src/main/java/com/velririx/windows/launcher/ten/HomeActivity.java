package com.velririx.windows.launcher.ten;

import android.app.Activity;
import android.app.Fragment;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.real.launcher.wp.ten.two.R;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The launcher's home screen: five HomeFragment pages, three of tiles and two of widgets. It holds
 * the installed apps and the tiles the user changed, which it keeps across restarts.
 */
public class HomeActivity extends Activity {
    public static final int UNINSTALL_REQUEST_CODE = 5590;
    public static final String XBOX_PACKAGE_NAME = "com.microsoft.xboxone.smartglass";
    /**
     * The system files widget ids under this host id, so widgets saved by one run are found by the
     * next only while it stays the same.
     */
    private static final int APPWIDGET_HOST_ID = 1024;
    /**
     * saveData and loadData must both use this file name.
     */
    private static final String SAVED_TILES_FILE = "packagesCustomMap";
    /**
     * reLoadApps replaces this list with a new one rather than editing it.
     */
    public static List<AppDetail> apps;
    /**
     * The tiles the user changed, keyed by the tile's resId.
     */
    public static Map<String, AppDetail> packagesCustomMap;
    public AppAttributes appAttribs;
    public AppWidgetHost mAppWidgetHost;
    public AppWidgetManager mAppWidgetManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mAppWidgetHost = new AppWidgetHost(this, APPWIDGET_HOST_ID);
        // The host has to be listening for the widget views it creates to receive updates.
        mAppWidgetHost.startListening();
        // The static data is filled before the pager exists, so no page is created before it.
        loadData();
        reLoadApps();
        setContentView(R.layout.activity_home);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // All five pages stay alive, so a widget page keeps its widgets while the user swipes.
        pager.setOffscreenPageLimit(4);
        pager.setAdapter(new HomePagerAdapter());
    }

    /**
     * Lists every launchable activity, sorted by label.
     */
    public void reLoadApps() {
        PackageManager manager = getPackageManager();
        Intent launchable = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // A fresh list on every call, so an app that was uninstalled drops out.
        apps = new ArrayList<AppDetail>();
        for (ResolveInfo info : manager.queryIntentActivities(launchable, 0)) {
            AppDetail app = new AppDetail();
            app.label = info.loadLabel(manager).toString();
            app.packageName = info.activityInfo.packageName;
            // Set for apps flagged as part of the system image.
            app.isSystemApp = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
            apps.add(app);
        }
        Collections.sort(apps, new Comparator<AppDetail>() {
            @Override
            public int compare(AppDetail a, AppDetail b) {
                // Ignores case, so "apple" sorts before "Banana".
                return a.label.toString().compareToIgnoreCase(b.label.toString());
            }
        });
    }

    /**
     * An Intent cannot be serialized, so a tile's intent is kept as its action.
     */
    public void saveData() {
        try {
            // The action is refreshed from the current intent just before writing. Extras, data
            // and component are not kept.
            for (AppDetail app : packagesCustomMap.values())
                if (app.intent != null)
                    app.action = app.intent.getAction();
            // Each save rewrites the whole file.
            ObjectOutputStream out = new ObjectOutputStream(openFileOutput(SAVED_TILES_FILE, MODE_PRIVATE));
            out.writeObject(packagesCustomMap);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    private void loadData() {
        // Starts empty, so a missing or unreadable file still leaves a usable map.
        packagesCustomMap = new HashMap<String, AppDetail>();
        try {
            ObjectInputStream in = new ObjectInputStream(openFileInput(SAVED_TILES_FILE));
            // The empty map is replaced only once the whole object has been read.
            packagesCustomMap = (Map<String, AppDetail>) in.readObject();
            in.close();
            // Intents are rebuilt from the saved action alone.
            for (AppDetail app : packagesCustomMap.values())
                if (app.action != null)
                    app.intent = new Intent(app.action);
        } catch (IOException | ClassNotFoundException e) {
            // Nothing saved yet: every tile shows its default.
        }
    }

    /**
     * Removes every changed tile with this packageName. packageName must not be null, and a tile
     * with no packageName is kept.
     */
    public void removeAppFromSavedList(String packageName) {
        // Removing through the iterator is what lets the map shrink while it is being walked.
        Iterator<AppDetail> appIterator = packagesCustomMap.values().iterator();
        while (appIterator.hasNext()) {
            if (packageName.equals(appIterator.next().packageName))
                appIterator.remove();
        }
    }

    /**
     * Puts the pages, framework fragments, on the support ViewPager; a page restored by the
     * fragment manager is found again by its tag.
     */
    private class HomePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Must match setOffscreenPageLimit(4) and the tags "page0" to "page4".
            return 5;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page restored after recreation already carries its tag, so it is reused rather
            // than added twice.
            Fragment page = getFragmentManager().findFragmentByTag("page" + position);
            if (page == null) {
                page = HomeFragment.create(position);
                getFragmentManager().beginTransaction().add(container.getId(), page, "page" + position).commit();
                // Runs the add now, so the page's view exists before isViewFromObject compares
                // against it.
                getFragmentManager().executePendingTransactions();
            }
            return page;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // A page whose view has not been created yet matches no view.
            return ((Fragment) object).getView() == view;
        }
    }
}
