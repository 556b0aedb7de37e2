/*
 * Runs a two-step setup for a 4-digit passcode from a keypad of ten digit buttons. Each tap
 * appends a digit to passcode, and FeelDot redraws the four indicator images and acts at the
 * fourth digit. The first full entry is kept in password and the entry is cleared for re-typing. A
 * matching second entry is saved through UserSettings and the activity finishes with result code
 * 3333, while a mismatch shakes the layout and clears the entry. createBitmapBlur blurs a bitmap
 * with RenderScript and returns the source bitmap when blurring is not possible.
 */
package com.velririx.windows.launcher.ten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.real.launcher.wp.ten.two.R;

public class ChangePassword extends Activity implements View.OnClickListener {
    Context context;
    RelativeLayout lnum1, lnum2, lnum3, lnum4, lnum5, lnum6, lnum7, lnum8,
            lnum9, lnum0;
    ImageView imgPass1, imgPass2, imgPass3, imgPass4;
    public ImageView img_background;
    /**
     * passcode holds the digits of the current attempt, and password stays empty until the first
     * 4-digit entry completes, so its emptiness marks which step is active.
     */
    private String passcode = "";
    String password = "", reTypePassword = "";
    Typeface clock1;
    TextView txt_enter_password, txt_emergency, txt_delete;
    RelativeLayout lout_lock_bg;
    private Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        context = this;

        lnum1 = (RelativeLayout) findViewById(R.id.lnum1);
        lnum2 = (RelativeLayout) findViewById(R.id.lnum2);
        lnum3 = (RelativeLayout) findViewById(R.id.lnum3);
        lnum4 = (RelativeLayout) findViewById(R.id.lnum4);
        lnum5 = (RelativeLayout) findViewById(R.id.lnum5);
        lnum6 = (RelativeLayout) findViewById(R.id.lnum6);
        lnum7 = (RelativeLayout) findViewById(R.id.lnum7);
        lnum8 = (RelativeLayout) findViewById(R.id.lnum8);
        lnum9 = (RelativeLayout) findViewById(R.id.lnum9);
        lnum0 = (RelativeLayout) findViewById(R.id.lnum0);

        imgPass1 = (ImageView) findViewById(R.id.imgpass1);
        imgPass2 = (ImageView) findViewById(R.id.imgpass2);
        imgPass3 = (ImageView) findViewById(R.id.imgpass3);
        imgPass4 = (ImageView) findViewById(R.id.imgpass4);
        txt_enter_password = (TextView) findViewById(R.id.txt_enter_password);

        txt_emergency = (TextView) findViewById(R.id.txt_emergency);
        txt_delete = (TextView) findViewById(R.id.txt_delete);

        clock1 = Typeface.createFromAsset(getAssets(), "bold_font.ttf");
        txt_enter_password.setTypeface(clock1);
        txt_emergency.setTypeface(clock1);
        txt_delete.setTypeface(clock1);

        vibrator = (Vibrator) getApplicationContext().getSystemService(VIBRATOR_SERVICE);

        txt_emergency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent("com.android.phone.EmergencyDialer.DIAL");
                // NEW_TASK starts the dialer in its own task and not on top of this activity's
                // stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);

                if (UserSettings.getVibrate(context))
                    vibrator.vibrate(20);
            }
        });


        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete clears the whole entry rather than the last digit, and FeelDot("") resets
                // all four dots.
                passcode = "";
                FeelDot(passcode);

                if (UserSettings.getVibrate(context))
                    vibrator.vibrate(20);
            }
        });


        lnum1.setOnClickListener(this);
        lnum2.setOnClickListener(this);
        lnum3.setOnClickListener(this);
        lnum4.setOnClickListener(this);
        lnum5.setOnClickListener(this);
        lnum6.setOnClickListener(this);
        lnum7.setOnClickListener(this);
        lnum8.setOnClickListener(this);
        lnum9.setOnClickListener(this);
        lnum0.setOnClickListener(this);

        img_background = (ImageView) findViewById(R.id.img_background);

    }

    @Override
    public void onClick(View v) {
        // Each digit button appends its digit, and any other id leaves passcode unchanged but
        // still triggers the redraw and vibration below.
        switch (v.getId()) {
            case R.id.lnum1:
                passcode = passcode + "1";
                break;
            case R.id.lnum2:
                passcode = passcode + "2";
                break;
            case R.id.lnum3:
                passcode = passcode + "3";
                break;
            case R.id.lnum4:
                passcode = passcode + "4";
                break;
            case R.id.lnum5:
                passcode = passcode + "5";
                break;
            case R.id.lnum6:
                passcode = passcode + "6";
                break;
            case R.id.lnum7:
                passcode = passcode + "7";
                break;
            case R.id.lnum8:
                passcode = passcode + "8";
                break;
            case R.id.lnum9:
                passcode = passcode + "9";
                break;
            case R.id.lnum0:
                passcode = passcode + "0";
                break;
            default:
                break;
        }

        // FeelDot clears passcode when it reaches four digits, so a fifth tap starts a new entry.
        // For example, taps 1, 2, 3, 4 make "1234", which becomes password, and the next tap of 5
        // gives "5" with length 1.
        if (passcode.length() <= 4)
            FeelDot(passcode.trim());

        if (UserSettings.getVibrate(context))
            vibrator.vibrate(20);


    }

    /**
     * Fills only the dot at the current length and relies on earlier calls to have filled the
     * lower ones, so each digit has to pass through here in order. Length 0 resets all four dots
     * to empty.
     */
    private void FeelDot(String input) {

        if (input.length() == 0) {
            Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.openpass)).getBitmap();
            imgPass1.setImageBitmap(bitmap);
            imgPass2.setImageBitmap(bitmap);
            imgPass3.setImageBitmap(bitmap);
            imgPass4.setImageBitmap(bitmap);
        } else {
            if (input.length() == 1) {
                Bitmap bitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.feelpass)).getBitmap();
                imgPass1.setImageBitmap(bitmap1);

            }
            if (input.length() == 2) {
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feelpass)).getBitmap();
                imgPass2.setImageBitmap(bitmap);

            }

            if (input.length() == 3) {
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feelpass)).getBitmap();
                imgPass3.setImageBitmap(bitmap);

            }

            if (input.length() == 4) {
                Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.feelpass)).getBitmap();
                imgPass4.setImageBitmap(bitmap);

                // First completed entry: keep it as password, ask for it again, and reset the dots
                // and passcode so the second entry starts from zero.
                if (password.equals("")) {
                    password = input;
                    txt_enter_password.setText("Re-type Password");
                    Bitmap bitmap1 = ((BitmapDrawable) getResources().getDrawable(R.drawable.openpass)).getBitmap();
                    imgPass1.setImageBitmap(bitmap1);
                    imgPass2.setImageBitmap(bitmap1);
                    imgPass3.setImageBitmap(bitmap1);
                    imgPass4.setImageBitmap(bitmap1);
                    passcode = "";
                } else if (password.equals(input)) {
                    UserSettings.setPassword(input, context);
                    UserSettings.setPasscode(true, context);
                    setResult(3333);
                    finish();
                } else {
                    // On a mismatch password is kept, so the next four digits are compared against
                    // the first entry again. Exceptions from the animation or vibration are caught
                    // and ignored.
                    try {
                        Animation shake = AnimationUtils.loadAnimation(context, R.anim.shake);
                        findViewById(R.id.shakelayout).startAnimation(shake);

                        if (UserSettings.getVibrate(context)) {
                            vibrator.vibrate(100);
                        }


                        passcode = "";
                        // The recursive call with "" takes the length-0 branch and empties all
                        // four dots.
                        FeelDot(passcode);

                    } catch (Exception exp) {
                    }

                }
            }
        }
    }

    /**
     * Creates an ARGB_8888 bitmap the size of src and, on API 17 or higher, runs
     * ScriptIntrinsicBlur with radius r into it. If the RenderScript classes are missing, or any
     * exception occurs (including a radius the intrinsic rejects), src is returned unchanged.
     */
    private Bitmap createBitmapBlur(Bitmap src, float r) {
        Bitmap ret = src;
        try {
            ret = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            RenderScript rs;
            Allocation input;
            Allocation output;
            try {
                rs = RenderScript.create(context);
                input = Allocation.createFromBitmap(rs, src);
                output = Allocation.createFromBitmap(rs, ret);
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
                return src;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                ScriptIntrinsicBlur script;
                try {
                    script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                    script.setInput(input);
                    script.setRadius(r);
                    script.forEach(output);
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                    return src;
                }
            } else {
                ret = src;
            }
            output.copyTo(ret);

            // Releases the RenderScript context once the result has been copied out.
            rs.destroy();
        } catch (Exception e) {
            e.printStackTrace();
            ret = src;
        }
        return ret;
    }
}
