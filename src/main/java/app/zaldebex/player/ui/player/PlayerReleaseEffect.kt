package app.zaldebex.player.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer

import app.zaldebex.player.utils.DiagnosticReporter
import app.zaldebex.player.utils.ProviderStreamGate

/**
 * Dispose side of the player screen's ExoPlayer DisposableEffect: reports the close, saves the VOD resume
 * position and releases the ExoPlayer instance.
 */
internal class PlayerReleaseEffect(
    private val isLive: Boolean,
    private val exoPlayer: ExoPlayer,
    private val onProgress: (Long, Long) -> Unit,
    private val resumePositionMs: MutableLongState,
) : DisposableEffectResult {

    override fun dispose() {
        DiagnosticReporter.event(
            engine = DiagnosticReporter.Engine.EXO,
            event = DiagnosticReporter.Event.CLOSED,
        )
        // Hand the final VOD position to the caller before the player is released.
        if (!isLive) {
            // Clamped so the saved resume position is never negative.
            val pos = exoPlayer.currentPosition.coerceAtLeast(0L)
            // The duration is passed on unchanged and may be C.TIME_UNSET while it is unknown.
            val dur = exoPlayer.duration
            resumePositionMs.longValue = pos
            onProgress(resumePositionMs.longValue, dur)
        }
        exoPlayer.release()
        // The gate is told only after the player has been released.
        ProviderStreamGate.playerClosed()
    }
}
