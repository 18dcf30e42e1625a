package app.zaldebex.player.ui

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/**
 * Registers a screen that offers the quick menu (the player counts as a player too), which makes
 * [QuickMenu.eligible] true; referme le menu rapide quand l'écran qui l'autorise quitte la
 * composition.
 */
@Composable
fun QuickMenuScreen(enabled: Boolean) {
    // The effect restarts when enabled changes. Each dispose sees the enabled value of its own
    // run, so the menu closes both when the screen leaves composition and when enabled goes from
    // true to false.
    DisposableEffect(enabled) {
        // Each run adds one registered screen, and one player only when the flag is set.
        QuickMenu.screens.intValue++
        Log.i("ZaldebexMenu", "register ${QuickMenu.screens.intValue}")
        if (enabled) QuickMenu.players.intValue++
        onDispose {
            if (enabled) QuickMenu.isOpen.value = false
            // The clamp at 0 keeps an extra dispose from making the count negative.
            QuickMenu.screens.intValue = (QuickMenu.screens.intValue - 1).coerceAtLeast(0)
            Log.i("ZaldebexMenu", "screens ${QuickMenu.screens.intValue}")
            if (enabled) QuickMenu.players.intValue = (QuickMenu.players.intValue - 1).coerceAtLeast(0)
            // Only once the last quick-menu screen is gone, deferred by 1.5 s: the menu closes
            // when still no screen is shown then, except during an apply.
            if (QuickMenu.screens.intValue == 0) {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (QuickMenu.screens.intValue == 0 && !QuickMenu.applying.value) {
                        QuickMenu.close("no_screen")
                    }
                }, 1500L)
            }
        }
    }
}
