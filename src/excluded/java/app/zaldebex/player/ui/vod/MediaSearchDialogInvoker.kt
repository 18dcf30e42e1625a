/*
 * Calls MediaSearchDialog with the arguments captured at construction and the given composer; the
 * stored flags get bit 0 set and pass through Updater.updateChangedFlags, and the incoming mask is
 * not used.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import kotlin.Unit

class MediaSearchDialogInvoker(
    private val title: String,
    private val query: String,
    private val onQueryChange: (String) -> Unit,
    private val onDismiss: () -> Unit,
    private val items: List<SearchResult>,
    private val onSelect: (SearchResult) -> Unit,
    private val flags: Int
) : Function2<ComposerImpl, Int, Unit> {
    override fun invoke(composer: ComposerImpl, changedMask: Int) {
        MediaSearchDialog(title, query, onQueryChange, onDismiss, items, onSelect, composer, Updater.updateChangedFlags(flags or 1))
    }
}
