package app.zaldebex.player.ui

import android.util.Log
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import app.zaldebex.player.Screen
import app.zaldebex.player.ui.theme.SurfaceDark
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

/**
 * Shared menu state. Every flag uses never-equal, so each write notifies readers, even when the
 * value does not change.
 */
object QuickMenu {
    @JvmField val isOpen = mutableStateOf(false, neverEqualPolicy())
    @JvmField val restarting = mutableStateOf<String?>(null, neverEqualPolicy())
    @JvmField val closedCount = mutableIntStateOf(0)
    @JvmField val openCount = mutableIntStateOf(0)
    @JvmField val applying = mutableStateOf(false, neverEqualPolicy())
    @JvmField val appliedCount = mutableIntStateOf(0)
    @JvmField val exitWarning = mutableStateOf(false, neverEqualPolicy())
    @JvmField val screens = mutableIntStateOf(0)
    @JvmField val players = mutableIntStateOf(0)

    /**
     * Logs the reason as "key" by default.
     */
    @JvmStatic
    fun close(reason: String = "key") {
        // Closing a menu that is already closed does nothing, so closedCount counts real closings
        // only.
        if (!isOpen.value) {
            return
        }
        Log.i("ZaldebexMenu", "close ".plus(reason))
        isOpen.value = false
        exitWarning.value = false
        closedCount.intValue = closedCount.intValue + 1
    }

    // Requires at least one screen and no restart in progress; a zero or negative screen count
    // blocks opening.
    val eligible: Boolean
        get() = screens.intValue > 0 && restarting.value == null

    @JvmStatic
    fun open() {
        // Opening is ignored when ineligible or already open. openCount grows once per real
        // opening, and any pending exit warning is cleared.
        if (eligible && !isOpen.value) {
            openCount.intValue = openCount.intValue + 1
            exitWarning.value = false
            isOpen.value = true
        }
    }
}

/**
 * Entrée du menu rapide dans l'application : ouvert par un appui long sur Info, il présente ses
 * raccourcis (Live TV, Films, Séries) ; Retour le referme. Les rangées de réglages du menu
 * (QuickMenuHost) viennent s'y ajouter.
 */
@Composable
fun QuickMenu(currentRoute: String?, onNavigate: (String) -> Unit) {
    val isOpen by QuickMenu.isOpen
    if (!isOpen) return
    val chapeaux = listOf(
        Screen.Live.route to "Live TV",
        Screen.Films.route to "Films",
        Screen.Series.route to "Séries",
    )
    val firstFocusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { runCatching { firstFocusRequester.requestFocus() } }
    Row(
        modifier = Modifier.fillMaxWidth().background(SurfaceDark).padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        chapeaux.forEachIndexed { index, (route, label) ->
            Button(
                onClick = {
                    // The menu closes before navigating, not after; the screen already shown is
                    // not opened again.
                    QuickMenu.close("select")
                    if (route != currentRoute) onNavigate(route)
                },
                modifier = if (index == 0) Modifier.focusRequester(firstFocusRequester) else Modifier,
            ) { Text(label) }
        }
    }
}
