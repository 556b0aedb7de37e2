package com.velririx.windows.launcher.ten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start, not a test: does the host's part. It resolves the launcher intent against the
 * manifest, creates that activity, lets it lay out and writes a picture of the home screen.
 * Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setPackage(context.getPackageName());
        // resolveActivity gives null, failing here, if the manifest declares no HOME activity for
        // this package.
        ActivityInfo home = context.getPackageManager().resolveActivity(launch, 0).activityInfo;
        Class<? extends Activity> activity = Class.forName(home.name).asSubclass(Activity.class);
        // setup runs through resume so the window is laid out; a zero size makes createBitmap
        // throw.
        View screen = Robolectric.buildActivity(activity, launch).setup().get().getWindow().getDecorView();
        // Native graphics mode is what lets draw put real pixels in this bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLACK); // the wallpaper behind the window, which the host does not draw
        screen.draw(new Canvas(picture));
        // Relative to the working directory; FileOutputStream throws if target is missing.
        File file = new File("target/home-screen.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Home screen picture: " + file);
    }
}
