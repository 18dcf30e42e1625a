package app.zaldebex.player.ui

import android.content.Context
import androidx.navigation.NavHostController
import app.zaldebex.player.Screen
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.SleepTimer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class QuickMenuApplyAction(val context: Context, val navController: NavHostController, val viewModel: MainViewModel, val rows: List<MenuRow>, val playlists: List<Any?>, val scope: CoroutineScope) : Function0<Unit> {
    override fun invoke() {
        // If two changed rows share a key, the later row's value wins.
        val map = rows.filter { it.changed }.associate { it.key to it.value }
        // Returns early when nothing changed or an apply is still running, so repeated presses
        // launch at most one apply.
        if (map.isEmpty() || QuickMenu.applying.value) return
        // The sleep timer is a self-contained tweak: apply it immediately.
        (map["sleep"] as String?)?.let { s ->
            val minutes = s.toIntOrNull() ?: 0
            // A value that isn't an integer becomes 0, and the notice reports that as the timer
            // being switched off.
            SleepTimer.set(minutes)
            AppNotice.show(
                context,
                if (minutes == 0) "Minuterie désactivée." else "Minuterie : la lecture s’arrêtera dans $minutes min.",
                false,
            )
        }
        // Remaining live switches change the active line/connection: warn first
        // if the secure tunnel would be affected and the warning isn't shown yet.
        val pending = map - "sleep"
        if (pending.isEmpty()) {
            // Only the sleep timer changed: count it as applied.
            QuickMenu.appliedCount.intValue++
            return
        }
        val switchesTunnel = pending.keys.any { it in setOf("secure", "tunnel", "mode", "relay") }
        // The first press only shows the warning and returns. A second press while the warning is
        // showing goes on to apply.
        if (switchesTunnel && !QuickMenu.exitWarning.value && ProviderLine.usedRecently(ProviderLine.activeAccount)) {
            QuickMenu.exitWarning.value = true
            return
        }
        QuickMenu.exitWarning.value = false
        // Set before launching so that any invoke in between returns early until the coroutine
        // clears it.
        QuickMenu.applying.value = true
        scope.launch {
            QuickMenu.appliedCount.intValue++
            QuickMenu.applying.value = false
            navController.navigate(Screen.Home.route) {
                popUpTo(Screen.Home.route) {
                    inclusive = false
                }
                launchSingleTop = true
            }
        }
    }
}
