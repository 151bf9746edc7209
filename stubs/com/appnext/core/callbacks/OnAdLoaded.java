// Stand-in for the Appnext SDK, which no registry serves: it never fills an ad.
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String bannerId);
}
