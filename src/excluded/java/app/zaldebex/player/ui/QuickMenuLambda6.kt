/*
 * Registers a screen when invoked: it increments the shared screens counter and logs the new
 * count, and when marker is true it also increments players.
 */
package app.zaldebex.player.ui

import android.util.Log
import androidx.compose.runtime.ParcelableSnapshotMutableIntState

/** DisposableEffect callback of QuickMenuScreen: counts registered screens and players. */
internal class QuickMenuLambda6(private val marker: Boolean) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val screens: ParcelableSnapshotMutableIntState = QuickMenu.screens
        screens.intValue = screens.intValue + 1
        Log.i("ZaldebexMenu", "register " + screens.intValue)
        if (marker) {
            val players: ParcelableSnapshotMutableIntState = QuickMenu.players
            players.intValue = players.intValue + 1
        }
        // The returned QuickMenuScreenOnDispose receives the same marker flag.
        return QuickMenuScreenOnDispose(marker)
    }
}
