package app.ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.dorvitia.player.VideoPlayerActivity
import androidx.appcompat.app.AppCompatActivity

public class InterstitialAdManager(activity: AppCompatActivity) {
    public final val context: Context

    public final val prefs: SharedPreferences

    // The cached ad, its load time and the loading flag belong to the process, so an ad preloaded
    // on the main screen can be shown before the player.
    public final var ad: InterstitialAd?
        get() = Cache.ad
        set(value) { Cache.ad = value }

    public final var loadedAt: Long
        get() = Cache.loadedAt
        set(value) { Cache.loadedAt = value }

    public final var loading: Boolean
        get() = Cache.loading
        set(value) { Cache.loading = value }

    private object Cache {
        var ad: InterstitialAd? = null
        var loadedAt = 0L
        var loading = false
    }

    init {
        // Holds the application context, not the activity, so the manager does not keep the
        // activity alive.
        this.context = activity.getApplicationContext()
        this.prefs = context.getSharedPreferences("ad_manager_prefs", Context.MODE_PRIVATE)
    }

    // A cached ad is dropped once it is older than 55 minutes.
    public final fun isCacheFresh(): Boolean {
        if (ad == null) return false
        val ageMs = System.currentTimeMillis() - loadedAt
        var result: Boolean
        // 3,300,000 ms is 55 minutes. An ad loaded 3,400 s ago logs 3400s, is dropped and returns
        // false.
        if (ageMs > 3300000L) {
            Log.d("AdManager", "Cached interstitial expired after " + ageMs / 1000 + "s, dropping")
            ad = null
            loadedAt = 0L
            result = false
        } else {
            result = true
        }
        return result
    }

    public final fun load(onLoaded: ActionRunner?, onFailed: ActionRunner?) {
        // While a load is in flight, further calls are ignored and their callbacks never run.
        if (!loading) {
            loading = true
            try {
                InterstitialAd.load(
                    context,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    AdRequest.Builder().build(),
                    InterstitialLoadCallback(this, onFailed, onLoaded)
                )
                return
            } catch (e: Throwable) {
                Log.e("AdManager", "Interstitial load threw", e)
                ad = null
                loadedAt = 0L
                loading = false
                onFailed?.invoke()
                return
            }
        }
    }

    public final fun preload() {
        if (loading) return
        if (isCacheFresh()) return
        // A background refill that passes no callbacks.
        load(null, null)
    }

    public final fun show(activity: AppCompatActivity, onDone: () -> Unit, isReelsContext: Boolean) {
        val interstitial = ad
        // With no ad or a dead activity, onDone runs at once, so the caller never waits on a show
        // that cannot happen.
        if (interstitial == null) {
            onDone.invoke()
            return
        }
        if (!InterstitialAdManager.Companion.isAlive(activity)) {
            onDone.invoke()
            return
        }
        // The callback is attached before show() so dismissal and show-failure events reach it.
        interstitial.setFullScreenContentCallback(InterstitialFullScreenCallback(this, isReelsContext, onDone))
        try {
            interstitial.show(activity)
        } catch (e: Throwable) {
            Log.e("AdManager", "Interstitial show threw", e)
            ad = null
            loadedAt = 0L
            onDone.invoke()
        }
    }

    /**
     * The gate before the player starts. With no fresh ad, playback ([onDone]) starts at once and
     * an ad loads for next time. With one, the loading view shows ([onLoading]) and the ad follows;
     * when it closes, ActionRunner 4 hides the loading view and starts playback.
     */
    public final fun showOrSkip(activity: VideoPlayerActivity, onLoading: () -> Unit, onDone: () -> Unit) {
        if (!isCacheFresh()) {
            preload()
            onDone.invoke()
            return
        }
        onLoading.invoke()
        Handler(Looper.getMainLooper()).post(DispatchRunnable(this, activity, ActionRunner(4, activity), 0))
    }

    public companion object {
        @JvmStatic
        public final fun isAlive(activity: Activity): Boolean {
            // False once the activity is finishing or destroyed. Showing UI on it then is not
            // possible.
            if (activity.isFinishing()) {
                return false
            } else if (activity.isDestroyed()) return false
            return true
        }
    }
}
