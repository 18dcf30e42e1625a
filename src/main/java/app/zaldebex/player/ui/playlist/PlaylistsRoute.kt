/*
 * Wires the playlists screen to the view model. It collects the saved playlists and the current id
 * as Compose state, turns each screen callback into a view-model call, and reports the outcome
 * through one notice function. Recovering managed playlists and unlocking them share one path,
 * which launches syncManagedPlaylists with an optional PIN.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.ui.AppNotice
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.utils.ActivationManager
import kotlinx.coroutines.launch

/**
 * The "playlists" destination: the saved playlists acted on through the view model, and the
 * portal's managed playlists fetched from the activation server. Results and failures are
 * reported as notices.
 */
@Composable
fun PlaylistsRoute(viewModel: MainViewModel, activationManager: ActivationManager) {
    val context = LocalContext.current
    // The empty initial list lets the screen draw before the flow emits. currentPlaylistId needs
    // no initial value, which means it is a StateFlow.
    val playlists by viewModel.playlists.collectAsState(initial = emptyList())
    val currentId by viewModel.currentPlaylistId.collectAsState()
    // Every notice on this screen goes through this function with the same false flag.
    val notice = { text: String -> AppNotice.show(context, text, false) }
    // Recovery passes a null PIN and unlocking passes the typed one. The sync runs in
    // viewModelScope, so it is not cancelled when this route leaves composition. The trailing Unit
    // gives the lambda the type (String?) -> Unit instead of returning the Job.
    val syncManaged = { pin: String? ->
        viewModel.viewModelScope.launch { viewModel.syncManagedPlaylists(activationManager, pin, notice) }
        Unit
    }
    // Adding and editing report success or failure through the callback's boolean. Deleting is
    // launched in the view model's scope, as the managed sync is.
    PlaylistScreen(
        playlists = playlists,
        unlockedCount = viewModel.managedLockedPlaylistCount,
        currentId = currentId,
        onAdd = { name, host, user, password ->
            viewModel.addPlaylist(name, host, user, password) { saved ->
                notice(if (saved) "Playlist enregistrée. Touchez ACTIVER pour l'utiliser." else "Lien Xtream invalide")
            }
        },
        onEdit = { playlist, name, host, user, password ->
            viewModel.login(playlist, name, host, user, password) { accepted ->
                notice(if (accepted) "Playlist mise à jour" else "Modification impossible")
            }
        },
        onDelete = { playlist -> viewModel.viewModelScope.launch { viewModel.deletePlaylist(playlist) } },
        onSelect = { playlist, onDone ->
            viewModel.login(
                playlist.name, playlist.host, playlist.user, playlist.pass,
                playlist.liveStreamProxyBaseUrl, playlist.managedPlaylistId,
            ) { signedIn ->
                onDone()
                // onDone runs in every case. A notice follows only on failure, and only when the
                // view model holds an error text.
                if (!signedIn) viewModel.error?.let(notice)
            }
        },
        onDeactivate = {
            viewModel.disablePlaylist()
            notice("Playlist désactivée")
        },
        onRecover = { syncManaged(null) },
        onUnlock = { pin -> syncManaged(pin) },
    )
}
