/*
 * Stand-in for the ad service's banner view: no ads are fetched. It only lets the layouts that
 * hold a banner inflate and the screens call loadAd, and shows a plain line where the ad would be.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The public AdView is a ViewGroup, not a TextView.
 */
public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        setText("Ad banner (stand-in)");
    }
}
