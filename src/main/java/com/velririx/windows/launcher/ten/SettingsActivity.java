/*
 * Builds the settings screen that saves the lock-screen, sound, vibration and passcode choices
 * through UserSettings and keeps each ToggleButton and the rows that depend on it in step with the
 * saved values. onCreate reads the saved flags and sets each toggle before attaching its listener,
 * so these first setChecked calls write nothing back. Each listener saves its value and then calls
 * showAd. onResume and the broadcast receiver also call showAd, and every third call shows an
 * interstitial. The passcode flow hands off to ChangePassword with request code 2222 and settles
 * the toggle in onActivityResult.
 */
package com.velririx.windows.launcher.ten;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Base64;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.background.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.real.launcher.wp.ten.two.R;

public class SettingsActivity extends Activity {

    /**
     * Static mirror of the passcode toggle: false while the passcode is on, true while it is off.
     * Every branch in this class that checks or unchecks toggle_passcode also updates it.
     */
    public static boolean passcodeOff = true;
    /**
     * True when the lock-screen background row opened ChangeBackgroundActivity, false when the
     * other background row did. Being static, it can be read outside this instance.
     */
    public static boolean lock_bg_flag = false;
    TextView title, lockScreen, passcode, password, sound, vibration,
            animation, feedback,background;
    Context context;
    Typeface typefaceBold;
    RelativeLayout  layoutPasscode, lock_bg, rate_us, remove_ads,bg_dialog;
    ToggleButton toggle_enable, toggle_sound, toggle_vibrate, toggle_passcode;
    ImageView seprator, seprator1;
    public ImageView img_background;
    /**
     * Kept in a field so that onDestroy can unregister the same receiver that
     * registerBackgroundChangedBroadcast registered.
     */
    private BroadcastReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        registerBackgroundChangedBroadcast();

        // The ad object must exist before loadInterstitial runs, because loadInterstitial calls
        // loadAd on mInterstitialAd without a null check.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        // Must be assigned before the first UserSettings call below, since every call and listener
        // in onCreate passes this field.
        context = this;
        typefaceBold = Typeface.createFromAsset(context.getAssets(), "bold_font.ttf");
        layoutPasscode = (RelativeLayout) findViewById(R.id.layoutPasscode);


        password = (TextView) findViewById(R.id.textViewChangePassword);
        lockScreen = (TextView) findViewById(R.id.textViewLockscreen);
        passcode = (TextView) findViewById(R.id.textViewPasscode);
        sound = (TextView) findViewById(R.id.textViewSound);
        vibration = (TextView) findViewById(R.id.textViewVibration);

        password.setTypeface(typefaceBold);
        lockScreen.setTypeface(typefaceBold);
        passcode.setTypeface(typefaceBold);
        sound.setTypeface(typefaceBold);
        vibration.setTypeface(typefaceBold);

        toggle_enable = (ToggleButton) findViewById(R.id.toggle_enable);
        toggle_sound = (ToggleButton) findViewById(R.id.toggle_sound);
        toggle_vibrate = (ToggleButton) findViewById(R.id.toggle_vibrate);
        toggle_passcode = (ToggleButton) findViewById(R.id.toggle_passcode);

        seprator = (ImageView) findViewById(R.id.seprator);
        seprator1 = (ImageView) findViewById(R.id.seprator1);




        lock_bg = (RelativeLayout) findViewById(R.id.lock_bg);
        lock_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before startActivity, so the flag already reads true when
                // ChangeBackgroundActivity starts. bg_dialog below opens the same screen with
                // false.
                lock_bg_flag =true;
                startActivity(new Intent(SettingsActivity.this, ChangeBackgroundActivity.class));
            }
        });

        rate_us = (RelativeLayout) findViewById(R.id.rate_us);
        rate_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The market scheme opens the store app. If no app handles it,
                // ActivityNotFoundException is thrown and the web store page for the same package
                // id is opened instead.
                Uri uri = Uri.parse("market://details?id=" + getApplication().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + getApplication()
                                    .getPackageName())));
                }
            }
        });

        remove_ads = (RelativeLayout) findViewById(R.id.remove_ads);
        remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same two-step store link as rate_us, but for a fixed package id rather than this
                // app's own.
                Uri uri = Uri.parse("market://details?id=com.real.launcher.wp.ten.pro" );
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=com.real.launcher.wp.ten.pro")));
                }
            }
        });

        bg_dialog = (RelativeLayout) findViewById(R.id.bg);
        bg_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lock_bg_flag = false;
                startActivity(new Intent(SettingsActivity.this, ChangeBackgroundActivity.class));

            }
        });

        img_background = (ImageView)findViewById(R.id.img_background);

        // Show the passcode options only while the lock screen is enabled

        if (UserSettings.getLockscreen(context)) {
            toggle_enable.setChecked(true);
            layoutPasscode.setVisibility(View.VISIBLE);
            password.setVisibility(View.VISIBLE);
            seprator.setVisibility(View.VISIBLE);
            seprator1.setVisibility(View.VISIBLE);
        } else {
            toggle_enable.setChecked(false);
            seprator.setVisibility(View.GONE);
            seprator1.setVisibility(View.GONE);
            layoutPasscode.setVisibility(View.GONE);
            password.setVisibility(View.GONE);
        }


        toggle_enable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Enabling saves the flag, shows the passcode options and starts MyService.
                // Disabling hides all four views, saves false and stops the service.
                if (isChecked) {
                    UserSettings.setLockscreen(isChecked, context);
                    layoutPasscode.setVisibility(View.VISIBLE);
                    seprator.setVisibility(View.VISIBLE);

                    // The change-password row and seprator1 come back only when the passcode flag
                    // is saved as on, matching how onCreate shows them.
                    if (UserSettings.getPasscode(context)) {

                        password.setVisibility(View.VISIBLE);
                        seprator1.setVisibility(View.VISIBLE);
                    }

                    // To apply the lock screen settings
                    context.startService(new Intent(context, MyService.class));

                } else {
                    layoutPasscode.setVisibility(View.GONE);
                    password.setVisibility(View.GONE);
                    seprator.setVisibility(View.GONE);
                    seprator1.setVisibility(View.GONE);
                    UserSettings.setLockscreen(isChecked, context);

                  context.stopService(new Intent(context, MyService.class));
                }
                // Runs after either branch, so every flip of this toggle counts towards the next
                // interstitial.
                showAd();
            }
        });

        // Making the sound button....

        if (UserSettings.getSound(context)) {
            // getSound defaults to true, so sound starts checked when nothing has been saved yet.
            toggle_sound.setChecked(true);
        } else {
            toggle_sound.setChecked(false);
        }
        toggle_sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UserSettings.setSound(isChecked, context);
                } else {
                    UserSettings.setSound(isChecked, context);
                }
                showAd();

            }
        });

        // Making the vibrate button....

        if (UserSettings.getVibrate(context)) {
            // getVibrate also defaults to true when unset.
            toggle_vibrate.setChecked(true);
        } else {
            toggle_vibrate.setChecked(false);
        }
        toggle_vibrate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    UserSettings.setVibrate(isChecked, context);
                } else {
                    UserSettings.setVibrate(isChecked, context);
                }
                showAd();
            }
        });

        // Toggle passcode button...

        if (UserSettings.getPasscode(context)) {
            toggle_passcode.setChecked(true);
            passcodeOff = false;
            // The change-password row shows only along with the passcode options.
            password.setVisibility(layoutPasscode.getVisibility());
            seprator1.setVisibility(layoutPasscode.getVisibility());

        } else {
            toggle_passcode.setChecked(false);
            passcodeOff = true;
            password.setVisibility(View.GONE);
            seprator1.setVisibility(View.GONE);
        }
        toggle_passcode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {
                    // With no saved password, ChangePassword is opened for result 2222 and the
                    // passcode flag is not written here. onActivityResult decides it. With a
                    // password already saved, the flag is stored at once.
                    if (UserSettings.getPassword(context).equals("")) {
                        // Show screen for change password
                        startActivityForResult(new Intent(context, ChangePassword.class), 2222);
                    } else {
                        UserSettings.setPasscode(true, context);
                        showAd();
                    }
                    // The rows are shown in both cases. If ChangePassword returns without 3333,
                    // onActivityResult unchecks the toggle, and the else branch below hides them
                    // again.
                    password.setVisibility(View.VISIBLE);
                    seprator1.setVisibility(View.VISIBLE);
                    passcodeOff = false;
                } else {
                    password.setVisibility(View.GONE);
                    seprator1.setVisibility(View.GONE);
                    passcodeOff = true;
                    // Unchecking clears only the flag. The saved password stays, so checking again
                    // later skips ChangePassword.
                    UserSettings.setPasscode(isChecked, context);



                }
            }
        });

        //changing password

        password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started without a request code, so returning from here does not reach
                // onActivityResult.
                context.startActivity(new Intent(context, ChangePassword.class));
            }
        });

        if (UserSettings.getLockscreen(context)) {

            // The service is started on every creation of this screen while the lock screen is
            // enabled, not only when the toggle changes.
            context.startService(new Intent(context, MyService.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume counts as one showAd call. The first resume after onCreate brings adCount to
        // 1.
        showAd();
    }

    /**
     * Shows an interstitial on every third call. For example, calls 1 and 2 only raise adCount,
     * and call 3 (3 % 3 == 0) shows the ad if it has loaded. Otherwise call 3 recreates the ad if
     * needed and starts a load, so it can be ready by call 6.
     */
    private void showAd(){
        adCount++;
        if(adCount % 3 == 0){
            if(mInterstitialAd != null && mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            } else {
                if(mInterstitialAd == null){
                    mInterstitialAd = newInterstitialAd();
                }
                loadInterstitial();
            }
        }
    }
    /**
     * Builds a fresh AdRequest on each call and loads it into the current mInterstitialAd. The
     * caller must have created that object first.
     */
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template")
                .addTestDevice("5B204EA68B9115FACAF2F0CDAC09B663")
                .build();
        mInterstitialAd.loadAd(adRequest);
    }
    private InterstitialAd mInterstitialAd;
    /**
     * Creates the interstitial with the unit id from resources. onAdClosed reloads right away, so
     * a shown ad is replaced before the next third call.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_publisher_id_intesitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {
                loadInterstitial();

            }
        });
        return interstitialAd;
    }
    /**
     * Counts showAd calls for the lifetime of this activity and is never reset.
     */
    private int adCount = 0;

    private void registerBackgroundChangedBroadcast() {
        IntentFilter intentFilter = new IntentFilter();
        // Both custom actions are handled the same way by the receiver below.
        intentFilter.addAction("android.intent.action.WALLPAPERCHANGES");
        intentFilter.addAction("android.intent.action.WALLPAPERDOWNLOADED");
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("android.intent.action.WALLPAPERCHANGES")) {
                }

                // Every broadcast matching either action counts as one showAd call.
                showAd();
            }
        };
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2222 comes from the passcode toggle and 3333 marks a saved password. Any other result
        // code turns the passcode off.
        if (requestCode == 2222) {
            if (resultCode == 3333) {
                passcodeOff = false;
                // ChangePassword has already saved the password and the passcode flag; the toggle
                // is checked already, so its listener does not fire again.
                toggle_passcode.setChecked(true);
            } else {
                // The toggle was checked by the user's tap, so unchecking it fires its listener.
                // That runs the else branch, which hides the rows and saves false before the two
                // lines below repeat those writes.
                toggle_passcode.setChecked(false);
                passcodeOff = true;
                UserSettings.setPasscode(false, context);
            }
        } else if (requestCode != 6565) {
            // Any other request code also clears the passcode; 6565 from shareLink does not.
            toggle_passcode.setChecked(false);
            passcodeOff = true;
            UserSettings.setPasscode(false, context);
        }
        // Passed on after handling, so the base Activity still sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Sends urlToShare as plain text to the installed Facebook app, or else opens the web sharer
     * page. Request code 6565 keeps onActivityResult from touching the passcode.
     */
    public void shareLink(String urlToShare) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, urlToShare);

        // See if official Facebook app is found
        boolean facebookAppFound = false;
        try {
            // getPackageInfo throws when the package is not installed. Reaching setPackage
            // therefore means it is, and the send intent is then limited to that app.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            intent.setPackage("com.facebook.katana");
            facebookAppFound = true;
        } catch (Exception e) {
        }

        // if Facebook app not found:
        if (!facebookAppFound) {
            // The URL is encoded, so characters such as & or # in it stay part of the link.
            String sharerUrl = "https://www.facebook.com/sharer/sharer.php?u=" + Uri.encode(urlToShare);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sharerUrl));
        }
        try {
            // Any failure to start, such as no app handling the intent, is caught and reported
            // with a toast instead of crashing.
            startActivityForResult(intent, 6565);
        } catch (Exception e) {
            Toast.makeText(context, "Error: Unable to share", Toast.LENGTH_LONG).show();
        }
    }


    @SuppressLint("NewApi")
    private Bitmap createBitmapBlur(Bitmap src, float r) {
        Bitmap bitmap = src;
        try {
            // The output bitmap matches src's size, so the two allocations below have the same
            // dimensions.
            bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript renderScript = null;
            Allocation blurInput = null;
            Allocation blurOutput = null;
            try {
                renderScript = RenderScript.create(context);
                blurInput = Allocation.createFromBitmap(renderScript, src);
                blurOutput = Allocation.createFromBitmap(renderScript, bitmap);
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                return src;
            }
            // ScriptIntrinsicBlur needs API 17 (JELLY_BEAN_MR1) or later. On older versions no
            // blur runs, and bitmap points back at src.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript,
                            Element.U8_4(renderScript));
                    blurScript.setInput(blurInput);
                    // ScriptIntrinsicBlur accepts radii above 0 and up to 25. A value outside that
                    // range throws, which the outer catch turns into returning src.
                    blurScript.setRadius(r);
                    blurScript.forEach(blurOutput);
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    return src;
                }
            } else {
                bitmap = src;
            }
            blurOutput.copyTo(bitmap);
            // Frees the RenderScript context once the result has been copied out.
            renderScript.destroy();
        } catch (Exception e1) {
            e1.printStackTrace();
            bitmap = src;
        }

        return bitmap;

    }

    public static Bitmap decodeBase64(String input) {
        // Flag 0 is Base64.DEFAULT. Malformed Base64 makes decode throw IllegalArgumentException.
        // Bytes that are not an image make decodeByteArray return null.
        byte[] decodedByte = Base64.decode(input, 0);
        return BitmapFactory.decodeByteArray(decodedByte, 0, decodedByte.length);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registerReceiver call in onCreate. Leaving the receiver registered after
        // destruction would leak it.
        unregisterReceiver(mReceiver);
        super.onDestroy();
    }
    /**
     * Decodes the drawable, applies it as the wallpaper, then saves it to private storage under
     * Constants.DEFAULT_IMAGE_NAME. The saved path becomes the stored background path.
     */
    public void saveImageAndApplyBackground(int drawableID) {
        Utils wallpaperUtil = new Utils(this);
        System.out.println("start decoding bitmap");
        final Bitmap result = BitmapFactory.decodeResource(getResources(), drawableID);
        System.out.println("end decoding bitmap");
        wallpaperUtil.setAsWallpaper(result);
        System.out.println("wallpaper changed");
        String savedFilePath = wallpaperUtil.saveToPrivateDirectory(result, Constants.DEFAULT_IMAGE_NAME);
        System.out.println("end saving bitmap");
        // A null path means saving failed. The stored background path is then left as it was, and
        // the user only sees a toast.
        if (savedFilePath != null) {
            // update background settings
            UserSettings.setBackgroundImagePath(savedFilePath, getApplicationContext());
        } else {
            // runOnUiThread lets the toast show even when this method runs on a worker thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), getApplicationContext()
                            .getString(R.string.toast_wallpaper_save_failed), Toast.LENGTH_LONG).show();
                }
            });
        }
    }
}
