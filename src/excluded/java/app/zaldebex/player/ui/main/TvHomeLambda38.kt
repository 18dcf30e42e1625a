/*
 * Captures the arguments of either ShortcutButton or PillC and calls that composable again when
 * invoked with a composer. Each public constructor fixes classId: the first leads to
 * ShortcutButton and the second to PillC. The shared slot modifierOrAction holds a Modifier in the
 * first case and the action lambda in the second, and invoke casts it back to match. The stored
 * defaults are forwarded unchanged, and changed gets its lowest bit set.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.vector.ImageVector
import app.zaldebex.player.ui.player.PillC

/**
 * Being private, this constructor is reached only through the two below, which keep classId and
 * the type in modifierOrAction matched.
 */
class TvHomeLambda38 private constructor(
    private val classId: Int,
    private val icon: ImageVector,
    private val focusRequester: FocusRequester,
    private val label: String,
    private val selected: Boolean,
    private val modifierOrAction: Any?,
    private val onClick: Function0<Unit>,
    private val changed: Int,
    private val defaults: Int
) : Function2<Any?, Any?, Any?> {

    constructor(
        icon: ImageVector,
        focusRequester: FocusRequester,
        label: String,
        selected: Boolean,
        modifier: Modifier,
        onClick: Function0<Unit>,
        changed: Int,
        defaults: Int
    ) : this(0, icon, focusRequester, label, selected, modifier, onClick, changed, defaults)

    /**
     * The argument order differs from the first constructor: label comes before focusRequester.
     * Also onClick and action are both Function0, so swapping them still compiles but changes
     * which lambda PillC receives in each place.
     */
    constructor(
        icon: ImageVector,
        label: String,
        focusRequester: FocusRequester,
        onClick: Function0<Unit>,
        action: Function0<Unit>,
        selected: Boolean,
        changed: Int,
        defaults: Int
    ) : this(1, icon, focusRequester, label, selected, action, onClick, changed, defaults)

    // classId 0 restarts ShortcutButton, any other value restarts PillC
    override fun invoke(composer: Any?, changedArg: Any?): Any? {
        val unit = Unit
        val flags = changed or 1
        val o2 = modifierOrAction
        when (classId) {
            0 -> { composer as ComposerImpl
                ShortcutButton(icon, focusRequester, label, selected, o2 as Modifier, onClick, composer, Updater.updateChangedFlags(flags), defaults); return unit }
            else -> { composer as ComposerImpl
                // This unchecked cast holds only because the second constructor stored a Function0
                // in this slot.
                @Suppress("UNCHECKED_CAST")
                PillC(icon, label, focusRequester, onClick, o2 as Function0<Unit>, selected, composer, Updater.updateChangedFlags(flags), defaults); return unit }
        }
    }
}
