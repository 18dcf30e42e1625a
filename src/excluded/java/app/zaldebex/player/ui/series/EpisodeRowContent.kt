/*
 * Shows a season's episodes as one horizontal lazy row whose card width comes from the width of
 * the enclosing BoxWithConstraints. Each card's focus, watched state and progress are read from
 * shared mutable state and the watch history. A click writes selectedEpisode before it calls back,
 * and catchupIndex goes to TvCatchupBrowserEffect.
 */
package app.zaldebex.player.ui.series

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Episode

internal class EpisodeRowContent(
    private val listState: LazyListState,
    private val episodes: List<Episode>,
    private val watchHistory: List<WatchHistoryItem>,
    private val seasonNumber: Int,
    private val selectedEpisode: MutableIntState,
    private val onEpisodeClick: (Episode) -> Unit,
    private val catchupIndex: MutableIntState,
    private val tabState: MutableState<String>
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // These sizes are in dp; the two zero paddings still take part in the width formulas
        // below.
        val minCardW = 210f
        val gap = 14f
        val rowPadH = 0f
        val padEnd = 0f

        // Number of columns that fit, then the card width that fills the row exactly
        val availW = scope.maxWidth.value - rowPadH * 2 + gap
        // n cards need only n-1 gaps, so one gap is added before dividing. With maxWidth 900:
        // (900+14)/224 = 4.08, giving 4 columns.
        val rawCols = ((availW + padEnd) / (minCardW + gap)).toInt()
        // A row narrower than one minimum card still gets one column. With width 150 the card then
        // shrinks to 150, below minCardW.
        val cols = if (rawCols < 1) 1 else rawCols
        // With 900 and 4 columns: (900 - 3*14)/4 = 214.5 per card.
        val cardW = (scope.maxWidth.value - rowPadH * 2 - gap * (cols - 1)) / cols

        // Keyed on cols, so the effect restarts, cancelling the previous run, whenever the column
        // count changes.
        LaunchedEffect(cols) {
            TvCatchupBrowserEffect(cols = cols, catchupIndex = catchupIndex)
        }

        LazyRow(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.spacedBy(gap.dp),
            contentPadding = PaddingValues(horizontal = rowPadH.dp, vertical = 4.dp)
        ) {
            items(episodes.size) { idx ->
                val ep = episodes[idx]
                // Only the first history entry for this season and episode is used.
                val hi = watchHistory.firstOrNull { it.seasonNumber == seasonNumber && it.episodeNumber == ep.episodeNum }
                val isFoc = tabState.value == "episodes" && idx == selectedEpisode.intValue
                // An entry whose position is 0 counts as watched. A negative position gives
                // neither watched nor progress.
                val isWatched = hi != null && hi.positionMs == 0L
                // The duration is floored at 1 to avoid dividing by zero. 30000 of 60000 ms gives
                // 0.5.
                val prog = if (hi != null && hi.positionMs > 0L)
                    (hi.positionMs.toFloat() / hi.durationMs.coerceAtLeast(1L).toFloat())
                        .coerceIn(0f, 1f) else null

                CinemaEpisodeCard(
                    episode = ep,
                    seasonNumber = seasonNumber,
                    width = cardW.dp,
                    isFocused = isFoc,
                    isWatched = isWatched,
                    progress = prog,
                    onClick = {
                        selectedEpisode.intValue = idx
                        onEpisodeClick(ep.copy(season = ep.season ?: seasonNumber))
                    }
                )
            }
        }
    }
}
