/*
 * Fills a lazy list with one row per entry of catList, each drawn by
 * MainActivityKtExternalSyntheticLambda44 wrapped as a composable lambda. All captured lists and
 * state holders go to that row lambda unchanged, so this class only decides the row count and the
 * row content.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

import app.zaldebex.player.MainActivityKtExternalSyntheticLambda44

class TvCatchupBrowserKtExternalSyntheticLambda22(
    private val liveChList: List<*>,
    private val catList: List<*>,
    private val activeChId: Int?,
    private val browsingCategory: MutableState<*>,
    private val activeCatIndex: MutableIntState,
    private val filterQuery: MutableState<String?>,
    private val filterIndex: MutableIntState,
    private val focusColumn: MutableState<Boolean>
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        val content = p1 as LazyListIntervalContent
        val size = catList.size
        // A single row-lambda instance serves every row, and the lazy list hands it the row index
        // each time it composes one.
        val itemContent = MainActivityKtExternalSyntheticLambda44(liveChList, catList, activeChId, browsingCategory, activeCatIndex, filterQuery, filterIndex, focusColumn)
        // The item count follows catList.size, one row per category. No key is given, so rows are
        // identified by position.
        LazyListIntervalContent.`items$default`(content, size, null, ComposableLambdaImpl(itemContent, true, -349131716), 6)
        return Unit
    }
}
