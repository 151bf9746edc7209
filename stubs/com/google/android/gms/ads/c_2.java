// Stand-in for the Google Mobile Ads SDK, which no registry serves: it never fills an ad.
package com.google.android.gms.ads;

/** The short name of AdListener, with its failed-to-load callback a(l). */
public class c_2 extends AdListener {
    public void a(l error) {
    }
}
