/* Stand-in for the ad service's SDK (not rebuilt here): what an interstitial reports. */
package com.facebook.ads;

/**
 * All six callbacks are declared here; in the SDK, four come from AdListener, which this interface
 * extends.
 */
public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
