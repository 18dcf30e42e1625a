/*
 * Produces the starting value chosen by discriminator: Unit, false, zero Dp, null or a new state
 * holder. Any index outside 0 to 15 delegates to DiagnosticReporter.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import app.zaldebex.player.utils.DiagnosticReporter
import kotlin.jvm.functions.Function0

// Initial state values and no-op callbacks for the VOD screens
internal class VodScreenLambda7(private val discriminator: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Each call builds a new state object, so a caller keeps one instance only by holding on
        // to the first result. Discriminators 0, 2, 10 and 11 all yield Unit.
        return when (discriminator) {
            0 -> Unit
            1 -> mutableIntStateOf(0)
            2 -> Unit
            3 -> false
            4 -> Dp(0f)
            5 -> mutableIntStateOf(1)
            6 -> mutableStateOf(null)
            7 -> null
            8 -> mutableStateOf("rail")
            9 -> mutableStateOf("ROW")
            10, 11 -> Unit
            12 -> mutableStateOf(null)
            13 -> mutableStateOf("recent")
            14 -> mutableStateOf("")
            15 -> mutableIntStateOf(0)
            else -> DiagnosticReporter.`client_delegate$lambda$2`()
        }
    }
}
