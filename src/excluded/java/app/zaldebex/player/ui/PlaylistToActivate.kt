/*
 * Writes every playlist from a successful managed-playlist result through the DAO, then decides
 * which one, if any, to activate. Rows are matched by managed id, so an existing row keeps its
 * local id and its stored expiry. The chosen playlist is read back from the DAO after insertion,
 * so the returned row is the stored one.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.utils.ManagedPlaylistResult
import kotlinx.coroutines.flow.firstOrNull

internal class PlaylistToActivate(
    private val success: ManagedPlaylistResult.Success,
    private val model: MainViewModel,
) {
    suspend operator fun invoke(): Playlist? {
        val managedIdsToScrub = mutableSetOf<String>()
        success.playlists.forEach { managed ->
            val existing = model.playlistDao?.getPlaylistByManagedId(managed.id)
            // A managed id with no stored row gets id 0, and an existing row reuses its id.
            val id = existing?.id ?: managedIdsToScrub.add(managed.id).let { 0 }
            // If the result carries no expiry, the expiry already stored for that row is kept.
            val playlist = Playlist(
                id = id,
                name = managed.name,
                url = managed.host,
                username = managed.username,
                password = managed.password,
                managedId = managed.id,
                liveStreamProxyBaseUrl = managed.liveStreamProxyBaseUrl,
                expiresAtMillis = managed.expiresAtMillis ?: existing?.expiresAtMillis,
            )
            model.playlistDao?.insertPlaylist(playlist)
        }

        val isFirstSync = model.currentPlaylistId.value == null
        val choiceMade = model.appSettings?.playlistChoiceMade?.firstOrNull() ?: false
        val firstPlaylist = success.playlists
            .filterNot { it.id.startsWith("restream-") }
            .firstOrNull()
        // A playlist is picked only on the first sync, meaning no current playlist, and only when
        // no choice has been recorded. The pick is the first id not starting with "restream-", so
        // ids [restream-1, a, b] pick a.
        val managedIdToActivate = when {
            isFirstSync && !choiceMade -> firstPlaylist?.id
            else -> null
        }

        // Returns null when nothing qualifies.
        return managedIdToActivate
            ?.let { id -> success.playlists.firstOrNull { it.id == id } }
            ?.let { model.playlistDao?.getPlaylistByManagedId(it.id) }
    }
}
