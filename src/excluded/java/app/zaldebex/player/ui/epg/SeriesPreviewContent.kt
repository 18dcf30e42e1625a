/*
 * Packs a series, title, modifier and changed flags into a (Composer, Int) callback that renders
 * SeriesPreviewPanel with them.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.zaldebex.player.data.model.Series

private class SeriesPreviewContent(private val series: Series, private val title: String, private val modifier: Modifier, private val changed: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, event: Int) {
        // Sets the lowest bit of the captured flags before updateChangedFlags.
        SeriesPreviewPanel(
            series,
            title,
            modifier,
            composer,
            updateChangedFlags(changed or 1),
        )
    }
}
