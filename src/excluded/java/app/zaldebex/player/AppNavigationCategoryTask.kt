/*
 * Runs one of two suspendable steps picked by classId: with 0 it loads streams for the first
 * category, but only if the view model has no live category selected; any other id stores the list
 * as the EPG programs.
 */
package app.zaldebex.player

import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.ui.MainViewModel

class AppNavigationCategoryTask(
    private val viewModel: MainViewModel,
    private val categories: ArrayList<*>,
    private val classId: Int
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        when (classId) {
            0 -> {
                // Load the first category only when none is selected yet
                if (viewModel.selectedLiveCategoryId != null) return
                (categories.firstOrNull() as Category?)?.let { viewModel.fetchStreams(it.categoryId) }
            }
            else -> viewModel.epgPrograms = categories as List<EpgProgram>
        }
    }
}
