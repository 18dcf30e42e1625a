/*
 * Room entity marking a category as hidden within one playlist and content type.
 */
package app.zaldebex.player.data.local

import androidx.room.Entity

/**
 * The composite key allows at most one row per category, playlist and type.
 */
@Entity(tableName = "hidden_categories", primaryKeys = ["categoryId", "playlistId", "type"])
data class HiddenCategory(
    val categoryId: String,
    val playlistId: Int,
    val type: String
)
