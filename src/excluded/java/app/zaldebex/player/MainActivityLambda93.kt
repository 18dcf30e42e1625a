/*
 * No-argument callback whose two untyped captures are cast according to classId: with 0, flag pops
 * the navigation back stack or else sets a Boolean state to false; any other id runs the first or
 * second lambda depending on flag.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

class MainActivityLambda93(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val flag: Boolean
) : () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                first as NavHostController
                second as MutableState<Boolean>
                if (flag) first.popBackStack() else second.value = false
            }
            else -> {
                first as () -> Unit
                second as () -> Unit
                if (flag) first() else second()
            }
        }
    }
}
