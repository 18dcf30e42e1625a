/*
 * Shows toast-like notices drawn by Compose. makeText builds a Notice, and Notice.show writes it
 * into the shared state AppNotice.current. AppNoticeHost reads that state and draws the text near
 * the bottom of the screen. The host clears the state after 2 or 3.5 seconds unless a newer notice
 * has replaced it. A new notice therefore always restarts the display.
 */
package app.zaldebex.player.ui

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay

/** The app's notices, shown like toasts by the app's notice host. */
object AppNotice {
    /**
     * Holds null until set. Every write notifies readers, even when the value repeats.
     */
    @JvmField val current = mutableStateOf<Notice?>(null, neverEqualPolicy())

    @JvmStatic
    fun show(context: Context, message: String, isError: Boolean) {
        // An error maps to duration 1 (long), otherwise 0.
        makeText(context, message, if (isError) 1 else 0).show()
    }

    /**
     * The duration codes follow Toast.makeText. The text is turned into a String, so spans on
     * styled text are lost.
     */
    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Notice =
        Notice(duration, context, text.toString())
}

/** One notice; [duration] follows Toast's (0 short, 1 long). */
class Notice(val duration: Int, val context: Context, val text: String) {
    /**
     * Showing only writes the shared state; AppNoticeHost draws the notice when it recomposes.
     */
    fun show() {
        AppNotice.current.value = this
    }
}

/** Shows the current notice at the bottom of the screen for Toast's short or long time. */
@Composable
fun AppNoticeHost() {
    // Reading value subscribes the host, so every write recomposes it; with no notice it returns
    // and draws nothing.
    val notice = AppNotice.current.value ?: return
    // Keyed on the notice instance, so a new notice cancels the pending delay and starts its own
    // timer.
    LaunchedEffect(notice) {
        // A long notice stays 3.5 seconds and a short one 2 seconds, Toast's own lengths.
        delay(if (notice.duration == 1) 3500L else 2000L)
        // A newer notice shown meanwhile stays.
        if (AppNotice.current.value === notice) AppNotice.current.value = null
    }
    // The box spans the whole host area, and the 48 dp bottom padding lifts the notice off the
    // screen edge.
    Box(Modifier.fillMaxSize().padding(bottom = 48.dp), contentAlignment = Alignment.BottomCenter) {
        Text(
            notice.text,
            Modifier
                .clip(RoundedCornerShape(20.dp))
                .background(Color(0xE60F2236))
                .padding(horizontal = 22.dp, vertical = 12.dp),
            color = Color.White,
            fontSize = 16.sp,
        )
    }
}
