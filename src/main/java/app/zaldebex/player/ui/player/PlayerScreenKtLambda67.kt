/*
 * One click callback type with three modes chosen by its constructor. Mode 0 passes a track group
 * and an index to a selection callback, mode 1 stores an index in state and then reports it, and
 * mode 2 looks the index up in a list and reports the item. The private primary constructor keeps
 * classId matched to what receiver and argument hold.
 */
@file:Suppress("UNCHECKED_CAST")

package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.media3.common.Tracks

class PlayerScreenKtLambda67 private constructor(
    val classId: Int,
    val index: Int,
    val receiver: Any?,
    val argument: Any?
) : Function0<Unit> {

    constructor(index: Int, state: MutableIntState, onSelect: Function1<Int, Unit>) :
        this(1, index, onSelect, state)

    constructor(index: Int, list: List<*>, onSelect: Function1<Any, Unit>) :
        this(2, index, list, onSelect)

    constructor(onTrackSelected: Function2<Tracks.Group, Int, Unit>, group: Tracks.Group, index: Int) :
        this(0, index, onTrackSelected, group)

    override fun invoke() {
        when (classId) {
            0 -> (receiver as Function2<Tracks.Group, Int, Unit>).invoke(argument as Tracks.Group, index)
            // The state is written before the callback runs, so the callback already sees the new
            // index.
            1 -> {
                (argument as MutableIntState).intValue = index
                (receiver as Function1<Int, Unit>).invoke(index)
            }
            else -> {
                // Out-of-range indices are ignored.
                val item = (receiver as List<*>).getOrNull(index)
                // A null list element is skipped the same way as an index past the end.
                if (item != null) {
                    (argument as Function1<Any, Unit>).invoke(item)
                }
            }
        }
    }
}
