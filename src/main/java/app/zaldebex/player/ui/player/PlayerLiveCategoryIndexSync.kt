/*
 * Keeps the selected live category index in step with the selected category id.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import app.zaldebex.player.data.model.Category

class PlayerLiveCategoryIndexSync(
    private val liveChannelCategories: List<Category>,
    private val selectedLiveCategoryId: String,
    private val selectedLiveCategoryIndex: MutableIntState,
) {
    fun execute() {
        val newIndex = liveChannelCategories.indexOfFirst { it.categoryId == selectedLiveCategoryId }
        if (newIndex >= 0) {
            selectedLiveCategoryIndex.intValue = newIndex
        } else if (selectedLiveCategoryIndex.intValue !in liveChannelCategories.indices) {
            selectedLiveCategoryIndex.intValue = 0
        }
    }
}
