/*
 * Saves a playlist's login details and returns its row id, or null when no DAO is available or the
 * insert fails. It reuses an existing row, looked up first by managed id and then by host,
 * username and password, and otherwise inserts a new row. When activate is set and an id is known,
 * that id becomes the last-used playlist in settings.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.local.Playlist
import kotlinx.coroutines.CoroutineScope

class SavePlaylistCoroutine(
  private val managedPlaylistId: String?,
  private val model: MainViewModel,
  private val host: String,
  private val username: String,
  private val password: String,
  private val name: String?,
  private val expirationMillis: Long?,
  private val activate: Boolean,
) {
  suspend operator fun invoke(scope: CoroutineScope): Int? {
    val playlistDao = model.playlistDao
    var existing = managedPlaylistId?.let { playlistDao?.getPlaylistByManagedId(it) }
    if (existing == null) {
      // The credentials lookup also runs when a managed id is given but matches no row.
      existing = playlistDao?.getPlaylistByCredentials(host, username, password)
    }
    var id: Int? = null
    val current = existing
    if (current != null) {
      if (playlistDao != null) {
        // The copy keeps the existing id, host and credentials. The name is overwritten even with
        // null, while the expiry changes only when a new one is given.
        playlistDao.insertPlaylist(
          current.copy(
            name = name,
            expiresAtMillis = expirationMillis ?: current.expiresAtMillis,
          ),
        )
      }
      id = current.id
    } else if (playlistDao != null) {
      val inserted = playlistDao.insertPlaylist(
        Playlist(
          name = name,
          host = host,
          username = username,
          password = password,
          managedId = managedPlaylistId,
          expiresAtMillis = expirationMillis,
        ),
      )
      // An insert result of -1 is treated as failure, so id stays null and activation is skipped.
      id = if (inserted == -1L) null else inserted.toInt()
    }
    if (activate && id != null) {
      model.appSettings?.setLastPlaylistId(id)
    }
    return id
  }
}
