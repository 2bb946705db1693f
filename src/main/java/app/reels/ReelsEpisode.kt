/*
 * Holds one episode's identity, season and episode numbers, title, stream URL and optional
 * thumbnail.
 */
package app.reels

data class ReelsEpisode(
    val index: Int,
    val episodeId: String,
    val season: Int,
    val episode: Int,
    val title: String,
    val url: String,
    val thumbnail: String?
)
