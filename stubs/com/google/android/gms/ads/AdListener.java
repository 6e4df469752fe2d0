// Stand-in for the ad SDK's listener. onAdLoaded() is called when an ad has loaded, which never
// happens here: the stand-in loads no ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
