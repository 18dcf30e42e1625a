/*
 * A focus callback that stores its index into the shared focusedIndex when focus is gained. Losing
 * focus leaves the stored value unchanged.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.MutableIntState

class FocusedIndexSetter(
    private val index: Int,
    private val focusedIndex: MutableIntState,
) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        if (focused) {
            focusedIndex.intValue = index
        }
    }
}
