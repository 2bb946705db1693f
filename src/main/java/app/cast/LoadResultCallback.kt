/*
 * Turns a Cast load result into the (success, message) callback: (true, null) on success,
 * otherwise false with the status message, or with text giving the status code when the message is
 * null.
 */
package app.cast

import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback

internal class LoadResultCallback(private val callback: ((Boolean, String?) -> Unit)?) :
    ResultCallback<RemoteMediaClient.MediaChannelResult> {
    override fun onResult(result: RemoteMediaClient.MediaChannelResult) {
        val status = result.status
        if (status.isSuccess) {
            callback?.invoke(true, null)
        } else {
            val message = status.statusMessage ?: "Cast load failed (${status.statusCode})"
            callback?.invoke(false, message)
        }
    }
}
