package app.zaldebex.player.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * Both timestamps are required, while the raw start/stop strings and description may be null.
 * One row per channel, playlist and start, so a refreshed guide replaces its rows.
 */
@Entity(tableName = "epg_cache", primaryKeys = ["epgChannelId", "playlistId", "startTimestamp"])
data class EpgCacheEntity(
    @ColumnInfo(name = "epgChannelId") val channelId: String,
    val playlistId: Int,

    val title: String,
    val description: String?,

    val startTimestamp: Long,
    @ColumnInfo(name = "endTimestamp") val stopTimestamp: Long,

    val startStr: String?,
    val stopStr: String?,

    val cachedAt: Long = System.currentTimeMillis()
)
