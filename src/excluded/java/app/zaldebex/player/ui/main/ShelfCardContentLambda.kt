/*
 * Wraps a fixed set of ShelfCard arguments in a composable function object. Invoking it renders
 * ShelfCard and passes every constructor value through unchanged.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp

class ShelfCardContentLambda(
    private val item: ShelfItem,
    private val isSelected: Boolean,
    private val isFocused: Boolean,
    private val isEnabled: Boolean,
    private val isCompact: Boolean,
    private val focusRequester: FocusRequester?,
    private val width: Dp?,
    private val onFocusChanged: (Boolean) -> Unit,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    /**
     * It holds no state of its own. Each call renders with the values captured at construction, so
     * a change in focus, selection or width needs a new instance.
     */
    @Composable
    override fun invoke() {
        ShelfCard(
            item = item,
            isSelected = isSelected,
            isFocused = isFocused,
            isEnabled = isEnabled,
            isCompact = isCompact,
            focusRequester = focusRequester,
            width = width,
            onFocusChanged = onFocusChanged,
            onClick = onClick,
        )
    }
}
