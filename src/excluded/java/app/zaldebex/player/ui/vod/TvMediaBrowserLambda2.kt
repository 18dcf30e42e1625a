/*
 * Fills a lazy grid with list.size cells, with no keys, so cells are tracked by position.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.foundation.lazy.grid.`LazyGridScope$items$1`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl

internal class TvMediaBrowserLambda2(
    private val list: List<Any?>,
    private val first: (Int) -> Unit,
    private val second: (Any?) -> Unit,
    private val impl: ComposableLambdaImpl,
    private val index: Int,
    private val state: MutableState<Boolean>
) : (Any?) -> Unit {
    /**
     * Every cell's content is a TvMediaBrowserLambda15 built from the same six captured values,
     * and it looks up its own item by index.
     */
    override fun invoke(value: Any?) {
        (value as LazyGridIntervalContent).`items$1`(
            list.size,null,
            `LazyGridScope$items$1`.INSTANCE,
            ComposableLambdaImpl(TvMediaBrowserLambda15(list, first, second, impl, index, state),true, 1651328162))
    }
}
