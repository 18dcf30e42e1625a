/*
 * Holds one showcase card's text, flags, size and click handler as a composable function value, so
 * the card can be handed on and drawn later by invoking it.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

internal class ShowcaseCardContent(
    private val title: String,
    private val subtitle: String,
    private val caption: String,
    private val released: Boolean,
    private val highlighted: Boolean,
    private val focused: Boolean,
    private val width: Dp,
    private val height: Dp,
    private val onClick: () -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Every invocation forwards the stored values unchanged, and nothing here is recomputed
        // between recompositions.
        ShowcaseCard(
            title = title,
            subtitle = subtitle,
            caption = caption,
            released = released,
            highlighted = highlighted,
            focused = focused,
            width = width,
            height = height,
            onClick = onClick,
        )
    }
}
