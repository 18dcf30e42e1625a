/*
 * Starts playback and navigates to the player route. With classId 0 it plays the view model's
 * current movie. Any other id finds the episode after the one playing in the current series and
 * plays it, replacing the current destination. Both paths prepare playback metadata on the view
 * model first. They then build a stream URL from host, username, password, item id and container
 * extension, and pass it URL-encoded as the url query of the player route.
 */
package app.zaldebex.player

import androidx.navigation.NavHostController
import android.net.Uri
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.MovieInfo
import app.zaldebex.player.data.model.SeriesInfo
import app.zaldebex.player.ui.MainViewModel

class MainActivityNavigation(
    val model: MainViewModel,
    val controller: NavHostController,
    val classId: Int
) : Function0<Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        // This extension is used when the movie or episode gives none.
        val defaultExtension = "mp4"
        when (classId) {
            0 -> {
                val movieInfo = model.movieInfo as MovieInfo?
                val movie = movieInfo?.movieData
                // Without movie data nothing is prepared and no navigation happens.
                if (movie != null) {
                    model.preparePlayback(
                        0L,
                        movie.name ?: "Film",
                        movie.streamIcon
                    )
                    // For example, host h, user u, password p, stream id 7 and a null extension
                    // give h/movie/u/p/7.mp4.
                    val url = (model.host + "/movie/" + model.username + "/" + model.password + "/" + movie.streamId + "." + (movie.containerExtension ?: defaultExtension))
                    controller.navigate("player?url=" + Uri.encode(url))
                }
                return
            }
            else -> {
                val playbackSeries = model.playbackSeries as Pair<Int, SeriesInfo>?
                var episode: Episode? = null
                var episodeSeason: Int? = null
                if (playbackSeries != null) {
                    val seriesId = playbackSeries.first
                    val seriesInfo = playbackSeries.second
                    val playbackSeriesId = model.playbackSeriesId
                    // The search runs only when the loaded series is the one being played and
                    // season and episode numbers are set. Otherwise episode stays null and nothing
                    // navigates.
                    if (playbackSeriesId != null && seriesId == playbackSeriesId) {
                        val seasonNumber = model.playbackSeasonNumber
                        if (seasonNumber != null) {
                            val episodeNumber = model.playbackEpisodeNumber
                            if (episodeNumber != null) {
                                val episodesBySeason = seriesInfo.episodes ?: emptyMap()
                                // Pair each episode with its season, falling back to the map key
                                val withSeason = ArrayList<Pair<Int, Episode>>()
                                for ((key, episodes) in episodesBySeason) {
                                    val numbered = ArrayList<Pair<Int, Episode>>(episodes.size)
                                    for (item in episodes) {
                                        // The season comes from the episode, or else from the map
                                        // key parsed as an Int, or else 0. For example, key "2"
                                        // with a null season gives 2, and a non-numeric key gives
                                        // 0.
                                        numbered.add(Pair(item.season ?: key.toIntOrNull() ?: 0, item))
                                    }
                                    withSeason.addAll(numbered)
                                }
                                val withId = ArrayList<Pair<Int, Episode>>()
                                for (pair in withSeason) {
                                    // Episodes without an id are dropped, because the id forms the
                                    // stream URL.
                                    if (pair.second.id != null) withId.add(pair)
                                }
                                // In season order, then episode order.
                                val sorted = withId.sortedWith(compareBy({ it.first }, { it.second.episodeNum }))
                                // Episode following the one currently playing in the sorted list
                                val index = sorted.indexOfFirst {
                                    it.first == seasonNumber && it.second.episodeNum == episodeNumber
                                }
                                // If the playing episode is not found, index is -1, so the first
                                // sorted episode is chosen. If it is the last one, index + 1
                                // equals the size, getOrNull returns null, and nothing plays.
                                val next = sorted.getOrNull(index + 1)
                                episode = next?.second
                                episodeSeason = next?.first
                            }
                        }
                    }
                }
                val epUrl = if (episode == null) {
                    null
                } else {
                    // The series id is read before preparePlayback and written back after it, so
                    // it stays the same whatever that call sets.
                    val id = model.playbackSeriesId
                    val title2 = episode.title ?: "Épisode"
                    model.preparePlayback(
                        0L,
                        title2,
                        episode.info?.movieImage
                    )
                    model.playbackSeriesId = id
                    // The new episode's season and number become current, so the next call
                    // advances from this episode.
                    model.playbackSeasonNumber = episodeSeason
                    model.playbackEpisodeNumber = episode.episodeNum
                    (model.host + "/series/" + model.username + "/" + model.password + "/" + episode.id + "." + (episode.containerExtension ?: defaultExtension))
                }
                // Navigates only when a next episode with an id was found.
                if (epUrl != null) {
                    controller.navigate(
                        "player?url=" + Uri.encode(epUrl),
                    ) {
                        // The next episode replaces the one that ended in the back stack.
                        controller.currentDestination?.id?.let { popUpTo(it) { inclusive = true } }
                    }
                }
                return
            }
        }
    }
}
