// Stand-in for the Facebook Audience Network SDK, which no registry serves: it never fills an ad.
package com.facebook.ads;

/** Callbacks that the stand-in never calls. */
public interface InterstitialAdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
