// Stand-in for Google Mobile Ads' AdView: the banner view inflated from the layout. No ad
// server exists here, so every load gets no fill and the banner stays empty; the view keeps
// what it was asked to do (loads, pause/resume, destroy) for tests to read.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private int loadCount;
    private boolean paused;
    private boolean destroyed;

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        if (destroyed) return;
        loadCount++;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    /** Stand-in hook: how many loadAd calls this banner received before it was destroyed. */
    public int getLoadCount() {
        return loadCount;
    }

    /** Stand-in hook: whether pause() was called more recently than resume(). */
    public boolean isPaused() {
        return paused;
    }

    /** Stand-in hook: whether destroy() was called. */
    public boolean isDestroyed() {
        return destroyed;
    }
}
