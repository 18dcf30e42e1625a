/*
 * Re-runs WgmDialog___WMjBM with the arguments captured from its earlier call, so Compose can call
 * it again when that dialog's scope has to recompose.
 */
package app.zaldebex.player.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier

class WgmDialogsKtExternalSyntheticLambda18(
    val title: String,
    val onDismiss: Function0<Unit>,
    val message: String?,
    val width: Float,
    val isDismissible: Boolean,
    val modifier: Modifier?,
    val content: ComposableLambdaImpl,
    val actions: ComposableLambdaImpl,
    val changed: Int,
    val changed1: Int
) : Function2<Composer, Int, Unit> {
    /**
     * The flags argument is ignored. The saved changed value, with its lowest bit set, goes
     * through Updater.updateChangedFlags, and changed1 is passed on as captured.
     */
    override fun invoke(composer: Composer, flags: Int) {
        val composerImpl = composer as ComposerImpl
        val updateChangedFlags = Updater.updateChangedFlags(changed or 1)
        WgmDialogsKt.WgmDialog___WMjBM(
            title, onDismiss, message, width, isDismissible, modifier, content, actions,
            composerImpl, updateChangedFlags, changed1
        )
    }
}
