/*
 * Holds every argument of a PillButton call, including two separate modifiers and a focus
 * requester, and runs PillButton again with them when invoked with a composer.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

class TvHomeLambda44(
    private val icon: ImageVector,
    private val label: String,
    private val selected: Boolean,
    private val focusRequester: FocusRequester,
    private val modifier: Modifier,
    private val innerModifier: Modifier,
    private val onClick: Function0<Unit>,
    private val changed: Int,
    private val defaults: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        composer as ComposerImpl
        // The defaults mask passes through unchanged, while changed gets its lowest bit set before
        // updateChangedFlags.
        PillButton(icon, label, selected, focusRequester, modifier, innerModifier, onClick, composer, Updater.updateChangedFlags(changed or 1),
            defaults)
        return Unit
    }
}
