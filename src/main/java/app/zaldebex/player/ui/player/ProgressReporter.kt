/*
 * For non-live playback, saves the player position into the resume position every second. Every
 * fifth sample, it also passes that position and the duration to onProgress. The loop runs until
 * its coroutine is cancelled.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer
import kotlinx.coroutines.delay

class ProgressReporter(
    private val isLive: Boolean,
    private val exoPlayer: ExoPlayer,
    private val onProgress: (Long, Long) -> Unit,
    private val resumePositionMs: MutableLongState,
) {
    suspend fun execute() {
        // Live playback returns at once, without saving or reporting anything.
        if (isLive) return
        var ticks = 0
        while (true) {
            delay(1_000)
            val position = exoPlayer.currentPosition.coerceAtLeast(0L)
            resumePositionMs.longValue = position
            ticks++
            // Report progress every fifth second.
            if (ticks % 5 == 0) onProgress(resumePositionMs.longValue, exoPlayer.duration)
        }
    }
}
