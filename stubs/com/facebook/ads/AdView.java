/* Stand-in for the ad service's SDK (not rebuilt here): a banner view that stays empty. */
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View implements Ad {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    /** Loads an ad: this stand-in serves none. */
    public void a() {
    }
}
