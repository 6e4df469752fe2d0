// Stand-in for the ad SDK's ad request: an empty value built by its Builder. No network.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
