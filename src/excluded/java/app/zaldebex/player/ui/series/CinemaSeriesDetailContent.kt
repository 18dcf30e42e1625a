/*
 * Stores every argument for the series detail screen and, when invoked inside composition,
 * forwards them unchanged to CinemaSeriesDetail. Callers can build it outside composition and
 * render it later.
 */
package app.zaldebex.player.ui.series

import androidx.compose.runtime.Composable
import app.zaldebex.player.data.model.Episode
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.data.model.SeriesInfo

/**
 * A null season or episodeNumber is passed through as null; this class does not choose a default.
 */
internal class CinemaSeriesDetailContent(
    private val info: SeriesInfo,
    private val isFavorite: Boolean,
    private val series: Series,
    private val season: Int?,
    private val episodeNumber: Int?,
    private val episodes: List<Episode>,
    private val isLoading: Boolean,
    private val onBack: () -> Unit,
    private val onEpisodeClick: (Episode) -> Unit
) {
    /**
     * Only valid inside a composable scope because CinemaSeriesDetail is composable.
     */
    @Composable
    operator fun invoke() = CinemaSeriesDetail(info = info, isFavorite = isFavorite, series = series, season = season, episodeNumber = episodeNumber, episodes = episodes, isLoading = isLoading, onBack = onBack, onEpisodeClick = onEpisodeClick)
}
