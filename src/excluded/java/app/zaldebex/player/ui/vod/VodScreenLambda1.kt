/*
 * Holds the arguments of one movie, series or settings call and runs that call again with a
 * supplied Composer, so one class serves four targets chosen by discriminator. The two secondary
 * constructors place their parameters into the shared generic fields, and invoke casts each field
 * back to the type its target expects.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.settings.SettingsHeaderC
import app.zaldebex.player.ui.settings.TvSettingsC
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

// Restarts a movie, series or settings composable with its captured arguments; the discriminator picks the target
internal class VodScreenLambda1(val item: Any?, val detail: Any?, val option: Any?, val modifierOrContent: Any?, val changed: Int, private val discriminator: Int) : Function2<Composer, Int, Unit> {
    /**
     * Puts focused in detail, progress in option and modifier in modifierOrContent with
     * discriminator 3. That value reaches the else branch, which reads detail as Boolean? and
     * option as Float?, matching this placement.
     */
    constructor(movie: Movie, modifier: Modifier, progress: Float?, focused: Boolean?, changed: Int) : this(movie, focused, progress, modifier, changed, 3)

    /**
     * The incoming Int p2 is ignored. Every branch ORs the captured changed with 1 before
     * Updater.updateChangedFlags, e.g. 4 becomes 5.
     */
    override fun invoke(p1: Composer, p2: Int) {
        when (discriminator) {
            // Discriminators 0 and 2 come only from the primary constructor. A field holding
            // another type throws ClassCastException at its cast.
            0 -> MoviePreviewPanel(item as Movie, detail as String?, option as Float?, modifierOrContent as Modifier, p1, Updater.updateChangedFlags(changed or 1))
            1 -> SeriesItem(item as Series, modifierOrContent as Modifier, detail as String?, option as Boolean?, p1, Updater.updateChangedFlags(changed or 1))
            2 -> TvSettingsC(item as java.util.ArrayList<*>, detail as SettingsHeaderC, option as Function0<Unit>?, modifierOrContent as ComposableLambda, p1, Updater.updateChangedFlags(changed or 1))
            else -> VodItem(item as Movie, modifierOrContent as Modifier, option as Float?, detail as Boolean?, p1, Updater.updateChangedFlags(changed or 1))
        }
    }

    /**
     * Puts subtitle in detail and focused in option with discriminator 1, the order in which the
     * SeriesItem branch reads them.
     */
    constructor(series: Series, modifier: Modifier, subtitle: String?, focused: Boolean?, changed: Int) : this(series, subtitle, focused, modifier, changed, 1)
}
