package app.zaldebex.player.ui

import app.zaldebex.player.data.local.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Logs in with the given connection details and passes the outcome to [onResult]. */
internal suspend fun MainViewModel.loginFromOnResult(
  onResult: (Boolean) -> Unit,
  name: String,
  h: String,
  u: String,
  p: String,
  liveProxyBaseUrl: String?,
  managedPlaylistId: String?
) {
  onResult(loginInternal(name, h, u, p, liveProxyBaseUrl, managedPlaylistId))
}

/**
 * Applies the edited fields to [playlist] (blank fields keep the stored value), saves it,
 * and logs in again when it is the active playlist.
 */
internal suspend fun MainViewModel.loginPlaylist(
  playlist: Playlist,
  onResult: (Boolean) -> Unit,
  newHost: String,
  newName: String,
  newUser: String,
  newPass: String
) {
  // Managed playlists are never edited here, and the caller gets false with no error set.
  if (playlist.managedPlaylistId != null) {
    onResult(false)
    return
  }
  val hostInstance = newHost.trim().ifBlank { playlist.host }
  // This checks only the prefix, so both http and https hosts pass.
  if (!hostInstance.startsWith("http")) {
    setError("Invalid Host URL")
    onResult(false)
    return
  }
  // Names are always stored uppercased.
  val nameStr = newName.trim().ifBlank { playlist.name }.uppercase()
  val userStr = newUser.trim().ifBlank { playlist.user }
  val passStr = newPass.trim().ifBlank { playlist.pass }

  val updatedPlaylist = playlist.copy(
    name = nameStr,
    host = hostInstance,
    user = userStr,
    pass = passStr
  )

  withContext(Dispatchers.IO) {
    playlistRepository.addPlaylist(updatedPlaylist)
  }

  // A playlist that is not active is only saved, and success is reported without logging in.
  if (currentPlaylistId.value != playlist.id) {
    onResult(true)
    return
  }

  val result = loginInternal(
    updatedPlaylist.name,
    updatedPlaylist.host,
    updatedPlaylist.user,
    updatedPlaylist.pass,
    updatedPlaylist.liveStreamProxyBaseUrl,
    null
  )
  onResult(result)
}
