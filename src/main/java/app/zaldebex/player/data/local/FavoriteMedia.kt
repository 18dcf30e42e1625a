package app.zaldebex.player.data.local

import androidx.room.Entity

/**
 * Keyed by contentId, playlistId and mediaType together, so one row per content, playlist and type.
 */
@Entity(tableName = "favorite_media", primaryKeys = ["contentId", "playlistId", "mediaType"])
data class FavoriteMedia(
    val contentId: Int,
    val playlistId: Int,
    val mediaType: String,
    val title: String,
    val imageUrl: String?,
    val rating: String?,
    val categoryId: String?,
    val containerExtension: String?
)
