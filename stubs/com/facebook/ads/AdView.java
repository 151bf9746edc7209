// Stand-in for the Facebook Audience Network SDK, which no registry serves: it never fills an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/** A banner that stays empty: nothing is ever loaded. */
public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void loadAd() {
    }

    public void destroy() {
    }
}
