package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.model.Category

/** Keeps the current selection if it is still listed; otherwise selects category "-2" if present, else the first one. */
suspend internal fun selectDefaultCategory(categories: List<Category>, onCategoryClick: (String) -> Unit, selectedCategoryId: MutableState<String>) {
    // An empty list leaves the selection unchanged and never calls onCategoryClick.
    if (categories.isEmpty()) return
    val hasSelected = categories.any { it.categoryId == selectedCategoryId.value }
    if (hasSelected) return
    val defaultCat = categories.firstOrNull { it.categoryId == "-2" } ?: categories.first()
    // The state is set before the callback, so the callback already sees the new id.
    selectedCategoryId.value = defaultCat.categoryId
    onCategoryClick(defaultCat.categoryId)
}
