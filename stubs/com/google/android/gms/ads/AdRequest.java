// Stand-in for Google Mobile Ads' AdRequest: a request for one ad (no targeting is set here).
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
