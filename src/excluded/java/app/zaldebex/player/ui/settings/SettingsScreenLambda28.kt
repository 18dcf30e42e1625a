/*
 * Restarts InterfaceSettingsRows with its captured title, three toggles, scale and their
 * callbacks, using the composer passed as p1. It always passes updateChangedFlags(1), which has
 * only the lowest bit set, so the rows recompose whatever flags were given.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater

import kotlin.Unit
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

class SettingsScreenLambda28(
    val title: String?, val onTitleChange: Function1<Any?, Unit>, val enabledA: Boolean, val onEnabledAChange: Function1<Any?, Unit>,
    val enabledB: Boolean, val onEnabledBChange: Function1<Any?, Unit>, val enabledC: Boolean, val onEnabledCChange: Function1<Any?, Unit>,
    val scale: Float, val onScaleChange: Function1<Any?, Unit>, changed: Int
) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        SettingsScreenKt.InterfaceSettingsRows(
            title, onTitleChange, enabledA, onEnabledAChange, enabledB, onEnabledBChange, enabledC,
            onEnabledCChange, scale, onScaleChange, p1 as ComposerImpl, Updater.updateChangedFlags(1)
        )
        return Unit
    }
}
