package app.ads

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/** A finished consent update hands the resulting state to [onComplete]. */
public class ConsentSuccessListener(
    private val manager: ConsentManager,
    private val onComplete: (Any?) -> Unit,
    private val kind: Int,
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        onComplete(manager.getConsentState())
    }
}

/** A failed consent update still completes, with the state unknown. */
public class ConsentFailureListener(
    private val onComplete: (Any?) -> Unit,
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError) {
        onComplete(ConsentStatus.UNKNOWN)
    }
}
