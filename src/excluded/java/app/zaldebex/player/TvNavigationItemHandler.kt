/*
 * Untyped callback whose behavior, and the meaning of onMoveToContent, depend on classId, which
 * defaults to 2. Ids 0 and 1 take a Compose key event and return whether they consumed it. Any
 * other id takes a Boolean, passes it to a PointerInteropFilter's disallowIntercept and returns
 * Unit.
 */
package app.zaldebex.player

import android.view.KeyEvent
import androidx.compose.ui.input.pointer.PointerInteropFilter

class TvNavigationItemHandler(private val classId: Int = 2, var onMoveToContent: Any? = null) : (Any?) -> Any? {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(@Suppress("PARAMETER_NAME_CHANGED_ON_OVERRIDE") event: Any?): Any? {
        when (classId) {
            0 -> {
                event as androidx.compose.ui.input.key.KeyEvent
                val native = event.nativeKeyEvent
                // Only the first key-down is handled; repeats and key-ups return false and pass
                // through.
                if (native.action != KeyEvent.ACTION_DOWN || native.repeatCount != 0) return false
                return when (native.keyCode) {
                    // Left is consumed with no action.
                    KeyEvent.KEYCODE_DPAD_LEFT -> true
                    // Consumed only when there is a handler to move focus into the content
                    KeyEvent.KEYCODE_DPAD_RIGHT -> (onMoveToContent as (() -> Unit)?)?.let { it(); true } ?: false
                    else -> false
                }
            }
            1 -> {
                event as androidx.compose.ui.input.key.KeyEvent
                val native = event.nativeKeyEvent
                // INFO is consumed on both down and up, but the callback runs only on up, so one
                // press fires it once.
                return if (native.keyCode == KeyEvent.KEYCODE_INFO) {
                    if (native.action == KeyEvent.ACTION_UP) (onMoveToContent as () -> Unit).invoke()
                    true
                } else {
                    false
                }
            }
            else -> {
                // A null onMoveToContent makes this a no-op.
                event as Boolean
                (onMoveToContent as PointerInteropFilter?)?.disallowIntercept = event
            }
        }
        return Unit
    }
}
