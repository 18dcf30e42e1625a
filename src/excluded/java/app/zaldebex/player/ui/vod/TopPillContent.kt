/*
 * Stores a pill's label and two state flags as a composable function value that draws TopPill with
 * them each time it is invoked.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composable

internal class TopPillContent(
    private val label: String,
    private val highlighted: Boolean,
    private val focused: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        TopPill(
            label = label,
            highlighted = highlighted,
            focused = focused,
        )
    }
}
