/*
 * Reads the User Messaging Platform consent status through the main activity and turns its integer
 * code into the app's ConsentStatus enum.
 */
package app.ads

import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.dorvitia.ui.MainActivity

public class ConsentManager(public val activity: MainActivity) {
    public val consentInfo: ConsentInformation

    init {
        this.consentInfo = UserMessagingPlatform.getConsentInformation(activity)
    }

    public fun getConsentState(): ConsentStatus {
        // Codes 1, 2 and 3 map to named states; every other code, 0 included, falls through to
        // UNKNOWN.
        return when (consentInfo.getConsentStatus()) {
            1 -> ConsentStatus.NOT_REQUIRED
            2 -> ConsentStatus.REQUIRED
            3 -> ConsentStatus.OBTAINED
            else -> ConsentStatus.UNKNOWN
        }
    }
}
