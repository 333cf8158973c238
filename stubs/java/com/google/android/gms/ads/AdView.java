// Stand-in for the ad service's banner view. Plain: no network, no ad; it takes no room on the
// screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdSize adSize;
    public String adUnitId;

    public AdView(Context context) {
        super(context);
        // Starts gone, unlike the real banner, which stays visible.
        setVisibility(GONE);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Load: there is no ad to load. */
    public void loadAd(AdRequest request) {
    }
}
