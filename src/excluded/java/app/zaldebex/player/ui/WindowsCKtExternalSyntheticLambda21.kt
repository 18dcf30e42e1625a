/*
 * Supplies the button row content for two dialogs as a composable taking RowScope, Composer and a
 * changed mask. One variant shows a dismiss button and a download-or-retry button only when no Int
 * value is present. The other shows a clear button, whose action is remembered across
 * recompositions, and a focused finish button. The public constructors reorder their arguments
 * into the private one, so the stored slots differ from the parameter order.
 */
package app.zaldebex.player.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.room.getDownload
import app.zaldebex.player.MainActivity
import app.zaldebex.player.MainActivityKtExternalSyntheticLambda76
import kotlin.PillButtonC

class WindowsCKtExternalSyntheticLambda21 private constructor(
    private val variant: Int,
    private val first: Any?,
    private val onDismiss: () -> Unit,
    private val third: Any?,
    private val fourth: Any?,
    private val requester: FocusRequester,
) : Function3<RowScope, Composer, Int, Unit> {

    /**
     * Builds variant 1; the int state is stored in the third slot and the MutableState in the
     * fourth.
     */
    constructor(
        activity: MainActivity?,
        onDismiss: () -> Unit,
        requester: FocusRequester,
        state: MutableState<*>?,
        state1: MutableIntState?,
    ) : this(1, activity, onDismiss, state1, state, requester)

    /**
     * Builds variant 0, storing the string third and the action fourth.
     */
    constructor(
        integer: Int?,
        onDismiss: () -> Unit,
        s: String?,
        function1: () -> Unit,
        requester: FocusRequester,
    ) : this(0, integer, onDismiss, s, function1, requester)

    // variant picks which captured lambda body runs
    @Suppress("UNCHECKED_CAST")
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        when (variant) {
            0 -> {
                val integer = first as Int?
                val s = third as String?
                val function = fourth as () -> Unit
                // When the changed mask test passes and the composer reports skipping, the earlier
                // output is kept and the body does not run.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Buttons appear only when the Int is null; a non-null value opens a different
                    // empty group, so the shared endReplaceableGroup below stays balanced.
                    if (integer == null) {
                        composer.startReplaceableGroup(-1706748152)
                        PillButtonC("Plus tard", onDismiss, null, null, false, composer, 6, 28)
                        // A non-null string switches the main label to the retry text, and null
                        // keeps the download-and-install label.
                        val s1 = if (s != null) "R\u00e9essayer" else "T\u00e9l\u00e9charger et installer"
                        PillButtonC(
                            s1,
                            function,
                            Modifier.focusRequester(requester),
                            getDownload(),
                            true,
                            composer,
                            24576,
                            0,
                        )
                    } else {
                        composer.startReplaceableGroup(-1714298884)
                    }
                    composer.endReplaceableGroup()
                }
            }
            else -> {
                val activity = first as MainActivity?
                val state = fourth as MutableState<*>?
                val state1 = third as MutableIntState?
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(-1746271574)
                    // The clear action is rebuilt only when the activity instance changes or
                    // nothing is stored yet, so recomposition reuses the same lambda.
                    val changedInstance = composer.changedInstance(activity)
                    var remembered = composer.rememberedValue()
                    if (changedInstance || remembered === Composer.Empty) {
                        remembered = MainActivityKtExternalSyntheticLambda76(activity, state, state1, 7)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClear = remembered as () -> Unit
                    composer.endReplaceableGroup()
                    PillButtonC("Effacer", onClear, null, null, false, composer, 6, 28)
                    val modifier = Modifier.focusRequester(requester)
                    // Only the Terminer button gets the focus requester.
                    PillButtonC("Terminer", onDismiss, modifier, null, true, composer, 24582, 8)
                }
            }
        }
    }
}
