// Stand-in for Google Mobile Ads' ad request (com.google.android.gms:play-services-ads): with no ad
// server there is nothing to ask for, so a request carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
