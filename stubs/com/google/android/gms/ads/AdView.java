// Stand-in for the ad SDK's banner view (com.google.android.gms.ads, not served by any registry
// reached here). A plain empty View for layouts; loadAd only keeps the request, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    /**
     * The last request given to loadAd, or null while none was asked for.
     */
    public AdRequest request;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }
}
