/*
 * Renders one cell of the playlist grid: it looks up the playlist at the given index and passes it
 * to WgmPlaylistCard with its active, activating and focus state. The per-card click callbacks
 * live in remembered slots keyed on the parent callback and the playlist, so each card's lambdas
 * stay bound to its own playlist. onDeactivate takes no playlist and is passed straight through.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.data.local.Playlist

import kotlin.jvm.internal.Lambda

/**
 * Item content of the playlist grid: renders one [WgmPlaylistCard] per playlist.
 */
internal class WgmPlaylistItemLambda(
    private val items: List<Playlist>,
    private val activePlaylistId: Int?,
    private val activatingPlaylistId: Int?,
    private val initialFocusIndex: Int,
    private val initialFocusRequester: FocusRequester,
    private val onActivate: (Playlist) -> Unit,
    private val onDeactivate: () -> Unit,
    private val onEdit: (Playlist) -> Unit,
    private val onDelete: (Playlist) -> Unit
): Lambda<Unit>(4), Function4<LazyGridItemScope, Int, Composer, Int, Unit> {
    override operator fun invoke(p1: LazyGridItemScope, p2: Int, p3: Composer,
                                 p4: Int) {
        // The scope uses flag bits in mask 14 and the index uses mask 112; each is asked of the
        // composer only when the caller left it unknown, with 4 or 32 meaning different and 2 or
        // 16 meaning same.
        val changed = if ((p4 and 14) == 0) p4 or (if (p3.changed(p1)) 4 else 2) else p4
        val changed2 = if ((p4 and 112) == 0) changed or
                (if (p3.changed(p2)) 32 else 16) else changed
        // The cell is skipped only when both the scope and the index are reported the same and the
        // composer is in a skippable pass.
        if ((changed2 and 731) == 146 && p3.skipping) p3.skipToGroupEnd()
        else {
            // p2 must be a valid index into items; an index at or beyond items.size throws.
            val playlist = items[p2]
            p3.startReplaceableGroup(-220039520)
            // A null id on either side means false: with activePlaylistId 5, only the playlist
            // whose id is 5 is active, and with null, no card is active.
            val isActive = activePlaylistId != null && playlist.id == activePlaylistId
            val isActivating = activatingPlaylistId != null && activatingPlaylistId == playlist.id
            // Only one cell gets the focus requester: with initialFocusIndex 0, the card at index
            // 0 receives initialFocusRequester and every other card gets null.
            val focusRequester = if (p2 != initialFocusIndex)
                null else initialFocusRequester
            p3.startReplaceableGroup(-1633490746)
            // Rebuilt when onActivate or the playlist changes, so a cell reused for another
            // playlist never activates the one it showed before; the edit and delete wrappers
            // below follow the same rule.
            val activateChanged = p3.changed(onActivate) or p3.changed(playlist)
            val rememberedActivate = p3.rememberedValue()
            var onActivateClick = rememberedActivate
            if (activateChanged or (rememberedActivate == Composer.Empty)) {
                val activateLambda = { onActivate(playlist) }
                p3.updateRememberedValue(activateLambda)
                onActivateClick = activateLambda
            }
            p3.end(false)
            p3.startReplaceableGroup(-1633490746)
            val editChanged = p3.changed(onEdit) or p3.changed(playlist)
            val rememberedEdit = p3.rememberedValue()
            var onEditClick = rememberedEdit
            if (editChanged or (rememberedEdit == Composer.Empty)) {
                val editLambda = { onEdit(playlist) }
                p3.updateRememberedValue(editLambda)
                onEditClick = editLambda
            }
            p3.end(false)
            p3.startReplaceableGroup(-1633490746)
            val deleteChanged = p3.changed(onDelete) or p3.changed(playlist)
            val rememberedDelete = p3.rememberedValue()
            var onDeleteClick = rememberedDelete
            if (deleteChanged or (rememberedDelete == Composer.Empty)) {
                val deleteLambda = { onDelete(playlist) }
                p3.updateRememberedValue(deleteLambda)
                onDeleteClick = deleteLambda
            }
            p3.end(false)
            WgmPlaylistCard(playlist, isActive, isActivating, focusRequester, onActivateClick as
                    Function0<Unit>, onDeactivate, onEditClick as Function0<Unit>,
                onDeleteClick as Function0<Unit>, p3, 0)
            p3.end(false)
        }
    }
}
