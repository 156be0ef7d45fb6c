/* Stand-in for the ad service's SDK (not rebuilt here): a banner view of the size asked for that stays empty. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The placement id is ignored and loadAd does nothing, so this view stays blank and no listener is
 * told anything. The SDK's AdView requests an ad from the network and fills the view with it.
 */
public class AdView extends View implements Ad {
    private final AdSize size;

    public AdView(Context context, String placementId, AdSize size) {
        super(context);
        this.size = size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                Math.round(size.height * getResources().getDisplayMetrics().density));
    }

    /** Loads an ad: this stand-in serves none. */
    public void loadAd() {
    }
}
