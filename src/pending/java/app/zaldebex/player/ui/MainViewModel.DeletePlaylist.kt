package app.zaldebex.player.ui

import app.zaldebex.player.data.local.Playlist
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Deletes the playlist and its orphaned favorites on the IO dispatcher, then leaves the
 * active session if the deleted playlist was the current one.
 */
suspend fun MainViewModel.deletePlaylist(playlist: Playlist) {
        withContext(Dispatchers.IO) {
            playlistDao?.deletePlaylist(playlist)
            // Runs after the playlist delete so favorites it left orphaned are removed.
            playlistDao?.deleteOrphanFavorites()
        }
        // Checked after the IO block; ends the session only when the deleted playlist was active.
        if (currentPlaylistId.value == playlist.id) {
            // Clear the resume marker before leaving the deleted playlist's session.
            appSettings?.clearLastPlaylistId()
            clearActiveSession()
        }
    }

/**
 * Updates the playlist row. No-op when the VM has no DAO.
 */
suspend fun MainViewModel.updatePlaylistRow(playlist: Playlist) {
    playlistDao?.updatePlaylist(playlist)
}
