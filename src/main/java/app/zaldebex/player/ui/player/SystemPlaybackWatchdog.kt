/*
 * Polls the current MediaPlayer every 2 seconds while playback runs. It copies the video size into
 * state and treats a rising position as progress: progress clears buffering and resets the
 * recovery count once 30 seconds have passed since the last stalled sample. If playback has moved
 * before and then stays buffering for more than 20 seconds without progress, it reports one
 * retryable error and stops. It also stops when reading the position throws.
 */
package app.zaldebex.player.ui.player

import android.media.MediaPlayer
import android.os.SystemClock
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun watchSystemPlayback(
        nativePlayer: MutableState<MediaPlayer?>,
        videoWidth: MutableIntState,
        videoHeight: MutableIntState,
        isBuffering: MutableState<Boolean>,
        connectionStatus: MutableState<String>,
        recoveryCount: MutableIntState,
        errorMessage: MutableState<String?>,
        isRetryable: MutableState<Boolean>,
) {
    val player = nativePlayer.value ?: return
    var lastMovementAt = SystemClock.elapsedRealtime()
    var stableSince = SystemClock.elapsedRealtime()
    // Starting at -1 means the first sample only records a baseline and never counts as movement.
    var previousPositionMs = -1
    var hasMoved = false
    delay(2_000)
    while (true) {
        val now = SystemClock.elapsedRealtime()
        // Once the player can no longer report a position, the watchdog returns quietly.
        val position = runCatching { player.currentPosition }.getOrElse { return }
        runCatching {
            videoWidth.intValue = player.videoWidth
            videoHeight.intValue = player.videoHeight
        }
        if (position > previousPositionMs && previousPositionMs >= 0) {
            hasMoved = true
            isBuffering.value = false
            connectionStatus.value = "Lecture"
            lastMovementAt = now
            // Example: the last stalled sample is at 10 s, and progress continues until 40 s, when
            // the recovery count resets.
            if (now - stableSince >= 30_000) recoveryCount.intValue = 0
        } else {
            // Stalled in buffering for too long after playback had started.
            if (hasMoved && isBuffering.value && now - lastMovementAt > 20_000 && errorMessage.value == null) {
                isRetryable.value = true
                errorMessage.value = "Le flux reste en tampon sans progression."
                return
            }
            // Every sample without progress restarts the 30-second stability window.
            stableSince = now
        }
        previousPositionMs = position
        delay(2_000)
    }
}
