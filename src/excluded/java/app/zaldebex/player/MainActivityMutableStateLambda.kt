/*
 * Each call builds a fresh Compose mutable state holding the initial flag, with the
 * NeverEqualPolicy object as its equality policy.
 */
package app.zaldebex.player

import androidx.compose.runtime.NeverEqualPolicy
import androidx.compose.runtime.Updater
import kotlin.jvm.functions.Function0

/** Creates the mutable state holding the initial flag. */
class MainActivityMutableStateLambda(
    val initial: Boolean,
) : Function0<Any?> {

    override fun invoke(): Any? {
        val state = Updater.mutableStateOf(initial, NeverEqualPolicy.`INSTANCE$2`)
        return state
    }
}
