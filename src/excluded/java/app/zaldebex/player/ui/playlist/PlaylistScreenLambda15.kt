/*
 * Renders the four text fields of the playlist form, in this order: name, Xtream address, user and
 * password. Each field shows the current value of its MutableState and receives a change callback
 * that is cached in the composer and rebuilt when the state it is keyed on changes identity. The
 * address callback is keyed on, and built from, the user, password and URL states together; each
 * of the other callbacks is built from a single state. nameFocus is attached only to the name
 * field, and passwordOptional only decides whether the password field gets a hint.
 */
package app.zaldebex.player.ui.playlist

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.PasswordVisualTransformation
import app.zaldebex.player.ui.WgmTextField
import app.zaldebex.player.ui.login.LoginScreenLambda2
import app.zaldebex.player.ui.main.TvHomeCLambda31

class PlaylistScreenLambda15(
    val nameState: MutableState<Any?>,
    val nameFocus: FocusRequester,
    val userState: MutableState<Any?>,
    val passState: MutableState<Any?>,
    val urlState: MutableState<Any?>,
    val passwordOptional: Boolean
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changedFlags = changedArg as Int
        if ((changedFlags and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val name = nameState
            // Every field value is cast to String, so these states must hold non-null strings or
            // composition fails.
            val nameValue = name.value as String
            composer.startReplaceableGroup(5004770)
            val changed = composer.changed(name)
            var nameAction = composer.rememberedValue()
            if (changed || nameAction == Composer.Empty) {
                // TvHomeCLambda31 is built from the field's state together with a per-field
                // number: 9 for the name, 10 for the user and 11 for the password.
                nameAction = TvHomeCLambda31(name, 9)
                composer.updateRememberedValue(nameAction)
            }
            val onNameChange = nameAction as Function1<String, Unit>
            composer.endReplaceableGroup()
            // Only the name field carries the focus requester, so calling requestFocus on
            // nameFocus moves focus to this field.
            WgmTextField(
                nameValue, onNameChange, "Nom de la playlist", Modifier.focusRequester(nameFocus), null, null, null,
                false, null, null, composer, 384, 1008
            )
            val url = urlState
            val urlValue = url.value as String
            composer.startReplaceableGroup(-1746271574)
            val user = userState
            val changedUser = composer.changed(user)
            val pass = passState
            // All three changed() calls run on every pass and are combined with or. A new instance
            // of the user, password or URL state therefore rebuilds LoginScreenLambda2.
            val changedAll = changedUser or composer.changed(pass) or composer.changed(url)
            var urlAction = composer.rememberedValue()
            if (changedAll || urlAction == Composer.Empty) {
                urlAction = LoginScreenLambda2(user, pass, url, 1)
                composer.updateRememberedValue(urlAction)
            }
            val onUrlChange = urlAction as Function1<String, Unit>
            composer.endReplaceableGroup()
            WgmTextField(
                urlValue, onUrlChange, "Adresse ou lien Xtream", null, null, null, null, false, null, null,
                composer, 384, 1016
            )
            val userValue = user.value as String
            composer.startReplaceableGroup(5004770)
            val changedUserField = composer.changed(user)
            var userAction = composer.rememberedValue()
            if (changedUserField || userAction == Composer.Empty) {
                userAction = TvHomeCLambda31(user, 10)
                composer.updateRememberedValue(userAction)
            }
            val onUserChange = userAction as Function1<String, Unit>
            composer.endReplaceableGroup()
            WgmTextField(
                userValue, onUserChange, "Utilisateur", null, null, null, null, false, null, null, composer,
                384, 1016
            )
            val passValue = pass.value as String
            composer.startReplaceableGroup(5004770)
            val changedPass = composer.changed(pass)
            var passAction = composer.rememberedValue()
            if (changedPass || passAction == Composer.Empty) {
                passAction = TvHomeCLambda31(pass, 11)
                composer.updateRememberedValue(passAction)
            }
            val onPassChange = passAction as Function1<String, Unit>
            composer.endReplaceableGroup()
            // When passwordOptional is true, the hint tells the user to leave the field empty to
            // keep the current password; otherwise no hint is passed. PasswordVisualTransformation
            // only masks what is displayed, so passState still holds the plain typed text.
            WgmTextField(
                passValue, onPassChange, "Mot de passe", null,
                if (passwordOptional) "Laisser vide pour conserver le mot de passe actuel" else null,
                PasswordVisualTransformation(), null, false, null, null, composer, 384, 968
            )
        }
        return Unit
    }
}
