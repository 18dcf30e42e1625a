/*
 * Calls WgmRoundIcon again with its captured icon, label, click handler and enabled state when
 * Compose restarts that scope.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Restart lambda that re-invokes [WgmRoundIcon] with the captured arguments.
 */
internal class PlaylistScreenRoundIconLambda(
    private val icon: ImageVector,
    private val label: String,
    private val onClick: () -> Unit,
    private val enabled: Boolean,
    private val changed: Int,
    private val changed1: Int
) : Function2<Composer, Int, Unit>
{
    override operator fun invoke(p1: Composer, p2: Int) {
        // ORing in 1 sets the force bit before updateChangedFlags turns the word into flags for
        // the new call, so the restart never skips; changed1 is passed through as it was captured.
        val changed = changed or 1
        WgmRoundIcon(icon, label, onClick, enabled, p1, updateChangedFlags(changed),
            changed1)
    }
}
