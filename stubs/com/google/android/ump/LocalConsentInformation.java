// Stand-in for the User Messaging Platform's internal ConsentInformation implementation (the
// object UserMessagingPlatform.getConsentInformation returns). No consent server exists here:
// an update answers on the main looper, by default with success and status NOT_REQUIRED;
// a test can set the status the update answers or make updates fail.
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class LocalConsentInformation implements ConsentInformation {
    private volatile int consentStatus = ConsentStatus.UNKNOWN;
    private volatile int answeredStatus = ConsentStatus.NOT_REQUIRED;
    private volatile FormError updateFailure;

    LocalConsentInformation() {
    }

    @Override
    public void requestConsentInfoUpdate(
            Activity activity,
            ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onConsentInfoUpdateSuccessListener,
            OnConsentInfoUpdateFailureListener onConsentInfoUpdateFailureListener) {
        FormError failure = updateFailure;
        int status = answeredStatus;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failure != null) {
                onConsentInfoUpdateFailureListener.onConsentInfoUpdateFailure(failure);
            } else {
                consentStatus = status;
                onConsentInfoUpdateSuccessListener.onConsentInfoUpdateSuccess();
            }
        });
    }

    @Override
    public int getConsentStatus() {
        return consentStatus;
    }

    /** Test hook: the consent status later updates answer with (default NOT_REQUIRED). */
    public void setAnsweredStatus(@ConsentStatus int status) {
        answeredStatus = status;
    }

    /** Test hook: later updates fail with this error; null makes them succeed again. */
    public void failUpdatesWith(FormError error) {
        updateFailure = error;
    }
}
