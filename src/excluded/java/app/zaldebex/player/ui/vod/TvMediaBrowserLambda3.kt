/*
 * Captures every argument TvMediaBrowser takes and, when invoked inside composition, calls it with
 * them in the same order. The values are vals fixed at construction, so each call renders what was
 * passed when the instance was built, and new state needs a new instance.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.common.util.ListenerSet

class TvMediaBrowserLambda3(
    private val title: String,
    private val type: String,
    private val parentalPreview: String,
    private val saved: List<String>,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val suggestions: List<String>,
    private val selectedSuggest: Int?,
    private val suggestSticky: Int,
    private val onSuggestSticky: (Int) -> Unit,
    private val vodDecadeFilter: String,
    private val onDecadeFilterChange: (String) -> Unit,
    private val vodTypeFilter: String,
    private val onTypeFilterChange: (String) -> Unit,
    private val gridFocusRequester: FocusRequester,
    private val keyboardMode: Boolean,
    private val onCameraClick: () -> Unit,
    private val onCommitSearch: () -> Unit,
    private val onFiltersOpenedChange: (Boolean) -> Unit,
    private val saveTileRow: ComposableLambdaImpl,
    private val row: ComposableLambdaImpl,
    private val onDelete: (String) -> Unit,
    private val gridFocused: Boolean,
    private val listenerSet: ListenerSet<*>,
) {
    @Composable
    operator fun invoke() {
        // Arguments are positional, so the field order must match TvMediaBrowser's parameter
        // order. Several neighbours share a type, such as title, type and parentalPreview as
        // String, or the filter callbacks as (String) -> Unit. Swapping them would still compile
        // but would send values to the wrong parameter.
        TvMediaBrowser(
            title,
            type,
            parentalPreview,
            saved,
            query,
            onQueryChange,
            suggestions,
            selectedSuggest,
            suggestSticky,
            onSuggestSticky,
            vodDecadeFilter,
            onDecadeFilterChange,
            vodTypeFilter,
            onTypeFilterChange,
            gridFocusRequester,
            keyboardMode,
            onCameraClick,
            onCommitSearch,
            onFiltersOpenedChange,
            saveTileRow,
            row,
            onDelete,
            gridFocused,
            listenerSet,
        )
    }
}
