/*
 * Draws the playlist screen body inside the padding it is given: a TvScaled720 grid, then
 * whichever dialogs the shared state holders currently ask for. The same MutableState holders are
 * passed to the grid content lambda and read here, so a write to any of them on either side is
 * seen on the next recomposition. Dialog callbacks live in the composer's remembered slots and are
 * rebuilt only when the callback or the playlist they capture changes. The checks run in a fixed
 * order: add form, edit form, delete confirmation, then either the code dialog or the alert.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.material3.AlertDialog
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.MainActivityKtLambda40
import app.zaldebex.player.MainActivityKtLambda64
import app.zaldebex.player.MainActivityKtLambda71
import app.zaldebex.player.MainActivityKtLambda76
import app.zaldebex.player.data.local.Playlist
import app.zaldebex.player.ui.WgmCodeDialog
import app.zaldebex.player.ui.WgmConfirmDialog
import app.zaldebex.player.ui.wgmStyleTv
import app.zaldebex.player.ui.main.TvHomeCKtLambda4
import app.zaldebex.player.ui.main.TvScaled720
import app.zaldebex.player.ui.player.PlayerScreenKtLambda0

/**
 * Content of the playlist screen: the scaled playlist grid plus the add/edit form,
 * the delete confirmation and the code dialogs.
 */
internal class PlaylistScreenContentLambda(
    private val onSave: (Any?, Any?, Any?,
        Any?) -> Unit,
    private val onCodeEntered: (String) -> Unit,
    private val playlists: List<Playlist>,
    private val initialFocusIndex: Int,
    private val activePlaylistId: Int?,
    private val gridSpan: Int,
    private val initialFocusRequester: FocusRequester,
    private val gridState: LazyGridState,
    private val onDeactivate: () -> Unit,
    private val onCardAction: (Any?, Any?) -> Unit,
    private val onDismissForm: () -> Unit,
    private val lastSelected: MutableState<Any?>,
    private val showForm: MutableState<Boolean>,
    private val showAlert: MutableState<Boolean>,
    private val showCodeDialog: MutableState<Boolean>,
    private val editingPlaylist: MutableState<Playlist?>,
    private val deletingPlaylist: MutableState<Playlist?>,
    private val onUpdate: (Any?, Any?, Any?,
        Any?, Any?) -> Unit,
    private val onDelete: (Playlist) -> Unit
):
    Function3<PaddingValues, Composer, Int, Unit> {
    /**
     * p1 is the padding from the hosting slot and p3 carries Compose change flags for it; the
     * result is emitted UI only.
     */
    override operator fun invoke(p1: PaddingValues, p2: Composer, p3: Int) {
        // When the caller has not said whether p1 changed (both bits of mask 6 are zero), the
        // composer is asked and the flags record 4 for different or 2 for same.
        val changed = if ((p3 and 6) == 0) p3 or (if (p2.changed(p1)) 4 else 2) else p3
        // The whole body is skipped only when the padding is known to be the same, no force bit is
        // set and the composer allows skipping; otherwise every dialog check below runs again.
        if ((changed and 19) == 18 && p2.skipping)
            p2.skipToGroupEnd()
        else {
            wgmStyleTv
            p2.startReplaceableGroup(2045771329)
            // The grid gets the focus requester, grid state, callbacks and all five state holders,
            // so it can read and change the same flags that decide the dialogs below.
            TvScaled720(composableLambda(p2, -1638724137,
                PlaylistScreenKtLambda0(playlists, initialFocusIndex,
                activePlaylistId, gridSpan, initialFocusRequester, gridState, onDeactivate,
                    onCardAction, onDismissForm, lastSelected, showForm, showAlert, showCodeDialog,
                    editingPlaylist, deletingPlaylist)), p2, 6)
            p2.end(false)
            // The add form opens on showForm alone and is given null as its playlist, unlike the
            // edit branch, which passes the playlist being edited.
            if (showForm.value) {
                p2.startReplaceableGroup(2049942844)
                p2.startReplaceableGroup(5004770)
                // The dismiss callback captures only the showForm holder, which stays the same
                // object across recompositions, so it is built once for this slot and never
                // rebuilt.
                val rememberedDismiss = p2.rememberedValue()
                var onDismissRequest = rememberedDismiss
                if (rememberedDismiss == Composer.Empty) {
                    val dismissLambda = MainActivityKtLambda64(showForm, 24)
                    p2.updateRememberedValue(dismissLambda)
                    onDismissRequest = dismissLambda
                }
                p2.end(false)
                p2.startReplaceableGroup(-1633490746)
                // The save wrapper is rebuilt whenever onSave changes identity, so the form never
                // calls a parent callback from an earlier composition.
                val saveChanged = p2.changed(onSave)
                val rememberedSave = p2.rememberedValue()
                var onSaveRequest = rememberedSave
                if (saveChanged || rememberedSave == Composer.Empty) {
                    val saveLambda = MainActivityKtLambda71(onSave, 1,
                        showForm)
                    p2.updateRememberedValue(saveLambda)
                    onSaveRequest = saveLambda
                }
                p2.end(false)
                PlaylistFormDialog(null, onDismissRequest as Function0<Unit>, onSaveRequest as
                        Function4<Any?, Any?, Any?, Any?, Unit>, p2, 54)
            } else {
                p2.startReplaceableGroup(2041505698)
            }
            p2.end(false)
            // The edit form shows whenever editingPlaylist holds a playlist; this check does not
            // look at showForm, so nothing here stops the add and edit forms from composing in the
            // same pass.
            val editing = editingPlaylist.component1()
            if (editing == null) {
                p2.startReplaceableGroup(2050266421)
            } else {
                p2.startReplaceableGroup(2050266422)
                p2.startReplaceableGroup(5004770)
                val rememberedDismiss = p2.rememberedValue()
                var onDismissRequest = rememberedDismiss
                if (rememberedDismiss == Composer.Empty) {
                    val dismissLambda = MainActivityKtLambda64(editingPlaylist, 25)
                    p2.updateRememberedValue(dismissLambda)
                    onDismissRequest = dismissLambda
                }
                p2.end(false)
                p2.startReplaceableGroup(-1746271574)
                // Keyed on both onUpdate and the edited playlist: switching editingPlaylist from
                // the playlist with id 3 to the one with id 7 builds a new wrapper that captures
                // id 7's object instead of reusing the one for id 3.
                val updateChanged = p2.changed(onUpdate) or p2.changed(editing)
                val rememberedUpdate = p2.rememberedValue()
                var onUpdateRequest = rememberedUpdate
                if (updateChanged || rememberedUpdate == Composer.Empty) {
                    val updateLambda = MainActivityKtLambda40(onUpdate, editing,
                        editingPlaylist, 2)
                    p2.updateRememberedValue(updateLambda)
                    onUpdateRequest = updateLambda
                }
                p2.end(false)
                PlaylistFormDialog(editing, onDismissRequest as Function0<Unit>, onUpdateRequest
                        as Function4<Any?, Any?, Any?, Any?, Unit>, p2, 48)
            }
            p2.end(false)
            wgmStyleTv
            p2.startReplaceableGroup(2050673452)
            // The delete confirmation shows while deletingPlaylist is non-null; the prompt embeds
            // the name, so a playlist named News appears as « News » in the message.
            val deleting = deletingPlaylist.component1()
            if (deleting == null) {
                p2.startReplaceableGroup(2050673451)
                p2.end(false)
            } else {
                p2.startReplaceableGroup(2050673452)
                val message = "Supprimer « " + deleting.name + " » de cet appareil ?"
                p2.startReplaceableGroup(-1746271574)
                // The confirm wrapper captures the playlist to delete, so it is rebuilt when that
                // playlist or onDelete changes; otherwise confirming could delete a playlist
                // chosen earlier.
                val deleteChanged = p2.changed(onDelete) or p2.changed(deleting)
                val rememberedConfirm = p2.rememberedValue()
                var onConfirm = rememberedConfirm
                if (deleteChanged || rememberedConfirm == Composer.Empty) {
                    val confirmLambda = MainActivityKtLambda76(onDelete,
                        deleting, deletingPlaylist, 5)
                    p2.updateRememberedValue(confirmLambda)
                    onConfirm = confirmLambda
                }
                p2.end(false)
                p2.startReplaceableGroup(5004770)
                val rememberedDismiss = p2.rememberedValue()
                var onDismissRequest = rememberedDismiss
                // Like the other dismiss callbacks, this one captures only a state holder and is
                // created once.
                if (rememberedDismiss == Composer.Empty) {
                    val dismissLambda = MainActivityKtLambda64(deletingPlaylist, 19)
                    p2.updateRememberedValue(dismissLambda)
                    onDismissRequest = dismissLambda
                }
                p2.end(false)
                WgmConfirmDialog(message, onConfirm as Function0<Unit>, onDismissRequest
                        as Function0<Unit>, null, true, p2, 1597830)
                p2.end(false)
            }
            p2.end(false)
            // The code dialog and the alert never compose together: if showCodeDialog and
            // showAlert are both true, only the code dialog shows, and the alert appears once
            // showCodeDialog turns false while showAlert is still set.
            if (showCodeDialog.value) {
                wgmStyleTv
                p2.startReplaceableGroup(2051971980)
                p2.startReplaceableGroup(-1633490746)
                // The code wrapper captures onCodeEntered and showCodeDialog and is rebuilt only
                // when onCodeEntered changes identity.
                val codeChanged = p2.changed(onCodeEntered)
                val rememberedCode = p2.rememberedValue()
                var onCode = rememberedCode
                if (codeChanged or (rememberedCode == Composer.Empty)) {
                    val codeLambda = TvHomeCKtLambda4(onCodeEntered,
                        showCodeDialog, 4)
                    p2.updateRememberedValue(codeLambda)
                    onCode = codeLambda
                }
                p2.end(false)
                p2.startReplaceableGroup(5004770)
                val rememberedDismiss = p2.rememberedValue()
                var onDismissRequest = rememberedDismiss
                if (rememberedDismiss == Composer.Empty) {
                    val dismissLambda = MainActivityKtLambda64(showCodeDialog, 22)
                    p2.updateRememberedValue(dismissLambda)
                    onDismissRequest = dismissLambda
                }
                p2.end(false)
                // Codes typed into WgmCodeDialog reach onCodeEntered only through the remembered
                // wrapper, never directly.
                WgmCodeDialog(onCode as Function1<String, Unit>, onDismissRequest as
                        Function0<Unit>, "Code à six chiffres des playlists protégées, donné avec votre abonnement.",
                    false, null, p2, 1772982)
                p2.end(false)
            } else {
                if (showAlert.value) {
                    p2.startReplaceableGroup(2052570311)
                    p2.startReplaceableGroup(5004770)
                    val rememberedDismiss = p2.rememberedValue()
                    var onDismissRequest = rememberedDismiss
                    if (rememberedDismiss == Composer.Empty) {
                        val dismissLambda = MainActivityKtLambda64(showCodeDialog, 23)
                        p2.updateRememberedValue(dismissLambda)
                        onDismissRequest = dismissLambda
                    }
                    p2.end(false)
                    // The alert's content slots are wrapped with composableLambda under fixed
                    // keys, so they keep their identity across recompositions; one slot gets
                    // onCodeEntered with both flags, and two others each get a lambda built over a
                    // single flag.
                    AlertDialog(onDismissRequest as Function0<Unit>,
                        composableLambda(p2, -1272725941,
                            PlaylistScreenKtLambda4(onCodeEntered,
                            showAlert, showCodeDialog, 0)),
                        null, composableLambda(p2, -1447848243,
                            PlayerScreenKtLambda0(showCodeDialog, 1)),
                        lambda1622970545,
                        composableLambda(p2, 436951952,
                            PlayerScreenKtLambda0(showAlert, 2)),
                        null, 0L, 0L, 0L, 0L, 0.0f, null, p2, 1772598, 16276)
                } else {
                    p2.startReplaceableGroup(2041505698)
                }
                p2.end(false)
            }
        }
    }
}
