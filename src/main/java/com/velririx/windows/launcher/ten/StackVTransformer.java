package com.velririx.windows.launcher.ten;

import android.view.View;

import com.ToxicBakery.viewpager.transforms.ABaseTransformer;

/**
 * Translate up if swiping down.
 */
public class StackVTransformer extends ABaseTransformer {

    /**
     * Pages below the centre (position > 0) are pulled up by their full height times position.
     * Pages above stay in place, so the next page appears to slide over the current one. For
     * example, with a height of 1000 and a position of 0.3, translationY is -300.
     */
    @Override
    protected void onTransform(View view, float position) {
        // If position == 0, the page is the center page
        // Position < 0 it is above.  between -1 and 0 and it is going up
        // Position > 0 it is below.  between 0 and 1 and it is going down

        System.out.println("position = " + position);
        view.setTranslationX(0);
        view.setTranslationY(position < 0 ? 0 : -view.getHeight() * position);
    }
}
