/*
 * Bundles the live browser's data, focus requester and event callbacks into one object, and
 * renders them by passing each one to TvLiveBrowser by position and unchanged.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream

/**
 * Every property is read-only and set at construction, so the browser sees changed streams,
 * selection or favourites only through a new instance.
 */
private class TvLiveBrowserContent(
    private val streams: List<LiveStream>,
    private val groups: List<String>,
    private val selectedGroup: String,
    private val selectedStreamId: Int?,
    private val favorites: List<Int>,
    private val epgByStream: Map<Int, EpgProgram?>,
    private val selectedGroupIndex: Int?,
    private val isCompactLayout: Boolean,
    private val searchFocusRequester: FocusRequester,
    private val onSelectGroup: (String) -> Unit,
    private val onSelectStream: (LiveStream) -> Unit,
    private val onToggleFavorite: (LiveStream) -> Unit,
    private val onQueryChange: (String) -> Unit,
    private val onOpenChannel: (LiveStream) -> Unit,
    private val onChannelSettled: (LiveStream?) -> Unit,
    private val onChannelFocused: (LiveStream) -> Unit,
    private val onBack: () -> Unit,
    private val onOpenSettings: () -> Unit,
    private val onFocusGroups: (Boolean) -> Unit,
    private val onFocusDetails: (Boolean) -> Unit,
    private val onRefresh: () -> Unit,
) {
    @Composable
    fun Content() {
        // Arguments are passed by position, so their order here must match TvLiveBrowser's
        // parameter order. Swapping two callbacks of the same type, such as onOpenChannel and
        // onChannelFocused, would still compile.
        TvLiveBrowser(
            streams,
            groups,
            selectedGroup,
            selectedStreamId,
            favorites,
            epgByStream,
            selectedGroupIndex,
            isCompactLayout,
            searchFocusRequester,
            onSelectGroup,
            onSelectStream,
            onToggleFavorite,
            onQueryChange,
            onOpenChannel,
            onChannelSettled,
            onChannelFocused,
            onBack,
            onOpenSettings,
            onFocusGroups,
            onFocusDetails,
            onRefresh,
        )
    }
}
