/*
 * Builds one of five home-screen pages, picked by the page number passed to create(). Pages 0 to 2
 * are grids of app tiles, and pages 3 and 4 each hold two app-widget slots. Tiles take their
 * colour, icon and tag from state held by HomeActivity: the appAttribs lists and the static
 * packagesCustomMap, which is keyed by each tile's resource entry name. Taps launch apps, and long
 * presses open a popup to change the app, colour, info or uninstall it. Results come back through
 * onActivityResult, which updates the map and calls HomeActivity.saveData. Widget slots go picker,
 * then optional configure activity, then createWidget, which stores the id in MyPrefs so that
 * ShowSaveWidget can restore it the next time the page is built.
 */
package com.velririx.windows.launcher.ten;

import android.app.Dialog;
import android.app.Fragment;
import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.graphics.ColorUtils;
import android.text.InputType;
import android.util.Log;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.Toast;

import com.real.launcher.wp.ten.two.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

/**
 * One instance serves one page and acts as the click and long-click listener for every tile and
 * widget button on it. The selectedView, widgetNum and widgetView fields carry context from the
 * tap that starts an activity to the onActivityResult call that handles its answer.
 */
public class HomeFragment extends Fragment implements
        View.OnClickListener, View.OnLongClickListener {
    /**
     * Bundle key written by create() and read back in onCreate; ACCOUNT below has the same string
     * value.
     */
    public static final String ARG_PAGE = "page";
    public static final String ACCOUNT = "page";
    /**
     * Request code for AppsListActivity, started from the tile popup and the missing-app dialog;
     * onActivityResult matches on it.
     */
    public static final int ActRequestCode = 5478;
    /**
     * These mirror the platform Activity result codes, so resultCode can be compared without an
     * Activity reference.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;
    public static final int RESULT_FIRST_USER = 1;
    public static String LOGIN_HEADING = "Name";
    /**
     * Ranges 0 to 4 in onCreateView; any other value matches no branch, and rootView is returned
     * as it stands, which is null on a fresh instance.
     */
    private int mPageNumber;
    /**
     * Root of whichever page was built; the rootView2/3/4 fields hold the same inflated tree for
     * pages 1, 2 and 3, and 4 respectively.
     */
    public ViewGroup rootView;
    String ApplicationName;
    /**
     * The tile last tapped or long-pressed. The change-app result, the colour dialog and showPopup
     * all act on this view, so it must be set before any of them runs.
     */
    private ImageView selectedView;
    private View editbtn1;
    private View editbtn2;
    /**
     * Slot layout that the next widget picker or configure result fills; onClick sets it together
     * with widgetNum.
     */
    private View widgetView;
    private ViewGroup rootView2;
    private ViewGroup rootView3;
    private ViewGroup rootView4;
    private View firstView;
    private View fourthView;
    private View editBtn3;
    private View editBtn4;
    private View secView;
    private View thirdView;
    /**
     * Slot index 0 to 3 used to pick the MyPrefs key in Constants.WIDGET_KEY; createWidget reads
     * it when a result arrives, not when the picker starts.
     */
    public int widgetNum = 0;
    /**
     * Filtered results of getFilteredList, in HomeActivity.apps order.
     */
    private List<AppDetail> applications;
    private ListView list;
    private PackageManager manager;
    private CountDownTimer cd;
    SharedPreferences sharedpreferences;
    EditText searchBar;
    ArrayAdapter<AppDetail> adapter;
    int currentAppIndex = 0;
    String appinfo;
    /**
     * Two steps of widget setup: pick, then configure/create. The two codes are kept apart so
     * onActivityResult can tell the steps apart.
     */
    static final int REQUEST_PICK_APPWIDGET = 2038;
    static final int REQUEST_CREATE_APPWIDGET = 2039;
    /**
     * The page number goes into the arguments bundle rather than a field, so it survives the
     * framework recreating the fragment through the empty constructor.
     */
    public static HomeFragment create(int pageNumber) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public HomeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments to be set, which is why instances come from create(); with no bundle,
        // getArguments() returns null and this line throws.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }

    /**
     * Switching the field to TYPE_NULL stops it from asking for the keyboard again on focus, and
     * the hide call then dismisses any keyboard already showing for that window.
     */
    protected void hideSoftKeyboard(EditText input) {
        input.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    /**
     * Last widget view created and the slot that holds it; each ShowSaveWidget or createWidget
     * call overwrites both, and onDestroy removes only this one.
     */
    AppWidgetHostView hostView;
    LinearLayout parent;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The five page checks are separate ifs, but a page number matches at most one, so each
        // call inflates a single layout.
        if (mPageNumber == 0) {
            rootView = (ViewGroup) inflater.inflate(
                    R.layout.fragment_screen_1, container, false);
            ArrayList<AppDetail> apps = null;
            // AppAttributes is built lazily and stored on the activity, so every page fragment
            // shares one instance and the first page created pays the cost.
            if (((HomeActivity) getActivity()).appAttribs != null)
                apps = ((HomeActivity) getActivity()).appAttribs.appsA;
            else {
                ((HomeActivity) getActivity()).appAttribs = new AppAttributes(
                        getActivity());
                apps = ((HomeActivity) getActivity()).appAttribs.appsA;
            }
            // Each entry's resId is a view id name in the inflated layout; getIdentifier maps it
            // to the numeric id that findViewById needs.
            for (int i = 0; i < apps.size(); i++) {
                ImageView tile = (ImageView) rootView
                        .findViewById(getResourceIDFromString(apps.get(i).resId));
                AppDetail app =  apps.get(i);
                // Load Custom Saved App Attributes
                if (HomeActivity.packagesCustomMap.get(app.resId) != null) {
                    AppDetail savedAppForTile = HomeActivity.packagesCustomMap
                            .get(app.resId);
                    Log.d("WIN10PRO","Package Found,,, Loading App for name = "+savedAppForTile.packageName+" and "+savedAppForTile.bGColor);
                    tile.setBackgroundDrawable(convertColorIntoBitmap(savedAppForTile.bGColor));
                    if (savedAppForTile.isIconChanged != true) {
                        tile.setImageResource(app.appIcon);
                    } else {
                        try
                        {
                            Drawable icon = getActivity().getPackageManager().getApplicationIcon(savedAppForTile.packageName);
                            tile.setImageDrawable(icon);
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                            tile.setImageResource(savedAppForTile.appIcon);
                        }
                    }
                    // The tag is what onClick and onLongClick read, so tagging with the saved
                    // entry makes taps launch the customised app.
                    tile.setTag(savedAppForTile);
                } else {
                    Log.d("WIN10PRO",
                            "Package Not Found,,, Setting only BG for name = "
                                    + apps.get(i).packageName
                                    + " and BGColor " + apps.get(i).bGColor);
                    tile.setBackgroundDrawable(convertColorIntoBitmap(app.bGColor));
                    tile.setImageResource(app.appIcon);
                    tile.setTag(apps.get(i));
                }
                // Every tile routes through this fragment's onClick and onLongClick; the tag
                // decides what happens.
                tile.setOnClickListener(this);
                tile.setOnLongClickListener(this);
            }
        }
        if (mPageNumber == 1) {
            rootView2 = (ViewGroup) inflater.inflate(
                    R.layout.fragment_screen_2, container, false);
            ArrayList<AppDetail> apps = null;
            if (((HomeActivity) getActivity()).appAttribs != null)
                apps = ((HomeActivity) getActivity()).appAttribs.appsB;
            else {
                ((HomeActivity) getActivity()).appAttribs = new AppAttributes(
                        getActivity());
                apps = ((HomeActivity) getActivity()).appAttribs.appsB;
            }
            // Same flow as page 0, but over the appsB list and the second tile layout.
            for (int i = 0; i < apps.size(); i++) {
                ImageView tile = (ImageView) rootView2
                        .findViewById(getResourceIDFromString(apps.get(i).resId));
                AppDetail app =  apps.get(i);
                if (HomeActivity.packagesCustomMap.get(app.resId) != null)
                {
                    AppDetail savedAppForTile = HomeActivity.packagesCustomMap
                            .get(app.resId);
                    Log.d("WIN10PRO","Package Found,,, Loading App for name = "+savedAppForTile.packageName+" and "+savedAppForTile.bGColor);
                    tile.setBackgroundDrawable(convertColorIntoBitmap(savedAppForTile.bGColor));
                    if (savedAppForTile.isIconChanged != true) {
                        tile.setImageResource(app.appIcon);
                    } else {
                        try
                        {
                            Drawable icon = getActivity().getPackageManager().getApplicationIcon(savedAppForTile.packageName);
                            tile.setImageDrawable(icon);
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                            tile.setImageResource(savedAppForTile.appIcon);
                        }
                    }
                    tile.setTag(savedAppForTile);
                } else {
                    Log.d("WIN10PRO",
                            "Package Not Found,,, Setting only BG for name = "
                                    + apps.get(i).packageName
                                    + " and BGColor " + apps.get(i).bGColor);
                    tile.setBackgroundDrawable(convertColorIntoBitmap(app.bGColor));
                    tile.setImageResource(app.appIcon);
                    tile.setTag(apps.get(i));
                }
                tile.setOnClickListener(this);
                tile.setOnLongClickListener(this);
            }
            // rootView is pointed at this page so code that only knows rootView, such as
            // loadAppIcons and the widget cases in onClick, sees the current page.
            rootView = rootView2;
        }
        if (mPageNumber == 2) {
            rootView3 = (ViewGroup) inflater.inflate(
                    R.layout.fragment_screen___3, container, false);
            ArrayList<AppDetail> apps = null;
            if (((HomeActivity) getActivity()).appAttribs != null)
                apps = ((HomeActivity) getActivity()).appAttribs.appsC;
            else {

                ((HomeActivity) getActivity()).appAttribs = new AppAttributes(
                        getActivity());
                apps = ((HomeActivity) getActivity()).appAttribs.appsC;

            }
            // Iterates a fixed 11 entries rather than apps.size(), so appsC must hold at least 11
            // entries and each of the first 11 needs a matching id in this layout. Any further
            // entries get no tile.
            for (int i = 0; i < 11; i++) {
                ImageView tile = (ImageView) rootView3
                        .findViewById(getResourceIDFromString(apps.get(i).resId));

                AppDetail app =  apps.get(i);
                if (HomeActivity.packagesCustomMap.get(app.resId) != null) {
                    AppDetail savedAppForTile = HomeActivity.packagesCustomMap
                            .get(app.resId);
                    Log.d("WIN10PRO","Package Found,,, Loading App for name = "+savedAppForTile.packageName+" and "+savedAppForTile.bGColor);
                    tile.setBackgroundDrawable(convertColorIntoBitmap(savedAppForTile.bGColor));
                    if (savedAppForTile.isIconChanged != true) {
                        tile.setImageResource(app.appIcon);
                    } else {
                        try
                        {
                            Drawable icon = getActivity().getPackageManager().getApplicationIcon(savedAppForTile.packageName);
                            tile.setImageDrawable(icon);
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                            tile.setImageResource(savedAppForTile.appIcon);
                        }
                    }
                    tile.setTag(savedAppForTile);
                } else {
                    Log.d("WIN10PRO",
                            "Package Not Found,,, Setting only BG for name = "
                                    + apps.get(i).packageName
                                    + " and BGColor " + apps.get(i).bGColor);
                    tile.setBackgroundDrawable(convertColorIntoBitmap(app.bGColor));
                    tile.setImageResource(app.appIcon);
                    tile.setTag(apps.get(i));
                }
                tile.setOnClickListener(this);
                tile.setOnLongClickListener(this);
            }
            rootView = rootView3;
        }
        // Widget page holding slots 0 and 1; rootView2 is reused for this layout, and the
        // widget_btn_text1 case in onClick looks the slot up through it.
        if (mPageNumber == 3) {
            rootView2 = (ViewGroup) inflater.inflate(
                    R.layout.fragment_screen_3, container, false);
            firstView = rootView2.findViewById(R.id.widget_layout1);
            secView = rootView2.findViewById(R.id.widget_layout2);
            View widgetText = rootView2.findViewById(R.id.widget_btn_text1);
            widgetText.setOnClickListener(this);
            View secondText = rootView2.findViewById(R.id.widget_btn_text2);
            secondText.setOnClickListener(this);
            editbtn1 = rootView2.findViewById(R.id.widget_edit1);
            editbtn2 = rootView2.findViewById(R.id.widget_edit2);
            // Edit buttons open the add/remove popup, while the text buttons go straight to the
            // picker.
            rootView2.findViewById(R.id.widget_edit1).setOnClickListener(this);
            rootView2.findViewById(R.id.widget_edit2).setOnClickListener(this);
            // Restores any widget ids saved for slots 0 and 1; a slot with no saved id keeps its
            // layout placeholder.
            ShowSaveWidget(firstView, 0);
            ShowSaveWidget(secView, 1);
            rootView = rootView2;
        }

        // Second widget page, holding slots 2 and 3 with their own buttons and rootView4.
        if (mPageNumber == 4) {
            rootView4 = (ViewGroup) inflater.inflate(
                    R.layout.fragment_screen_5, container, false);
            thirdView = rootView4.findViewById(R.id.widget_layout3);
            fourthView = rootView4.findViewById(R.id.widget_layout4);
            View thirdText = rootView4.findViewById(R.id.widget_btn_text3);
            thirdText.setOnClickListener(this);
            View fourthText = rootView4.findViewById(R.id.widget_btn_text4);
            fourthText.setOnClickListener(this);
            editBtn3 = rootView4.findViewById(R.id.widget_edit3);
            editBtn4 = rootView4.findViewById(R.id.widget_edit4);
            rootView4.findViewById(R.id.widget_edit3).setOnClickListener(this);
            rootView4.findViewById(R.id.widget_edit4).setOnClickListener(this);
            ShowSaveWidget(thirdView, 2);
            ShowSaveWidget(fourthView, 3);
            rootView = rootView4;
        }
        return rootView;
    }

    /**
     * getIdentifier returns 0 when no id of that name exists in this package.
     */
    private int getResourceIDFromString(String resId) {
        return getResources().getIdentifier(resId, "id", getActivity()
                .getPackageName());
    }

    public void onViewClick(View v) {
        Toast.makeText(getActivity(), "", Toast.LENGTH_SHORT).show();
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    /**
     * True only when an active network exists and reports connected; the store-link button checks
     * this before trying to open a listing.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Keeps apps whose lowercased label starts with s. The s is not lowercased here, so the caller
     * must pass lowercase text. For example, "ca" keeps "Calendar" and "Camera" but not "Notes".
     * The adapter must already exist, since it is notified at the end.
     */
    private void getFilteredList(String s) {
        List<AppDetail> tempList = new ArrayList<AppDetail>();
        applications = new ArrayList<AppDetail>();
        for (int i = 0; i < HomeActivity.apps.size(); i++) {
            if (HomeActivity.apps.get(i).label.toString().toLowerCase()
                    .startsWith(s)) {
                tempList.add(HomeActivity.apps.get(i));
            }
        }
        applications = tempList;
        adapter.notifyDataSetChanged();
    }

    /**
     * Dispatch order matters. First comes a packagesCustomMap lookup keyed by the view's numeric
     * id as decimal text, then the AppDetail tag that every tile carries, and last the widget
     * buttons, which have neither.
     */
    @Override
    public void onClick(View v) {
        if (HomeActivity.packagesCustomMap.get("" + v.getId()) != null) {

            AppDetail appDetail = HomeActivity.packagesCustomMap.get(""
                    + v.getId());
            try {
                // A stored intent wins over the package's launcher intent; any exception while
                // launching falls through to the dialog offering to reinstall or change the app.
                if (appDetail.intent != null) {
                    startActivity(appDetail.intent);
                } else {
                    Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(appDetail.packageName);
                    getActivity().startActivity(i);
                }
            } catch (Exception e) {
                AlertDialogbox(appDetail);
            }
        } else if (v.getTag() != null) {
            AppDetail app = (AppDetail) v.getTag();
            // Recorded before launching so that choosing Change App in the failure dialog replaces
            // this tile.
            selectedView = (ImageView) v;
            try {
                if (app.intent != null) {
                    startActivity(app.intent);
                } else {
                    Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(app.packageName);
                    // getLaunchIntentForPackage gives null when the package is missing or has no
                    // launcher activity, which is treated like a failed launch.
                    if (i == null)
                    {
                        AlertDialogbox(app);
                    } else {
                        startActivity(i);
                    }
                }
            } catch (Exception e) {
                AlertDialogbox(app);
            }
        } else {
            // Each case sets widgetNum and widgetView first, because the picker and configure
            // results read those fields in onActivityResult long after this method returns.
            switch (v.getId()) {

                // Edit buttons anchor a popup at themselves; its remove action uses the slot
                // passed here, and its add action relies on the fields just set.
                case R.id.widget_edit1:
                    widgetNum = 0;
                    widgetView = rootView.findViewById(R.id.widget_layout1);
                    widgetSetting(editbtn1, widgetView, widgetNum);
                    break;
                case R.id.widget_btn_text1:
                    widgetNum = 0;
                    widgetView = rootView2.findViewById(R.id.widget_layout1);
                    selectWidget();
                    break;
                case R.id.widget_edit2:
                    widgetNum = 1;
                    widgetView = rootView.findViewById(R.id.widget_layout2);
                    widgetSetting(editbtn2, widgetView, widgetNum);
                    break;
                case R.id.widget_btn_text2:
                    widgetNum = 1;
                    widgetView = rootView.findViewById(R.id.widget_layout2);
                    selectWidget();
                    break;
                case R.id.widget_edit3:
                    widgetNum = 2;
                    widgetView = rootView.findViewById(R.id.widget_layout3);
                    widgetSetting(editBtn3, widgetView, widgetNum);
                    break;
                case R.id.widget_btn_text3:
                    widgetNum = 2;
                    widgetView = rootView4.findViewById(R.id.widget_layout3);
                    selectWidget();
                    break;
                case R.id.widget_edit4:
                    widgetNum = 3;
                    widgetView = rootView.findViewById(R.id.widget_layout4);
                    widgetSetting(editBtn4, widgetView, widgetNum);
                    break;
                case R.id.widget_btn_text4:
                    widgetNum = 3;
                    widgetView = rootView.findViewById(R.id.widget_layout4);
                    selectWidget();
                    break;

            }
        }
    }

    /**
     * Only tiles register long-click, so the cast and the tag, which onCreateView always sets, are
     * safe to rely on here.
     */
    @Override
    public boolean onLongClick(View v) {
        selectedView = (ImageView) v;
        AppDetail app = (AppDetail) selectedView.getTag();
        Log.d("WIN10PRO", "App Package = " + app.packageName + " BG Color = " + app.bGColor);
        showPopup(selectedView);
        // Consuming the long click keeps the tap from also starting the app.
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {

            // Constants.AppListActivityResult is the value this fragment expects back from the app
            // picker started with ActRequestCode; any other result code for that request is
            // ignored. The new tile entry keeps the old tile's background colour, but its label,
            // package, intent and system flag come from the chosen app.
            if (requestCode == ActRequestCode && resultCode == Constants.AppListActivityResult) {
                // Index into HomeActivity.apps returned by the picker, with 0 if absent. A null
                // data or bad index throws and is swallowed by the outer catch, leaving the tile
                // unchanged.
                int index = data.getIntExtra("index", 0);
                AppDetail newlySelectedApp = HomeActivity.apps.get(index);
                AppDetail oldApp = (AppDetail) selectedView.getTag();
                AppDetail appToSave = new AppDetail();
                appToSave.label = newlySelectedApp.label;
                appToSave.packageName = newlySelectedApp.packageName;
                // Keyed by the tile's resource entry name, the same key onCreateView uses to find
                // saved entries when the page is rebuilt.
                appToSave.resId = getResourceNameString(selectedView.getId());
                appToSave.intent = newlySelectedApp.intent;
                appToSave.isSystemApp = newlySelectedApp.isSystemApp;
                appToSave.bGColor = oldApp.bGColor;
                // Marks the entry so the next rebuild loads the icon from this package rather than
                // the layout's default.
                appToSave.isIconChanged = true;
                System.out.println("Resource ID = " + appToSave.resId);
                // put replaces any earlier customisation for this tile, so one tile never has two
                // saved entries.
                HomeActivity.packagesCustomMap.put(appToSave.resId, appToSave);
                try
                {
                    Drawable d = getActivity().getPackageManager().getApplicationIcon(appToSave.packageName);
                    selectedView.setImageDrawable(d);
                } catch (PackageManager.NameNotFoundException e)
                {
                    e.printStackTrace();
                }
                // Updating the tag makes the next tap and long press use the new app without
                // rebuilding the page.
                selectedView.setTag(appToSave);
                ((HomeActivity) getActivity()).saveData();
            } else if (requestCode == REQUEST_PICK_APPWIDGET
                    && resultCode == RESULT_OK) {
                // Picker succeeded: either start the provider's configure activity or place the
                // widget directly.
                configureWidget(data, widgetView);
            } else if (requestCode == REQUEST_CREATE_APPWIDGET
                    && resultCode == RESULT_OK) {
                createWidget(data, widgetView);
            } else if ((requestCode == REQUEST_CREATE_APPWIDGET
                    || requestCode == REQUEST_PICK_APPWIDGET)
                    && resultCode == RESULT_CANCELED && data != null) {
                int appWidgetId = data.getIntExtra(
                        AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
                if (appWidgetId != -1) {
                    ((HomeActivity) getActivity()).mAppWidgetHost
                            .deleteAppWidgetId(appWidgetId);
                }
            } else if (requestCode == HomeActivity.UNINSTALL_REQUEST_CODE && resultCode == RESULT_OK) {
                Log.d("WIN10PRO", "App UnInstalled successfully = " + packageToUnInstall);
                ((HomeActivity) getActivity()).removeAppFromSavedList(packageToUnInstall);
                ((HomeActivity) getActivity()).saveData();
                ((HomeActivity) getActivity()).reLoadApps();

            }
        } catch (Exception e) {
            // Any failure in the branches above is logged and ignored; the super call still runs.
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Resource names have the form "package:id/entry", so for "pkg:id/tile1" the split returns
     * "tile1". A name without "id/" is returned whole.
     */
    private String getResourceNameString(int id) {
        String name = getResources().getResourceName(id);
        if (name.contains("id/")) {
            return name.split("id/")[1];
        } else {
            return getResources().getResourceName(id);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The widget's id stays bound: its slot in MyPrefs restores it on the next start.
        if (((HomeActivity) getActivity()).mAppWidgetHost != null
                && hostView != null) {
            ((HomeActivity) getActivity()).mAppWidgetHost.stopListening();
            parent.removeView(hostView);
        }
        super.onDestroy();
    }

    /**
     * Each call allocates a new widget id. The picker returns it in its result, and the cancel
     * branch in onActivityResult deletes it if the user backs out.
     */
    void selectWidget() {
        int appWidgetId = ((HomeActivity) getActivity()).mAppWidgetHost
                .allocateAppWidgetId();
        Intent pickIntent = new Intent(AppWidgetManager.ACTION_APPWIDGET_PICK);
        pickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        addEmptyData(pickIntent);
        startActivityForResult(pickIntent, REQUEST_PICK_APPWIDGET);
    }

    /**
     * Empty custom lists mean the picker offers nothing beyond the installed widget providers.
     */
    void addEmptyData(Intent pickIntent) {
        ArrayList customInfo = new ArrayList();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_INFO, customInfo);
        ArrayList customExtras = new ArrayList();
        pickIntent.putParcelableArrayListExtra(AppWidgetManager.EXTRA_CUSTOM_EXTRAS, customExtras);
    }

    /**
     * Providers that declare a configure activity get it started with the same id, and its result
     * comes back as REQUEST_CREATE_APPWIDGET. Otherwise the widget is created at once.
     * getAppWidgetInfo must find the id, or the dereference throws into onActivityResult's catch.
     */
    private void configureWidget(Intent data, View widgetLayout) {
        Bundle extras = data.getExtras();
        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidgetInfo = ((HomeActivity) getActivity()).mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        if (appWidgetInfo.configure != null) {
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE);
            intent.setComponent(appWidgetInfo.configure);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
            startActivityForResult(intent, REQUEST_CREATE_APPWIDGET);
        } else {
            createWidget(data,widgetLayout);
        }
    }

    /**
     * Binds the new id to a host view, saves the id for the current slot and replaces whatever the
     * slot layout held. widgetLayout must be a LinearLayout for the cast to succeed.
     */
    public void createWidget(Intent data, View widgetLayout) {
        Bundle extras = data.getExtras();

        int appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, -1);
        AppWidgetProviderInfo appWidgetInfo = ((HomeActivity) getActivity()).mAppWidgetManager.getAppWidgetInfo(appWidgetId);
        hostView = ((HomeActivity) getActivity()).mAppWidgetHost.createView(getActivity(), appWidgetId, appWidgetInfo);
        SharedPreferences sharedpreferences;
        sharedpreferences = getActivity().getSharedPreferences("MyPrefs",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        // The key comes from the widgetNum field, not from widgetLayout, so the two must describe
        // the same slot. commit writes synchronously before the view is shown.
        editor.putInt(Constants.WIDGET_KEY[widgetNum], appWidgetId); // Storing integer
        editor.commit();
        hostView.setAppWidget(appWidgetId, appWidgetInfo);
        parent = (LinearLayout) widgetLayout;
        parent.removeAllViews();
        parent.addView(hostView);


            // A do-nothing listener makes the slot clickable, so taps on it that the widget itself
            // does not handle go nowhere.
            parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    return;
                }
            });
    }

    /**
     * Stores the whole map as one JSON string under "My_map" in the MyVariables file; the old
     * value is removed and committed before the new one is written.
     */
    private void saveMap(Map<String, Integer> inputMap) {
        SharedPreferences pSharedPref = getActivity().getSharedPreferences(
                "MyVariables", Context.MODE_PRIVATE);
        if (pSharedPref != null) {
            JSONObject jsonObject = new JSONObject(inputMap);
            String jsonString = jsonObject.toString();
            SharedPreferences.Editor editor = pSharedPref.edit();
            editor.remove("My_map").commit();
            editor.putString("My_map", jsonString);
            editor.commit();
        }
    }

    /**
     * Reads back what saveMap wrote; a missing key yields "{}" and so an empty map. A value that
     * is not an Integer raises ClassCastException, which is caught, returning only the entries
     * read before it.
     */
    private Map<String, Integer> loadMap() {
        Map<String, Integer> outputMap = new HashMap<String, Integer>();
        SharedPreferences pSharedPref = getActivity()
                .getApplicationContext().getSharedPreferences("MyVariables",
                        Context.MODE_PRIVATE);
        try {
            if (pSharedPref != null) {
                String jsonString = pSharedPref.getString("My_map",
                        (new JSONObject()).toString());
                JSONObject jsonObject = new JSONObject(jsonString);
                Iterator<String> keysItr = jsonObject.keys();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    Integer value = (Integer) jsonObject.get(key);
                    outputMap.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputMap;
    }

    /**
     * Restores one slot from MyPrefs, where 0 is the default for an empty slot. If
     * getAppWidgetInfo finds no provider for the id, the slot's placeholder is left untouched.
     */
    public void ShowSaveWidget(View widgetLayout, int widgetNo) {
        try {
            SharedPreferences sharedpreferences;
            sharedpreferences = getActivity().getSharedPreferences(
                    "MyPrefs", Context.MODE_PRIVATE);
            int savedWidgetId = sharedpreferences.getInt(Constants.WIDGET_KEY[widgetNo], 0);
            AppWidgetProviderInfo appWidgetInfo = ((HomeActivity) getActivity()).mAppWidgetManager
                    .getAppWidgetInfo(savedWidgetId);
            if (appWidgetInfo != null) {
                hostView = ((HomeActivity) getActivity()).mAppWidgetHost
                        .createView(getActivity(), savedWidgetId, appWidgetInfo);
                hostView.setAppWidget(savedWidgetId, appWidgetInfo);
                parent = (LinearLayout) widgetLayout;
                parent.removeAllViews();
                parent.addView(hostView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the slot's stored id to 0 before anything else, so later ShowSaveWidget calls leave
     * the slot empty. The slot's children are then cleared only when the old id still resolves to
     * a provider.
     */
    public void RemoveWidget(View widgetLayout, int widgetNo) {
        try {
            SharedPreferences sharedpreferences;
            sharedpreferences = getActivity().getSharedPreferences(
                    "MyPrefs", Context.MODE_PRIVATE);
            final int savedWidgetId = sharedpreferences.getInt(Constants.WIDGET_KEY[widgetNo], 0);
            sharedpreferences.edit().putInt(Constants.WIDGET_KEY[widgetNo], 0).commit();
            AppWidgetProviderInfo appWidgetInfo = ((HomeActivity) getActivity()).mAppWidgetManager
                    .getAppWidgetInfo(savedWidgetId);
            if (appWidgetInfo != null) {
                hostView = ((HomeActivity) getActivity()).mAppWidgetHost
                        .createView(getActivity(), savedWidgetId, appWidgetInfo);
                hostView.setAppWidget(savedWidgetId, appWidgetInfo);
                parent = (LinearLayout) widgetLayout;
                parent.removeAllViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reapplies colour and package icon for every saved entry whose tile exists on this page;
     * entries for other pages return null from findViewById and are skipped. The icon is taken
     * from the package whatever isIconChanged says, with the saved appIcon as fallback.
     */
    private void loadAppIcons() {
        Set<String> keys = HomeActivity.packagesCustomMap.keySet();
        Iterator<String> keyIterator = keys.iterator();
        for (int i = 0; i < keys.size(); i++) {
            String key = keyIterator.next();
            ImageView image = (ImageView) rootView
                    .findViewById(getResourceIDFromString(HomeActivity.packagesCustomMap
                            .get(key).resId));
            if (image != null) {
                image.setBackgroundDrawable(convertColorIntoBitmap(HomeActivity.packagesCustomMap
                        .get(key).bGColor));
                try {
                    Drawable d = getActivity().getPackageManager().getApplicationIcon(HomeActivity.packagesCustomMap
                            .get(key).packageName);
                    image.setImageDrawable(d);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    image.setImageResource(HomeActivity.packagesCustomMap
                            .get(key).appIcon);
                }
            }
        }
    }

    /**
     * Both ends are inclusive: min 1 and max 6 give nextInt(6), which is 0 to 5, plus 1, which is
     * 1 to 6.
     */
    public int randInt(int min, int max) {
        Random rand = new Random();
        return rand.nextInt((max - min) + 1) + min;
    }

    /**
     * Shown when a tile's app cannot be launched. Cancel closes it, Change App opens the app
     * picker for selectedView, and OK opens the app's store listing.
     */
    public void AlertDialogbox(AppDetail app) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_box);
        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
        Button changeApp = (Button) dialog.findViewById(R.id.change_app);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        changeApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getActivity(), AppsListActivity.class);
                startActivityForResult(i, ActRequestCode);
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The market: link is tried first; if no store app handles it,
                // ActivityNotFoundException leads to the web listing instead.
                if (isOnline()) {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.packageName)));
                    } catch (ActivityNotFoundException e) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName)));
                        } catch (Exception r) {
                            r.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(getActivity(), "Internet is not available", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
        dialog.show();

    }


    /**
     * The entry is found by selectedView's resource name in packagesCustomMap, falling back to its
     * tag; view is only the anchor. Each action is hidden when it cannot apply, and a null entry
     * hides every action except Change App.
     */
    public void showPopup(View view) {
        AppDetail app = HomeActivity.packagesCustomMap
                .get(getResourceNameString(selectedView.getId()));
        if (app == null)
            if (selectedView.getTag() != null)
                app = (AppDetail) selectedView.getTag();
        View popUpView = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.contex_popup, null, false);
        // The 200dp width is converted to pixels for the current screen density, because
        // PopupWindow takes pixels.
        int dimension = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
                        .getDisplayMetrics());
        final PopupWindow pw = new PopupWindow(popUpView, dimension,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.pop_up_bg_drawable));
        popUpView.findViewById(R.id.changeApp).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(),
                                AppsListActivity.class);
                        startActivityForResult(i, ActRequestCode);
                        pw.dismiss();
                    }
                });

        // Change Colour is hidden when the package is not installed and no stored intent exists.
        // It stays visible if either an installed package or an intent is present.
        if (app != null) {
            final AppDetail appDetail = app;
            if (isPackageExisted(appDetail.packageName) == false && appDetail.intent == null) {
                popUpView.findViewById(R.id.changeColor).setVisibility(View.GONE);
            }
            popUpView.findViewById(R.id.changeColor).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showCustomDialog();
                            pw.dismiss();
                        }
                    });
        }
        else
        {
            popUpView.findViewById(R.id.changeColor).setVisibility(View.GONE);
        }
        if (app != null) {
            final AppDetail appDetail = app;
            if (isPackageExisted(appDetail.packageName) == false && appDetail.intent == null) {
                popUpView.findViewById(R.id.appInfo).setVisibility(View.GONE);
            }
            popUpView.findViewById(R.id.appInfo)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Installation is checked again at tap time, since the app may have
                            // been removed while the popup was open.
                            if (isPackageExisted(appDetail.packageName)) {
                                AppInfo(appDetail.packageName);
                            } else {
                                Toast.makeText(getActivity(), "App Not Installed", Toast.LENGTH_LONG).show();
                            }
                            pw.dismiss();
                        }
                    });
        }
        else
        {
            popUpView.findViewById(R.id.appInfo).setVisibility(View.GONE);
        }

        if (app != null) {
            final AppDetail appDetail = app;
            // Besides the missing-app rule used above, system apps never offer uninstall; && binds
            // tighter than ||, so isSystemApp alone is enough to hide it.
            if (app.isSystemApp || isPackageExisted(appDetail.packageName) == false && appDetail.intent == null) {
                popUpView.findViewById(R.id.uninstallApp).setVisibility(View.GONE);

            }
            popUpView.findViewById(R.id.uninstallApp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (appDetail != null) {
                        if (isPackageExisted(appDetail.packageName)) {
                            // Saved in a field because onActivityResult needs the package name,
                            // and EXTRA_RETURN_RESULT makes the uninstaller report RESULT_OK on
                            // success.
                            packageToUnInstall = appDetail.packageName;
                            Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                            intent.setData(Uri.parse("package:" + appDetail.packageName));
                            intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                            startActivityForResult(intent, HomeActivity.UNINSTALL_REQUEST_CODE);
                        } else {
                            Toast.makeText(getActivity(), "App Not Installed", Toast.LENGTH_LONG).show();
                        }
                    }
                    else
                    {
                        Toast.makeText(getActivity(),"Application not installed",Toast.LENGTH_LONG).show();
                    }
                    pw.dismiss();
                }
            });
        }
        else
        {
            popUpView.findViewById(R.id.uninstallApp).setVisibility(View.GONE);
        }

        // The popup is moved up by 100dp converted to pixels.
        pw.showAsDropDown(view, 0, -getPixelFromDp(getActivity(), 100));
    }

    /**
     * Treats a package as a system app when its first signing certificate equals that of the
     * "android" package. A missing package gives false.
     */
    public boolean isSystemApp(String packageName)
    {
        PackageManager mPackageManager = getActivity().getPackageManager();
        boolean result = false;
        try
        {
            PackageInfo targetPkgInfo = mPackageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            PackageInfo systemPkgInfo = mPackageManager.getPackageInfo("android", PackageManager.GET_SIGNATURES);
            if (targetPkgInfo != null && targetPkgInfo.signatures != null && systemPkgInfo.signatures[0].equals(targetPkgInfo.signatures[0]))
            {
                result = true;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            result = false;
        }
        return result;
    }

    /**
     * The result is truncated to an int; at a density of 2.0, 100dp becomes 200px.
     */
    public int getPixelFromDp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    void basicCb(JSONObject object) {
        Log.d("object=>", object.toString());
    }

    /**
     * Colour dialog currently open, kept in a field so MyDialogListener can dismiss it.
     */
    Dialog dialog;
    /**
     * Twenty button ids, each paired by index with the colors entry of the same position; the two
     * arrays must keep the same length and order.
     */
    int colorIds[] = { R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10,
            R.id.btn11, R.id.btn12, R.id.btn13, R.id.btn14, R.id.btn15,
            R.id.btn16, R.id.btn17, R.id.btn18, R.id.btn19, R.id.btn20 };
    /**
     * Alpha from 0 to 255 applied to the chosen colour; the seek bar overwrites it as the user
     * drags.
     */
    int transValue = 200;

    private void showCustomDialog() {
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_picker_two);
        for (int i = 0; i < colorIds.length; i++) {
            dialog.findViewById(colorIds[i]).setOnClickListener(
                    new MyDialogListener());
        }
        // Reset on each opening so a value dragged in an earlier dialog is not reused; if the
        // slider is not moved, colours get alpha 200.
        transValue = 200;
        SeekBar transparency = (SeekBar) dialog.findViewById(R.id.seekBar);
        transparency
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        transValue = progress;
                    }
                });
        dialog.show();
    }

    /**
     * Each entry is an 8-digit #AARRGGBB string for Color.parseColor, with this prefix as the
     * alpha byte; MyDialogListener then replaces that alpha with transValue.
     */
    private String transP = "c8";
    private String colors[] = { "#" + transP + "efa209", "#" + transP + "825a2c",
            "#" + transP + "0050ef", "#" + transP + "a20025", "#" + transP + "1aa1e1",
            "#" + transP + "d80073", "#" + transP + "a4c400", "#" + transP + "6900fe",
            "#" + transP + "60a917", "#" + transP + "008900", "#" + transP + "76608a",
            "#" + transP + "6c8764", "#" + transP + "f96700", "#" + transP + "f472d0",
            "#" + transP + "e51400", "#" + transP + "7a3b3e", "#" + transP + "637586",
            "#" + transP + "00aba9", "#" + transP + "aa00ff", "#" + transP + "d7c000" };

    /**
     * Finds which colour button was pressed, paints selectedView with it and saves the colour into
     * packagesCustomMap. The page is then saved and reloaded through HomeActivity.
     */
    public class MyDialogListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            for (int i = 0; i < colorIds.length; i++) {
                if (v.getId() == colorIds[i]) {
                    int color = Color.parseColor(colors[i]);
                    // Only the alpha byte changes: with transValue 128, any palette colour ends up
                    // half transparent with its RGB kept.
                    color = ColorUtils.setAlphaComponent(color, transValue);
                    selectedView
                            .setBackgroundDrawable(convertColorIntoBitmap(color));

                    // An existing entry keeps its app and icon flag and only gets the new bGColor.
                    if (HomeActivity.packagesCustomMap
                            .get(getResourceNameString(selectedView.getId())) != null) {

                        AppDetail appDetail = HomeActivity.packagesCustomMap
                                .get(getResourceNameString(selectedView.getId()));
                        HomeActivity.packagesCustomMap.put(
                                getResourceNameString(selectedView.getId()),
                                appDetail);

                        HomeActivity.packagesCustomMap
                                .get(getResourceNameString(selectedView.getId())).bGColor = color;

                    } else {
                        // With no saved entry, the tile's current tag becomes the saved entry.
                        // isIconChanged is cleared so rebuilding keeps the layout's default icon.
                        HomeActivity.packagesCustomMap.put(
                                getResourceNameString(selectedView.getId()),
                                (AppDetail) selectedView.getTag());
                        HomeActivity.packagesCustomMap
                                .get(getResourceNameString(selectedView.getId())).bGColor = color;
                        HomeActivity.packagesCustomMap
                                .get(getResourceNameString(selectedView.getId())).isIconChanged = false;

                    }

                    ((HomeActivity) getActivity()).saveData();
                    ((HomeActivity) getActivity()).reLoadApps();
                    break;
                }
            }
            // The dialog closes after any tap routed here, matched or not.
            dialog.dismiss();
        }
    }

    /**
     * Builds a two-state background. Pressed is a 200×200 bitmap of the colour with a white 4px
     * border, and normal is a single pixel of the colour that the view stretches. The pressed
     * state is added first because a StateListDrawable uses the first match and WILD_CARD matches
     * every state. If drawing throws, an empty drawable is returned.
     */
    public StateListDrawable convertColorIntoBitmap(int color) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Bitmap imageNormal, imagePressed;
        Canvas canvas;
        Paint paintPressed, paintNormal;
        try {
            Rect rectPressed = new Rect(0, 0, 200, 200);
            imagePressed = Bitmap.createBitmap(rectPressed.width(),
                    rectPressed.height(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(imagePressed);
            paintPressed = new Paint();
            paintPressed.setAntiAlias(true);
            paintPressed.setStyle(Paint.Style.FILL);
            paintPressed.setColor(color);
            canvas.drawRect(rectPressed, paintPressed);
            paintPressed.setColor(Color.WHITE);
            paintPressed.setStyle(Paint.Style.STROKE);
            paintPressed.setStrokeWidth(4);
            canvas.drawRect(rectPressed, paintPressed);
            RectF bounds = new RectF();
            bounds.round(rectPressed);
            // Normal State
            Rect rectNormal = new Rect(0, 0, 1, 1);
            imageNormal = Bitmap.createBitmap(rectNormal.width(),
                    rectNormal.height(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(imageNormal);
            paintNormal = new Paint();
            paintNormal.setAntiAlias(true);
            paintNormal.setColor(color);
            canvas.drawRect(rectNormal, paintNormal);
            stateListDrawable.addState(
                    new int[] { android.R.attr.state_pressed },
                    new BitmapDrawable(imagePressed));
            stateListDrawable.addState(StateSet.WILD_CARD, new BitmapDrawable(
                    imageNormal));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stateListDrawable;
    }

    /**
     * Package handed to the uninstaller by showPopup and read back in onActivityResult.
     */
    String packageToUnInstall="";

    /**
     * Opens the system details screen for one package; if no activity handles that, the general
     * app list opens instead.
     */
    private void AppInfo(String pkgName) {
        try {
            // Open the specific App Info page:
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + pkgName));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Open the generic Apps page:
            Intent intent = new Intent(
                    android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Returns false only on NameNotFoundException, meaning no package of that name is installed
     * for this user.
     */
    public boolean isPackageExisted(String targetPackage) {

        PackageManager pm = getActivity().getPackageManager();
        try {
            pm.getPackageInfo(targetPackage,
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e)
        {
            return false;
        }

        return true;
    }

     @Override
    public void onLowMemory() {
         super.onLowMemory();
    }

    /**
     * Popup of 220dp with Add and Remove actions. Add relies on widgetNum and widgetView already
     * set by onClick, while Remove uses the slot and index passed in here.
     */
    public void widgetSetting(View anchor,final View widgetLayout,final int widgetNo) {
        View popUpView = ((LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.widget_setting, null, false);
        int dimension = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 220, getResources()
                        .getDisplayMetrics());
        final PopupWindow pw = new PopupWindow(popUpView, dimension,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.pop_up_bg_drawable));
        popUpView.findViewById(R.id.add_widget).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try
                        {
                            selectWidget();
                        }catch (ActivityNotFoundException e)
                        {

                        }
                        pw.dismiss();
                    }
                });
        popUpView.findViewById(R.id.remove_widget)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try
                        {
                            RemoveWidget(widgetLayout,widgetNo);
                        }catch (ActivityNotFoundException e)
                        {

                        }
                        pw.dismiss();
                    }
                });
        // Shown just below the edit button that opened it.
        pw.showAsDropDown(anchor);
    }


}
