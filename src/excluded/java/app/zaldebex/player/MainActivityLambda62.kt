/*
 * Turns a selected item into model setup followed by navigation. Each branch casts the argument,
 * prepares or fetches state on the MainViewModel, then navigates the NavHostController to a route.
 * Player routes carry the stream URL as the url query parameter, encoded with Uri.encode so its
 * slashes, ? and & do not split the route. In each branch the model is updated before navigate is
 * called, so the destination reads state that is already set. Several ids share one action, and
 * any id outside 0 to 20 opens series detail.
 */
package app.zaldebex.player

import android.net.Uri

import androidx.navigation.NavHostController

import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.main.DirectChannel

/**
 * Single-argument callbacks that prepare state on a [MainViewModel] and navigate; [classId] selects the action.
 */
class MainActivityLambda62(
    private val model: MainViewModel,
    private val controller: NavHostController,
    private val classId: Int
) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                val channel = o as LiveStream
                model.prepareLivePlayback(channel)
                // Cases 0, 1 and 2 are identical: they prepare the live channel, then open the
                // player on its encoded liveUrlFor URL.
                controller.navigate(
                    "player?url=" + Uri.encode(model.liveUrlFor(channel.streamId, channel.directSource))
                )
                return unit
            }
            1 -> {
                val channel = o as LiveStream
                model.prepareLivePlayback(channel)
                controller.navigate(
                    "player?url=" + Uri.encode(model.liveUrlFor(channel.streamId, channel.directSource))
                )
                return unit
            }
            2 -> {
                val channel = o as LiveStream
                model.prepareLivePlayback(channel)
                controller.navigate(
                    "player?url=" + Uri.encode(model.liveUrlFor(channel.streamId, channel.directSource))
                )
                return unit
            }
            3 -> {
                val channel = o as LiveStream
                model.selectedChannelIcon = channel.streamIcon
                model.selectedChannelName = channel.name
                model.fetchEpg(channelId = channel.epgChannelId, force = false, streamId = channel.streamId)
                controller.navigate(route = "epg")
                return unit
            }
            4 -> {
                val channel = o as LiveStream
                // A null tvArchive counts as 0. Only a positive value selects the catch-up stream
                // and opens the guide; otherwise the branch returns Unit without navigating. Case
                // 20 is identical.
                if ((channel.tvArchive ?: 0) > 0) {
                    model.selectCatchupStream(channel)
                    model.wgmCatchupRequested = true
                    controller.navigate(route = "epg")
                }
                return unit
            }
            5 -> {
                val channel = o as LiveStream
                // The channel's group is loaded before playback is prepared. Case 13 does the
                // same.
                model.loadLiveGroupOf(channel)
                model.prepareLivePlayback(channel)
                controller.navigate(
                    "player?url=" + Uri.encode(model.liveUrlFor(channel.streamId, channel.directSource))
                )
                return unit
            }
            6 -> {
                val movie = o as Movie
                model.fetchMovieDetail(movie)
                controller.navigate(route = "movie_detail")
                return unit
            }
            7 -> {
                val series = o as Series
                model.fetchSeriesDetail(series)
                controller.navigate(route = "series_detail")
                return unit
            }
            8 -> {
                val movie = o as Movie
                model.fetchMovieDetail(movie)
                controller.navigate(route = "movie_detail")
                return unit
            }
            9 -> {
                val series = o as Series
                model.fetchSeriesDetail(series)
                controller.navigate(route = "series_detail")
                return unit
            }
            10 -> {
                val movie = o as Movie
                model.fetchMovieDetail(movie)
                controller.navigate(route = "movie_detail")
                return unit
            }
            11 -> {
                val movie = o as Movie
                model.fetchMovieDetail(movie)
                // launchSingleTop keeps a second movie_detail from being pushed when one is
                // already on top of the back stack.
                controller.navigate("movie_detail") {
                    launchSingleTop = true
                }
                return unit
            }
            12 -> {
                val channel = o as DirectChannel
                // Direct channels skip liveUrlFor and play their own streamUrl from position 0.
                model.preparePlayback(positionMs = 0L, title = channel.title, poster = channel.imageUrl)
                controller.navigate(route = "player?url=" + Uri.encode(channel.streamUrl))
                return unit
            }
            13 -> {
                val channel = o as LiveStream
                model.loadLiveGroupOf(channel)
                model.prepareLivePlayback(channel)
                controller.navigate(
                    "player?url=" + Uri.encode(model.liveUrlFor(channel.streamId, channel.directSource))
                )
                return unit
            }
            14 -> {
                val movie = o as Movie
                model.fetchMovieDetail(movie)
                controller.navigate(route = "movie_detail")
                return unit
            }
            15 -> {
                val favorite = o as FavoriteChannel
                // The favorite has no direct source, so null is passed here and to liveUrlFor. The
                // category comes from the model's current live category, not from the favorite.
                model.prepareLivePlayback(
                    streamId = favorite.streamId,
                    name = favorite.name,
                    icon = favorite.icon,
                    directSource = null,
                    categoryId = model.selectedLiveCategoryId
                )
                controller.navigate(
                    "player?url=" + Uri.encode(model.liveUrlFor(favorite.streamId, null))
                )
                return unit
            }
            16 -> {
                val item = o as WatchHistoryItem
                // Playback resumes from the saved position.
                model.preparePlayback(
                    positionMs = item.positionMs,
                    title = item.title,
                    poster = item.imageUrl
                )
                // Only entries with a seriesId set season and episode and load the series. Other
                // entries navigate with just the prepared playback.
                if (item.seriesId != null) {
                    model.playbackSeriesId = item.seriesId
                    model.playbackSeasonNumber = item.seasonNumber
                    model.playbackEpisodeNumber = item.episodeNumber
                    model.loadPlaybackSeries()
                }
                controller.navigate(route = "player?url=" + Uri.encode(item.url))
                return unit
            }
            17 -> {
                val series = o as Series
                model.fetchSeriesDetail(series)
                controller.navigate(route = "series_detail")
                return unit
            }
            18 -> {
                val episode = o as Episode
                // A missing title falls back to a fixed label, and the poster is null when the
                // episode has no info.
                model.preparePlayback(
                    positionMs = 0L,
                    title = episode.title ?: "Épisode",
                    poster = episode.info?.movieImage
                )
                // The series id comes from the model's selectedSeries, not from the episode. If no
                // series is selected, it is null.
                model.playbackSeriesId = model.selectedSeries?.seriesId
                model.playbackSeasonNumber = episode.season
                model.playbackEpisodeNumber = episode.episodeNum
                model.loadPlaybackSeries()
                // The URL is host/series/username/password/id.ext, with mp4 when the episode gives
                // no extension. For example, id 42 with no extension ends in /42.mp4.
                controller.navigate(
                    route = "player?url=" + Uri.encode(model.host + "/series/" + model.username + "/" + model.password + "/" + episode.id + "." + (episode.containerExtension ?: "mp4"))
                )
                return unit
            }
            19 -> {
                // The cast only checks the argument type, and the stream is not passed to
                // openCatchupGuide.
                o as LiveStream
                model.openCatchupGuide()
                controller.navigate(route = "epg")
                return unit
            }
            20 -> {
                val channel = o as LiveStream
                if ((channel.tvArchive ?: 0) > 0) {
                    model.selectCatchupStream(channel)
                    model.wgmCatchupRequested = true
                    controller.navigate(route = "epg")
                }
                return unit
            }
            else -> {
                // Every id outside 0 to 20 fetches series detail and opens it.
                val series = o as Series
                model.fetchSeriesDetail(series)
                controller.navigate(route = "series_detail")
                return unit
            }
        }
    }
}
