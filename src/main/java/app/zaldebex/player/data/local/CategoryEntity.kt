/*
 * Room row for a category, keyed by categoryId, playlistId and type together, so the same
 * categoryId can appear under other playlists or types.
 */
package app.zaldebex.player.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "categories", primaryKeys = ["categoryId", "playlistId", "type"])
data class CategoryEntity(
    val categoryId: String,
    val playlistId: Int,
    val type: String,
    @ColumnInfo(name = "name") val categoryName: String,
    val parentId: Int,
    @ColumnInfo(name = "sortOrder") val order: Int = 0
)
