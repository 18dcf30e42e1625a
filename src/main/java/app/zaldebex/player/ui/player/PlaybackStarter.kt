/*
 * Starts playback of one URL. It waits its turn at the stream gate and stops with an error message
 * if the provider line blocks the URL. Otherwise it loads the item, resumes at any saved position
 * and starts playing.
 */
package app.zaldebex.player.ui.player

import android.content.Context
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.ProviderStreamGate

class PlaybackStarter(
    private val url: String,
    private val isLive: Boolean,
    private val context: Context,
    private val exoPlayer: ExoPlayer,
    private val playbackUrl: MutableState<String>,
    private val playbackError: MutableState<String?>,
    private val resumePositionMs: MutableLongState,
) {
    suspend fun execute() {
        // The URL is published before the wait, so even a blocked start leaves the state pointing
        // at it for later reloads.
        playbackUrl.value = url
        ProviderStreamGate.awaitTurn()
        val blockedUntil = ProviderLine.blockedUntilForUrl(url)
        if (blockedUntil != null) {
            playbackError.value = ProviderLine.blockedMessage(blockedUntil)
            return
        }
        // Only live streams record the exit they used for the active account.
        if (isLive) {
            ProviderLine.recordExit(
                ProviderLine.activeAccount,
                ProviderLine.currentExit(context, url),
            )
        }
        exoPlayer.setMediaItem(MediaItem.fromUri(playbackUrl.value))
        exoPlayer.prepare()
        // A saved position of 0 means none, so playback starts at the player's default.
        if (resumePositionMs.longValue > 0L) exoPlayer.seekTo(resumePositionMs.longValue)
        exoPlayer.playWhenReady = true
        playbackError.value = null
    }
}
