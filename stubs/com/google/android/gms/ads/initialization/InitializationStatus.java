// Stand-in for Google Mobile Ads' InitializationStatus: handed to the listener once the SDK
// is initialized (no mediation adapters exist here).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
