package app.zaldebex.player.data.local

/**
 * One row of the watch history (AppSettings.watchHistory, stored as JSON). [url] is the row's
 * key; a position of 0 marks a finished item. The series fields are set only for episodes.
 */
data class WatchHistoryItem(
    val url: String,
    val title: String,
    val imageUrl: String?,
    val positionMs: Long,
    val durationMs: Long,
    val updatedAt: Long,
    val seriesId: Int? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val playlistId: Int? = null,
)
