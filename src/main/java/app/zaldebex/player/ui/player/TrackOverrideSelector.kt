package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer

import com.google.common.collect.ImmutableList

/**
 * Single lambda replacing two inline lambdas (kinds 0, 1).
 *
 * - kind 0 — Override the track selection for the group's type.
 * - kind 1 — Re-enable text tracks and override the track selection.
 *
 * Each kind captures (player, the menu visibility state).
 */
class TrackOverrideSelector(
    private val player: ExoPlayer,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : Function2<Tracks.Group, Int, Unit> {
    /**
     * trackIndex is a position inside the group; the override selects that single track.
     */
    override fun invoke(
        group: Tracks.Group,
        trackIndex: Int,
    ) {
        val selector = player.trackSelectionParameters
        val newOverride = TrackSelectionOverride(
            group.mediaTrackGroup,
            ImmutableList.of(trackIndex),
        )
        // buildUpon keeps every other current setting; setOverrideForType replaces existing
        // overrides for this group's track type.
        val builder = selector.buildUpon()
        when (kind) {
            0 -> {
                builder.setOverrideForType(newOverride)
                player.trackSelectionParameters = builder.build()
                // The menu closes only after the new parameters are applied.
                state.value = false
            }
            else -> {
                // While text tracks are disabled, a text override is not selected, so they are
                // enabled first.
                builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
                builder.setOverrideForType(newOverride)
                player.trackSelectionParameters = builder.build()
                state.value = false
            }
        }
    }
}
