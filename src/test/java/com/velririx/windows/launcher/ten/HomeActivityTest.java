/*
 * Robolectric tests that drive HomeActivity through its views: the five pages, tile taps and
 * long-press popups, the app and colour pickers, uninstall, widget slots and the app search. Tiles
 * are found by view id and carry their AppDetail as the view tag. Several tests build a second
 * HomeActivity to check that choices survive a restart, using the saved tile map and widget
 * preferences. HomeActivity.apps and packagesCustomMap are static, and each new activity replaces
 * both.
 */
package com.velririx.windows.launcher.ten;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import com.real.launcher.wp.ten.two.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAppWidgetHost;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * A tile's colour is its background drawable; getCurrent resolves a state list to the drawable
     * now shown, and pixel (0, 0) gives the flat colour with its alpha.
     */
    private static int colourOf(ImageView tile) {
        return ((BitmapDrawable) tile.getBackground().getCurrent()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void homeShowsFivePagesWithTheirTiles() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
        // The offscreen limit of 4 keeps all five page views attached, so each page is a child of
        // the pager.
        assertEquals(5, pager.getChildCount());
        ImageView tile = (ImageView) home.findViewById(R.id.img_10);
        AppDetail app = (AppDetail) tile.getTag();
        assertEquals("com.whatsapp", app.packageName);
        // getCreatedFromResId reports which drawable resource the tile's icon was made from.
        assertEquals(R.drawable.whatsapps, shadowOf(tile.getDrawable()).getCreatedFromResId());
        assertEquals(app.bGColor, colourOf(tile));
        assertNotNull(home.findViewById(R.id.img_32));
        assertNotNull(home.findViewById(R.id.widget_layout4));
    }

    @Test
    public void tappingATileOpensItsAppOrOffersTheStore() {
        // Installed so img_10's default app resolves to a launch intent; img_2's default package
        // is left uninstalled.
        Apps.install("com.whatsapp", "WhatsApp");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.img_10).performClick();
        assertEquals("com.whatsapp", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
        home.findViewById(R.id.img_12).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        // A tile whose app isn't installed opens a dialog; OK starts a market link for the tile's
        // package and closes the dialog.
        home.findViewById(R.id.img_2).performClick();
        Dialog missing = ShadowDialog.getLatestDialog();
        missing.findViewById(R.id.dialog_ok).performClick();
        assertEquals("market://details?id=com.facebook.katana",
                shadowOf(home).getNextStartedActivity().getDataString());
        assertFalse(missing.isShowing());

        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, OK shows a toast and starts nothing.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        home.findViewById(R.id.img_2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.img_2).performClick();
        // change_app in the same dialog starts AppsListActivity for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.change_app).performClick();
        Intent picker = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AppsListActivity.class.getName(), picker.getComponent().getClassName());
    }

    private static View popup() {
        // Returns the content of the last popup shown anywhere in the app, so call it right after
        // the action that shows one.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Picks, in AppsListActivity as HomeFragment starts it, the first app whose label starts with prefix. */
    private static void pickApp(HomeActivity home, String prefix) {
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        AppsListActivity picker = Robolectric.buildActivity(AppsListActivity.class, request).setup().get();
        ((EditText) picker.findViewById(R.id.search_field)).setText(prefix);
        ListView list = (ListView) picker.findViewById(R.id.apps_list);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The picker's result code and intent are handed back to home as if the picker had
        // returned.
        shadowOf(home).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void aTileGetsAnotherAppThroughThePickerAndKeepsIt() {
        Apps.install("org.mozilla.firefox", "Firefox");
        Apps.install("com.example.fit", "Fit");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A long press opens the tile popup, and changeApp starts the picker for a result.
        home.findViewById(R.id.img_10).performLongClick();
        popup().findViewById(R.id.changeApp).performClick();
        pickApp(home, "fir");
        assertEquals("org.mozilla.firefox", ((AppDetail) home.findViewById(R.id.img_10).getTag()).packageName);

        // A second activity reads the saved tile map, so the choice persists and is marked
        // isIconChanged.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppDetail kept = (AppDetail) again.findViewById(R.id.img_10).getTag();
        assertEquals("org.mozilla.firefox", kept.packageName);
        assertTrue(kept.isIconChanged);
        again.findViewById(R.id.img_10).performClick();
        assertEquals("org.mozilla.firefox", shadowOf(again).getNextStartedActivity().getComponent().getPackageName());

        // From here, starting an activity that nothing resolves throws, so tapping img_12 reaches
        // the dialog with change_app instead of opening settings.
        shadowOf(again.getApplication()).checkActivities(true);
        again.findViewById(R.id.img_12).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.change_app).performClick();
        pickApp(again, "fit");
        assertEquals("com.example.fit", ((AppDetail) again.findViewById(R.id.img_12).getTag()).packageName);
    }

    @Test
    public void aTileTakesTheLastSwatchWithItsTransparencyAndKeepsIt() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.img_12).performLongClick();
        popup().findViewById(R.id.changeColor).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((SeekBar) picker.findViewById(R.id.seekBar)).setProgress(128);
        picker.findViewById(R.id.btn20).performClick();
        // The btn20 swatch with alpha 128, compared exactly, both now and after a restart.
        int chosen = Color.argb(128, 0xd7, 0xc0, 0x00);
        assertEquals(chosen, colourOf((ImageView) home.findViewById(R.id.img_12)));
        assertFalse(picker.isShowing());

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(chosen, colourOf((ImageView) again.findViewById(R.id.img_12)));
        // Recolouring keeps the tile's action, so the tap still opens settings.
        again.findViewById(R.id.img_12).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(again).getNextStartedActivity().getAction());
    }

    @Test
    public void thePopupShowsAppInfoAndAnUninstallDropsTheSavedTile() {
        Apps.install("com.whatsapp", "WhatsApp");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ImageView tile = (ImageView) home.findViewById(R.id.img_10);
        // Kept to show that, after the uninstall, a restarted home shows the default colour again.
        int defaultColour = colourOf(tile);
        // A touch held past the long-press time shows the popup; lifting it starts no app.
        long now = SystemClock.uptimeMillis();
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Advancing the main looper one second passes the long-press timeout, so the pending long
        // click fires and shows the popup.
        shadowOf(home.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tile.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(home.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
        popup().findViewById(R.id.appInfo).performClick();
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // The details intent names the tile's package as a package: uri.
        assertEquals("package:com.whatsapp", info.getDataString());

        tile.performLongClick();
        popup().findViewById(R.id.changeColor).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        // The colour change puts the tile into packagesCustomMap, so the uninstall below has a
        // saved entry to drop.
        assertTrue(HomeActivity.packagesCustomMap.containsKey("img_10"));

        tile.performLongClick();
        popup().findViewById(R.id.uninstallApp).performClick();
        Intent uninstall = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        // The package is removed from the shadow package manager before the result arrives, so the
        // reload on RESULT_OK no longer lists it.
        shadowOf(home.getPackageManager()).removeActivity(new ComponentName("com.whatsapp", "com.whatsapp.Main"));
        shadowOf(home.getPackageManager()).removePackage("com.whatsapp");
        shadowOf(home).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertFalse(HomeActivity.packagesCustomMap.containsKey("img_10"));
        for (AppDetail app : HomeActivity.apps)
            assertFalse(app.packageName.equals("com.whatsapp"));

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The restart finds no saved tile, so img_10 shows its default colour.
        assertEquals(defaultColour, colourOf((ImageView) again.findViewById(R.id.img_10)));
    }

    private static Intent pickWidget(HomeActivity home, int slotButton, int id, ComponentName configure) {
        // Sets the id that the host's next allocation returns, so the pick intent carries a known
        // id.
        shadowOf(home.mAppWidgetHost).setAppWidgetIdToAllocate(id);
        home.findViewById(slotButton).performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(id, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        // Binding provider info to the id lets the result handler look it up; configure decides
        // whether a configure activity runs before the widget is placed.
        AppWidgetProviderInfo widget = new AppWidgetProviderInfo();
        widget.provider = new ComponentName("com.example.widgets", "Provider" + id);
        widget.configure = configure;
        shadowOf(home.mAppWidgetManager).addBoundWidget(id, widget);
        return pick;
    }

    private static int widgetIn(Activity activity, int slot) {
        View widget = ((ViewGroup) activity.findViewById(slot)).getChildAt(0);
        // -1 means the slot has no first child or it is not a widget host view.
        return widget instanceof AppWidgetHostView ? ((AppWidgetHostView) widget).getAppWidgetId() : -1;
    }

    /** Records the widget ids that are given back to the system. */
    @Implements(AppWidgetHost.class)
    public static class RecordingAppWidgetHost extends ShadowAppWidgetHost {
        /**
         * Each id passed to deleteAppWidgetId, which here only records it.
         */
        final List<Integer> deleted = new ArrayList<Integer>();

        @Implementation
        protected void deleteAppWidgetId(int appWidgetId) {
            deleted.add(appWidgetId);
        }
    }

    @Test
    @Config(shadows = RecordingAppWidgetHost.class)
    public void widgetsArePlacedWithOrWithoutConfigureRestoredAndRemoved() {
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = first.get();
        // One intent is reused: each putExtra overwrites the id, and it is also passed back as the
        // configure result.
        Intent picked = new Intent();
        Intent pick = pickWidget(home, R.id.widget_btn_text1, 7, null);
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
        assertEquals(7, widgetIn(home, R.id.widget_layout1));

        pick = pickWidget(home, R.id.widget_btn_text4, 8, new ComponentName("com.example.widgets", "Configure"));
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, picked.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));
        // With a configure activity the slot stays empty until that activity returns OK.
        assertEquals(-1, widgetIn(home, R.id.widget_layout4));
        Intent configure = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        shadowOf(home).receiveResult(configure, Activity.RESULT_OK, picked);
        assertEquals(8, widgetIn(home, R.id.widget_layout4));
        // Destroying the activity must give back no widget ids, or the widgets restored below
        // would point at deleted ids.
        first.destroy();
        assertTrue(((RecordingAppWidgetHost) Shadow.extract(home.mAppWidgetHost)).deleted.isEmpty());

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(7, widgetIn(again, R.id.widget_layout1));
        assertEquals(8, widgetIn(again, R.id.widget_layout4));
        // widget_edit1's popup removes the slot-1 widget, and a fresh activity confirms the
        // removal persisted.
        again.findViewById(R.id.widget_edit1).performClick();
        popup().findViewById(R.id.remove_widget).performClick();
        assertEquals(0, ((ViewGroup) again.findViewById(R.id.widget_layout1)).getChildCount());
        assertEquals(-1, widgetIn(Robolectric.buildActivity(HomeActivity.class).setup().get(), R.id.widget_layout1));
    }

    @Test
    public void thePopupOffersOnlyWhatATileCanDo() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.img_2).performLongClick();
        // img_2 has no installed app here, and its popup keeps only changeApp.
        for (int item : new int[] {R.id.changeColor, R.id.appInfo, R.id.uninstallApp})
            assertEquals(View.GONE, popup().findViewById(item).getVisibility());
        assertEquals(View.VISIBLE, popup().findViewById(R.id.changeApp).getVisibility());

        // img_12 opens settings; its popup allows recolouring but not uninstalling.
        home.findViewById(R.id.img_12).performLongClick();
        assertEquals(View.VISIBLE, popup().findViewById(R.id.changeColor).getVisibility());
        assertEquals(View.GONE, popup().findViewById(R.id.uninstallApp).getVisibility());
    }

    @Test
    public void aCancelledWidgetPickLeavesTheSlotEmpty() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent pick = pickWidget(home, R.id.widget_btn_text2, 9, null);
        // A cancel still carries the allocated id in its extras.
        shadowOf(home).receiveResult(pick, Activity.RESULT_CANCELED,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 9));
        assertEquals(-1, widgetIn(home, R.id.widget_layout2));
        // The preference for the second slot, WIDGET_KEY[1], reads 0, so no widget is restored
        // there.
        assertEquals(0, home.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).getInt(Constants.WIDGET_KEY[1], 0));
    }

    @Test
    public void theSearchMatchesLabelPrefixesAndAnEmptyOneListsAll() {
        Apps.install("org.mozilla.firefox", "Firefox");
        // Building HomeActivity fills the static apps list that the picker searches.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppsListActivity picker = Robolectric.buildActivity(AppsListActivity.class).setup().get();
        EditText search = (EditText) picker.findViewById(R.id.search_field);
        ListView list = (ListView) picker.findViewById(R.id.apps_list);
        // Matching is a case-insensitive prefix: a mid-word fragment finds nothing, while FIRE
        // finds the one installed app.
        search.setText("IREFOX");
        assertEquals(0, list.getAdapter().getCount());
        search.setText("FIRE");
        assertEquals(1, list.getAdapter().getCount());
        // An empty query lists every app in HomeActivity.apps.
        search.setText("");
        assertEquals(HomeActivity.apps.size(), list.getAdapter().getCount());
    }
}
