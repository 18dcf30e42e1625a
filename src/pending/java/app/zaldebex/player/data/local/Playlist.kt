package app.zaldebex.player.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign a new key on insert.
 */
@Entity(tableName = "playlists")
data class Playlist(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    val host: String,
    val user: String,
    val pass: String,
    val managedPlaylistId: String? = null,
    val liveStreamProxyBaseUrl: String? = null,
    val expiresAtMillis: Long? = null
)
