/*
 * Re-runs WgmDialogButton with the label, handlers and flags captured from its earlier call, so
 * Compose can call it again when that button's scope recomposes.
 */
package app.zaldebex.player.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

class WgmDialogsKtExternalSyntheticLambda21(
    val label: String,
    val onClick: Function0<Unit>,
    val modifier: Modifier?,
    val icon: ImageVector?,
    val isPrimary: Boolean,
    val isEnabled: Boolean,
    val isLoading: Boolean,
    val changed: Int,
    val changed1: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The incoming flags are ignored. The saved changed value, with its lowest bit set, goes
     * through updateChangedFlags, and changed1 is passed on as captured.
     */
    override fun invoke(composer: Composer, flags: Int) {
        val composerImpl = composer as ComposerImpl
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        WgmDialogsKt.WgmDialogButton(
            label, onClick, modifier, icon, isPrimary, isEnabled, isLoading,
            composerImpl, updateChangedFlags, changed1
        )
    }
}
