package com.dorvitia

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import androidx.media3.common.util.UnstableApi
import com.dorvitia.player.PlayerService
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * Robolectric as the app's host: starts activities the way the system resolves them through the
 * manifest, runs the playback service for real when an activity binds it, and lets the main
 * looper and the background threads run.
 */
@UnstableApi
object AppHost {
    val app: DorviTiaApp get() = RuntimeEnvironment.getApplication() as DorviTiaApp

    /** The activity the manifest gives for [intent], built, started and resumed. */
    fun <T : Activity> launch(intent: Intent): ActivityController<T> {
        val info = app.packageManager.resolveActivity(intent, 0) ?: error("No activity for $intent")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.activityInfo.name) as Class<T>
        intent.component = ComponentName(app, type)
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    fun launcher(category: String = Intent.CATEGORY_LAUNCHER): Intent =
        Intent(Intent.ACTION_MAIN).addCategory(category).setPackage(app.packageName)

    /** Creates the real PlayerService and hands its binder to whoever binds it. */
    fun runPlayerService(): PlayerService {
        val service = Robolectric.buildService(PlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, PlayerService::class.java), service.onBind(null)
        )
        return service
    }

    /** The activity [from] started last, built from that intent and brought up. */
    fun <T : Activity> follow(from: Activity): ActivityController<T> {
        val next = shadowOf(from).nextStartedActivity ?: error("${from.javaClass.simpleName} started nothing")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<T>
        return Robolectric.buildActivity(type, next).setup().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Lets [ms] of the main looper's clock pass, running what falls due. */
    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Runs the main looper (its clock moving on in small steps) and lets background threads work
     * until [done] holds, for at most [timeoutMs] of real time.
     */
    fun waitUntil(timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "condition not met in ${timeoutMs}ms" }
            advance(10)
            Thread.sleep(5)
        }
    }

    /** What a screen shows: its visible texts and its visible buttons' labels. */
    fun describe(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            when (v) {
                is Button -> if (v.text.isNotBlank()) out += "[${v.text}]"
                is TextView -> if (v.text.isNotBlank()) out += v.text.toString()
                is ImageButton -> v.contentDescription?.let { out += "[$it]" }
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(view)
        return out
    }

    /** The visible button whose text or description is [label]. */
    fun button(root: View, label: String): View? {
        if (root.visibility != View.VISIBLE) return null
        val text = (root as? Button)?.text ?: (root as? ImageButton)?.contentDescription
        if (text?.toString() == label) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) button(root.getChildAt(i), label)?.let { return it }
        return null
    }
}
