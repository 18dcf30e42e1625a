/*
 * Calls PlaylistScreen again with the same ten captured arguments when Compose restarts that
 * composable's scope.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

import app.zaldebex.player.data.local.Playlist

/**
 * Restart lambda that re-invokes [PlaylistScreen] with the captured arguments.
 */
internal class PlaylistScreenLambda(
    private val playlists: List<Playlist>,
    private val initialFocusIndex: Int,
    private val activePlaylistId: Int?,
    private val onSave: (Any?, Any?, Any?,
        Any?) -> Unit,
    private val onUpdate: (Any?, Any?, Any?,
        Any?, Any?) -> Unit,
    private val onCodeEntered: (String) -> Unit,
    private val onCardAction: (Any?, Any?) -> Unit,
    private val onDeactivate: () -> Unit,
    private val onDismissForm: () -> Unit,
    private val onDelete: (Playlist) -> Unit,
    changed: Int
): Function2<Composer, Int, Unit> {
    override operator fun invoke(p1: Composer, p2: Int) {
        // The flags are rebuilt from the constant 1, whose low bit is the force bit, so the
        // restarted call recomposes instead of skipping; p2 and the constructor's changed value
        // are not used.
        val changed = updateChangedFlags(1)
        PlaylistScreen(playlists, initialFocusIndex, activePlaylistId, onSave, onUpdate,
            onCodeEntered, onCardAction, onDeactivate, onDismissForm, onDelete, p1, changed)
    }
}
