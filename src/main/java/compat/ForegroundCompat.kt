package compat

import android.content.Context
import android.content.Intent
import android.os.Build

/** Starts a service that will go to the foreground, as API 26 and later require. */
fun Context.startForegroundCompat(intent: Intent) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) startForegroundService(intent) else startService(intent)
}
