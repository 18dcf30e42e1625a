package app.zaldebex.player.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

/** Referme le menu rapide quand l'écran qui l'autorise quitte la composition. */
@Composable
fun QuickMenuScreen(enabled: Boolean) {
    // The effect restarts when enabled changes. Each dispose sees the enabled value of its own
    // run, so the menu closes both when the screen leaves composition and when enabled goes from
    // true to false.
    DisposableEffect(enabled) {
        onDispose {
            if (enabled) QuickMenu.isOpen.value = false
        }
    }
}
