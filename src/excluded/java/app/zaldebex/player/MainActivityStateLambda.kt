/*
 * Runs a one-argument callback chosen by classId, casting the argument and writing it into the
 * shared MutableState. Focus changes store hasFocus, Boolean ids copy the flag, and ids 10, 11 and
 * 19 to 21 write a fixed mode string only when given true. Id 4 is the only id that reads state:
 * it expects a list of FavoriteChannel and returns a Boolean, while every other id returns Unit.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.utils.LicenseAccess
import app.zaldebex.player.utils.TrialAccess

/**
 * Single-argument callbacks selected by [classId] that write focus, text, flag or access
 * values into [state]; id 4 instead reports whether a stream id is among the favorites.
 */
class MainActivityStateLambda(
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function1<Any?, Any> {
    override fun invoke(a: Any?): Any {
        when (classId) {
            28 -> state.value = (a as FocusState).hasFocus
            27 -> state.value = (a as FocusState).hasFocus
            in 25..26 -> state.value = (a as FocusState).hasFocus
            in 23..24 -> state.value = a as String
            22 -> {
                // Keep only letters, digits and whitespace, upper-cased
                val filtered = (a as String).filter { it.isLetterOrDigit() || it.isWhitespace() }.uppercase()
                state.value = filtered
            }
            // False leaves the state unchanged, so this switches into "list" but never out of it.
            21 -> if (a as Boolean) {
                state.value = "list"
            }
            20 -> if (a as Boolean) {
                state.value = "days"
            }
            19 -> if (a as Boolean) {
                state.value = "action"
            }
            // Ids 14 to 18 copy the Boolean as given, both true and false.
            18 -> state.value = a as Boolean
            in 15..17 -> state.value = a as Boolean
            14 -> state.value = a as Boolean
            in 12..13 -> state.value = (a as FocusState).hasFocus
            11 -> if (a as Boolean) {
                state.value = "actions"
            }
            10 -> if (a as Boolean) {
                state.value = "cards"
            }
            in 5..9 -> state.value = (a as FocusState).hasFocus
            4 -> {
                val streamId = a as Int
                // An empty list gives false. With favorites whose streamIds are [3, 7], id 7 gives
                // true.
                return (state.value as List<*>).any { (it as FavoriteChannel).streamId == streamId }
            }
            3 -> state.value = a as TrialAccess
            2 -> state.value = a as LicenseAccess
            1 -> state.value = a as String
            // Ids 0, 5 to 9, 12, 13 and 25 to 28 all store the focus flag.
            0 -> state.value = (a as FocusState).hasFocus
            else -> state.value = (a as FocusState).hasFocus
        }
        return Unit
    }
}
