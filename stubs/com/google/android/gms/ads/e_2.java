// Stand-in for the Google Mobile Ads SDK, which no registry serves: it never fills an ad.
package com.google.android.gms.ads;

/** The short name of AdRequest, with its builder a. */
public class e_2 extends AdRequest {
    public static class a extends AdRequest.Builder {
        @Override
        public a c(String testDevice) {
            return this;
        }

        @Override
        public e_2 a() {
            return new e_2();
        }
    }
}
