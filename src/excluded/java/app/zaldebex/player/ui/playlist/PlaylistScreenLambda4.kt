/*
 * Renders the confirm TextButton of a code entry. Its two variants differ only in which
 * PlaylistScreenLambda13 variant they build and which content lambda the button shows. The
 * button's action is cached in the composer and rebuilt only when onCodeEntered changes identity,
 * so it keeps the code and visibility states from its last rebuild. Through
 * PlaylistScreenLambda13, variant 0 confirms only six-character codes, and every other variant
 * confirms only four-character codes.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.zaldebex.player.ui.settings.`lambda$1021453913`

class PlaylistScreenLambda4(
    val onCodeEntered: Function1<String, Unit>,
    val codeState: MutableState<Any?>,
    val visibleState: MutableState<Any?>,
    val variant: Int
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        val visible = visibleState
        val code = codeState
        val callback = onCodeEntered
        when (variant) {
            0 -> {
                val composer = composerArg as Composer
                // The button is left as it was only when the low two flag bits equal 2 and the
                // composer may skip.
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(-1746271574)
                    // Only the callback is used as a key. A new codeState or visibleState instance
                    // on its own keeps the older cached action, which still holds the states it
                    // was built with.
                    val changed = composer.changed(callback)
                    var confirmAction = composer.rememberedValue()
                    if (changed || confirmAction == Composer.Empty) {
                        confirmAction = PlaylistScreenLambda13(callback, code, visible, 0)
                        composer.updateRememberedValue(confirmAction)
                    }
                    val onConfirm = confirmAction as Function0<Unit>
                    composer.endReplaceableGroup()
                    // In this branch the button content is `lambda$1360227592`; in the other
                    // branch it is `lambda$1021453913`.
                    TextButton(
                        onConfirm, null, false, null, null, null, null,
                        `lambda$1360227592`, composer, 805306368, 510
                    )
                }
                return unit
            }
            else -> {
                val composer = composerArg as Composer
                if (((changedArg as Int) and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(-1746271574)
                    val changed = composer.changed(callback)
                    var confirmAction = composer.rememberedValue()
                    if (changed || confirmAction == Composer.Empty) {
                        // Any variant other than 0, including negative values, builds the
                        // four-character confirm action.
                        confirmAction = PlaylistScreenLambda13(callback, code, visible, 1)
                        composer.updateRememberedValue(confirmAction)
                    }
                    val onConfirm = confirmAction as Function0<Unit>
                    composer.endReplaceableGroup()
                    TextButton(
                        onConfirm, null, false, null, null, null, null,
                        `lambda$1021453913`, composer, 805306368, 510
                    )
                }
                return unit
            }
        }
    }
}
