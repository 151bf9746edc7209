// Stand-in for the Google Mobile Ads SDK, which no registry serves: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** The short name of InterstitialAd. */
public class k extends InterstitialAd {
    public k(Context context) {
        super(context);
    }

    public void a(String adUnitId) {
        setAdUnitId(adUnitId);
    }

    public void a(c_2 listener) {
        setAdListener(listener);
    }

    public void a(e_2 request) {
        loadAd(request);
    }
}
