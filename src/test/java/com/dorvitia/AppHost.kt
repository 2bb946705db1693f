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
import app.cast.CastController
import app.cast.DlnaManager
import com.dorvitia.data.database.VideoDatabase
import com.dorvitia.player.PlayerService
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    /** From the launcher to the main screen, onboarding already done. */
    fun startMain(): com.dorvitia.ui.MainActivity {
        app.getSharedPreferences("qvix_prefs", 0).edit().putBoolean("onboarding_complete", true).commit()
        return follow<com.dorvitia.ui.MainActivity>(launch<Activity>(launcher()).get()).get()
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

    /** Waits for the start's history seeding, which removes every row that is not a favourite. */
    fun waitForSeed() = waitUntil { app.getSharedPreferences("qvix_app_prefs", 0).getBoolean("history_seeded_v1", false) }

    /** What a screen shows: its visible texts (an empty field's hint) and its visible buttons' labels. */
    fun describe(view: View): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            when (v) {
                is Button -> if (v.text.isNotBlank()) out += "[${v.text}]"
                is TextView -> if (v.text.isNotBlank()) out += v.text.toString() else if (!v.hint.isNullOrBlank()) out += v.hint.toString()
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

/**
 * [seconds] of 8 kHz μ-law audio in a WAV file. ExoPlayer reads it, and with no decoder for it
 * here its position follows the (test-driven) clock, as a video's would.
 */
fun wav(seconds: Int): ByteArray {
    val data = 8000 * seconds
    val out = Buffer()
    out.writeUtf8("RIFF").writeIntLe(36 + data).writeUtf8("WAVE")
    out.writeUtf8("fmt ").writeIntLe(16).writeShortLe(7).writeShortLe(1).writeIntLe(8000).writeIntLe(8000).writeShortLe(1).writeShortLe(8)
    out.writeUtf8("data").writeIntLe(data).write(ByteArray(data))
    return out.readByteArray()
}

/** A local HTTP server for the tests' media, playlists and pictures: path → body. */
class MediaServer(private val files: (path: String) -> ByteArray?) : AutoCloseable {
    constructor(files: Map<String, ByteArray>) : this(files::get)

    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val body = files(request.requestUrl!!.encodedPath) ?: return MockResponse().setResponseCode(404)
                return MockResponse().setBody(Buffer().write(body))
            }
        }
        start()
    }

    fun url(path: String): String = server.url(path).toString()

    override fun close() = server.shutdown()
}

/**
 * The base of the app's tests. Robolectric gives each test a new Application in the same JVM, so
 * the app's process-wide singletons (database, Cast controller, DLNA manager, ads) are dropped after
 * each test, as a new process would start without them.
 */
@UnstableApi
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app: DorviTiaApp get() = AppHost.app

    @After
    fun endProcess() {
        for (type in listOf(VideoDatabase::class.java, CastController::class.java, DlnaManager::class.java)) {
            type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }
        MobileAds.reset()
        InterstitialAd.reset()
        val ads = Class.forName("app.ads.InterstitialAdManager\$Cache")
        ads.getDeclaredField("INSTANCE").apply { isAccessible = true }.get(null).let { cache ->
            ads.getDeclaredField("ad").apply { isAccessible = true }.set(cache, null)
            ads.getDeclaredField("loading").apply { isAccessible = true }.set(cache, false)
        }
    }
}
