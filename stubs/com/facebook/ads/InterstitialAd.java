// Stand-in for the Facebook Audience Network SDK, which no registry serves: it never fills an ad.
package com.facebook.ads;

import android.content.Context;

/** An interstitial that never loads: isAdLoaded() answers false, show() does nothing. */
public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
