package app.zaldebex.player.data.local

/**
 * Both timestamps are required, while the raw start/stop strings and description may be null.
 */
data class EpgCacheEntity(
    val channelId: String,
    val playlistId: Int,

    val title: String,
    val description: String?,

    val startTimestamp: Long,
    val stopTimestamp: Long,

    val startStr: String?,
    val stopStr: String?
)
