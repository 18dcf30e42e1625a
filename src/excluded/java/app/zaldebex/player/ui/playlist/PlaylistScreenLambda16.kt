/*
 * Re-invokes PlaylistFormDialog with the captured playlist, dismiss and save callbacks and saved
 * flags, using whichever composer it is given.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.zaldebex.player.data.local.Playlist

class PlaylistScreenLambda16(
    val playlist: Playlist?,
    val onDismiss: Function0<Unit>,
    val onSave: Function4<String, String, String, String, Unit>,
    val changedFlags: Int,
    val variant: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        val composer = composerArg as Composer
        when (variant) {
            0 -> {
                // Setting the lowest bit of the saved flags and passing them through
                // updateChangedFlags produces the flags for the call. Every variant makes this
                // identical call, and changedArg is ignored.
                PlaylistFormDialog(playlist, onDismiss, onSave, composer, updateChangedFlags(changedFlags or 1))
                return unit
            }
            else -> {
                PlaylistFormDialog(playlist, onDismiss, onSave, composer, updateChangedFlags(changedFlags or 1))
                return unit
            }
        }
    }
}
