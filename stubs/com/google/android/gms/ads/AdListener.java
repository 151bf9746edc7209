// Stand-in for the Google Mobile Ads SDK, which no registry serves: it never fills an ad.
package com.google.android.gms.ads;

/** Callbacks that the stand-in never calls. */
public class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
