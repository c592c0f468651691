// Stand-in for play-services-ads' AdView: there is no ad service here, so the view shows nothing
// and loading an ad does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdSize adSize;
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    /**
     * Empty in this stub, while the real AdView's destroy releases the ad and its resources.
     */
    public void destroy() {
    }
}
