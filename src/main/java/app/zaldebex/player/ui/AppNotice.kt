package app.zaldebex.player.ui

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

/** The app's notices, shown like toasts by the app's notice host. */
object AppNotice {
    /**
     * Holds null until set. Every write notifies readers, even when the value repeats.
     */
    @JvmField val current = mutableStateOf<Notice?>(null, neverEqualPolicy())

    @JvmStatic
    fun show(context: Context, message: String, longDuration: Boolean) {
        // longDuration maps to duration 1, otherwise 0.
        makeText(context, message, if (longDuration) 1 else 0).show()
    }

    @JvmStatic
    fun makeText(context: Context, text: CharSequence, duration: Int): Notice =
        Notice(duration, context, text.toString())
}

/** One notice; [duration] follows Toast's (0 short, 1 long). */
class Notice(val duration: Int, val context: Context, val text: String) {
    fun show() {
        AppNotice.current.value = this
    }
}
