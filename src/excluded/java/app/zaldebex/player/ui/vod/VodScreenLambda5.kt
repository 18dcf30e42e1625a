/*
 * Holds a badge's color and label and draws MediaBadge for discriminator 0 or WindowBadge for any
 * other value, passing the supplied Composer.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import kotlin.jvm.functions.Function2

// Badge content — passes color + label to MediaBadge or WindowBadge
internal class VodScreenLambda5(private val changed: Int, private val discriminator: Int, private val color: Long, private val label: String) : Function2<Composer, Int, Unit> {
    /**
     * p2 is ignored. The captured changed value is ORed with 1 before Updater.updateChangedFlags,
     * e.g. 0 becomes 1.
     */
    override fun invoke(p1: Composer, p2: Int) {
        when (discriminator) {
            0 -> MediaBadge(color = color, label = label, composer = p1, changed = Updater.updateChangedFlags(changed or 1))
            else -> WindowBadge(color = color, label = label, composer = p1, changed = Updater.updateChangedFlags(changed or 1))
        }
    }
}
