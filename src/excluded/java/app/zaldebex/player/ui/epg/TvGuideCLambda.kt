/*
 * Helper suspend functions for the TV guide that read and write MainViewModel state: requesting
 * guide rows for channels on screen, recording playlist activation and live category usage,
 * storing and hiding categories, rebuilding the favorites list, and timing focus, scrolling and
 * movie selection. Several of them compare currentPlaylistId with the playlist they were called
 * for and do nothing if it differs, so results for a playlist that is no longer current are
 * dropped.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.HiddenCategory
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.UserInfo
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.vod.keepVisible

private suspend fun loadVisibleChannelIds(listState: LazyListState, channels: List<LiveStream>, onRequestRow: (Int) -> Unit) {
    // Waits 300 ms before reading the list position; if the calling coroutine is cancelled during
    // the wait, no rows are requested.
    kotlinx.coroutines.delay(300)
    // Clamping keeps subList in range: with 5 channels and first visible index 10, start and end
    // are both 5, so nothing is requested.
    val start = listState.firstVisibleItemIndex.coerceAtMost(channels.size)
    val end = (start + 8).coerceAtMost(channels.size)
    channels.subList(start, end).forEach { channel -> onRequestRow(channel.streamId) }
}

private suspend fun activatePlaylist(
    model: MainViewModel,
    info: UserInfo,
    playlistName: String
) {
    model.metadataManager?.recordManagedPlaylistActivation(
        playlistName,
        MainViewModel.toXtreamExpiryMillis(info.expDate),
        info.expDate?.toLongOrNull()?.let { it >= 0L } == true
    )
}

private fun storeCategories(
    model: MainViewModel,
    categories: List<Category>,
    section: String,
    playlistId: Int
) {
    if (model.currentPlaylistId.value != playlistId) return
    // Any section other than these three is ignored.
    when (section) {
        "live" -> model.categories = categories
        "vod" -> model.vodCategories = categories
        "series" -> model.seriesCategories = categories
    }
}

private suspend fun recordCategoryUsage(
    model: MainViewModel,
    categoryId: String,
    playlistId: Int?
) {
    model.appSettings?.recordLiveCategoryUsage(categoryId, playlistId)
}

private suspend fun toggleHiddenCategory(
    model: MainViewModel,
    categoryId: String,
    categoryName: String
) {
    val dao = model.playlistDao ?: return
    val playlistId = model.currentPlaylistId.value ?: return
    // Whether to hide or unhide is decided from the in-memory hiddenCategories list, not from the
    // database.
    val alreadyHidden = model.hiddenCategories.value.any { it.categoryId == categoryId }
    if (alreadyHidden) {
        dao.deleteHiddenCategory(categoryId, playlistId)
    } else {
        dao.insertHiddenCategory(HiddenCategory(categoryId, playlistId, categoryName))
    }
}

// Refreshes the favorites category ("-1") after a change: rebuilds the numbered channel list
// and keeps only EPG entries of favorite channels.
private suspend fun toggleFavoriteChannels(
    model: MainViewModel,
    favoriteChannels: ArrayList<FavoriteChannel>,
    channel: LiveStream,
    playlistId: Int
) {
    if (model.currentPlaylistId.value != playlistId) return
    // The cached favorites list is dropped even when another category is shown; the list is
    // rebuilt only while favorites are selected.
    model.liveStreamsCache.remove("-1")
    if (model.getSelectedLiveCategoryId() != "-1") return
    val favoriteIds = favoriteChannels.mapTo(HashSet()) { it.streamId }
    val byId = model.streams.associateBy { it.streamId }
    val sorted = favoriteChannels.sortedWith(FavoriteOrderComparator(model, playlistId))
    val numbers = favoriteChannelNumbers(sorted.map { it.streamId })
    // Each favorite takes its stream from the loaded streams, then the favorites cache, then the
    // changed channel, and otherwise a placeholder, and gets its number from its place in the
    // sorted order.
    val streams = sorted.map { fav ->
        (byId[fav.streamId] ?: model.favoriteLiveCache[fav.streamId]
            ?: channel.takeIf { it.streamId == fav.streamId }
            ?: LiveStream(
                0, model.unavailableAwareName(fav), "live", fav.streamId, fav.icon,
                null, null, fav.categoryId, null, 0, null, 0
            ))
            .copy(num = numbers.getValue(fav.streamId))
    }
    model.streams = MainViewModel.inLiveOrder(streams, model.liveQualitySort.value)
    model.currentEpgMap = model.currentEpgMap.filterKeys { it in favoriteIds }
}

private suspend fun requestFocusForMode(
    gridFocus: FocusRequester,
    listFocus: FocusRequester,
    viewMode: androidx.compose.runtime.MutableState<String>
) {
    // Suspends until the next frame before requesting focus.
    withFrameNanos { }
    if (viewMode.value == "grid") gridFocus.requestFocusSafely() else listFocus.requestFocusSafely()
}

private suspend fun keepVisibleWhenEnabled(
    focusedIndex: androidx.compose.runtime.MutableIntState,
    enabled: androidx.compose.runtime.MutableState<Boolean>,
    listState: androidx.compose.foundation.lazy.LazyListState
) { if (enabled.value && focusedIndex.intValue > 0) keepVisible(focusedIndex.intValue - 1, listState) }

private suspend fun selectMovieAfterDelay(movie: Movie?, onMovieSelect: (Movie) -> Unit) {
    // A null movie does nothing; otherwise selection happens 350 ms later unless the coroutine is
    // cancelled first.
    movie?.let {
        kotlinx.coroutines.delay(350)
        onMovieSelect(it)
    }
}
