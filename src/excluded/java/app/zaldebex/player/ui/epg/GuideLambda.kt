/*
 * Either registers list content or handles a focus change, with classId choosing the body. Body 0
 * adds one item per LiveStream to a lazy list, each rendered by GuideItemLambda. Body 1 adds
 * keyed, typed items to a lazy grid, rendered by PlaylistScreenItemsIndexed4. Body 2 reacts to a
 * FocusStateImpl for a rail. Each public constructor fixes classId and packs its arguments into
 * the generic value slots, so the casts in invoke must follow the slot order that constructor
 * uses; a mismatch fails with a ClassCastException only when invoke runs.
 */
package app.zaldebex.player.ui.epg

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.snapshots.`GlobalSnapshot$1$1$1`
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusStateImpl
import androidx.datastore.core.`SimpleActor$1`

import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.AppNoticeLambda0
import app.zaldebex.player.ui.playlist.PlaylistScreenItemsIndexed4
import app.zaldebex.player.ui.vod.ConfirmLatch

// classId selects which of the merged lambda bodies this instance runs
class GuideLambda private constructor(
    val classId: Int,
    val list: List<*>,
    val value1: Any?,
    val index: Int,
    val value3: Any?,
    val callback: (String) -> Unit,
    val value5: Any?,
    val value6: Any?,
    val value7: Any?,
    val value8: Any?
) : Function1<Any?, Unit> {

    /**
     * Slot order for body 2: railIndex goes into value6, zone into value7 and focused into value8,
     * and body 2 reads them back under that mapping.
     */
    constructor(
        list: List<*>, index: Int, onEnterRail: () -> Unit, query: String, callback: (String) -> Unit,
        latch: ConfirmLatch, focused: MutableState<Boolean>, railIndex: MutableIntState, zone: MutableState<String>
    ) : this(2, list, onEnterRail, index, query, callback, latch, railIndex, zone, focused)

    /**
     * Selects body 1; the two nullable Ints occupy value1 and value3, and the three functions
     * occupy value6 to value8 in order.
     */
    constructor(
        list: List<*>, value1: Int?, value3: Int?, index: Int, requester: FocusRequester, callback: (String) -> Unit,
        function: () -> Unit, function1: (Any?) -> Unit, function2: (Any?) -> Unit
    ) : this(1, list, value1, index, value3, callback, requester, function, function1, function2)

    /**
     * Selects body 0; the arguments fill the slots in the same order as GuideItemLambda's
     * parameters.
     */
    constructor(
        list: List<*>, map: Map<Int?, List<EpgProgram>>, index: Int, program: EpgProgram?, callback: (String) -> Unit,
        function: (Any?, Any?) -> Any?, state: ParcelableSnapshotMutableLongState,
        state1: ParcelableSnapshotMutableLongState, zoneState: MutableState<GuideZone>
    ) : this(0, list, map, index, program, callback, function, state, state1, zoneState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p: Any?) {
        when (classId) {
            0 -> {
                val content = p as LazyListIntervalContent
                val size = list.size
                val itemContent = GuideItemLambda(
                    list as List<LiveStream>,
                    value1 as Map<Int?, List<EpgProgram>>, index, value3 as EpgProgram?, callback,
                    value5 as (Any?, Any?) -> Any?,
                    value6 as ParcelableSnapshotMutableLongState, value7 as ParcelableSnapshotMutableLongState,
                    value8 as MutableState<GuideZone>
                )
                // Registers exactly list.size items, each wrapped in a ComposableLambdaImpl under
                // a fixed key; this body supplies no item key or content type.
                content.items(size, itemContent = ComposableLambdaImpl(itemContent, true, 1058395106))
            }
            1 -> {
                val content = p as LazyGridIntervalContent
                val keySelector = AppNoticeLambda0(25)
                val size = list.size
                // Unlike body 0, the grid items get key and content-type functions, both built
                // over the same list.
                val key = `SimpleActor$1`(keySelector, 6, list)
                val contentType = `GlobalSnapshot$1$1$1`(3, list)
                val itemContent = PlaylistScreenItemsIndexed4(
                    list,
                    value1 as Int?, value3 as Int?, index, value5 as FocusRequester,
                    callback, value6 as () -> Unit, value7 as (Any?) -> Unit,
                    value8 as (Any?) -> Unit
                )
                content.`items$1`(size, key, contentType, ComposableLambdaImpl(itemContent, true, 1229287273))
            }
            else -> {
                val onEnterRail = value1 as () -> Unit
                val query = value3 as String
                val latch = value5 as ConfirmLatch
                val focused = value8 as MutableState<Boolean>
                val railIndex = value6 as MutableIntState
                val zone = value7 as MutableState<String>
                val state = p as FocusStateImpl
                // Runs only on a transition into focus, while focused is still false. The rail
                // index becomes index+1, or 0 for an empty list (for example, index 3 with a
                // non-empty list gives 4). The zone is then set to "rail", onEnterRail runs, and a
                // non-blank query is cleared through callback("").
                if (state.isFocused && !focused.value) {
                    railIndex.intValue = if (list.isEmpty()) 0 else index + 1
                    zone.value = "rail"
                    onEnterRail()
                    if (query.isNotBlank()) callback.invoke("")
                }
                // Focus loss disarms the latch on every call, not only on transitions.
                if (!state.isFocused) latch.armed = false // disarm once focus leaves
                // Stored last, so the transition check above compares the new state with the
                // previous one.
                focused.value = state.isFocused
            }
        }
    }
}
