/*
 * Draws the body of a column as a six-digit PIN text field, reading the typed entry from text and
 * the error from message and handing both to WgmTextField. Typing goes through a remembered
 * WgmDialogsLambda6 in its digit-filter mode, which writes back into the same two states. Pressing
 * the IME Done key calls onDone. The secret flag switches between masked and plain numeric entry.
 */
package app.zaldebex.player.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation

class WgmDialogsLambda3(
    val focusRequester: FocusRequester,
    val strict: Boolean,
    val secret: Boolean,
    val onDone: () -> Unit,
    val text: MutableState<*>,
    val message: MutableState<*>,
) : Function3<ColumnScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: ColumnScope, composer: Composer, changed: Int) {
        // When bit 0 of changed is clear, bit 4 is set and the composer allows skipping, nothing
        // is redrawn and the previous output is kept.
        if ((changed and 17) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            val currentText: String? = text.value as String?
            val modifier = Modifier.focusRequester(focusRequester)
            val errorText: String? = message.value as String?
            val currentMessage: String? = message.value as String?
            val masked = secret
            // The field is highlighted when an error is shown, or when something has been typed
            // while neither strict nor secret is set. For example, "12" with both flags false
            // gives true, and the same text with secret set gives false unless message is
            // non-null. text must hold a non-null String here.
            val highlighted = currentMessage != null || ((text.value as String).length > 0 && !strict && !masked)
            // Masked entry shows dots instead of digits and asks for the numeric password
            // keyboard; otherwise the digits stay visible with the number keyboard.
            val visualTransformation: VisualTransformation =
                if (masked) PasswordVisualTransformation() else VisualTransformation.None
            val keyboardOptions = KeyboardOptions(
                keyboardType = if (masked) KeyboardType.NumberPassword else KeyboardType.Number,
                imeAction = ImeAction.Done,
            )
            composer.startReplaceableGroup(5004770)
            // The Done handler is rebuilt only when onDone differs from the last composition or
            // nothing is stored yet, so the field otherwise keeps the same lambda.
            val onDoneChanged = composer.changed(onDone)
            var remembered = composer.rememberedValue()
            val empty = Composer.Empty
            if (onDoneChanged || remembered === empty) {
                remembered = { _: KeyboardActionScope -> onDone() }
                composer.updateRememberedValue(remembered)
            }
            val doneAction = remembered as KeyboardActionScope.() -> Unit
            composer.endReplaceableGroup()
            val keyboardActions = KeyboardActions(onDone = doneAction)
            composer.startReplaceableGroup(-1746271574)
            // The compared value is the constant 6, so after the first composition this is false.
            // The filter built the first time is reused and stays bound to the text and message
            // states it captured then.
            val stateChanged = composer.changed(6)
            remembered = composer.rememberedValue()
            if (stateChanged || remembered === empty) {
                // Mode 0 of WgmDialogsLambda6 stores up to six digits into text and clears
                // message.
                remembered = WgmDialogsLambda6(text, message, 0)
                composer.updateRememberedValue(remembered)
            }
            val onValueChange = remembered as (String) -> Unit
            composer.endReplaceableGroup()
            // message is passed both as the error text and, through highlighted, as part of the
            // highlight state.
            WgmTextField(
                currentText,
                onValueChange,
                "PIN à 6 chiffres",
                modifier,
                errorText,
                visualTransformation,
                null,
                highlighted,
                keyboardOptions,
                keyboardActions,
                composer,
                0,
                0,
            )
        }
    }
}
