/*
 * Stand-in for the ad service's SDK (not rebuilt here): an interstitial that is never served; a
 * load tells the listener so.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    /**
     * Context and placement id are ignored in this stub.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Loads the ad: none is served, and the listener hears the error. */
    public void loadAd() {
        // The error arrives at once on the calling thread. In the SDK the request goes to the
        // network and the listener hears later, through onAdLoaded or onError.
        if (listener != null) listener.onError(this, AdError.NO_FILL);
    }

    /** Shows the ad when one is loaded; none ever is. */
    public boolean show() {
        // Always false here; the SDK returns true when a loaded ad is shown.
        return false;
    }
}
