package app.dispatch

import android.graphics.Typeface

/** Receives a loaded typeface (TaskRunner kind 0). */
fun interface TypefaceReceiver {
    fun onTypefaceLoaded(typeface: Typeface)
}
