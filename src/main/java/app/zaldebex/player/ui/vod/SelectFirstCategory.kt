/*
 * Selects the first category when the current selection is not in a non-empty list. It writes that
 * category's id to the state before passing the category to the click callback.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.Category

suspend internal fun selectFirstCategory(categories: List<Category>, onCategoryClick: (Category) -> Unit, selectedCategoryId: MutableState<String>) {
    if (categories.isEmpty()) return
    val hasSelected = categories.any { it.categoryId == selectedCategoryId.value }
    if (hasSelected) return
    val firstCat = categories.first()
    selectedCategoryId.value = firstCat.categoryId
    onCategoryClick(firstCat)
}
