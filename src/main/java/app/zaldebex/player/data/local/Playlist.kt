package app.zaldebex.player.data.local

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id at 0 lets Room assign a new key on insert. The provider address and credentials are
 * stored in the serverUrl, username and password columns the DAO's queries name.
 */
@Entity(tableName = "playlists")
data class Playlist(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    val name: String,
    @ColumnInfo(name = "serverUrl") val host: String,
    @ColumnInfo(name = "username") val user: String,
    @ColumnInfo(name = "password") val pass: String,
    val managedPlaylistId: String? = null,
    val liveStreamProxyBaseUrl: String? = null,
    val expiresAtMillis: Long? = null,
    val createdAt: Long = System.currentTimeMillis()
)
