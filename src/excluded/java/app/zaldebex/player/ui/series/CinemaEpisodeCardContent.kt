/*
 * Stores one episode card's arguments and, when invoked inside composition, passes them unchanged
 * to CinemaEpisodeCard, so the card can be built now and drawn later.
 */
package app.zaldebex.player.ui.series

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import app.zaldebex.player.data.model.Episode

internal class CinemaEpisodeCardContent(
    private val episode: Episode,
    private val seasonNumber: Int,
    private val width: Dp,
    private val isFocused: Boolean,
    private val isWatched: Boolean,
    private val progress: Float?,
    private val onClick: () -> Unit
) {
    /**
     * Composable, so it may only be called from composition.
     */
    @Composable
    operator fun invoke() = CinemaEpisodeCard(episode = episode, seasonNumber = seasonNumber, width = width, isFocused = isFocused, isWatched = isWatched, progress = progress, onClick = onClick)
}
