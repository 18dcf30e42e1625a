/*
 * Builds no-argument actions for the showcase browser in two roles chosen by constructor. The
 * category role updates the selection, clears a non-blank query and then selects the category. The
 * player role posts a deferred task to a VideoView.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import app.zaldebex.player.data.model.Category

import android.widget.VideoView

/**
 * target, payload, handler and observer are shared slots whose types differ per role; invoke casts
 * them back by classId.
 */
internal class TvShowcaseBrowserAction private constructor(
    private val classId: Int,
    private val index: Int,
    private val target: Any,
    private val selection: MutableIntState,
    private val payload: Any,
    private val handler: Any,
    private val observer: Any,
) : () -> Unit {

    constructor(
        index: Int,
        category: Category,
        selection: MutableIntState,
        query: String,
        onQueryChange: (String) -> Unit,
        onSelect: (Category) -> Unit,
    ) : this(0, index, category, selection, query, onQueryChange, onSelect)

    constructor(
        view: VideoView,
        index: Int,
        unlockRequested: MutableState<*>,
        selection: MutableIntState,
        zone: MutableState<*>,
        focused: State<*>,
    ) : this(1, index, view, selection, unlockRequested, zone, focused)

    override fun invoke() {
        when (classId) {
            0 -> {
                val category = target as Category
                val query = payload as String
                val onQueryChange = handler as (String) -> Unit
                val onSelect = observer as (Category) -> Unit
                selectShowcaseIndex(index, selection)
                // A query made only of whitespace is not cleared, and any clearing happens before
                // onSelect receives the category.
                if (query.isNotBlank()) onQueryChange("")
                onSelect(category)
            }
            else -> {
                val view = target as VideoView
                val unlockRequested = payload as MutableState<Boolean>
                val zone = handler as MutableState<ShowZone>
                val focused = observer as State<Boolean>
                // View.post queues the runnable on the UI thread's message queue, so it runs after
                // this invoke has returned rather than during it.
                view.post(newShowcasePlayerUnlockRunnable(
                    index = index,
                    unlockRequested = unlockRequested,
                    selection = selection,
                    zone = zone,
                    focused = focused,
                ))
            }
        }
    }
}
