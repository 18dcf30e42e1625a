/*
 * Two touch listeners react only when a finger lifts (ACTION_UP) and always return false, so the
 * view still handles the touch itself. One runs a callback, and the other bumps a shared counter
 * that Compose code can key effects on.
 */
package app.zaldebex.player.ui.player

import android.view.MotionEvent
import android.view.View
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView

internal class PlayerTouchListener(
    useVpn: Boolean,
    playerView: PlayerView,
    private val onInteraction: () -> Unit,
    controllerVisible: MutableState<Boolean>
) : View.OnTouchListener {
    /**
     * Calls onInteraction on every ACTION_UP and returns false, so the view's own touch handling
     * still runs.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP -> {
                onInteraction()
            }
        }
        return false
    }
}

internal class SystemLivePlayerTouchListener(
    state: MutableState<*>,
    private val touchCount: MutableIntState
) : View.OnTouchListener {
    /**
     * Counts each ACTION_UP by adding one to touchCount, and returns false so the view's own touch
     * handling still runs.
     */
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            // In the live screen this counter is controlsRevision, so each tap restarts the wait
            // before the shown controls hide.
            touchCount.intValue = touchCount.intValue + 1
        }
        return false
    }
}
