package app.zaldebex.player.ui

import android.os.Handler
import android.os.Looper
import android.util.Log

import androidx.compose.runtime.DisposableEffectResult

/** onDispose action: decrements the open-screens count (and the player count for player screens)
 * and, once no screen remains open, posts a delayed task on the main thread. */
internal class QuickMenuDisposable(
    private val player: Boolean,
) : DisposableEffectResult {
    override fun dispose() {
        // The clamp at 0 keeps an extra dispose from making the count negative.
        QuickMenu.screens.intValue = (QuickMenu.screens.intValue - 1).coerceAtLeast(0)
        Log.i("ZaldebexMenu", "screens ${QuickMenu.screens.intValue}")
        if (player) QuickMenu.players.intValue = (QuickMenu.players.intValue - 1).coerceAtLeast(0)
        // Only once the last quick-menu screen is gone, deferred by 1.5 s.
        if (QuickMenu.screens.intValue == 0) {
            // The count is checked only at dispose time, so reopening a screen within 1.5 s does
            // not stop this task from running.
            Handler(Looper.getMainLooper()).postDelayed(QuickMenuTask(), 1500L)
        }
    }
}
