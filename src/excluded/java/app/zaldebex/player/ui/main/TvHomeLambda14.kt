/*
 * Sets the up and down focus targets on a FocusProperties receiver, picking one neighbour by
 * whether items is empty. Which constructor is used sets the mode. Mode 0 fixes up and chooses
 * down. Mode 1 chooses up and fixes down.
 */
package app.zaldebex.player.ui.main

import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester

class TvHomeLambda14(private val classId: Int, private val firstRequester: FocusRequester, private val items: List<*>, private val secondRequester: FocusRequester, private val lastRequester: FocusRequester) : Function1<Any?, Any?> {
    /**
     * Mode 0 takes firstRequester first in its parameter list, which tells it apart from the mode
     * 1 overload with the same parameter types.
     */
    constructor(firstRequester: FocusRequester, items: List<*>, secondRequester: FocusRequester, lastRequester: FocusRequester) : this(0, firstRequester, items, secondRequester, lastRequester)

    constructor(items: List<*>, firstRequester: FocusRequester, secondRequester: FocusRequester, lastRequester: FocusRequester) : this(1, firstRequester, items, secondRequester, lastRequester)

    override fun invoke(p1: Any?): Any? {
        val props = p1 as FocusProperties
        when (classId) {
            0 -> {
                props.up = firstRequester
                // With no items, down skips secondRequester and goes straight to lastRequester.
                props.down = if (items.isNotEmpty()) secondRequester else lastRequester
            }
            else -> {
                // With no items, up falls back to secondRequester instead of firstRequester.
                props.up = if (items.isNotEmpty()) firstRequester else secondRequester
                props.down = lastRequester
            }
        }
        return Unit
    }
}
