/*
 * Composable content lambda that wires up the callbacks for the playlist grid and renders
 * WgmPlaylists with them. When the composer does not skip it, it first reads the focused playlist
 * id from focusedIdState. It then fetches or creates five action objects from the composer's
 * remembered slots, each inside its own group. Finally it passes those actions to WgmPlaylists,
 * together with the constructor's list, ids, focus requester, grid state and the onDismiss and
 * onChange callbacks. Apart from focusedIdState, the mutable states are not read here; each one is
 * only handed to the action that is built from it.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.MainActivityLambda64
import app.zaldebex.player.ui.TvZoneLambda0
import app.zaldebex.player.ui.main.TvHomeCLambda31

class PlaylistScreenLambda0(
    val playlists: List<Any?>,
    val initialIndex: Int,
    val activePlaylistId: Int?,
    val selectedPlaylistId: Int,
    val focusRequester: FocusRequester,
    val gridState: LazyGridState,
    val onDismiss: Function0<Unit>,
    val onConfirm: Function2<Any?, Any?, Unit>,
    val onChange: Function0<Unit>,
    val focusedIdState: MutableState<Any?>,
    val dialogState: MutableState<Any?>,
    val codeState: MutableState<Any?>,
    val showPairingState: MutableState<Any?>,
    val deleteState: MutableState<Any?>,
    val renameState: MutableState<Any?>
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // The body is skipped only when the low two bits of the changed flags equal 2 and the
        // composer reports that it may skip. In every other case the whole body below runs again.
        if (((changedArg as Int) and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val state: State<Any?> = focusedIdState
            // Reading value inside composition subscribes this lambda to focusedIdState, so a new
            // focused id recomposes it. The cast fails if the state holds anything other than an
            // Int or null.
            val focusedId = state.value as Int?
            composer.startReplaceableGroup(5004770)
            var openDialogAction = composer.rememberedValue()
            // Composer.Empty means the slot has never been filled. The action is therefore built
            // once, and later runs return the same instance, which still holds the dialogState it
            // was first built with.
            if (openDialogAction == Composer.Empty) {
                openDialogAction = MainActivityLambda64(dialogState, 21)
                composer.updateRememberedValue(openDialogAction)
            }
            val onOpenDialog = openDialogAction as Function0<Unit>
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1633490746)
            var openPairingAction = composer.rememberedValue()
            if (openPairingAction == Composer.Empty) {
                openPairingAction = PlaylistScreenLambda20(codeState, showPairingState, 0)
                composer.updateRememberedValue(openPairingAction)
            }
            val onOpenPairing = openPairingAction as Function0<Unit>
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(-1633490746)
            // Unlike the other four actions, this one is keyed on onConfirm. If the caller passes
            // a different onConfirm instance, changed() returns true and a new TvZoneLambda0 is
            // built. The same instance reuses the cached action, which also captures
            // focusedIdState.
            val changed = composer.changed(onConfirm)
            var selectAction = composer.rememberedValue()
            if (changed || selectAction == Composer.Empty) {
                selectAction = TvZoneLambda0(onConfirm, 8, state)
                composer.updateRememberedValue(selectAction)
            }
            val onSelect = selectAction as Function1<Any?, Unit>
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(5004770)
            // The delete and rename actions are each built once from their own state. They pass 5
            // and 6 respectively as the second argument to TvHomeCLambda31.
            var deleteAction = composer.rememberedValue()
            if (deleteAction == Composer.Empty) {
                deleteAction = TvHomeCLambda31(deleteState, 5)
                composer.updateRememberedValue(deleteAction)
            }
            val onDelete = deleteAction as Function1<Any?, Unit>
            composer.endReplaceableGroup()
            composer.startReplaceableGroup(5004770)
            var renameAction = composer.rememberedValue()
            if (renameAction == Composer.Empty) {
                renameAction = TvHomeCLambda31(renameState, 6)
                composer.updateRememberedValue(renameAction)
            }
            val onRename = renameAction as Function1<Any?, Unit>
            composer.endReplaceableGroup()
            // The final argument is a fixed changed-flags value. PlaylistScreenLambda26 later
            // reuses this value with its lowest bit set.
            WgmPlaylists(
                playlists, initialIndex, activePlaylistId, focusedId, selectedPlaylistId, focusRequester, gridState,
                onOpenDialog, onDismiss, onOpenPairing, onSelect, onChange, onDelete, onRename, composer, 818085888
            )
        }
        return Unit
    }
}
