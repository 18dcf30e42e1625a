/*
 * Re-runs SettingsContentPanel with the captured arguments when a restart is requested, forwarding
 * the composer passed as p1. Both stored flag words go through updateChangedFlags. The first one
 * also has its lowest bit set by `changed or 1`, so the panel recomposes instead of reusing its
 * previous output.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import kotlin.Unit
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * Captures every argument SettingsContentPanel needs, plus its two flag words changed and
 * changed1.
 */
class SettingsScreenLambda1(
    val title: String?, val modifier: Modifier, val subtitle: String?, val onSubtitleChange: Function1<Any?, Unit>, val enabledA: Boolean,
    val onEnabledAChange: Function1<Any?, Unit>, val enabledB: Boolean, val onEnabledBChange: Function1<Any?, Unit>, val enabledC: Boolean,
    val onEnabledCChange: Function1<Any?, Unit>, val enabledD: Boolean, val onEnabledDChange: Function1<Any?, Unit>, val enabledE: Boolean,
    val onEnabledEChange: Function1<Any?, Unit>, val scale: Float, val onScaleChange: Function1<Any?, Unit>, val label: String?,
    val onLabelChange: Function1<Any?, Unit>, val label2: String?, val onLabel2Change: Function1<Any?, Unit>, val label3: String?,
    val onLabel3Change: Function1<Any?, Unit>, val label4: String?, val onLabel4Change: Function1<Any?, Unit>, val enabledF: Boolean,
    val onEnabledFChange: Function1<Any?, Unit>, val label5: String?, val onLabel5Change: Function1<Any?, Unit>, val onReset: Function0<Unit>,
    val onClose: Function0<Unit>, val rows: TvSettingsRows?, val changed: Int, val changed1: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * p2 is not read; only the composer is needed to restart the panel.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        SettingsScreenKt.SettingsContentPanel(
            title,
            modifier,
            subtitle,
            onSubtitleChange,
            enabledA,
            onEnabledAChange,
            enabledB,
            onEnabledBChange,
            enabledC,
            onEnabledCChange,
            enabledD,
            onEnabledDChange,
            enabledE,
            onEnabledEChange,
            scale,
            onScaleChange,
            label,
            onLabelChange,
            label2,
            onLabel2Change,
            label3,
            onLabel3Change,
            label4,
            onLabel4Change,
            enabledF,
            onEnabledFChange,
            label5,
            onLabel5Change,
            onReset,
            onClose,
            rows,
            p1 as ComposerImpl,
            Updater.updateChangedFlags(changed or 1),
            Updater.updateChangedFlags(changed1)
        )
        return Unit
    }
}
