/*
 * Wraps a callback so that a MutableState changes along with each forwarded argument, with classId
 * choosing the pairing. Some branches set the state to false around the forward, and others store
 * a category id. Branches 6 and else forward only while the state is false.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.MutableState
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series

class TvHomeLambda4(
    private val function: Function1<Any?, Any?>,
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function1<Any?, Any?> {
    // classId selects which of the shared lambda bodies runs
    override fun invoke(arg: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> { val wh: WatchHistoryItem = arg as WatchHistoryItem
                // Branches 0, 2 and 3 set the state to false before forwarding, so function
                // already sees false. Branch 4 forwards first and clears the state afterwards.
                state.value = false; function(wh); return unit }
            1 -> { val it: Category = arg as Category
                // Branch 1 stores the id but forwards the whole Category, while branches 5 and 7
                // forward only the id.
                state.value = it.categoryId; function(it); return unit }
            2 -> { val wh: WatchHistoryItem = arg as WatchHistoryItem
                state.value = false; function(wh); return unit }
            3 -> { val l: Long = arg as Long
                state.value = false
                function(l); return unit }
            4 -> { val type: String = arg as String
                function(type)
                state.value = false; return null }
            5 -> { val pick: Category = arg as Category
                state.value = pick.categoryId
                function(pick.categoryId); return unit }
            6 -> { val s: Series = arg as Series
                // The state must already hold a Boolean, or the cast throws. While it is false,
                // the first Series flips it to true and is forwarded. Later calls are ignored
                // until the state is reset elsewhere, so two quick picks forward only the first.
                if (!(state.value as Boolean)) { state.value = true; function(s) }; return unit }
            7 -> { val it: Category = arg as Category
                state.value = it.categoryId
                function(it.categoryId); return unit }
            else -> { val m: Movie = arg as Movie
                if (!(state.value as Boolean)) { state.value = true; function(m) }; return unit }
        }
    }
}
