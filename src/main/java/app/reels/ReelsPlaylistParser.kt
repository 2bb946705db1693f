/*
 * Parses playlist JSON into a ReelsPlaylist, keeping only episodes with a non-blank url and
 * filling missing episode fields with defaults. parsePlaylist throws on malformed JSON, a missing
 * episodes array, or no playable episodes. fetchPlaylist runs it on the IO dispatcher and returns
 * any such throw as a failed Result instead.
 */
package app.reels

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.util.ArrayList

object ReelsPlaylistParser {

    @JvmStatic
    @Throws(JSONException::class)
    fun parsePlaylist(json: String): ReelsPlaylist {
        val root = JSONObject(json)
        val episodesArray: JSONArray =
            root.optJSONArray("episodes")
                ?: throw IllegalStateException("Missing 'episodes' array")

        // The raw array length is an upper bound on capacity, since entries may be dropped.
        val episodes = ArrayList<ReelsEpisode>(episodesArray.length())
        var i = 0
        val count = episodesArray.length()
        while (i < count) {
            // Entries that are not objects give null and are skipped.
            val obj = episodesArray.optJSONObject(i)
            if (obj != null) {
                // A missing, empty or whitespace-only url becomes null, so the entry is dropped.
                val url = obj.optString("url").ifBlank { null }
                if (url != null) {
                    // Defaults come from the array position, not from the count kept. For i = 2
                    // without index or episode keys, index is 2 and episode is 3, even if earlier
                    // entries were dropped.
                    episodes.add(
                        ReelsEpisode(
                            index = obj.optInt("index", i),
                            episodeId = obj.optString("episodeId"),
                            season = obj.optInt("season", 1),
                            episode = obj.optInt("episode", i + 1),
                            title = obj.optString("title"),
                            url = url,
                            thumbnail =
                                obj.optString("thumbnail").let { it.ifBlank { null } },
                        )
                    )
                }
            }
            i++
        }

        // Checked after the loop, so an array whose entries all lack a url fails the same way as
        // an empty one.
        if (episodes.isEmpty()) {
            throw IllegalStateException("Playlist has no playable episodes")
        }

        return ReelsPlaylist(
            seriesId = root.optString("seriesId"),
            title = root.optString("title"),
            posterUrl = root.optString("posterUrl").let { it.ifBlank { null } },
            episodes = episodes,
        )
    }

    @JvmName("fetchPlaylist")
    suspend fun fetchPlaylist(json: String): Result<ReelsPlaylist> = withContext(Dispatchers.IO) {
        // runCatching turns JSONException, IllegalStateException and any other Throwable into
        // Result.failure.
        runCatching { parsePlaylist(json) }
    }
}
