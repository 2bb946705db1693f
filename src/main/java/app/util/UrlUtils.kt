package app.util

import android.net.Uri

object UrlUtils {
    /** An http or https URL with a host. */
    fun isValidUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return (uri.scheme.equals("http", true) || uri.scheme.equals("https", true)) && !uri.host.isNullOrBlank()
    }

    /** The title a link gets without one: its last path segment, else its host. */
    fun titleFromUrl(url: String): String {
        val uri = Uri.parse(url)
        return uri.lastPathSegment?.takeIf { it.isNotBlank() } ?: uri.host ?: url
    }
}
