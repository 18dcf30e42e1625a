/*
 * Performs one delayed reload of the current playback URL, armed by a positive
 * pendingRetryDelayMs. After waiting that long, it checks again whether the provider line blocks
 * the URL. Both the blocked path and the reload path reset the delay to 0, which marks the retry
 * as done.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.utils.ProviderLine
import kotlinx.coroutines.delay

class RetryReloader(
    private val exoPlayer: ExoPlayer,
    private val pendingRetryDelayMs: MutableLongState,
    private val playbackUrl: MutableState<String>,
    private val playbackError: MutableState<String?>,
    private val resumePositionMs: MutableLongState,
) {
    suspend fun execute() {
        // A zero or negative delay means no retry is pending.
        if (pendingRetryDelayMs.longValue <= 0L) return

        delay(pendingRetryDelayMs.longValue)

        val blockedUntil = ProviderLine.blockedUntilForUrl(playbackUrl.value)
        if (blockedUntil != null) {
            playbackError.value = ProviderLine.blockedMessage(blockedUntil)
            pendingRetryDelayMs.longValue = 0L
            return
        }

        // The player's own position is used when it is positive; otherwise the saved resume
        // position is used. For example, a position of 0 with 90000 saved seeks to 90000.
        val seekTo = exoPlayer.currentPosition.takeIf { it > 0L } ?: resumePositionMs.longValue
        exoPlayer.setMediaItem(MediaItem.fromUri(playbackUrl.value))
        exoPlayer.prepare()
        if (seekTo > 0L) exoPlayer.seekTo(seekTo)
        exoPlayer.playWhenReady = true
        pendingRetryDelayMs.longValue = 0L
    }
}
