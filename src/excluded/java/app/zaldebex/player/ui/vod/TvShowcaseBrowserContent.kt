/*
 * Captures every argument the showcase browser screen needs and draws TvShowcaseBrowser with them
 * whenever the stored function value is invoked.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.util.ListenerSet

import app.zaldebex.player.data.model.Category

class TvShowcaseBrowserContent(
    private val title: String,
    private val subtitle: String,
    private val categories: List<Category>,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val showcases: List<Any?>,
    private val index: Int,
    private val onIndexChange: (Int) -> Unit,
    private val filter: String,
    private val onFilterChange: (String) -> Unit,
    private val sort: String,
    private val onSortChange: (String) -> Unit,
    private val initialFocus: FocusRequester,
    private val onCardFocus: (Any?) -> Unit,
    private val onCardClick: (Any?) -> Unit,
    private val loading: Boolean,
    private val listeners: ListenerSet<*>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Arguments are passed by position, so their order must match TvShowcaseBrowser's
        // parameters. Query, filter and sort are all Strings, and their three change callbacks
        // share one type, so swapping two of them would still compile but would send input to the
        // wrong state.
        TvShowcaseBrowser(
            title,
            subtitle,
            categories,
            query,
            onQueryChange,
            showcases,
            index,
            onIndexChange,
            filter,
            onFilterChange,
            sort,
            onSortChange,
            initialFocus,
            onCardFocus,
            onCardClick,
            loading,
            listeners,
        )
    }
}
