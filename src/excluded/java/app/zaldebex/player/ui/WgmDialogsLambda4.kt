/*
 * Bundles four unrelated callbacks in one Function2 and picks which to run from classId, which
 * each constructor fixes. Three modes draw a composable (WgmCodeDialog, WgmConfirmDialog or
 * SearchResultRow), use first as the Composer and return Unit. Mode 2 instead treats first and
 * second as a key code and key action and returns whether the event was consumed. The five stored
 * fields are shared slots whose meaning depends on the mode, so each constructor fills them in its
 * own order and invoke casts them back the same way.
 */
package app.zaldebex.player.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

import app.zaldebex.player.ui.epg.TvDayOffsets
import app.zaldebex.player.ui.vod.SearchResult
import app.zaldebex.player.ui.vod.SearchResultRow

class WgmDialogsLambda4 : Function2<Any?, Any?, Any> {
    /**
     * 0 is the code dialog, 1 the confirm dialog and 2 the day-selector key handler; any other
     * value, 3 here, draws a search result row.
     */
    val classId: Int
    /**
     * Holds the onChange callback in mode 0, the dialog text in mode 1, the focus requester in
     * mode 2 and the modifier in mode 3. The other untyped slots are reused across modes in the
     * same way.
     */
    val text: Any?
    val onConfirm: Any?
    val onDismiss: Any?
    val strict: Boolean
    val title: Any?

    constructor(title: String, onConfirm: () -> Unit, onDismiss: () -> Unit, text: String, strict: Boolean, changed: Int) {
        classId = 1
        this.title = title
        this.onConfirm = onConfirm
        this.onDismiss = onDismiss
        this.text = text
        this.strict = strict
    }

    /**
     * onSubmit goes into onDismiss and onCancel into onConfirm. Mode 0 of invoke reads them back
     * in that crossed order, so both places must change together.
     */
    constructor(onSubmit: (String) -> Unit, onCancel: () -> Unit, title: String, strict: Boolean, onChange: (String) -> Unit, changed: Int) {
        classId = 0
        onDismiss = onSubmit
        onConfirm = onCancel
        this.title = title
        this.strict = strict
        text = onChange
    }

    /**
     * Builds the key handler. dayIndex is updated in place, and onDayChange is told of each new
     * index.
     */
    constructor(requester: FocusRequester, dayIndex: MutableIntState, onDayChange: (Int) -> Unit, strict: Boolean, backRequester: FocusRequester) {
        classId = 2
        text = requester
        onConfirm = dayIndex
        onDismiss = onDayChange
        this.strict = strict
        title = backRequester
    }

    constructor(result: SearchResult, strict: Boolean, modifier: Modifier, onClick: () -> Unit, onFocus: () -> Unit, changed: Int) {
        classId = 3
        onDismiss = result
        this.strict = strict
        text = modifier
        onConfirm = onClick
        title = onFocus
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(first: Any?, second: Any?): Any {
        return when (classId) {
            0 -> {
                WgmCodeDialog(
                    onDismiss as (String) -> Unit,
                    onConfirm as () -> Unit,
                    title as String,
                    strict,
                    text as (String) -> Unit,
                    first as Composer,
                    updateChangedFlags(1772983),
                )
                Unit
            }
            1 -> {
                WgmConfirmDialog(
                    title as String,
                    onConfirm as () -> Unit,
                    onDismiss as () -> Unit,
                    text as String,
                    strict,
                    first as Composer,
                    updateChangedFlags(1597831),
                )
                Unit
            }
            2 -> {
                val requester = text as FocusRequester
                val dayIndex = onConfirm as MutableIntState
                val onDayChange = onDismiss as (Int) -> Unit
                val backRequester = title as FocusRequester
                // Action 0 is the key-down action of Android's KeyEvent. Other actions still count
                // as handled in the arrow branches but change nothing.
                val keyCode = first as Int
                val action = second as Int
                var handled = true
                // D-pad key codes: 19 up, 20 down, 21 left, 22 right
                when (keyCode) {
                    // Up is reported as handled without doing anything.
                    19 -> {}
                    20 -> if (action == 0) requester.requestFocusSafely()
                    21 -> {
                        // For example, index 2 on key-down becomes 1 and onDayChange(1) runs. At
                        // index 0, a non-strict handler lets the event pass on unhandled, while a
                        // strict one moves focus to backRequester.
                        if (dayIndex.intValue > 0) {
                            if (action == 0) {
                                val index = dayIndex.intValue - 1
                                dayIndex.intValue = index
                                onDayChange(index)
                            }
                        } else if (!strict) {
                            handled = false
                        } else if (action == 0) {
                            backRequester.requestFocusSafely()
                        }
                    }
                    22 -> {
                        // Right stops at TvDayOffsets.lastIndex. At that index, and on any
                        // non-down action, the event is still reported as handled.
                        if (action == 0 && dayIndex.intValue < TvDayOffsets.lastIndex) {
                            val index = dayIndex.intValue + 1
                            dayIndex.intValue = index
                            onDayChange(index)
                        }
                    }
                    else -> handled = false
                }
                // Returned as a Boolean, unlike the Unit returned by the drawing modes.
                handled
            }
            else -> {
                // Any classId other than 0, 1 or 2 lands here. second is ignored in every drawing
                // mode.
                SearchResultRow(
                    onDismiss as SearchResult,
                    strict,
                    text as Modifier,
                    onConfirm as () -> Unit,
                    title as () -> Unit,
                    first as Composer,
                    updateChangedFlags(1),
                )
                Unit
            }
        }
    }
}
