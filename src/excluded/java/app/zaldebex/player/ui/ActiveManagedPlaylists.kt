package app.zaldebex.player.ui

import kotlinx.coroutines.flow.firstOrNull

/**
 * Deletes every managed playlist and then the favorites left without a playlist.
 * Returns whether the last used playlist was a managed one.
 */
suspend fun activeManagedPlaylists(model: MainViewModel): Boolean {
    // Looked up before any delete runs; false when settings, the last id, its playlist or that
    // playlist's managed id is missing.
    val activeId = model.appSettings?.lastPlaylistId?.firstOrNull() ?.let { model.playlistDao?.getPlaylistById(it)?.managedPlaylistId }
    val hasActive = activeId != null
    val managedIds = model.playlistDao?.getManagedPlaylistIds() ?: emptyList()
    for (candidateId in managedIds) {
        model.playlistDao?.deletePlaylistByManagedId(candidateId)
    }
    model.playlistDao?.deleteOrphanFavorites()
    return hasActive
}
