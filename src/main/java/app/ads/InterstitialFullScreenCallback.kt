/*
 * Handles the end of an interstitial shown by InterstitialAdManager.show. On dismissal or on a
 * failure to show, it clears the shared cached ad and its load time, then always calls onDone, so
 * the waiting flow goes on either way.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

public class InterstitialFullScreenCallback(public final val manager: InterstitialAdManager, public final val isReelsContext: Boolean, public final val onDone: () -> Unit) : FullScreenContentCallback() {
    public override fun onAdDismissedFullScreenContent() {
        Log.d("AdManager", "Interstitial dismissed")
        manager.ad = null
        manager.loadedAt = 0L
        val prefs = manager.prefs
        // Only a dismissal stores the show time in prefs; a show in the reels context also stores
        // a second timestamp.
        prefs.edit().putLong("last_interstitial_shown_at", System.currentTimeMillis()).apply()
        if (isReelsContext) {
            prefs.edit().putLong("last_reels_interstitial_shown_at", System.currentTimeMillis()).apply()
        }
        onDone.invoke()
    }

    public override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.e("AdManager", "Interstitial failed to show: " + adError.message)
        manager.ad = null
        manager.loadedAt = 0L
        onDone.invoke()
    }

    public override fun onAdShowedFullScreenContent() {
        Log.d("AdManager", "Interstitial shown")
    }
}
