package app.zaldebex.player.ui

import android.view.KeyEvent
import androidx.compose.ui.input.key.KeyEvent as ComposeKeyEvent

// Matches a back key held for at least 500 ms
object RecallBackKeyFilter : Function1<ComposeKeyEvent, Boolean> {

    override fun invoke(event: ComposeKeyEvent): Boolean {
        val e = event.nativeKeyEvent
        // Both times share the uptime clock, so the difference is how long the key has been held.
        // Any action qualifies, including key-up after a long press.
        return e.keyCode == KeyEvent.KEYCODE_BACK &&
                e.eventTime - e.downTime >= 500L
    }
}
