// Stand-in for the ad SDK's full-screen ad. It keeps the request it is given and loads nothing, so
// its listener is never told of a loaded ad and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    /**
     * The last request given to loadAd, or null while none was asked for.
     */
    public AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The listener and the ad unit id are dropped in this stub; the ad SDK keeps both.
     */
    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void show() {
    }
}
