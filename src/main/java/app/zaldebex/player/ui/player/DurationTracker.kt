/*
 * Polls the player about every 350 ms while active is true, copying its position and duration into
 * Compose state for the UI.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.C
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class DurationTracker(
    private val exoPlayer: ExoPlayer,
    private val active: MutableState<Boolean>,
    private val pendingSeekMs: MutableState<Long?>,
    private val positionMs: MutableLongState,
    private val durationMs: MutableLongState,
) {
    suspend fun execute() {
        while (active.value) {
            // The position follows the player only while no seek is pending.
            if (pendingSeekMs.value == null) {
                // Negative positions are clamped to zero.
                positionMs.longValue = exoPlayer.currentPosition.coerceAtLeast(0L)
            }
            val duration = exoPlayer.duration
            durationMs.longValue =
                if (duration > 0L && duration != C.TIME_UNSET) duration else 0L
            delay(350)
        }
    }
}
