/*
 * Re-invokes WgmPill with the captured icon, text, click callback, modifier, selected and enabled
 * values, forwarding the saved defaults mask unchanged.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class PlaylistScreenLambda34(
    val icon: ImageVector,
    val text: String,
    val onClick: Function0<Unit>,
    val modifier: Modifier?,
    val selected: Boolean,
    val enabled: Boolean,
    val changed: Int,
    val defaults: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        // Only the saved changed flags have their lowest bit set before going through
        // updateChangedFlags. changedArg is not used.
        val flags = updateChangedFlags(changed or 1)
        WgmPill(icon, text, onClick, modifier, selected, enabled, composer, flags, defaults)
        return Unit
    }
}
