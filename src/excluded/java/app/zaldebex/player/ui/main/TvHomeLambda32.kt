/*
 * Calls one of two card composables again with the arguments it captured, so the card can be
 * recomposed later with a new composer. The fourth argument is shared: it is cast to Modifier for
 * ContentTile and to Boolean? for SettingsCard, so it must match the chosen classId.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.zaldebex.player.ui.settings.SettingsCard

class TvHomeLambda32(
    private val icon: ImageVector,
    private val title: String,
    private val subtitle: String,
    private val modifierOrChecked: Any?,
    private val onClick: Function0<Unit>,
    private val changed: Int,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    // classId 0 restarts ContentTile, any other value restarts SettingsCard
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        val unit = Unit
        // Sets the lowest bit of the captured flags before updateChangedFlags passes them on.
        val flags = changed or 1
        val o2 = modifierOrChecked
        when (classId) {
            0 -> { composer as ComposerImpl
                ContentTile(icon, title, subtitle, o2 as Modifier, onClick, composer, Updater.updateChangedFlags(flags)); return unit }
            else -> { composer as ComposerImpl
                SettingsCard(icon, title, subtitle, o2 as Boolean?, onClick, composer, Updater.updateChangedFlags(flags)); return unit }
        }
    }
}
