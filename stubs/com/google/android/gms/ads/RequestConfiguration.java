// Stand-in for Google Mobile Ads' RequestConfiguration: global settings for every ad request
// (the app sets none, so it is the default configuration).
package com.google.android.gms.ads;

public class RequestConfiguration {
    private RequestConfiguration() {
    }

    public static class Builder {
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
