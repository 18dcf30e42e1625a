/*
 * Renders the two buttons of the playlist form dialog: a cancel button and a submit button
 * labelled for either adding or updating. The submit action is cached in the composer and rebuilt
 * whenever onSubmit or any of the four field states changes identity, so the LoginScreenLambda6 it
 * holds always captures the current ones. Only the submit button receives the enabled flag.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.zaldebex.player.ui.WgmDialogButton
import app.zaldebex.player.ui.login.LoginScreenLambda6

class PlaylistScreenLambda14(
    val onCancel: Function0<Unit>,
    val isUpdate: Boolean,
    val onSubmit: Function4<String, String, String, String, Unit>,
    val nameState: MutableState<Any?>,
    val urlState: MutableState<Any?>,
    val userState: MutableState<Any?>,
    val passState: MutableState<Any?>,
    val enabled: Boolean
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changedFlags = changedArg as Int
        // Only when the masked flags equal 16 and the composer may skip are both buttons left as
        // they were.
        if ((changedFlags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            WgmDialogButton("Annuler", onCancel, null, null, false, false, false, composer, 6, 252)
            // When isUpdate is true the label is "Mettre à jour"; when it is false the label is
            // "Enregistrer".
            val label = if (isUpdate) "Mettre \u00e0 jour" else "Enregistrer"
            composer.startReplaceableGroup(-1224400529)
            val submit = onSubmit
            val changed = composer.changed(submit)
            val name = nameState
            // The changed() results are combined with the non-short-circuit or, so all five calls
            // run on every pass, which keeps the composer's slots aligned. A single changed key
            // out of the five is enough to force a rebuild.
            val changedName = changed or composer.changed(name)
            val url = urlState
            val changedUrl = changedName or composer.changed(url)
            val user = userState
            val changedUser = changedUrl or composer.changed(user)
            val pass = passState
            val changedPass = changedUser or composer.changed(pass)
            var submitAction = composer.rememberedValue()
            if (changedPass || submitAction == Composer.Empty) {
                val action = LoginScreenLambda6(submit, name, url, user, pass, 1)
                composer.updateRememberedValue(action)
                submitAction = action
            }
            val onConfirm = submitAction as Function0<Unit>
            composer.endReplaceableGroup()
            WgmDialogButton(label, onConfirm, null, null, true, enabled, false, composer, 24576, 204)
        }
        return Unit
    }
}
