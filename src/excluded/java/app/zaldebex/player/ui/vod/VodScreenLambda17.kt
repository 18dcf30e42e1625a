/*
 * Writes the received Int into the captured MutableIntState, replacing its previous value; each
 * discriminator branch performs the same assignment.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState
import kotlin.jvm.functions.Function1

// Delegated state setter — writes via state variable
internal class VodScreenLambda17(private val discriminator: Int, private val indexState: MutableIntState) : Function1<Int, Unit> {
    override fun invoke(s: Int) {
        when (discriminator) {
            0 -> indexState.intValue = s
            else -> indexState.intValue = s
        }
    }
}
