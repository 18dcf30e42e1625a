package app.zaldebex.player.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Keyed by contentId alone, so one row per content across all playlists.
 */
@Entity(tableName = "favorites")
data class FavoriteMedia(
    @PrimaryKey val contentId: Int,
    val playlistId: Int,
    val mediaType: String,
    val title: String,
    val imageUrl: String?,
    val rating: String?,
    val categoryId: String?,
    val containerExtension: String?
)
