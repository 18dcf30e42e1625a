/*
 * Holds suspend bodies that keep a row scrolled into view in a list or grid, toggle live, movie
 * and series favorites, load series info and record a detected live format. Database and network
 * work runs in the caller's context, and results reach MainViewModel only inside
 * withContext(Dispatchers.Main).
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridState

import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.FavoriteMedia
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.vod.keepVisible

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Corps suspendus des lambdas du Guide TV (défilement) et des favoris live / films / séries.
 */
internal object TvGuideC6Lambda {

    @JvmStatic
    suspend fun keepListVisible(channels: List<LiveStream>, listState: LazyListState, safeRow: Int) {
        // An empty channel list skips scrolling, so no row index past the end is requested.
        if (channels.isNotEmpty()) keepVisible(safeRow, listState)
    }

    @JvmStatic
    suspend fun keepGridVisible(channels: List<*>, gridState: LazyGridState, safeRow: Int) {
        if (channels.isNotEmpty()) gridState.keepVisible(safeRow)
    }

    @JvmStatic
    suspend fun toggleLiveFavorite(model: MainViewModel, stream: LiveStream, safeRow: Int) {
        val dao = model.playlistDao
        dao?.toggleChannelFavorite(FavoriteChannel(stream.streamId, safeRow, stream.name, stream.streamIcon, stream.categoryId))
        // Only streams with an EPG id or an icon are cached, and putIfAbsent keeps any entry
        // already stored for that streamId.
        if (stream.epgChannelId != null || stream.streamIcon != null)
            model.favoriteLiveCache.putIfAbsent(stream.streamId, stream)
        // The toggle must run first so that this one-shot snapshot (the flow's first emission)
        // includes it; a null DAO yields an empty list.
        val favs = dao?.getFavorites(safeRow)?.first() ?: emptyList()
        // Favorites whose category falls under the parental live restrictions are dropped before
        // the UI sees them.
        val visible = favs.filterNot { MainViewModel.restricts(model.parentalLiveCategoryIds, it.categoryId) }
        withContext(Dispatchers.Main) { model.updateLiveFavorites(safeRow, visible, stream) }
    }

    @JvmStatic
    suspend fun loadSeriesInfo(model: MainViewModel, safeRow: Int) {
        val repo = model.repository ?: return
        val info = try {
            repo.getSeriesInfo(model.username, model.password, safeRow)
        } catch (_: Throwable) {
            // Any failure becomes null and returns early, leaving the current series info
            // untouched.
            null
        } ?: return
        withContext(Dispatchers.Main) { model.updateSeriesInfo(safeRow, info) }
    }

    @JvmStatic
    suspend fun setDetectedLiveFormat(model: MainViewModel, streamKey: String, safeRow: Int) {
        val format = model.appSettings?.detectedLiveFormat(streamKey) ?: return
        // A non-HLS result clears the mark only when it belongs to this row: with
        // detectedLiveHlsFor = 5, a call for row 3 returning "ts" leaves 5.
        if (format == "hls") model.detectedLiveHlsFor = safeRow
        else if (model.detectedLiveHlsFor == safeRow) model.detectedLiveHlsFor = null
    }

    @JvmStatic
    suspend fun toggleMovieFavorite(model: MainViewModel, movie: Movie, safeRow: Int) {
        // The name is trimmed, and a null or blank name falls back to "Film"; the refresh below
        // still runs when the DAO is null.
        model.playlistDao?.toggleMediaFavorite(FavoriteMedia(movie.streamId, safeRow, "movie", (movie.name?.trim() ?: "").ifBlank { "Film" }, movie.streamIcon, movie.rating, movie.categoryId, movie.containerExtension))
        withContext(Dispatchers.Main) { model.refreshFavoriteMovies(safeRow) }
    }

    @JvmStatic
    suspend fun toggleSeriesFavorite(model: MainViewModel, series: Series, safeRow: Int) {
        // Same pattern as movies, with "Série" as the fallback title and no container extension.
        model.playlistDao?.toggleMediaFavorite(FavoriteMedia(series.seriesId, safeRow, "series", (series.name?.trim() ?: "").ifBlank { "Série" }, series.cover, series.rating, series.categoryId, null))
        withContext(Dispatchers.Main) { model.refreshFavoriteSeries(safeRow) }
    }

}
