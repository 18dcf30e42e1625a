/*
 * Packs three unrelated callbacks into one two-argument function, chosen by kind: re-running
 * WgmCard, handling a key press on a list, or re-running TvHomeCKt.SharpLogo. Each of the three
 * constructors fixes kind and fills receiver, argument and flagsOrCount with its own values, and
 * invoke casts them back according to kind. The key handler reads and moves a selected index held
 * in a MutableIntState shared with its creator, and returns whether the key was consumed.
 */
package app.zaldebex.player.ui

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import app.zaldebex.player.ui.main.TvHomeCKt
import kotlin.collections.MapsKt__MapsJVMKt

class WgmDialogsKtExternalSyntheticLambda19 : Function2<Any?, Any?, Any> {
    // 0: card recomposition, 1: list key handler, 2: logo recomposition
    val kind: Int
    /**
     * Holds the changed flags for kinds 0 and 2, and the item count for kind 1.
     */
    val flagsOrCount: Int
    val receiver: Any?
    val argument: Any?

    constructor(itemCount: Int, focusRequester: FocusRequester, selectedIndex: MutableIntState) {
        kind = 1
        flagsOrCount = itemCount
        receiver = focusRequester
        argument = selectedIndex
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        val unit = Unit
        var handled = true
        val number = flagsOrCount
        when (kind) {
            0 -> {
                val modifier = receiver as Modifier
                val content = argument as ComposableLambdaImpl
                val composer = p1 as ComposerImpl
                WgmDialogsKt.WgmCard(modifier, content, composer, Updater.updateChangedFlags(number or 1))
                return unit
            }
            1 -> {
                val focusRequester = receiver as FocusRequester
                val selectedIndex = argument as MutableIntState
                val keyCode = p1 as Int
                val position = p2 as Int
                when (keyCode) {
                    // D-pad up
                    19 -> {
                        val state = selectedIndex as ParcelableSnapshotMutableIntState
                        if (state.intValue > 0) {
                            `Key$$ExternalSyntheticOutline0`.m(state, -1)
                        }
                    }
                    // D-pad down
                    20 -> {
                        val state = selectedIndex as ParcelableSnapshotMutableIntState
                        // Upper guard: with 5 items the call runs only for indices 0 to 3, so
                        // nothing happens at index 4, the last one.
                        if (state.intValue < number - 1) {
                            `Key$$ExternalSyntheticOutline0`.m(state, 1)
                        }
                    }
                    // D-pad left
                    21 -> if (position == 0) {
                        MapsKt__MapsJVMKt.requestFocusSafely(focusRequester)
                    }
                    // D-pad right
                    22 -> {
                    }
                    else -> handled = false
                }
                // handled is true for all four arrow codes, including the right key that changes
                // nothing, and false for every other code.
                return handled
            }
            else -> {
                // Reached for any kind other than 0 and 1; only the text-and-modifier constructor
                // sets kind 2.
                val text = argument as String
                val modifier = receiver as Modifier
                val composer = p1 as ComposerImpl
                TvHomeCKt.SharpLogo(text, modifier, composer, Updater.updateChangedFlags(number or 1))
                return unit
            }
        }
    }

    constructor(modifier: Modifier, content: ComposableLambdaImpl, changed: Int) {
        kind = 0
        receiver = modifier
        argument = content
        flagsOrCount = changed
    }

    constructor(text: String, modifier: Modifier, changed: Int) {
        kind = 2
        argument = text
        receiver = modifier
        flagsOrCount = changed
    }
}
