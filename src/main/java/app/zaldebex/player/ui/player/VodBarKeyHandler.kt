package app.zaldebex.player.ui.player

import android.view.KeyEvent

/**
 * VOD progress bar key seek: left/right and rewind/fast-forward keys step the position by [remoteSeekStepMs]
 * while pressed; releasing after a hold of at least 400 ms flushes the pending seek.
 */
internal class VodBarKeyHandler(
    private val durationMs: Long,
    private val onSeekStep: (Long) -> Unit,
    private val onSeekFlush: () -> Unit,
) : (androidx.compose.ui.input.key.KeyEvent) -> Boolean {
    override fun invoke(event: androidx.compose.ui.input.key.KeyEvent): Boolean {
        val native = event.nativeKeyEvent
        val dir = when (native.keyCode) {
            KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_MEDIA_REWIND -> -1
            KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD -> 1
            else -> 0
        }
        // With an unknown or zero duration the key is not consumed and passes on to other
        // handlers.
        if (dir == 0 || durationMs <= 0L) return false

        when (native.action) {
            KeyEvent.ACTION_DOWN -> {
                // Time since the first press. Together with repeatCount, it lets the step grow
                // during a long hold.
                val heldMs = native.eventTime - native.downTime
                val stepMs = remoteSeekStepMs(native.repeatCount, heldMs, durationMs)
                // A zero step still consumes the key.
                if (stepMs > 0L) onSeekStep(dir * stepMs)
                return true
            }
            KeyEvent.ACTION_UP -> {
                val heldMs = native.eventTime - native.downTime
                // A tap shorter than 400 ms does not flush.
                if (heldMs >= 400L) onSeekFlush()
                return true
            }
            else -> return true
        }
    }
}
