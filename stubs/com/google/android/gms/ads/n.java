// Stand-in for the Google Mobile Ads SDK, which no registry serves: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** The short name of MobileAds. */
public class n {
    public static void a(Context context, d.c listener) {
    }
}
