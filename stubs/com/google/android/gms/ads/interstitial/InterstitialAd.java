// Stand-in for Google Mobile Ads' InterstitialAd: a full-screen ad. No ad server exists here:
// a load answers "No fill" unless a test has let one load fill (allowNextLoad). A loaded ad
// shows once; a test dismisses it (dismiss) or makes the next show fail (failNextShow).
// Every callback is delivered on the main looper.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAd {
    private static final String DOMAIN = "com.google.android.gms.ads";
    private static final int ERROR_CODE_INTERNAL_ERROR = 0;
    private static final int ERROR_CODE_AD_REUSED = 1;
    private static final int ERROR_CODE_NO_FILL = 3;

    private static final AtomicInteger loadsToFill = new AtomicInteger();
    private static final AtomicBoolean failNextShow = new AtomicBoolean();
    private static final List<InterstitialAd> shownAds = new CopyOnWriteArrayList<>();

    private final String adUnitId;
    private volatile FullScreenContentCallback fullScreenContentCallback;
    private boolean used;
    private volatile boolean showing;

    private InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
        if (context == null) throw new NullPointerException("Context cannot be null.");
        if (adUnitId == null) throw new NullPointerException("AdUnitId cannot be null.");
        if (adRequest == null) throw new NullPointerException("AdRequest cannot be null.");
        if (loadCallback == null) throw new NullPointerException("LoadCallback cannot be null.");
        boolean fill = loadsToFill.getAndUpdate(n -> n > 0 ? n - 1 : 0) > 0;
        if (fill) {
            InterstitialAd ad = new InterstitialAd(adUnitId);
            main().post(() -> loadCallback.onAdLoaded(ad));
        } else {
            LoadAdError error = new LoadAdError(ERROR_CODE_NO_FILL, "No fill.", DOMAIN);
            main().post(() -> loadCallback.onAdFailedToLoad(error));
        }
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        synchronized (this) {
            if (used) {
                deliverShowFailure(new AdError(ERROR_CODE_AD_REUSED, "The ad has already been shown.", DOMAIN));
                return;
            }
            used = true;
        }
        if (failNextShow.getAndSet(false)) {
            deliverShowFailure(new AdError(ERROR_CODE_INTERNAL_ERROR, "Internal error.", DOMAIN));
            return;
        }
        showing = true;
        shownAds.add(this);
        main().post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) callback.onAdShowedFullScreenContent();
        });
    }

    private void deliverShowFailure(AdError error) {
        main().post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) callback.onAdFailedToShowFullScreenContent(error);
        });
    }

    private static Handler main() {
        return new Handler(Looper.getMainLooper());
    }

    // ---- Test hooks ----

    /** Lets the next InterstitialAd.load fill (each call lets one more load fill). */
    public static void allowNextLoad() {
        loadsToFill.incrementAndGet();
    }

    /** Makes the next show() fail with an internal error instead of showing. */
    public static void failNextShow() {
        failNextShow.set(true);
    }

    /** A new process: no load lets an ad fill, no show fails, no ad was shown. */
    public static void reset() {
        loadsToFill.set(0);
        failNextShow.set(false);
        shownAds.clear();
    }

    /** Every ad that went on screen, oldest first. */
    public static List<InterstitialAd> getShownAds() {
        return Collections.unmodifiableList(shownAds);
    }

    /** Whether this ad is on screen now (shown and not yet dismissed). */
    public boolean isShowing() {
        return showing;
    }

    /** The user closes this ad: onAdDismissedFullScreenContent follows on the main looper. */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        main().post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
