/*
 * A four-digit keypad fragment used as page 1 of the lock screen pager, visible only when the
 * passcode setting is on. Each digit key appends to the passcode string, and FeelDot fills the dot
 * image for the new length. At four digits FeelDot compares the string with the stored password: a
 * match finishes the host activity, after the unlock sound if sound is enabled, and a mismatch
 * shakes the layout, vibrates and clears the entry. Delete clears every digit, and the emergency
 * link opens the dialer.
 */
package com.velririx.windows.launcher.ten;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.real.launcher.wp.ten.two.R;

public class Passcode extends Fragment implements View.OnClickListener {
	ImageView imgPass1, imgPass2, imgPass3, imgPass4;
	TextView txt_enter_password, txt_emergency, txt_delete;
	/**
	 * Holds the digits entered so far. It grows by one character per key tap and is reset to empty
	 * by delete or by a wrong four-digit entry.
	 */
	private String passcode = "";
	Typeface clock1;
	View rootView;
	RelativeLayout lout_lock_bg;
	private Vibrator vibrator;
	RelativeLayout lnum1, lnum2, lnum3, lnum4, lnum5, lnum6, lnum7, lnum8,
			lnum9, lnum0;

	/**
	 * Returns another new fragment rather than this one, so callers end up constructing two
	 * objects to get one.
	 */
	public Passcode newInstance() {
		return new Passcode();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.layout_passcode, null);

		// INVISIBLE keeps the keypad's space in the layout while hiding it. With the passcode off,
		// the host activity finishes as soon as this page is selected.
		if (UserSettings.getPasscode(getActivity())) {
			rootView.setVisibility(View.VISIBLE);
		} else {
			rootView.setVisibility(View.INVISIBLE);
		}
		lnum1 = (RelativeLayout) rootView.findViewById(R.id.lnum1);
		lnum2 = (RelativeLayout) rootView.findViewById(R.id.lnum2);
		lnum3 = (RelativeLayout) rootView.findViewById(R.id.lnum3);
		lnum4 = (RelativeLayout) rootView.findViewById(R.id.lnum4);
		lnum5 = (RelativeLayout) rootView.findViewById(R.id.lnum5);
		lnum6 = (RelativeLayout) rootView.findViewById(R.id.lnum6);
		lnum7 = (RelativeLayout) rootView.findViewById(R.id.lnum7);
		lnum8 = (RelativeLayout) rootView.findViewById(R.id.lnum8);
		lnum9 = (RelativeLayout) rootView.findViewById(R.id.lnum9);
		lnum0 = (RelativeLayout) rootView.findViewById(R.id.lnum0);

		imgPass1 = (ImageView) rootView.findViewById(R.id.imgpass1);
		imgPass2 = (ImageView) rootView.findViewById(R.id.imgpass2);
		imgPass3 = (ImageView) rootView.findViewById(R.id.imgpass3);
		imgPass4 = (ImageView) rootView.findViewById(R.id.imgpass4);

		txt_enter_password = (TextView) rootView
				.findViewById(R.id.txt_enter_password);
		txt_emergency = (TextView) rootView.findViewById(R.id.txt_emergency);
		txt_delete = (TextView) rootView.findViewById(R.id.txt_delete);

		clock1 = Typeface
				.createFromAsset(getActivity().getAssets(), "bold_font.ttf");

		txt_emergency.setTypeface(clock1);
		txt_delete.setTypeface(clock1);

		vibrator = (Vibrator) getActivity().getApplicationContext()
				.getSystemService(Context.VIBRATOR_SERVICE);

		txt_emergency.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// This action opens the phone app's emergency dialer, and FLAG_ACTIVITY_NEW_TASK
				// starts it in its own task, outside the lock screen's.
				Intent i = new Intent("com.android.phone.EmergencyDialer.DIAL");
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				if (UserSettings.getVibrate(getActivity())) {
					vibrator.vibrate(50);
				}
			}
		});
		txt_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Delete clears all entered digits, not just the last one; FeelDot with an empty
				// string resets all four dots to the open image.
				passcode = "";
				FeelDot(passcode);
				if (UserSettings.getVibrate(getActivity())) {
					vibrator.vibrate(50);
				}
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
		return rootView;
	}

	@Override
	public void onClick(View v) {
		// An unknown view id leaves passcode unchanged but still reaches the vibration below.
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
		// Lengths above four skip FeelDot, so the password check cannot run again. Such lengths
		// can occur if keys are tapped while the unlock sound is still playing after a correct
		// entry.
		if (passcode.length() <= 4) {
			FeelDot(passcode.trim());
		}
		if (UserSettings.getVibrate(getActivity())) {
			vibrator.vibrate(20);
		}
	}

	/**
	 * Fills only the dot that matches the current length and relies on earlier calls for the lower
	 * ones: entering "12" fills imgPass2, and imgPass1 was already filled when the string was "1".
	 * Length 0 resets all four dots.
	 */
	private void FeelDot(String passcode) {
		if (passcode.length() == 0) {
			Bitmap tmpbitmap = ((BitmapDrawable) getResources().getDrawable(
					R.drawable.openpass)).getBitmap();
			imgPass1.setImageBitmap(tmpbitmap);
			imgPass2.setImageBitmap(tmpbitmap);
			imgPass3.setImageBitmap(tmpbitmap);
			imgPass4.setImageBitmap(tmpbitmap);
		} else {
			if (passcode.length() == 1) {
				Bitmap tmpbitmap = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.feelpass)).getBitmap();
				imgPass1.setImageBitmap(tmpbitmap);
			}
			if (passcode.length() == 2) {
				Bitmap tmpbitmap = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.feelpass)).getBitmap();
				imgPass2.setImageBitmap(tmpbitmap);
			}
			if (passcode.length() == 3) {
				Bitmap tmpbitmap = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.feelpass)).getBitmap();
				imgPass3.setImageBitmap(tmpbitmap);
			}
			if (passcode.length() == 4) {
				Bitmap tmpbitmap = ((BitmapDrawable) getResources().getDrawable(
						R.drawable.feelpass)).getBitmap();
				imgPass4.setImageBitmap(tmpbitmap);

				// The full four-digit entry must equal the stored password exactly; for example,
				// "1234" against a stored "1234" unlocks.
				if (UserSettings.getPassword(getActivity()).equals(passcode)) {
					if (UserSettings.getSound(getActivity())) {
						// Kept here: the fragment may be detached before the clip ends.
						final Activity activity = getActivity();
						final MediaPlayer mp = MediaPlayer.create(
								getActivity(), R.raw.screen_sound);
						mp.start();
						mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer arg0) {
								// After releasing the player, this finishes the activity captured
								// before playback, not whatever getActivity returns at this point.
								mp.release();
								activity.finish();
							}
						});

					} else {
						getActivity().finish();
					}

				} else {
					// On a wrong code the shake layout animates, the device vibrates for 200 ms if
					// enabled, and the digits and dots are cleared for a new try. Any exception
					// here is ignored.
					try {
						Animation shake = AnimationUtils.loadAnimation(
								getActivity(), R.anim.shake);
						rootView.findViewById(R.id.shakelayout).startAnimation(
								shake);
						if (UserSettings.getVibrate(getActivity())) {
							vibrator.vibrate(200);
						}

						this.passcode = "";
						FeelDot(this.passcode);
					} catch (Exception e) {
					}
				}

			}
		}

	}
}
