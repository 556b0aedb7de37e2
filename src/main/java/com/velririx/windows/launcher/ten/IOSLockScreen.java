/*
 * Shows a full-screen, portrait-locked lock screen. Its background is the user's chosen image,
 * blurred, or a bundled blurred drawable, and it shows the network operator name above a two-page
 * vertical pager: page 0 is a SliderFragment and page 1 is the Passcode fragment. Reaching page 1
 * with no passcode set closes the activity, after an optional vibration and after the unlock sound
 * if sound is on. With a passcode set, Passcode closes it instead. Immersive flags are applied in
 * onCreate, on every scroll and one second after any system UI change, and leaving the activity
 * starts it again.
 */
package com.velririx.windows.launcher.ten;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.background.Utils;
import com.real.launcher.wp.ten.two.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

public class IOSLockScreen extends FragmentActivity implements
		View.OnSystemUiVisibilityChangeListener {
	ViewPagerAdapter adapter;
	Context context;
	Typeface clock1;
	Typeface clock;
	boolean isLongPress = false;

	private static final float MIN_SCALE = 0.75f;
	private static final float MIN_ALPHA = 0.75f;
	TextView txtMobileNetwork;

	@TargetApi(Build.VERSION_CODES.KITKAT)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The flags are applied before super.onCreate so the window starts without status and
		// navigation bars; the same set is applied again in onPageScrolled and
		// onSystemUiVisibilityChange.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_IMMERSIVE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		View decorView = getLayoutInflater().inflate(
				R.layout.layout_lockscreen, null);
		setContentView(decorView);
		// Registering this activity as listener routes every visibility change to
		// onSystemUiVisibilityChange, which hides the bars again.
		decorView.setOnSystemUiVisibilityChangeListener(this);
		context = this;
		clock = Typeface
				.createFromAsset(this.getAssets(), "lightfont.otf");
		clock1 = Typeface.createFromAsset(this.getAssets(),
				"bold_font.ttf");
		Utils utils = new Utils(IOSLockScreen.this);
		String filename = UserSettings.getBackgroundImagePath(getApplicationContext());
		// There are three cases: a null path uses the bundled blurred drawable; a path that loads
		// is blurred at radius 24; a path whose image fails to load uses the bundled drawable.
		// Below API 17, a loaded image sets no background at all.
		if (filename == null) {
			decorView.setBackgroundResource(R.drawable.wallapaer_blur);
		} else {
			Bitmap originalbitmap = utils.loadImageFromStorage(filename);
			if (originalbitmap != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					decorView.setBackgroundDrawable(new BitmapDrawable(getResources(),
							createBitmapBlur(originalbitmap, 24f)));
				}
			} else {
				decorView.setBackgroundResource(R.drawable.wallapaer_blur);
			}
		}

		txtMobileNetwork = (TextView) findViewById(R.id.txt_mobilenetwork);
		

		TelephonyManager manager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// The text is whatever TelephonyManager reports as the operator name, drawn in the bold
		// asset font.
		txtMobileNetwork.setText(manager.getNetworkOperatorName());
		txtMobileNetwork.setTypeface(clock1);
		

		VerticalViewPager myPager = (VerticalViewPager) findViewById(R.id.view_pager);
		adapter = new ViewPagerAdapter(getSupportFragmentManager());
		myPager.setAdapter(adapter);
		myPager.setCurrentItem(0);
		myPager.setPageTransformer(true, new StackVTransformer());
		myPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Only arriving on page 1 acts. With a passcode enabled this branch does nothing,
				// and Passcode.FeelDot finishes the activity after a correct entry.
				if (position == 1) {
					if (UserSettings.getPasscode(context)) {

					} else {
						if (UserSettings.getVibrate(context)) {
							Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
							vibrator.vibrate(50);
						}
						if (UserSettings.getSound(context)) {
							// finish is deferred to the completion callback so the sound plays to
							// its end, and the player is released there.
							final MediaPlayer player = MediaPlayer.create(
									IOSLockScreen.this, R.raw.screen_sound);

							player.start();
							player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

								@Override
								public void onCompletion(MediaPlayer arg0) {
									player.release();
									finish();
									 // Zero enter and exit animations make the lock screen
									 // disappear without a transition.
									 overridePendingTransition(0, 0);
								}
							});
						} else {
							finish();
							 overridePendingTransition(0, 0);
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// The flags are applied again on each scroll callback, so the bars stay hidden
				// while the user drags between pages.
				getWindow().getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
										| View.SYSTEM_UI_FLAG_IMMERSIVE
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_FULLSCREEN);
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Portrait is requested again after every configuration change, on top of the request in
		// onCreate.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Override
	protected void onUserLeaveHint() {
		// When the user navigates away, for example with Home, this starts the activity again so
		// the lock screen returns to the front.
		startActivity(new Intent(getApplicationContext(), IOSLockScreen.class));
		super.onUserLeaveHint();
	}

	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		// Each change posts a fresh one-second delay before the flags are set again; the KitKat
		// check is there because SYSTEM_UI_FLAG_IMMERSIVE needs API 19.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					getWindow()
							.getDecorView()
							.setSystemUiVisibility(
									View.SYSTEM_UI_FLAG_LAYOUT_STABLE
											| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
											| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
											| View.SYSTEM_UI_FLAG_IMMERSIVE
											| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
											| View.SYSTEM_UI_FLAG_FULLSCREEN);
				}
			}
		}, 1000);

	}

	/**
	 * Serves exactly two pages, and getItem builds a new fragment whenever the pager asks. Because
	 * newInstance is an instance method, a throwaway object is constructed first to call it.
	 */
	public class ViewPagerAdapter extends FragmentPagerAdapter {

		public ViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int index) {
			return index == 0 ? new SliderFragment().newInstance()
					: new Passcode().newInstance();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks these five keys as consumed here. Every other key returns false
		// without going through super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
				|| keyCode == KeyEvent.KEYCODE_POWER
				|| keyCode == KeyEvent.KEYCODE_VOLUME_UP
				|| keyCode == KeyEvent.KEYCODE_CAMERA
				|| keyCode == KeyEvent.KEYCODE_HOME) {
			return true;
		} else
			return false;
	}

	/**
	 * Runs RenderScript's intrinsic Gaussian blur from the input into a new ARGB_8888 bitmap of
	 * the same size; the intrinsic accepts radii up to 25, so the 24 from onCreate is in range.
	 * Any exception, or a missing class, returns the input bitmap unchanged.
	 */
	private Bitmap createBitmapBlur(Bitmap bitmap, float radius) {
		try {
			Bitmap outputBitmap = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			try {
				RenderScript renderScript = RenderScript.create(context);

				Allocation input = Allocation.createFromBitmap(renderScript,
						bitmap);
				Allocation output = Allocation.createFromBitmap(renderScript,
						outputBitmap);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
					try {
						ScriptIntrinsicBlur script = ScriptIntrinsicBlur
								.create(renderScript, Element
										.U8_4(renderScript));
						script.setInput(input);

						script.setRadius(radius);

						script.forEach(output);
					} catch (NoClassDefFoundError e) {
						e.printStackTrace();
						return bitmap;
					}
				} else {
					outputBitmap = bitmap;
				}

				// copyTo moves the blurred pixels from the output allocation into outputBitmap,
				// and only then is the RenderScript context destroyed.
				output.copyTo(outputBitmap);
				renderScript.destroy();
			} catch (Exception e) {
				e.printStackTrace();
				return bitmap;
			} catch (NoClassDefFoundError e) {
				e.printStackTrace();
				return bitmap;
			}

			return outputBitmap;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Base64 flag 0 is DEFAULT, and BitmapFactory returns null when the decoded bytes are not an
	 * image.
	 */
	public static Bitmap decodeBase64(String input) {
		byte[] decodedByte = Base64.decode(input, 0);
		return BitmapFactory
				.decodeByteArray(decodedByte, 0, decodedByte.length);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets fade animations for the transition that follows the activity's destruction.
		overridePendingTransition(R.anim.fad_in, R.anim.fad_out);
	}
}
