/*
 * Keeps one process-wide Cast controller and turns a stream URL into a load request for the
 * current receiver session. refreshSession copies the session manager and current CastSession into
 * fields, and loadMedia reads castSession from there, so a session must be refreshed in first or
 * the load fails at once. Each load guesses a MIME type from the URL, builds the media info and
 * request, replaces the previous status listener and sends the request. Both the load result and a
 * later receiver error report through the same callback.
 */
package app.cast

import android.content.Context
import app.cast.listener.TypedHolder
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import kotlin.jvm.internal.Ref
import org.json.JSONObject

class CastController internal constructor(context: Context?) {
    /**
     * The non-null assertion makes a null context throw here, and only the application context is
     * kept by the singleton.
     */
    private val appContext: Context = context!!.getApplicationContext()
    var castSession: CastSession? = null
    var listener: TypedHolder? = null
    var sessionManager: SessionManager? = null
    /**
     * Holds the listener of the latest load, so loadMedia can remove it from the client before
     * adding the next one.
     */
    private var statusListener: MediaStatusListener? = null
    val sessionCallbacks: TypedHolder = TypedHolder(3, this)

    /**
     * If a call throws, the trace is printed and any field not yet assigned keeps its previous
     * value. With no connected session, castSession becomes null.
     */
    fun refreshSession() {
        try {
            val context = CastContext.getSharedInstance(this.appContext)
            this.sessionManager = context?.getSessionManager()
            this.castSession = this.sessionManager?.getCurrentCastSession()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** Loads on the receiver and reports only whether that worked, as the player screen needs. */
    fun loadMedia(url: String, title: String, position: Long, live: Boolean, callback: (Boolean) -> Unit) =
        loadMedia(this, url, title, position, live) { success, _ -> callback(success) }

    companion object {
        /**
         * Double-checked locking on this volatile field builds the controller once, and a context
         * passed on later calls is ignored.
         */
        @Volatile
        private var instance: CastController? = null

        /** The one controller, built on first use from the application context. */
        fun getInstance(context: Context): CastController =
            instance ?: synchronized(this) { instance ?: CastController(context).also { instance = it } }

        fun loadMedia(
            controller: CastController,
            url: String,
            title: String,
            position: Long,
            live: Boolean,
            callback: (Boolean, String?) -> Unit
        ) {
            // With no session or client, the callback runs synchronously with false.
            val castSession = controller.castSession
            val remoteMediaClient = castSession?.getRemoteMediaClient()
            if (remoteMediaClient == null) {
                callback.invoke(false, "No active Cast session")
                return
            }

            val mediaInfo: MediaInfo?
            val lowerCase = url.lowercase()
            val mime: String?
            if (lowerCase.contains(".m3u8") || lowerCase.contains("m3u8")) {
                mime = "application/x-mpegurl"
            } else if (lowerCase.contains(".mpd")) {
                mime = "application/dash+xml"
            } else if (lowerCase.contains(".ism") || lowerCase.contains("smoothstreaming")) {
                mime = "application/vnd.ms-sstr+xml"
            } else if (lowerCase.contains(".webm")) {
                mime = "video/webm"
            } else if (lowerCase.contains(".mkv")) {
                mime = "video/x-matroska"
            } else if (lowerCase.contains(".ts")) {
                mime = "video/mp2t"
            } else if (lowerCase.contains(".mov")) {
                mime = "video/quicktime"
            } else if (lowerCase.contains(".m4v")) {
                mime = "video/x-m4v"
            } else if (lowerCase.contains(".3gp")) {
                mime = "video/3gpp"
            } else if (lowerCase.contains(".mp3")) {
                mime = "audio/mpeg"
            } else if (lowerCase.contains(".aac")) {
                mime = "audio/aac"
            } else if (lowerCase.contains(".flac")) {
                mime = "audio/flac"
            } else if (lowerCase.contains(".wav")) {
                mime = "audio/wav"
            } else if (lowerCase.contains(".ogg")) {
                mime = "audio/ogg"
            } else {
                mime = "video/mp4"
            }
            val streamType = if (live) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED
            val metadata = MediaMetadata(if (live) MediaMetadata.MEDIA_TYPE_TV_SHOW else MediaMetadata.MEDIA_TYPE_MOVIE)
            metadata.putString("com.google.android.gms.cast.metadata.TITLE", title)
            val builder = MediaInfo.Builder(url).setStreamType(streamType).setContentType(mime!!)
                .setMetadata(metadata)
            if (live) {
                // Live items get duration -1 and custom data naming TS segments, whatever MIME
                // type was guessed.
                builder.setStreamDuration(-1L)
                val customData = JSONObject()
                customData.put("hlsSegmentFormat", "ts")
                customData.put("hlsVideoSegmentFormat", "mpeg2ts")
                builder.setCustomData(customData)
            }
            mediaInfo = builder.build()

            val requestBuilder = MediaLoadRequestData.Builder().setMediaInfo(mediaInfo).setAutoplay(true)
            if (!live) {
                // The start position, in milliseconds, applies only to non-live items and is
                // clamped, so -500 becomes 0.
                requestBuilder.setCurrentTime(position.coerceAtLeast(0L))
            }
            val loadRequest = requestBuilder.build()
            try {
                if (controller.statusListener != null) {
                    remoteMediaClient.unregisterCallback(controller.statusListener!!)
                }

                // A fresh flag for each load means this listener stops after its own first
                // terminal state.
                val state = Ref.BooleanRef()
                val statusListener = MediaStatusListener(state, remoteMediaClient, live, callback)
                remoteMediaClient.registerCallback(statusListener)
                controller.statusListener = statusListener

                // A failed load can reach the callback from LoadResultCallback, and a later
                // receiver error can reach it from the status listener.
                remoteMediaClient
                    .load(loadRequest)
                    .setResultCallback(LoadResultCallback(callback))
            } catch (e: Exception) {
                callback.invoke(false, e.message ?: "Cast load threw")
            }
        }
    }
}
