/*
 * Re-runs WgmPlaylists with the fourteen values captured from an earlier call, using whichever
 * composer it is given.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester

// The last constructor argument is accepted but the recompose flags passed below are fixed.
class PlaylistScreenLambda26(
    val playlists: List<Any?>,
    val initialIndex: Int,
    val activePlaylistId: Int?,
    val focusedPlaylistId: Int?,
    val selectedPlaylistId: Int,
    val focusRequester: FocusRequester,
    val gridState: LazyGridState,
    val onOpenDialog: Function0<Unit>,
    val onDismiss: Function0<Unit>,
    val onOpenPairing: Function0<Unit>,
    val onSelect: Function1<Any?, Unit>,
    val onChange: Function0<Unit>,
    val onDelete: Function1<Any?, Unit>,
    val onRename: Function1<Any?, Unit>,
    changed: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // changedArg is never read. The constant equals the 818085888 that PlaylistScreenLambda0
        // passes to WgmPlaylists, with the lowest bit set, so both calls describe their arguments
        // with the same flags apart from that bit. If the flags in PlaylistScreenLambda0 change,
        // this constant has to change along with them.
        val flags = updateChangedFlags(818085889)
        WgmPlaylists(
            playlists, initialIndex, activePlaylistId, focusedPlaylistId, selectedPlaylistId, focusRequester,
            gridState, onOpenDialog, onDismiss, onOpenPairing, onSelect, onChange, onDelete, onRename, composer, flags
        )
        return Unit
    }
}
