// Stand-in for Google Mobile Ads' banner view (com.google.android.gms:play-services-ads): a plain
// View that a layout can hold; with no ad server a request loads nothing and it never shows an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }
}
