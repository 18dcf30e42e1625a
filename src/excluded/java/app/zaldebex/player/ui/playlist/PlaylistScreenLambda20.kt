/*
 * Small action that resets valueState and then updates targetState, with variant choosing which
 * pair of writes happens. It returns Unit in every case.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.MutableState
import app.zaldebex.player.ui.settings.`ParentalSettingsRows$lambda$197`
import app.zaldebex.player.ui.settings.`RecallRemoteSetting$lambda$3`

class PlaylistScreenLambda20(
    val valueState: MutableState<Any?>,
    val targetState: MutableState<Any?>,
    val variant: Int
) : Function0<Any?> {

    override fun invoke(): Any? {
        val unit = Unit
        val target = targetState
        val value = valueState
        when (variant) {
            0 -> {
                // Variant 0 empties the value and then passes targetState and true to
                // `PlaylistScreen$lambda$11`. PlaylistScreenLambda0 builds it with codeState and
                // showPairingState, so the code is cleared first.
                value.value = ""
                `PlaylistScreen$lambda$11`(target, true)
                return unit
            }
            1 -> {
                // Variants 1 and 2 set the value to null and store 2 or 4 in targetState, so
                // targetState must accept an Int.
                value.value = null
                target.value = 2
                return unit
            }
            2 -> {
                value.value = null
                target.value = 4
                return unit
            }
            3 -> {
                // Variant 3 hands the value state and true to `RecallRemoteSetting$lambda$3` and
                // then stores false in the target. Any other variant, including negative ones,
                // empties the value and passes true to `ParentalSettingsRows$lambda$197`.
                `RecallRemoteSetting$lambda$3`(value, true)
                target.value = false
                return unit
            }
            else -> {
                value.value = ""
                `ParentalSettingsRows$lambda$197`(target, true)
                return unit
            }
        }
    }
}
