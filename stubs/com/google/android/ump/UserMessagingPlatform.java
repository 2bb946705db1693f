// Stand-in for Google's User Messaging Platform entry point: the app's ConsentInformation
// (one per application) and the consent form load listener.
package com.google.android.ump;

import android.content.Context;

public final class UserMessagingPlatform {
    private static Context ownerApp;
    private static LocalConsentInformation consentInformation;

    private UserMessagingPlatform() {
    }

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // One per application: a new Application (as each Robolectric test has) gets its own.
        if (consentInformation == null || ownerApp != app) {
            ownerApp = app;
            consentInformation = new LocalConsentInformation();
        }
        return consentInformation;
    }
}
