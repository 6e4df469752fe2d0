// Stand-in for the ad SDK's listener. a() is called when an ad has loaded, which never happens
// here: the stand-in loads no ads.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }
}
