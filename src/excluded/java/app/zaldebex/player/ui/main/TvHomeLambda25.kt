/*
 * Serves as one callable for two cases chosen by classId: it either links focus targets on a
 * FocusProperties argument or, in a disposable effect, installs a recall handler on the activity.
 * The types of first and second differ by branch.
 */
package app.zaldebex.player.ui.main

import android.app.Activity
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.LiveRecallLambda
import app.zaldebex.player.MainActivity
import app.zaldebex.player.ui.player.PlayerScreenDisposable

/**
 * Shared lambda body: [classId] 0 wires focus properties, any other value
 * installs the player's live recall handler as a disposable effect.
 */
class TvHomeLambda25(
    val classId: Int,
    val first: Any,
    val second: Any,
    val flag: Boolean
) : (Any) -> Any? {
    override fun invoke(p1: Any): Any? {
        when (classId) {
            0 -> {
                val upRequester = first as FocusRequester
                val rightRequester = second as FocusRequester
                val properties = p1 as FocusProperties
                properties.up = upRequester
                // When flag is true, right is left as it was, so only up is set.
                if (!flag) properties.right = rightRequester
                return Unit
            }
            else -> {
                // These casts throw ClassCastException if first or second do not match this
                // branch's types.
                val activity = first as Activity
                val state = second as MutableState<*>
                p1 as DisposableEffectScope
                // Any activity that is not MainActivity gives null here, so no handler is
                // installed.
                val mainAct = activity as? MainActivity
                if (flag && mainAct != null) {
                    mainAct.liveRecallHandler = LiveRecallLambda(state, 14)
                    mainAct.recallBackConsumed = false
                }
                // Returned as the effect's result even when mainAct is null, carrying the same
                // flag.
                return PlayerScreenDisposable(flag, mainAct)
            }
        }
    }
}
