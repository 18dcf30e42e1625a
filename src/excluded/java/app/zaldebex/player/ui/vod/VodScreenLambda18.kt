/*
 * Stores a chosen String in a MutableState and returns the paired index state to 0. The behaviour
 * is the same for every discriminator.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlin.jvm.functions.Function1

// Stores the chosen value and resets the delegated index state to 0
internal class VodScreenLambda18(private val discriminator: Int, private val indexState: MutableIntState, private val valueState: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(p0: String) {
        when (discriminator) {
            // The value is written before the index resets, so after one invoke readers see the
            // new value together with index 0.
            0 -> { valueState.value = p0; indexState.intValue = 0 }
            1 -> { valueState.value = p0; indexState.intValue = 0 }
            2 -> { valueState.value = p0; indexState.intValue = 0 }
            else -> { valueState.value = p0; indexState.intValue = 0 }
        }
    }
}
