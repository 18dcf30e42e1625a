/*
 * Handles two-argument main-screen events. Id 0 opens catch-up for a stream on a given day and
 * then sets the captured state to true. Any other id moves a category to a new index for the
 * current playlist, reading the category type from that same state. The one state field therefore
 * holds a Boolean for id 0 and a String otherwise, so each creator must pass the state that
 * matches its id.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.MainViewModelMoveCategory1
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Two-argument callbacks of the main screen that use [MainViewModel] and a screen state; [id] selects the callback.
 */
class MainActivityKtExternalSyntheticLambda105(
    val viewModel: MainViewModel,
    val state: MutableState<*>,
    val id: Int,
) : Function2<Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val mutableState = state
        when (id) {
            0 -> {
                val stream = p1 as LiveStream
                val day = p2 as Int
                val mainViewModel = viewModel
                mainViewModel.selectCatchupStream(stream)
                mainViewModel.selectedCatchupDay = day
                (mutableState as MutableState<Boolean>).value = true
                return Unit
            }
            else -> {
                val categoryId = p1 as String
                val index = p2 as Int
                // The category type is read when the move happens, so a later change to the state
                // affects later moves.
                val categoryType = mutableState.value as String
                val mainViewModel = viewModel
                // When no playlist is selected, the move is skipped silently and Unit is still
                // returned.
                val playlistId = mainViewModel.currentPlaylistId.value as Int?
                // Moving a category needs an active playlist.
                if (playlistId != null) {
                    // The move runs on Dispatchers.IO and receives the playlist id, category type,
                    // target index and category id.
                    mainViewModel.viewModelScope.launch(
                        Dispatchers.IO,
                        block = MainViewModelMoveCategory1(
                            mainViewModel, playlistId, categoryType, index, categoryId, null
                        ) as suspend CoroutineScope.() -> Unit
                    )
                }
                return Unit
            }
        }
    }
}
