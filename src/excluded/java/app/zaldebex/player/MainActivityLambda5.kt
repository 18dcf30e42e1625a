/*
 * Acts as one two-argument composable function whose behaviour is fixed by classId, which each
 * secondary constructor sets while spreading its arguments over the same six shared slots. invoke
 * casts the slots back to the types its constructor stored, so the slot order of a constructor and
 * its branch must agree. Branches 0 and 1 forward to TvNavigationItem and CategoryShelf. Branch 2
 * draws an outlined search field bound to a MutableState query, with remembered IME and
 * text-change callbacks.
 */
package app.zaldebex.player

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ThreadMap_jvmKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.room.`RoomDatabase$$ExternalSyntheticLambda7`
import app.zaldebex.player.ui.WindowsCLambda6
import app.zaldebex.player.ui.main.CategoryShelf
import app.zaldebex.player.ui.main.TvHomeCLambda31
import app.zaldebex.player.ui.settings.ListManagementScreenLambda3

// Shared holder for three composable lambdas; classId selects which body runs.
class MainActivityLambda5 private constructor(
    val classId: Int,
    val primary: Any?,
    val flag: Boolean,
    val secondary: Any?,
    val tertiary: Any?,
    val quaternary: Any?,
    val flags: Int,
) : Function2<Any?, Any?, Any?> {

    constructor(
        screen: Screen,
        selected: Boolean,
        onClick: () -> Unit,
        focusRequester: FocusRequester,
        onFocused: () -> Unit,
        changed: Int,
    ) : this(0, screen, selected, onClick, focusRequester, onFocused, changed)

    /**
     * Slots: categories go to primary, focused to flag, streams to secondary, onItemClick to
     * tertiary, title to quaternary and defaults to flags. changed is not stored, so branch 1
     * never sees it.
     */
    constructor(
        categories: List<*>,
        streams: Map<*, *>,
        title: String,
        focused: Boolean,
        onItemClick: Function1<*, *>,
        changed: Int,
        defaults: Int,
    ) : this(1, categories, focused, streams, onItemClick, title, defaults)

    /**
     * The slot order differs from the other constructors: query goes to primary, busy to flag,
     * onSubmit to secondary and suggestions to quaternary, matching the casts in branch 2.
     */
    constructor(
        onSubmit: () -> Unit,
        busy: Boolean,
        focusRequester: FocusRequester,
        query: MutableState<String>,
        suggestions: List<*>,
        changed: Int,
    ) : this(2, query, busy, onSubmit, focusRequester, suggestions, changed)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?): Any? {
        val unit = Unit
        when (classId) {
            0 -> {
                // p1 is the composer, and flags or 1 sets the low bit before the changed flags are
                // rebuilt for the callee.
                TvNavigationItem(primary as Screen, flag, secondary as () -> Unit, tertiary as FocusRequester, quaternary as () -> Unit, p1 as ComposerImpl, Updater.updateChangedFlags(flags or 1))
                return unit
            }
            1 -> {
                CategoryShelf(primary as List<Any?>, secondary as Map<Any?, Any?>, quaternary as String, flag, tertiary as Function1<Any?, Unit>, p1 as ComposerImpl, Updater.updateChangedFlags(3457), flags)
                return unit
            }
            else -> {
                val onSubmit = secondary as () -> Unit
                val focusRequester = tertiary as FocusRequester
                val query = primary as MutableState<String>
                val suggestions = quaternary as List<*>
                val composer = p1 as ComposerImpl
                // Skips only when the low two bits of p2 equal 2 and the composer reports
                // skipping. For example, p2 = 6 gives 6 and 3 = 2, and 2 xor 2 = 0, so a skipping
                // composer jumps to the group end.
                if ((((p2 as Int) and 3) xor 2) != 0 || !composer.skipping) {
                    val text = query.value
                    val keyboardOptions = KeyboardOptions(3, 7, 19)
                    composer.startReplaceableGroup(5004770)
                    val submitChanged = composer.changed(onSubmit)
                    var onImeAction = composer.rememberedValue()
                    // Rebuilt when onSubmit changes or on first composition, so the IME action
                    // never calls a stale submit callback.
                    if (submitChanged || onImeAction == Composer.Empty) {
                        onImeAction = `RoomDatabase$$ExternalSyntheticLambda7`(2, onSubmit)
                        composer.updateRememberedValue(onImeAction)
                    }
                    composer.endReplaceableGroup()
                    val keyboardActions = KeyboardActions(onImeAction as Function1<*, *>, null, 62)
                    // True only for a non-empty query while busy is false; an empty string or a
                    // busy state gives false.
                    val hasQuery = query.value.length > 0 && !flag
                    val modifierFocusRequester = Modifier.focusRequester(focusRequester)
                    composer.startReplaceableGroup(5004770)
                    var onValueChange = composer.rememberedValue()
                    // Created once, on first composition, and not keyed on query, so it keeps the
                    // MutableState captured at that time.
                    if (onValueChange == Composer.Empty) {
                        onValueChange = TvHomeCLambda31(query, 19)
                        composer.updateRememberedValue(onValueChange)
                    }
                    composer.endReplaceableGroup()
                    CardKt.OutlinedTextField(text, onValueChange as Function1<*, *>, modifierFocusRequester, false, null, ThreadMap_jvmKt.composableLambda(composer, 1480420301, WindowsCLambda6(suggestions)), ThreadMap_jvmKt.composableLambda(composer, 479364430, ListManagementScreenLambda3(flags)), null, hasQuery, null, keyboardOptions, keyboardActions, true, 0, 0, null, null, null, composer, 14155824, 12779520, 8150840)
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
