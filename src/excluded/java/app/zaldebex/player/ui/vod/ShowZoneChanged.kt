/*
 * Tracks which showcase zone holds focus. On gaining focus it resets state tied to the zone being
 * entered, then records the zone and its name. On losing focus it clears the record only if this
 * zone still owns it.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/** Focus callback of a showcase zone: records which zone currently holds focus. */
internal class ShowZoneChanged(
    private val `enum`: ShowZone,
    private val focusSignature: Int,
    private val focusedZone: MutableState<ShowZone?>,
    private val heroIndex: MutableIntState,
    private val showPin: MutableState<Boolean>,
    private val lastItemsState: MutableState<Boolean>,
    private val heroTick: MutableIntState,
    private val _lastFocusSignature: MutableState<String>,
) : Function1<Boolean, Unit> {
    override fun invoke(focused: Boolean) {
        if (focused) {
            // This runs only when focus enters CHIPS from another zone: it calls the lambda with
            // focusSignature and heroIndex, then hides the pin.
            if ((focusedZone.value !== `enum` && `enum` === ShowZone.CHIPS)) {
                VodScreenKt.`TvShowcaseBrowser$lambda$22`(focusSignature, heroIndex)
                showPin.value = false
            }
            if ((`enum` !== ShowZone.CHIPS)) {
                lastItemsState.value = false
            }
            if ((focusedZone.value !== `enum` && `enum` === ShowZone.HERO)) {
                heroTick.intValue = 0
            }
            focusedZone.value = `enum`
            _lastFocusSignature.value = `enum`.name
            return
        }
        // A zone that has already lost ownership to another zone leaves focusedZone alone, so a
        // late blur event does not wipe the newly focused zone.
        if ((focusedZone.value === `enum`)) {
            focusedZone.value = null
        }
    }
}
