/*
 * Adds items.size entries to a lazy list, each drawn by CategoryShelfItems.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.lazy.LazyListScope

// Fills a lazy list with one category shelf entry per item.
internal class MainMenuScreenLambda13(
    private val items: List<BrowseItem?>,
    private val labels: Map<ContentId?, String?>,
    private val onItem: (ContentId?) -> Unit,
    private val spacing: Float
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // A null key means entries are identified by position, and all entries share a null
        // content type.
        scope.items(
            count = items.size,
            key = null,
            contentType = { null },
            itemContent = CategoryShelfItems(items, labels, onItem, spacing)
        )
    }
}
