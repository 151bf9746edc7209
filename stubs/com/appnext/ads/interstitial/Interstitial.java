// Stand-in for the Appnext SDK, which no registry serves: it never fills an ad.
package com.appnext.ads.interstitial;

import android.content.Context;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;

/** An interstitial that never loads: showAd() does nothing and no callback is called. */
public class Interstitial {
    public Interstitial(Context context, String placementId) {
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
    }

    public void setOnAdErrorCallback(OnAdError callback) {
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
    }

    public void loadAd() {
    }

    public void showAd() {
    }
}
