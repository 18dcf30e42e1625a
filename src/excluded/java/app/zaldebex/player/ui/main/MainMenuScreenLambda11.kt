/*
 * Holds ShelfSection's seven arguments and calls ShelfSection again with them, in positional
 * order, each time it is invoked.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.Composable

// Runs ShelfSection again with the captured arguments when its scope recomposes.
internal class MainMenuScreenLambda11(
    private val title: String,
    private val items: ArrayList<BrowseItem?>,
    private val isCompact: Boolean,
    private val showArrows: Boolean,
    private val showBadge: Boolean,
    private val isFocusable: Boolean,
    private val onSelect: (ContentId?) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Booleans here are positional and share a type, so their order must match
        // ShelfSection's parameters.
        ShelfSection(
            title,
            items,
            isCompact,
            showArrows,
            showBadge,
            isFocusable,
            onSelect
        )
    }
}
