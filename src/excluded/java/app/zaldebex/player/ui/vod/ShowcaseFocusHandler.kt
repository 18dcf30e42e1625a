/*
 * Turns focus events on a showcase item into state updates through one function object with two
 * roles, chosen by its constructor. The zone role returns the focus action built for a given zone.
 * The FocusState role records the item index and its FocusRequester and runs a callback when the
 * item newly gains focus. When the item loses focus, the FocusState role disarms the confirm
 * latch.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState

/**
 * payload, payload2 and payload3 hold different objects in each role, and invoke casts them back
 * according to classId.
 */
internal class ShowcaseFocusHandler private constructor(
    private val classId: Int,
    private val index: Int,
    private val focusedState: MutableState<*>,
    private val selection: MutableIntState,
    private val holder: MutableState<*>,
    private val payload: Any,
    private val payload2: Any,
    private val payload3: Any,
) : (Any?) -> Any? {

    constructor(
        index: Int,
        focusedState: MutableState<*>,
        selection: MutableIntState,
        holder: MutableState<*>,
        activeZone: MutableState<*>,
        playerOverlayVisible: MutableIntState,
        unlockRequested: MutableState<*>,
    ) : this(0, index, focusedState, selection, holder, activeZone, playerOverlayVisible, unlockRequested)

    constructor(
        index: Int,
        requester: FocusRequester,
        onFocus: () -> Unit,
        confirmLatch: ConfirmLatch,
        focusedState: MutableState<*>,
        selection: MutableIntState,
        holder: MutableState<*>,
    ) : this(1, index, focusedState, selection, holder, requester, confirmLatch, onFocus)

    override fun invoke(p1: Any?): Any? {
        // Only the zone constructor sets 0; the focus constructor sets 1, which falls through to
        // else.
        return when (classId) {
            0 -> {
                val zone = p1 as ShowZone
                val activeZone = payload as MutableState<ShowZone>
                val playerOverlayVisible = payload2 as MutableIntState
                val unlockRequested = payload3 as MutableState<Boolean>
                // Builds the action bound to the given zone.
                showZoneFocusAction(
                    zone,
                    index,
                    focusedState,
                    selection,
                    holder,
                    activeZone,
                    playerOverlayVisible,
                    unlockRequested,
                )
            }
            else -> {
                val state = p1 as FocusState
                val requester = payload as FocusRequester
                val onFocus = payload3 as () -> Unit
                val confirmLatch = payload2 as ConfirmLatch
                val activeZone = focusedState as MutableState<Boolean>
                val playerOverlayVisible = selection
                val unlockRequested = holder as MutableState<FocusRequester>
                // The flag is read before it is overwritten below, so only the first focused event
                // after a loss acts: with index 3, selection becomes 3, the requester is stored
                // and onFocus runs once.
                if (state.isFocused && !activeZone.value) {
                    playerOverlayVisible.intValue = index
                    unlockRequested.value = requester
                    onFocus()
                }
                // An armed latch stays armed for as long as the item keeps focus.
                if (!state.isFocused) confirmLatch.armed = false
                activeZone.value = state.isFocused
                Unit
            }
        }
    }
}
