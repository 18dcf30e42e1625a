/*
 * Updates a pair of states from one input value in one of two modes chosen by name: mode 0 filters
 * PIN text and clears the error, and any other mode sets a Boolean flag.
 */
package app.zaldebex.player.ui

import androidx.compose.runtime.MutableState

class WgmDialogsLambda6(
    val text: MutableState<*>,
    val message: MutableState<*>,
    val name: Int,
) : Function1<Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) {
        val text = text as MutableState<Any?>
        val message = message as MutableState<Any?>
        when (name) {
            0 -> {
                val input = value as String
                // Accept at most six characters, all of them digits
                if (input.length <= 6) {
                    var index = 0
                    val length = input.length
                    while (index < length) {
                        val ch = input[index]
                        // Any non-digit leaves both states untouched, so "12a" is dropped and
                        // "123" is stored. Input longer than six characters also ends with no
                        // change.
                        if (!Character.isDigit(ch)) {
                            return
                        }
                        index++
                    }
                    text.value = input
                    message.value = null
                    return
                }
            }
            else -> {
                val checked = value as Boolean
                // Switching off a flag that was on sets message to false; the flag itself is
                // updated either way.
                if (!checked && (text.value as Boolean)) {
                    message.value = false
                }
                text.value = checked
            }
        }
    }
}
