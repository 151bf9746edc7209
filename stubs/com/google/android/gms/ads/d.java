// Stand-in for the Google Mobile Ads SDK, which no registry serves: it never fills an ad.
package com.google.android.gms.ads;

import com.google.android.gms.ads.initialization.InitializationStatus;

/** Short names of the initialization types: b the status, c the listener. */
public class d {
    public interface b extends InitializationStatus {
    }

    public interface c {
        void a(b status);
    }
}
