/*
 * A zero-argument click handler that passes the captured category's categoryId to onCategoryClick
 * each time it is invoked.
 */
package app.zaldebex.player.ui.main

import app.zaldebex.player.data.model.Category

class CategoryClickAction(
    private val onCategoryClick: (String) -> Unit,
    private val category: Category,
) : () -> kotlin.Unit {
    override fun invoke() {
        onCategoryClick(category.categoryId)
    }
}
