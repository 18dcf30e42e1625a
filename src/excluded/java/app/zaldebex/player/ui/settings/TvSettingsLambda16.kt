/*
 * Stores a composable call's arguments in untyped fields and replays that call when invoked with a
 * Composer. The classId value decides which of two composables receives the stored arguments.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class TvSettingsLambda16(
    val primary: Any,
    val flag: Boolean,
    val secondary: Any,
    changedFlags: Int,
    val classId: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Any classId other than 0 takes the else branch. The casts throw ClassCastException if
        // primary or secondary does not match the types that the chosen call expects.
        when (classId) {
            0 -> {
                val captured = primary as SettingsTileC
                val captured1 = secondary as Modifier
                // The incoming changed value is not forwarded; updateChangedFlags(1) is passed
                // instead.
                SettingsTile(captured, flag, captured1, composer, updateChangedFlags(1))
            }
            else -> {
                val captured = primary as () -> Unit
                val captured1 = secondary as (Any?) -> Unit
                AccountSettingsRows(captured, flag, captured1, composer, updateChangedFlags(1))
            }
        }
    }
}
