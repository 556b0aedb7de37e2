/*
 * Builds the lock screen's time-and-date page: both labels get fonts loaded from assets, and the
 * background shows the saved lock image or, failing that, a bundled image.
 */
package com.velririx.windows.launcher.ten;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.background.Utils;
import com.real.launcher.wp.ten.two.R;

/**
 * The first page of the lock screen: the time and the date over the lock background. Swiping it
 * away shows the passcode page.
 */
public class SliderFragment extends Fragment {

	/**
	 * An instance method, so an existing SliderFragment is needed to call it; it returns a fresh
	 * fragment with no arguments.
	 */
	public SliderFragment newInstance() {
		return new SliderFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_slider, container, false);
		TextView txtTime = (TextView) rootView.findViewById(R.id.txt_time);
		TextView txtDate = (TextView) rootView.findViewById(R.id.txt_date);
		// Each call loads the font file from assets again.
		txtTime.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "lightfont.otf"));
		txtDate.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), "bold_font.ttf"));

		ImageView imgBackground = (ImageView) rootView.findViewById(R.id.img_background);
		String path = UserSettings.getLockBackgroundImagePath(getActivity());
		// A missing setting skips decoding, and an unreadable file decodes to null; both fall
		// through to the bundled image below.
		Bitmap background = path == null ? null : new Utils(getActivity()).loadImageFromStorage(path);
		if (background != null) {
			imgBackground.setImageBitmap(background);
		} else {
			imgBackground.setImageResource(R.drawable.wallapaer_blur);
		}
		return rootView;
	}
}
