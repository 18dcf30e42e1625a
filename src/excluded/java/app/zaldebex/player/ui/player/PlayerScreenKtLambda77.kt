/*
 * Restarts one bar button with its recorded arguments: classId 0 re-runs PlayerBarPill, and any
 * other value re-runs BarButtonC. Both get the same vector, label, focus requester, callbacks and
 * remote key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zaldebex.player.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector

class PlayerScreenKtLambda77(
    val vector: ImageVector,
    val label: String,
    val requester: FocusRequester,
    val onClick: Function0<Unit>,
    val onFocused: Function0<Unit>,
    val remoteKey: RemoteKey?,
    val changed: Int,
    val defaults: Int,
    val classId: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changedFlags: Int) {
        when (classId) {
            // changed gets its lowest bit set before updateChangedFlags; defaults pass through
            // unchanged.
            0 -> PlayerBarPill(vector, label, requester, onClick, onFocused, remoteKey, composer, updateChangedFlags(changed or 1), defaults)
            else -> BarButtonC(vector, label, requester, onClick, onFocused, remoteKey, composer, updateChangedFlags(changed or 1), defaults)
        }
    }
}
