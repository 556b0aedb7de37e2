/*
 * Lets the user choose a home or lock screen background from a solid color, a camera photo, a
 * gallery image, the system live wallpaper chooser or a separate background list. The static
 * SettingsActivity.lock_bg_flag decides the target at the moment of each pick: if set, the bitmap
 * is saved with Utils.saveToPrivateDirectory and its path stored through UserSettings, and
 * otherwise it goes to Utils.setAsWallpaper. The camera click must run before its result arrives,
 * because it creates the MediaStore URI that onActivityResult later reads from imageUri. Photo and
 * gallery bitmaps are decoded on the UI thread and stored on a worker thread behind a progress
 * dialog that cannot be cancelled.
 */
package com.velririx.windows.launcher.ten;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.background.BackgroundSelection;
import com.background.Utils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.real.launcher.wp.ten.two.R;

public class ChangeBackgroundActivity extends Activity {
    private static final String TAG = "Main Activity";
    RelativeLayout camera_pic, gallery_img, more_background, live_wallpaper, color_picker;
    /**
     * Set by the camera click and read back when CAPTURE_IMAGE_CODE returns, so it is the only
     * link between starting a capture and loading its photo.
     */
    Uri imageUri;
    /**
     * Must differ from Constants.RESULT_LOAD_IMG (1), since onActivityResult tells the camera and
     * gallery flows apart only by request code.
     */
    public static final int CAPTURE_IMAGE_CODE = 1234;
    TextView tv_title;
    String imgDecodableString;
    /**
     * Parallel to colors: the button at colorIds[i] applies colors[i], so both arrays must keep
     * the same length (20) and order, or a button would pick another color or index past the end.
     */
    int colorIds[] = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6,
            R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn10, R.id.btn11, R.id.btn12, R.id.btn13,
            R.id.btn14, R.id.btn15, R.id.btn16, R.id.btn17, R.id.btn18, R.id.btn19, R.id.btn20};
    private String colors[] = {"#efa209", "#825a2c", "#0050ef", "#a20025", "#1aa1e1", "#d80073",
            "#a4c400", "#6900fe", "#60a917", "#008900", "#76608a", "#6c8764", "#f96700", "#f472d0",
            "#e51400", "#7a3b3e", "#000000", "#00aba9", "#aa00ff", "#d7c000"};
    /**
     * Holds the latest color dialog so MyDialogListener can dismiss it; each showCustomDialog call
     * replaces it with a new one.
     */
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_background_activity);
        tv_title = (TextView) findViewById(R.id.title);
        // The flag is read only once here for the title, but it is read again at every pick, so
        // the target follows its value at the time of the pick.
        tv_title.setText(SettingsActivity.lock_bg_flag ? "Lock Screen Background" : "Home Background");


        color_picker = (RelativeLayout) findViewById(R.id.rl_color);
        color_picker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
            }
        });


        camera_pic = (RelativeLayout) findViewById(R.id.rl_camera);
        camera_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, "New Picture");
                values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
                // The empty MediaStore row gives the camera app a content URI to write the full
                // photo into, and the photo is later read from that URI rather than from the
                // result Intent.
                imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                startActivityForResult(cameraIntent, CAPTURE_IMAGE_CODE);
            }
        });

        gallery_img = (RelativeLayout) findViewById(R.id.rl_gallery);
        gallery_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create intent to Open Image applications like Gallery, Google Photos
                Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Start the Intent
                startActivityForResult(galleryIntent, Constants.RESULT_LOAD_IMG);
            }
        });

        live_wallpaper = (RelativeLayout) findViewById(R.id.rl_livewallpaper);
        live_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Started without a result, so a live wallpaper chosen here does not go through
                // lock_bg_flag.
                intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                startActivity(intent);
            }
        });

        more_background = (RelativeLayout) findViewById(R.id.rl_more);
        more_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChangeBackgroundActivity.this, BackgroundSelection.class));
                overridePendingTransition(R.anim.activity_in, R.anim.activity_out);
            }
        });
    }


    /**
     * Builds a new untitled dialog on each call and attaches a new MyDialogListener to each of the
     * 20 ids, which must all exist in the color_picker layout or findViewById returns null and the
     * loop throws.
     */
    void showCustomDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_picker);
        for (int i = 0; i < colorIds.length; i++)
            dialog.findViewById(colorIds[i]).setOnClickListener(new MyDialogListener());
        dialog.show();
    }

    /**
     * Sets the screen name on the shared tracker from MyApplication and sends one screen view hit,
     * and the name stays on that tracker for later hits.
     */
    private void googleAnalytical(String screen) {
        // Get tracker.
        MyApplication myApp = (MyApplication) this.getApplication();
        Tracker mTracker = myApp.getDefaultTracker();
        // Set screen name.
        mTracker.setScreenName(screen);
        // Send a screen view.
        Log.i(TAG, "Setting screen name: " + screen);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    /**
     * Finds the index of the clicked id in colorIds and turns the matching color into a 50x50
     * solid bitmap, all on the UI thread. For example, a tap on R.id.btn3 matches i = 2, so
     * colors[2] is parsed and drawn.
     */
    public class MyDialogListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The raw integer view id is appended to the screen name, so each button reports its
            // own name.
            googleAnalytical("Background Color Changed" + v.getId());
            final Utils utils = new Utils(ChangeBackgroundActivity.this);
            for (int i = 0; i < colorIds.length; i++)
                if (v.getId() == colorIds[i]) {
                    final int color = Color.parseColor(colors[i]);
                    final Bitmap bitmap = Utils.createImage(50, 50, color);

                    if (SettingsActivity.lock_bg_flag) {
                        String path = utils.saveToPrivateDirectory(bitmap,
                                Constants.DEFAULT_LOCK_IMAGE_NAME);
                        // A null path means the save failed, so a toast is shown and the stored
                        // lock path is left as it was.
                        if (path != null)
                            UserSettings.setLockBackgroundImagePath(path, getApplicationContext());
                        else
                            Toast.makeText(getApplicationContext(), getApplicationContext()
                                    .getString(R.string.toast_wallpaper_save_failed), Toast.LENGTH_LONG).show();
                    } else {
                        utils.setAsWallpaper(bitmap);
                    }
                    // The loop stops after the first match, and an id that matches no entry leaves
                    // the dialog open with nothing changed.
                    dialog.dismiss();
                    break;
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (requestCode == CAPTURE_IMAGE_CODE && resultCode == RESULT_OK) {
                // Decoding happens here on the UI thread before the dialog appears, and only the
                // storing step moves to the worker.
                final Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                final ProgressDialog progress = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
                progress.setTitle("Saving Wallpaper");
                progress.setMessage("Please Wait...");
                progress.setCancelable(false);
                progress.show();
                // The worker stores or applies the photo and then posts the dismissal back with
                // runOnUiThread, because the dialog belongs to the UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Utils utils = new Utils(ChangeBackgroundActivity.this);
                        if (SettingsActivity.lock_bg_flag) {
                            String path = utils.saveToPrivateDirectory(photo,
                                    Constants.DEFAULT_LOCK_IMAGE_NAME);
                            // A null path means the save failed; the stored lock path is kept.
                            if (path != null)
                                UserSettings.setLockBackgroundImagePath(path, ChangeBackgroundActivity.this);
                        } else {
                            utils.setAsWallpaper(photo);
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.dismiss();
                            }
                        });
                    }
                }).start();
            }

            if (requestCode == Constants.RESULT_LOAD_IMG && resultCode == RESULT_OK
                    && null != data) {
                // Get the Image from data
                Uri selectedImage = data.getData();
                // Reads the DATA column to get a file path for BitmapFactory.decodeFile instead of
                // opening the content URI as a stream.
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // Get the cursor
                Cursor cursor = getContentResolver().query(selectedImage,
                        filePathColumn, null, null, null);
                try {
                    // Move to first row
                    cursor.moveToFirst();

                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    imgDecodableString = cursor.getString(columnIndex);
                } finally {
                    cursor.close();
                }

                final Bitmap image = BitmapFactory.decodeFile(imgDecodableString);
                final ProgressDialog progress = new ProgressDialog(this, ProgressDialog.THEME_HOLO_DARK);
                progress.setTitle("Loading Wallpaper");
                progress.setMessage("Please Wait...");
                progress.setCancelable(false);
                progress.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Utils utils = new Utils(ChangeBackgroundActivity.this);
                        System.out.println("start decoding bitmap");
                        System.out.println("end decoding bitmap");
                        System.out.println("wallpaper changed");


                        if (SettingsActivity.lock_bg_flag) {
                            String path = utils.saveToPrivateDirectory(image,
                                    Constants.DEFAULT_LOCK_IMAGE_NAME);
                            System.out.println("end saving bitmap");
                            // On failure the toast is posted through runOnUiThread because this
                            // code runs on the worker thread.
                            if (path != null)
                                UserSettings.setLockBackgroundImagePath(path, getApplicationContext());
                            else
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(getApplicationContext(), getApplicationContext()
                                                .getString(R.string.toast_wallpaper_save_failed), Toast.LENGTH_LONG).show();
                                    }
                                });
                        } else {
                            utils.setAsWallpaper(image);
                        }
                        // The progress dialog is dismissed on both the success path and the
                        // failure path.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.dismiss();
                            }
                        });
                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Shows the exception message as a short toast and then a generic long toast.
            displayExceptionMessage(e.getMessage());
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_LONG).show();
        }
        // Called after local handling for every request code, including ones this method ignores.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Display an Exception message
    public void displayExceptionMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        Log.i("Error", msg);
    }
}
