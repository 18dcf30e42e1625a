package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableState

/**
 * Action that invokes a function and sets [state] to true.
 * For kinds above 3 it toggles [state] first and then invokes the function.
 */
class ToggleAndInvokeAction(
    private val function: () -> Unit,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {

    /**
     * Kinds 0 to 3 run the function and then set state to true. Other kinds flip state first, so
     * the function already sees the new value.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                function()
                state.value = true
            }
            1 -> {
                function()
                state.value = true
            }
            2 -> {
                function()
                state.value = true
            }
            3 -> {
                function()
                state.value = true
            }
            else -> {
                state.value = !state.value
                function()
            }
        }
    }
}
