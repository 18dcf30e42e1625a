/*
 * Replays a HomeUtilityButton call with a stored icon, label, click handler and selected and
 * enabled flags. It sets bit 0 of the first changed word (changedValue 4 becomes 5) and passes
 * changedScale through as is.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.graphics.vector.ImageVector

class UtilityButtonLambda(
    val icon: ImageVector,
    val label: String,
    val onClick: () -> Unit,
    val selected: Boolean,
    val enabled: Boolean,
    val changedValue: Int,
    val changedScale: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(receiver: Any?, arg1: Any?) {
        val composer = receiver as ComposerImpl
        val scale = arg1 as Int
        HomeUtilityButton(
            icon,
            label,
            onClick,
            selected,
            enabled,
            composer,
            Updater.updateChangedFlags(changedValue or 1),
            changedScale,
        )
    }
}
