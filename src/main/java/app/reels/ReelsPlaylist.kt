package app.reels

/**
 * Parsed playlist: series metadata plus its playable episodes in array order.
 */
data class ReelsPlaylist(
    val seriesId: String,
    val title: String,
    val posterUrl: String?,
    val episodes: ArrayList<ReelsEpisode>,
)
