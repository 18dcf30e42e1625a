/*
 * Wraps a call to TrackSelectionDialog in an invocable composable object and passes the stored
 * title, tracks, track type, dismiss callback and selection callback through unchanged.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.Composable
import androidx.media3.common.Tracks

internal class PlayerScreenLambda51(
    private val title: String,
    private val tracks: Tracks,
    private val trackType: Int,
    private val onDismiss: () -> Unit,
    private val onSelect: (Tracks.Group, Int) -> Unit
) {
    @Composable
    operator fun invoke() {
        TrackSelectionDialog(
            title,
            tracks,
            trackType,
            onDismiss,
            onSelect
        )
    }
}
