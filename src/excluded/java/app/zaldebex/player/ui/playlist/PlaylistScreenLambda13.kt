/*
 * Confirm action for a code entry. It forwards the code held in codeState to onCodeEntered and
 * hides the entry only when the code has the exact length its variant requires.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class PlaylistScreenLambda13(
    val onCodeEntered: Function1<String, Unit>,
    val codeState: MutableState<Any?>,
    val visibleState: MutableState<Any?>,
    val variant: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        val state = visibleState
        val code: State<Any?> = codeState
        val callback = onCodeEntered
        when (variant) {
            0 -> {
                // Variant 0 requires exactly six characters. A code of five or seven characters
                // does nothing and leaves visibleState untouched. The cast fails if codeState does
                // not hold a String.
                if ((code.value as String).length == 6) {
                    callback.invoke(code.value as String)
                    `PlaylistScreen$lambda$11`(state, false)
                }
                return unit
            }
            else -> {
                // Any other variant requires exactly four characters, and it clears visibleState
                // directly after the callback.
                if ((code.value as String).length == 4) {
                    callback.invoke(code.value as String)
                    state.value = false
                }
                return unit
            }
        }
    }
}
