/*
 * Composable lambda that draws LiveTextScaleSettingsRow with the captured scale and onScale. It
 * passes its own stored changed flags with bit 1 set instead of the $changed it receives.
 */
package app.zaldebex.player.ui.settings

import androidx.compose.runtime.Composer

private class LiveTextScaleRowContent(
    private val scale: Float,
    private val onScale: (Float) -> Unit,
    private val changed: Int,
    private val classId: Int,
) : Function2<Composer?, Int, Unit> {
    override fun invoke(
        `$composer`: Composer?,
        `$changed`: Int,
    ) {
        // Both branches are identical, so classId has no effect on what is drawn.
        when (classId) {
            0 -> LiveTextScaleSettingsRow(this.scale, this.onScale, composer = `$composer`, changed = this.changed or 1)
            else -> LiveTextScaleSettingsRow(this.scale, this.onScale, composer = `$composer`, changed = this.changed or 1)
        }
    }
}
