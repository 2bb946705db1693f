package com.dorvitia

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.media3.common.util.UnstableApi
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The README's start command (not part of the test run): starts the app through its manifest and
 * prints what the screen shows. -Dapp.start=tv or a link picks the intent, -Dapp.press=<label>
 * presses a button and prints the screen that follows.
 */
@UnstableApi
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        val start = System.getProperty("app.start").orEmpty()
        val intent = when {
            start.isBlank() -> AppHost.launcher()
            start == "tv" -> AppHost.launcher(Intent.CATEGORY_LEANBACK_LAUNCHER)
            else -> Intent(Intent.ACTION_VIEW, Uri.parse(start)).addCategory(Intent.CATEGORY_BROWSABLE)
        }
        AppHost.runPlayerService()
        var activity: Activity = AppHost.launch<Activity>(intent).get()
        activity = followStarted(activity)
        print(activity)
        val label = System.getProperty("app.press") ?: return
        val button = AppHost.button(activity.window.decorView, label) ?: error("No visible button '$label'")
        button.performClick()
        AppHost.idle()
        print(followStarted(activity))
    }

    /** A screen that finished straight away hands over to the one it started. */
    private fun followStarted(activity: Activity): Activity {
        var current = activity
        while (shadowOf(current).peekNextStartedActivity() != null) {
            val wasFinishing = current.isFinishing
            current = AppHost.follow<Activity>(current).get()
            if (!wasFinishing) break
        }
        return current
    }

    private fun print(activity: Activity) {
        // Lets the screen settle: the main looper and the background work run for a moment.
        repeat(200) {
            AppHost.advance(50)
            Thread.sleep(10)
        }
        println("== ${activity.javaClass.name}")
        activity.actionBar?.title?.let { println("title: $it") }
        AppHost.describe(activity.window.decorView).forEach { println("  $it") }
    }
}
