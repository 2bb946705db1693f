/*
 * Gathers many unrelated callback and wrapper roles into one class, where the constructor picks a
 * `kind` and `target`, and each method casts `target` to the single type its role needs. The
 * cast-session callbacks share `endingPosition`: `onSessionEnding` saves the receiver's position,
 * and `onSessionEnded` reads it to resume local playback. The analytics methods work the same way
 * through one `AnalyticsService`: `checkForeground` and `checkSessionTimeout` decide whether a
 * session is due, then call `startSession`. If a method runs on a holder built for another role,
 * its cast throws `ClassCastException`, so each instance must only be registered where its kind's
 * methods get called.
 */
package app.cast.listener

import accessibility.NodeInfo
import accessibility.NodeProviderApi26
import accessibility.NodeProviderBase
import android.app.ActivityManager
import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentProviderClient
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.RemoteException
import android.os.SystemClock
import android.text.TextUtils
import android.util.Log
import android.view.ContentInfo
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Toast
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import app.cast.CastController
import app.player.DelayedActionRunnable
import app.player.KindDispatchFunction
import app.player.StartPlaybackAction
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import com.dorvitia.R
import com.dorvitia.player.VideoPlayerActivity
import com.dorvitia.ui.MainActivity
import compat.ContentInfoDelegate
import consent.BoundModule
import consent.ConsentProviderImpl
import consent.ConsentState
import consent.DelegateHolder
import consent.LazyInstance
import consent.ListenerBinder
import consent.ModuleRegistry
import consent.ResultBinder
import consent.ServiceRegistry
import inputcontent.InputContentInfoApi25
import measurement.AnalyticsService
import measurement.CharHelper
import measurement.ClientMeasurement
import measurement.ErrorReporter
import measurement.NetworkCallback
import measurement.ScalarState
import measurement.UploadController
import provider.ContentQueryWrapper
import support.CompatImpl
import tasks.CanceledListener
import tasks.FailureListener
import tasks.SuccessListener
import text.StringTrimmer
import util.HashUtils
import webkit.WebViewProviderFactory
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicReference
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface
import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil

// One holder shared by many callbacks; `kind` tells which role `target` plays.
open class TypedHolder(val kind: Int, var target: Any?) :
    ProfileInstaller.DiagnosticsCallback,
    SessionManagerListener<CastSession>,
    ContentQueryWrapper,
    ResultBinder,
    UserMessagingPlatform.OnConsentFormLoadSuccessListener,
    ListenerBinder,
    ConsentInformation.OnConsentInfoUpdateSuccessListener,
    ContentInfoDelegate,
    NetworkCallback,
    ErrorReporter,
    WebViewProviderFactory,
    SuccessListener,
    FailureListener,
    CanceledListener {

    constructor(kind: Int, flag: Boolean) : this(kind, null)

    /**
     * Kind 29 wraps the store and factory with empty creation extras; `getViewModel` is the only
     * method here that reads this target.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory) :
        this(29, CompatImpl(store, factory, CreationExtras.Empty))

    /**
     * Kind 26 gets a one-count latch, which `onSuccess`, `onFailure` and `onCanceled` release. The
     * first of them frees any waiters, and later calls find the count already at zero. Every other
     * kind gets a node provider that calls back into this holder, so subclasses overriding
     * `createNodeInfo`, `findFocus` and `handleCommand` supply its answers.
     */
    constructor(kind: Int) : this(kind, null) {
        target = when (kind) {
            26 -> CountDownLatch(1)
            else -> if (Build.VERSION.SDK_INT >= 26) NodeProviderApi26(this) else NodeProviderBase(this)
        }
    }

    /**
     * Kind 17 chooses the platform-backed wrapper on API 25 and up, and the compat wrapper on
     * older devices.
     */
    constructor(uri: Uri, description: ClipDescription, linkUri: Uri?) : this(
        17,
        if (Build.VERSION.SDK_INT >= 25) InputContentInfoApi25(uri, description, linkUri)
        else CompatImpl(uri, description, linkUri, 8)
    )

    /**
     * Kind 5 holds an unstable client that can be null when no provider matches the URI. `query`
     * then returns null and `close` does nothing; `close` must run after the last `query`.
     */
    constructor(context: Context, uri: Uri) :
        this(5, context.contentResolver.acquireUnstableContentProviderClient(uri))

    /**
     * Kind 12 wraps a `ContentInfo`, which `getClip`, `getFlags`, `getSource`, `getWrapped` and
     * `toString` read.
     */
    constructor(info: ContentInfo) : this(12, info)

    override fun onSessionEnded(session: CastSession, error: Int) {
        // The session is cleared first, so anything the listener triggers no longer sees the ended
        // session as active.
        val controller = target as CastController
        controller.castSession = null
        val listener = controller.listener
        if (listener != null) {
            when (listener.kind) {
                4 -> {
                    // Resume local playback at the position reached on the cast device
                    val activity = listener.target as VideoPlayerActivity
                    // Read in onSessionEnding, while the receiver was still connected.
                    val position = endingPosition
                    // A position of -1 (not read) or 0 skips the seek, and so do live items.
                    // Playback still restarts either way, because the seek and the play are in
                    // separate try blocks.
                    val player = activity.player
                    if (player != null) {
                        if (position > 0L && !player.isCurrentMediaItemLive) {
                            try {
                                player.seekTo(position)
                            } catch (e: Exception) {
                            }
                        }
                        try {
                            player.playWhenReady = true
                            player.play()
                        } catch (e: Exception) {
                        }
                    } else {
                        // With no player yet, the saved position is kept in a pending start action
                        // so it can be applied once a player exists.
                        activity.pendingStart = StartPlaybackAction(activity, position)
                    }
                    activity.runOnUiThread(DelayedActionRunnable(activity, 0))
                }
                else -> (listener.target as MainActivity).isCastConnected = false
            }
        }
        // For a kind 4 listener this call does nothing. For any other listener it repeats the
        // disconnected flag and redraws the options menu.
        controller.listener?.updateMenuState(false)
    }

    /** The receiver's position when its session began to end, -1 when it could not be read. */
    private var endingPosition = -1L

    override fun onSessionEnding(session: CastSession) {
        // A safe cast is used here, unlike the other cast callbacks, so a holder of the wrong kind
        // stores -1 instead of throwing.
        val castManager: CastController? = target as? CastController
        var position = -1L
        if (castManager != null) {
            try {
                val castSession = castManager.castSession
                if (castSession != null) {
                    val remoteMediaClient = castSession.remoteMediaClient
                    if (remoteMediaClient != null) {
                        // Any exception while reading the remote client leaves `position` at -1,
                        // which makes `onSessionEnded` skip the seek.
                        position = remoteMediaClient.approximateStreamPosition
                    }
                }
            } catch (e: Exception) {
            }
        }
        endingPosition = position
    }

    override fun onSessionResumeFailed(session: CastSession, error: Int) {
    }

    override fun onSessionResumed(session: CastSession, wasSuspended: Boolean) {
        val controller = target as CastController
        controller.castSession = session

        val listener = controller.listener
        listener?.updateMenuState(true)
    }

    override fun onSessionResuming(session: CastSession, sessionId: String) {
    }

    override fun onSessionStartFailed(session: CastSession, error: Int) {
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        val controller = target as CastController
        controller.castSession = session

        val listener = controller.listener
        if (listener != null) {
            when (listener.kind) {
                4 -> (listener.target as VideoPlayerActivity).loadOnCastSession()
                else -> {
                    val mainActivity = listener.target as MainActivity
                    val url = mainActivity.videoUrl
                    if (url != null && !StringTrimmer.isBlank(url)) {
                        // The local position and live flag are captured before pausing, so the
                        // remote load continues from where local playback was. A missing player
                        // gives position 0 and not live.
                        val currentPos = mainActivity.player?.currentPosition ?: 0L
                        val isLive = mainActivity.player?.isCurrentMediaItemLive == true

                        mainActivity.player?.pause()

                        val cast = controller
                        // Uses the title "Video" when the activity has none, and passes a kind 1
                        // dispatch function bound to the activity as the load callback.
                        CastController.loadMedia(
                            cast, url, mainActivity.videoTitle ?: "Video", currentPos, isLive,
                            KindDispatchFunction(1, mainActivity)
                        )
                    } else {
                        // A null or blank URL loads nothing remote and only shows a toast, but the
                        // menu is still marked connected below.
                        Toast.makeText(mainActivity, R.string.no_video_url, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
        controller.listener?.updateMenuState(true)
    }

    override fun onSessionStarting(session: CastSession) {
    }

    override fun onSessionSuspended(session: CastSession, reason: Int) {
    }

    override fun onConsentInfoUpdateSuccess() {
        val state = target as ConsentState
        // The flag is cleared under the state's own lock, so code that checks it while holding
        // that lock sees a consistent value.
        synchronized(state.lock) { state.isUpdating = false }
    }

    override fun onFailure(exception: Exception) {
        val latch = target as CountDownLatch
        latch.countDown()
    }

    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        val ref = target as AtomicReference<ConsentForm?>
        // The loaded form is handed over through the atomic reference, so a different thread can
        // read it afterwards.
        ref.set(consentForm)
    }

    override fun getClip(): ClipData {
        return (target as ContentInfo).getClip()
    }

    override fun onDiagnosticReceived(code: Int, data: Any?) {
        // Logs the same message for every code and does not use `data`.
        android.util.Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    override fun onResultReceived(i: Int, obj: Any?) {
        var str = ""
        when (i) {
            // Codes without a case here, such as 9, leave `str` empty and are logged at debug
            // level with an empty message.
            1 -> str = "RESULT_INSTALL_SUCCESS"

            2 -> str = "RESULT_ALREADY_INSTALLED"

            3 -> str = "RESULT_UNSUPPORTED_ART_VERSION"

            4 -> str = "RESULT_NOT_WRITABLE"

            5 -> str = "RESULT_DESIRED_FORMAT_UNSUPPORTED"

            6 -> str = "RESULT_BASELINE_PROFILE_NOT_FOUND"

            7 -> str = "RESULT_IO_EXCEPTION"

            8 -> str = "RESULT_PARSE_EXCEPTION"

            10 -> str = "RESULT_INSTALL_SKIP_FILE_SUCCESS"

            11 -> str = "RESULT_DELETE_SKIP_FILE_SUCCESS"
        }
        // Only codes 6, 7 and 8 log at error level, with `obj` as the cause; `obj` must then be a
        // `Throwable` or null. Whatever the code, it is then stored on the receiver.
        if (i == 6 || i == 7 || i == 8) {
            android.util.Log.e("ProfileInstaller", str, obj as Throwable?)
        } else {
            android.util.Log.d("ProfileInstaller", str)
        }
        (target as ProfileInstallReceiver).resultCode = i
    }

    override fun close() {
        val client = target as ContentProviderClient?
        client?.release()
    }

    override fun createWebView(webView: WebView): WebViewProviderBoundaryInterface {
        // The object returned by the provider factory is adapted to the support-library boundary
        // interface through the reflection helper before it is returned. `getStatics` does the
        // same for the statics object.
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface
    }

    override fun query(uri: Uri, projection: Array<String>?, selectionArgs: Array<String>?): Cursor? {
        val client = target as ContentProviderClient?
        if (client == null) {
            // A holder whose client was never acquired answers every query with null.
            return null
        }
        // Only `RemoteException` is caught and turned into null. Any other exception from the
        // client reaches the caller.
        return try {
            // The single selection placeholder takes selectionArgs as its argument.
            client.query(uri, projection, "query = ?", selectionArgs, null, null)
        } catch (e: RemoteException) {
            android.util.Log.w("FontsProvider", "Unable to query the content provider", e)
            null
        }
    }

    override fun getSupportedFeatures(): Array<String?>? {
        return (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures
    }

    override fun onResponse(appId: String?, status: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?) {
        (target as UploadController).onUploadResponse(appId, status, error, response, headers)
    }

    override fun getFlags(): Int {
        val flags = (target as ContentInfo).flags
        return flags
    }

    override fun getStatics(): StaticsBoundaryInterface {
        return BoundaryInterfaceReflectionUtil.castToSuppLibClass(
            StaticsBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).statics
        ) as StaticsBoundaryInterface
    }

    override fun onCanceled() {
        val latch = target as CountDownLatch
        latch.countDown()
    }

    override fun getWrapped(): ContentInfo? {
        return target as ContentInfo?
    }

    override fun getSource(): Int {
        val source = (target as ContentInfo).source
        return source
    }

    /**
     * Default when a subclass does not override it: there is no node for any virtual view id.
     */
    open fun createNodeInfo(virtualViewId: Int): NodeInfo? {
        return null
    }

    fun getViewModel(modelClass: Class<*>): ViewModel {
        val kClass = modelClass.kotlin
        val provider = target as CompatImpl
        val canonicalName = kClass.qualifiedName
            ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
        // The key joins the default-key prefix with the class's qualified name, so asking twice
        // for the same class in the same store gives the same key. Local and anonymous classes
        // have no qualified name and are rejected above.
        return provider.getViewModel(kClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName")
    }

    fun hideKeyboard() {
        // A null view makes this a no-op. Otherwise the soft keyboard for the view's window is
        // hidden with no flags.
        val view = target as View?
        if (view != null) {
            (view.context.getSystemService("input_method") as InputMethodManager)
                .hideSoftInputFromWindow(view.windowToken, 0)
        }
    }

    override fun toString(): String {
        if (this.kind == 12) {
            // Only kind 12 builds its own text from the wrapped `ContentInfo`. Every other kind
            // uses the default `Object` text.
            return "ContentInfoCompat{" + target as ContentInfo + "}"
        }
        return super.toString()
    }

    open fun findFocus(focus: Int): NodeInfo? {
        return null
    }

    /**
     * Kind 4 holders ignore menu updates. Any other kind must hold a `MainActivity`, whose cast
     * flag is set and whose options menu is rebuilt.
     */
    fun updateMenuState(condition: Boolean) {
        when (kind) {
            4 -> {
            }
            else -> {
                val activity = target as MainActivity
                activity.isCastConnected = condition
                activity.invalidateOptionsMenu()
            }
        }
    }

    open fun handleCommand(virtualViewId: Int, action: Int, arguments: Bundle?): Boolean {
        return false
    }

    fun checkForeground() {
        val service = target as AnalyticsService
        // Must run on the analytics worker thread. The expiry check marks a new session as pending
        // whether or not the app is visible.
        service.checkOnWorkerThread()
        val prefs = service.prefs()
        if (prefs.isSessionExpired(System.currentTimeMillis())) {
            service.prefs().newSessionPending.set(true)

            val runningAppProcessInfo = ActivityManager.RunningAppProcessInfo()
            ActivityManager.getMyMemoryState(runningAppProcessInfo)

            // 100 is the platform's foreground importance. Only then does a session start right
            // away; otherwise the pending flag waits for `checkSessionTimeout`.
            if (runningAppProcessInfo.importance == 100) {
                service.logger().verbose.log("Detected application was in foreground")
                startSession(System.currentTimeMillis())
            }
        }
    }

    fun checkSessionTimeout(currentTimeMillis: Long) {
        val service = target as AnalyticsService
        service.checkOnWorkerThread()
        service.ensureInitialized()
        // Expiry is tested against the stored state before this call overwrites
        // `lastActivityTime`. When it has expired, engagement is also reset.
        if (service.prefs().isSessionExpired(currentTimeMillis)) {
            service.prefs().newSessionPending.set(true)
            service.host.engagement().resetSession()
        }
        service.prefs().lastActivityTime.set(currentTimeMillis)
        // This also starts a session left pending by `checkForeground` or by a `startSession` call
        // that found the host disabled.
        if (service.prefs().newSessionPending.get()) {
            startSession(currentTimeMillis)
        }
    }

    override fun onSuccess(result: Any?) {
        val latch = target as CountDownLatch
        latch.countDown()
    }

    override fun createInstance(): Any? {
        return when (kind) {
            6 -> {
                val holder = target as DelegateHolder
                // Kind 6 builds the consent provider from the delegate held inside the target
                // holder.
                ConsentProviderImpl(holder.delegate as DelegateHolder)
            }

            8 -> {
                val moduleSpec = ModuleRegistry.defaultSpec
                // Kind 8 requires the registry's default spec to be non-null before binding it to
                // the target holder.
                ServiceRegistry.checkNotNull(moduleSpec)
                BoundModule(target as TypedHolder, moduleSpec)
            }

            else -> {
                // Every other kind needs a lazy source as its target; a null target throws
                // `IllegalStateException` instead of returning null.
                val source = target as LazyInstance? ?: throw IllegalStateException()
                source.createInstance()
            }
        }
    }

    override fun logErrorEvent(
        appId: String?,
        name: String?,
        params: Bundle?
    ) {
        val measurement = target as ClientMeasurement
        // Only a null or empty `appId` is accepted. Any other value means a call from the wrong
        // side and throws before anything is logged.
        if (!TextUtils.isEmpty(appId)) {
            throw IllegalStateException("Unexpected call on client side")
        }
        measurement.logEventWithFlags("auto", "_err", params, true, true, System.currentTimeMillis())
    }

    fun startSession(currentTimeMillis: Long) {
        val service = target as AnalyticsService
        service.checkOnWorkerThread()
        val host = service.host
        // When the host is disabled nothing is written, so `newSessionPending` stays set and a
        // later check tries again.
        if (host.isEnabled()) {
            service.prefs().lastActivityTime.set(currentTimeMillis)
            val elapsedRealtime = SystemClock.elapsedRealtime()
            service.logger().verbose.logValue(elapsedRealtime, "Session started, time")
            // The session id is whole seconds, so 5999 ms becomes id 5. The same id is stored as a
            // user property, saved in prefs and sent with the `_s` event.
            val sessionId = currentTimeMillis / 1000L
            service.events().setUserProperty(currentTimeMillis, sessionId, "auto", "_sid")
            service.prefs().sessionId.set(sessionId)
            service.prefs().newSessionPending.set(false)

            val params = Bundle()
            params.putLong("_sid", sessionId)
            service.events().logEvent("auto", "_s", params, currentTimeMillis)

            val referrer = service.prefs().sessionReferrer.get()
            // The referrer event is logged only when a non-empty session referrer is stored.
            if (!TextUtils.isEmpty(referrer)) {
                val referrerParams = Bundle()
                referrerParams.putString("_ffr", referrer)
                service.events().logEvent("auto", "_ssr", referrerParams, currentTimeMillis)
            }
        }
    }

    companion object {
        @JvmStatic
        fun drainIterator(it: MutableList<*>?) {
            // A null list throws `NullPointerException`. A non-empty list throws the helper's
            // exception for its first element, so only an empty list returns normally.
            val iterator = it!!.iterator()
            if (iterator.hasNext()) {
                throw HashUtils.unexpectedElement(iterator)
            }
        }

        @JvmStatic
        fun fromFirstChar(s: String?): TypedHolder {
            // Only a one-character string is looked up by its character, for example "a" through
            // `fromChar('a')`. Null, "" and "ab" all give `UNINITIALIZED`. The result is wrapped
            // as a kind 18 holder.
            val scalarState =
                if (TextUtils.isEmpty(s) || s!!.length > 1) ScalarState.UNINITIALIZED
                else CharHelper.fromChar(s[0])
            return TypedHolder(18, scalarState)
        }
    }
}
