package app.zaldebex.player.ui.player

import androidx.compose.runtime.State

/**
 * Action that calls a stored callback: either a no-arg callback or a
 * single-arg callback invoked with `-1`.
 */
class StateCallbackAction(
    private val state: State<Any?>,
    private val kind: Int,
) : () -> Unit {

    /**
     * Kinds 0 and 1 behave the same: the value is an (Int) -> Unit called with -1.
     */
    override fun invoke() {
        when (kind) {
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val onSelect = state.value as (Int) -> Unit
                // Unlike the default branch, a null value here throws instead of being skipped.
                onSelect(-1)
            }
            1 -> {
                @Suppress("UNCHECKED_CAST")
                val onSelect = state.value as (Int) -> Unit
                onSelect(-1)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val callback = state.value as (() -> Unit)?
                callback?.invoke()
            }
        }
    }
}
