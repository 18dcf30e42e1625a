/*
 * Gives the main view model flow-collector extensions that emit a playlist's favorite channels,
 * favorite movies, favorite series and hidden categories. Each one forwards a DAO query flow
 * through emitAll. When the playlist id or the DAO is null, it emits a single empty list instead.
 * Favorite channels are sorted again whenever either the favorites query or the stored channel
 * usage emits.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.data.local.FavoriteChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class MainViewModelFlatMapTransform(
    private val model: MainViewModel,
) {
    suspend fun FlowCollector<List<FavoriteChannel>?>.emitFavorites(playlistId: Int?) {
        emitAll(
            if (playlistId != null) {
                // Usage keys are "playlistId:streamId". With usage {"3:10"→5, "3:11"→2}, stream 10
                // sorts before 11. Streams with no entry count as zero and keep their relative
                // order, because sortedByDescending is stable.
                combine(
                    model.playlistDao?.getFavorites(playlistId) ?: flowOf(emptyList()),
                    model.appSettings?.channelUsage
                        ?: flowOf(emptyMap()),
                ) { favorites, usage ->
                    favorites.sortedByDescending { usage["$playlistId:${it.streamId}"] ?: 0 }
                }
            } else {
                // With no playlist the collector still receives one empty list rather than nothing
                // or null.
                flowOf(emptyList())
            },
        )
    }

    suspend fun FlowCollector<List<RoomFavoriteMovie>?>.emitFavoriteMovies(playlistId: Int?) {
        emitAll(
            if (playlistId != null) {
                // Movies and series use the same DAO query and differ only in the media type
                // string passed in.
                model.playlistDao?.getFavoriteMedia(playlistId, "movie") ?: flowOf(emptyList())
            } else {
                flowOf(emptyList())
            },
        )
    }

    suspend fun FlowCollector<List<RoomFavoriteMovie>?>.emitFavoriteSeries(playlistId: Int?) {
        emitAll(
            if (playlistId != null) {
                model.playlistDao?.getFavoriteMedia(playlistId, "series") ?: flowOf(emptyList())
            } else {
                flowOf(emptyList())
            },
        )
    }

    suspend fun FlowCollector<List<HiddenCategoryEntity>?>.emitHiddenCategories(playlistId: Int?) {
        emitAll(
            if (playlistId != null) {
                model.playlistDao?.getHiddenCategories(playlistId) ?: flowOf(emptyList())
            } else {
                flowOf(emptyList())
            },
        )
    }
}
