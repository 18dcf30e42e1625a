package app.zaldebex.player.ui.player

import androidx.compose.runtime.DisposableEffectResult

import app.zaldebex.player.MainActivity

/**
 * Clears the [MainActivity] live recall handler when the live player leaves composition.
 */
internal class LiveRecallDisposeEffect(
    private val isLive: Boolean,
    private val hostActivity: MainActivity?,
) : DisposableEffectResult {

    override fun dispose() {
        // Only live sessions install the recall handler.
        if (isLive) {
            // Both fields are cleared together so the next live session does not inherit the old
            // handler or its consumed flag.
            hostActivity?.liveRecallHandler = null
            hostActivity?.recallBackConsumed = false
        }
    }
}
