/*
 * Renders a new-playlist form inside a column: a title, a help line and four text fields for name,
 * address, user and password, each writing to its own MutableState. The address field runs
 * XtreamLink.parse on every change, so pasting a full link splits it across the address, user and
 * password states. The submit button calls the supplied function and is enabled only while
 * address, user and password are all non-blank; the name is never checked.
 */
package app.zaldebex.player.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.sp
import app.zaldebex.player.data.remote.XtreamLink

class QuickMenuPlaylistForm(
    val requester: FocusRequester,
    val function: Function0<Unit>,
    val state: MutableState<String>,
    val state1: MutableState<String>,
    val state2: MutableState<String>,
    val state3: MutableState<String>
) {

    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            text = "Nouvelle playlist",
            color = Color.White,
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = "Collez un lien Xtream complet : l'adresse, l'utilisateur et le mot de passe se remplissent seuls.",
            color = Color.White.copy(alpha = 0.60f),
            fontSize = 14.sp,
            lineHeight = 19.sp
        )
        // The requester is attached to the name field, so a caller can move focus here by calling
        // requestFocus on it.
        WgmTextField(
            value = state.value,
            onValueChange = { state.value = it },
            modifier = Modifier.focusRequester(requester),
            hint = "MA PLAYLIST",
            label = "Nom de la playlist"
        )
        WgmTextField(
            value = state1.value,
            onValueChange = { text ->
                // A pasted link sets the address and fills the user and password left empty;
                // other text is the address as typed.
                XtreamLink.parse(text)?.let { link ->
                    state1.value = link.host
                    // Blank includes whitespace-only, so such a value is overwritten, while a user
                    // or password already typed is kept as it is.
                    if (state2.value.isBlank()) state2.value = link.user
                    if (state3.value.isBlank()) state3.value = link.password
                } ?: run { state1.value = text }
            },
            hint = "http://exemple.com:8080",
            label = "Adresse ou lien Xtream"
        )
        WgmTextField(
            value = state2.value,
            onValueChange = { state2.value = it },
            label = "Utilisateur"
        )
        // Masking changes only what is drawn; the state still holds the password as typed.
        WgmTextField(
            value = state3.value,
            onValueChange = { state3.value = it },
            label = "Mot de passe",
            visualTransformation = PasswordVisualTransformation()
        )
        WgmDialogButton(
            text = "Se connecter et enregistrer",
            onClick = function,
            modifier = Modifier.align(Alignment.End),
            primary = true,
            enabled = state1.value.isNotBlank() && state2.value.isNotBlank() && state3.value.isNotBlank()
        )
    }
}
