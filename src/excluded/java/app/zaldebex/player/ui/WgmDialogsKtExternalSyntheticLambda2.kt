/*
 * Emits the two buttons of an unlock dialog's action row: a cancel button wired directly to
 * cancel, and an unlock button whose click wrapper is kept in the composition's remembered slots.
 */
package app.zaldebex.player.ui

import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import app.zaldebex.player.MainActivityKtExternalSyntheticLambda65

class WgmDialogsKtExternalSyntheticLambda2(
    val cancel: Function0<Unit>,
    val onUnlock: Function0<Unit>,
    val isEnabled: Boolean
) : Function3<RowScopeInstance, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScopeInstance, composer: Composer, changed: Int) {
        val composerImpl = composer as ComposerImpl
        // This is the same skip test as the other bodies: when it holds, neither button is
        // re-emitted.
        if ((changed and 0x11) == 16 && composerImpl.skipping) {
            composerImpl.skipToGroupEnd()
        } else {
            WgmDialogsKt.WgmDialogButton("Annuler", cancel, null, null, false, false, false, composerImpl, 6, 252)
            composerImpl.startReplaceableGroup(5004770)
            val unlock = onUnlock
            val unlockChanged = composerImpl.changed(unlock)
            var remembered = composerImpl.rememberedValue()
            // The wrapper around onUnlock is rebuilt only when onUnlock changes or nothing is
            // remembered yet, so the unlock button receives the same click object across
            // recompositions.
            if (unlockChanged || remembered == Composer.Empty) {
                remembered = MainActivityKtExternalSyntheticLambda65(7, unlock)
                composerImpl.updateRememberedValue(remembered)
            }
            @Suppress("UNCHECKED_CAST")
            val unlockClick = remembered as Function0<Unit>
            composerImpl.end(false)
            // Only this button receives the captured isEnabled value.
            WgmDialogsKt.WgmDialogButton(
                "D\u00e9verrouiller", unlockClick, null, null, true, isEnabled, false, composerImpl, 24576, 204
            )
        }
    }
}
