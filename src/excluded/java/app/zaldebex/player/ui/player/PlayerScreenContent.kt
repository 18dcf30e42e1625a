/*
 * Implements nine callbacks, chosen by classId, and each one reads or writes the single
 * MutableState passed in. Case 0 takes a String and an Int and stores them as a Pair in that
 * state. Every other case is a composable body called with a ComposerImpl and its changed flags.
 * Each of those bodies remembers a callback built around the same state, then emits one of three
 * things: a TextButton, an OutlinedTextField bound to the state's String value, or a hint Text
 * chosen from the state. Each remembered callback wraps the state held by this instance, so all
 * cases created with one state work on the same value.
 */
package app.zaldebex.player.ui.player

import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import app.zaldebex.player.MainActivityAction
import app.zaldebex.player.ui.main.TvHomeAction
import app.zaldebex.player.ui.playlist.PlaylistScreenKt
import app.zaldebex.player.ui.settings.RecallRemoteSettingKt
import app.zaldebex.player.ui.settings.TvSettingsCKt
import app.zaldebex.player.ui.vod.TvMediaBrowserAction

/** Dialog content (buttons, text fields, hint text) selected by [classId]. */
class PlayerScreenContent(
    private val state: MutableState<Any?>,
    private val classId: Int
) : Function2<Any?, Any?, Any?> {
    /**
     * What p1 and p2 must be depends on classId. Case 0 needs a String and an Int; every other
     * case needs a ComposerImpl and an Int of changed flags. Any other type throws
     * ClassCastException at the first cast.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (classId) {
            0 -> {
                val first = p1 as String
                val second = p2 as Int
                // The whole value is replaced, not merged: calling with ("abc", 3) leaves
                // state.value equal to the Pair ("abc", 3), whatever it held before.
                state.value = first to second
                return Unit
            }
            1 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                // The body is emitted unless the low two bits of changed equal 2 and the composer
                // is skipping. For example, changed = 6 (binary 110) has low bits 2, so a skipping
                // composer jumps to the group end, while changed = 1 always emits.
                if (changed and 3 != 2 || !composer.skipping) {
                    // The remember lookup sits in its own group so its slot is found at the same
                    // position on every pass. end(false) closes that group before the button is
                    // emitted, and the two calls must stay paired.
                    composer.startReplaceableGroup(5004770)
                    var remembered = composer.rememberedValue()
                    // The callback is built only while the slot is still empty, so later
                    // recompositions reuse the same instance and do not rebuild it.
                    if (remembered === Composer.Empty) {
                        remembered = MainActivityAction(state, 20)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<Unit>
                    composer.end(false)
                    CardKt.TextButton(
                        onClick, null, false, null, null, null, null,
                        PlaylistScreenKt.`lambda$1185105290`, composer, 805306374, 510
                    )
                } else {
                    // Skipping still has to move past this group so the composer's position
                    // matches what the previous pass recorded.
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    // Here the state must hold a String; any other value, including null, throws
                    // ClassCastException before anything is emitted.
                    val value = state.value as String
                    composer.startReplaceableGroup(5004770)
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        remembered = TvHomeAction(state, 7)
                        composer.updateRememberedValue(remembered)
                    }
                    val onValueChange = remembered as Function1<String, Unit>
                    composer.end(false)
                    CardKt.OutlinedTextField(
                        value, onValueChange, null, false, null,
                        PlaylistScreenKt.`_lambda$_1157749334`, null, null, false, null, null, null, true, 0, 0,
                        null, null, null, composer, 1572912, 12582912, 8257468
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    composer.startReplaceableGroup(5004770)
                    // Unlike the other cases, this one also rebuilds the remembered callback when
                    // composer.changed reports a different state object from the last pass, so the
                    // callback does not keep wrapping an earlier state.
                    val stateChanged = composer.changed(state)
                    var remembered = composer.rememberedValue()
                    if (stateChanged || remembered === Composer.Empty) {
                        remembered = MainActivityAction(state, 27)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<Unit>
                    composer.end(false)
                    CardKt.TextButton(
                        onClick, null, false, null, null, null, null,
                        TvSettingsCKt.`lambda$967229421`, composer, 805306368, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    // The hint depends only on the Boolean that RecallRemoteSetting$lambda$8
                    // returns for the state. True shows the confirmation that a key was recorded
                    // and how Back then behaves; false shows the prompt to press RECALL on the
                    // remote.
                    TextKt.Text__4IGK_g(
                        if (RecallRemoteSettingKt.`RecallRemoteSetting$lambda$8`(state)) {
                            "Touche enregistrée. Elle utilisera le mode RECALL choisi : chaîne précédente ou liste. Si cette touche correspond à Retour, utilisez MENU ou EXIT pour quitter le lecteur."
                        } else {
                            "Appuyez sur la touche RECALL de votre télécommande. Son association ne s’applique qu’au lecteur TV. Sans association, un appui long sur Retour ouvre aussi Recall."
                        },
                        null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    // Same precondition as case 2: a state value that is not a String throws
                    // before the field is emitted.
                    val value = state.value as String
                    composer.startReplaceableGroup(5004770)
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        remembered = TvHomeAction(state, 23)
                        composer.updateRememberedValue(remembered)
                    }
                    val onValueChange = remembered as Function1<String, Unit>
                    composer.end(false)
                    CardKt.OutlinedTextField(
                        value, onValueChange, null, false, null, TvSettingsCKt.`lambda$1511975159`,
                        null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 1572912,
                        12582912, 8257468
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    composer.startReplaceableGroup(5004770)
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        // Case 6 and the else branch build the same action type with different
                        // ids, 8 here and 7 below, and otherwise differ only in the content lambda
                        // given to the button.
                        remembered = TvMediaBrowserAction(state, 8)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<Unit>
                    composer.end(false)
                    CardKt.TextButton(
                        onClick, null, false, null, null, null, null,
                        TvSettingsCKt.`_lambda$_362327720`, composer, 805306374, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    // Same shape as case 5, differing only in the remembered TvHomeAction id and
                    // the composable lambda passed to the field.
                    val value = state.value as String
                    composer.startReplaceableGroup(5004770)
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        remembered = TvHomeAction(state, 22)
                        composer.updateRememberedValue(remembered)
                    }
                    val onValueChange = remembered as Function1<String, Unit>
                    composer.end(false)
                    CardKt.OutlinedTextField(
                        value, onValueChange, null, false, null, TvSettingsCKt.`_lambda$_852761288`,
                        null, null, false, null, null, null, true, 0, 0, null, null, null, composer, 1572912,
                        12582912, 8257468
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // Covers classId 8 and any value not listed above, including negative ones.
                val composer = p1 as ComposerImpl
                val changed = p2 as Int
                if (changed and 3 != 2 || !composer.skipping) {
                    composer.startReplaceableGroup(5004770)
                    var remembered = composer.rememberedValue()
                    if (remembered === Composer.Empty) {
                        remembered = TvMediaBrowserAction(state, 7)
                        composer.updateRememberedValue(remembered)
                    }
                    val onClick = remembered as Function0<Unit>
                    composer.end(false)
                    CardKt.TextButton(
                        onClick, null, false, null, null, null, null,
                        TvSettingsCKt.`lambda$2002408727`, composer, 805306374, 510
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
