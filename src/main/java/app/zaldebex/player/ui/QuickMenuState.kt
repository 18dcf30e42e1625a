package app.zaldebex.player.ui

import android.util.Log
import androidx.compose.runtime.mutableIntStateOf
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
