package app.ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.internal.ads.Mo

// kind 0: loads for InterstitialAdManager; kind 1: forwards the result to an Mo instance.
public class InterstitialLoadCallback : InterstitialAdLoadCallback {
    public val kind: Int
    public val first: Any?
    public val second: Any?
    public val third: Any?

    public constructor(target: Mo, firstKey: String, secondKey: String) : super() {
        // Kind 1 keeps both keys plus the Mo target and forwards load results to it without
        // touching any manager.
        kind = 1
        first = firstKey
        second = secondKey
        third = target
    }

    public constructor(manager: InterstitialAdManager, onFailed: (() -> Unit)?, onLoaded: (() -> Unit)?) : super() {
        kind = 0
        first = manager
        second = onFailed
        third = onLoaded
    }

    /**
     * Kind 0 clears the cached ad and its timestamp so isCacheFresh() reports false. It resets
     * `loading` so a later load() is not ignored, then runs onFailed if one was given.
     */
    public override fun onAdFailedToLoad(adError: LoadAdError) {
        when (kind) {
            0 -> {
                Log.e("AdManager", "Interstitial failed to load: " + adError.message)
                val manager = first as InterstitialAdManager
                manager.ad = null
                manager.loadedAt = 0L
                manager.loading = false
                (second as Function0<*>?)?.invoke()
            }
            else -> (third as Mo).G1(Mo.F1(adError), second as String)
        }
    }

    public override fun onAdLoaded(ad: InterstitialAd) {
        when (kind) {
            0 -> {
                Log.d("AdManager", "Interstitial loaded")
                val manager = first as InterstitialAdManager
                manager.ad = ad
                // isCacheFresh() measures the ad's age from this time.
                manager.loadedAt = System.currentTimeMillis()
                // `loading` is cleared before onLoaded runs, so onLoaded may start another load.
                manager.loading = false
                (third as Function0<*>?)?.invoke()
            }
            else -> {
                val secondKey = second as String
                (third as Mo).B1(first as String, secondKey, ad)
            }
        }
    }
}
