/*
 * Takes the result of the load that InterstitialAdManager.load starts and writes it into the
 * manager's process-wide cache, then calls the optional onLoaded or onFailed callback. The sole
 * constructor sets kind to 0, so only that branch ever runs, and it casts the stored fields back
 * to their types.
 */
package app.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

// kind 0: loads for InterstitialAdManager.
public class InterstitialLoadCallback : InterstitialAdLoadCallback {
    public val kind: Int
    public val manager: Any?
    public val onFailed: Any?
    public val onLoaded: Any?

    public constructor(manager: InterstitialAdManager, onFailed: (() -> Unit)?, onLoaded: (() -> Unit)?) : super() {
        kind = 0
        this.manager = manager
        this.onFailed = onFailed
        this.onLoaded = onLoaded
    }

    public override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                Log.e("AdManager", "Interstitial failed to load: " + adError.message)
                val manager = this.manager as InterstitialAdManager
                manager.ad = null
                manager.loadedAt = 0L
                // Clearing the flag before the callback runs lets a later load or preload start
                // again.
                manager.loading = false
                (onFailed as Function0<*>?)?.invoke()
            }
        }
    }

    public override fun onAdLoaded(ad: InterstitialAd) {
        when (kind) {
            0 -> {
                Log.d("AdManager", "Interstitial loaded")
                val manager = this.manager as InterstitialAdManager
                manager.ad = ad
                // isCacheFresh measures the ad's age from this time.
                manager.loadedAt = System.currentTimeMillis()
                manager.loading = false
                (onLoaded as Function0<*>?)?.invoke()
            }
        }
    }
}
