/*
 * Keeps five untyped captured values and reads them differently for each id in invoke. Id 0
 * installs a remote-key handler on the activity and returns a dispose object, and id 1 navigates
 * to a Screen. Ids 2 and 4 add items to a lazy list, id 3 tracks focus changes, and any other id
 * tracks which guide zone is active. The secondary constructors place their arguments into the
 * five slots in the order that the casts for ids 1, 2 and 4 expect. Changing one constructor's
 * order therefore needs the matching branch changed too.
 */
package app.zaldebex.player

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.navigation.NavHostController
import androidx.navigation.NavOptions
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.epg.GuideZone
import app.zaldebex.player.ui.vod.ConfirmLatch

/**
 * Callbacks of the main screen over five captured values; [id] selects the callback and how the values are read.
 */
class MainActivityKtExternalSyntheticLambda12(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val id: Int,
) : Function1<Any?, Any?> {

    /**
     * Slot order for id 1: set goes to first, options to second, state to third, currentRoute to
     * fourth and controller to fifth.
     */
    constructor(
        currentRoute: String,
        set: Set<*>,
        controller: NavHostController,
        options: NavOptions,
        state: MutableState<*>,
    ) : this(set, options, state, currentRoute, controller, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                // The activity may be null; then no handler is installed, but a dispose object is
                // still returned for that null activity.
                val activity = first as MainActivity?
                val function = second as Function1<*, *>
                val model = third as MainViewModel
                val currentRoute = fourth as String
                val controller = fifth as NavHostController
                if (activity != null) {
                    // The handler captures the function, model, route and controller, and is built
                    // with id 0.
                    activity.formulerRemoteKeyHandler =
                        MainActivityKtExternalSyntheticLambda27(function, model, currentRoute, controller, 0)
                }
                return MainActivityKtAppNavigationLambda55Lambda54InlinedOnDispose1(activity, 0)
            }
            1 -> {
                val currentRoute = fourth as String
                val set = first as Set<String>
                val controller = fifth as NavHostController
                val options = second as NavOptions
                val state = third as MutableState<Boolean>
                val screen = p1 as Screen
                val route = screen.route
                // Choosing the route that is already current does nothing, so the state is not
                // cleared and the controller does not navigate again.
                if (currentRoute != route) {
                    // For example, with the set {"a", "b"}, moving from "x" to "a" sets the state
                    // to false, while moving to "c" leaves it unchanged.
                    if (set.contains(route)) {
                        state.value = false
                    }
                    controller.navigate(route, options)
                }
                return Unit
            }
            2 -> {
                val list = first as List<*>
                val selectedKey = fourth as String
                val function = second as Function1<*, *>
                val state = third as MutableState<*>
                val intState = fifth as MutableIntState
                val content = p1 as LazyListScope
                // The item count is the list size at the time of this call; the content of each
                // item comes from MainActivityKtExternalSyntheticLambda39 with id 2.
                val size = list.size
                val itemContent = MainActivityKtExternalSyntheticLambda39(list, selectedKey, function, state, intState, 2)
                content.items(
                    size,
                    itemContent = composableLambdaInstance(-705155655, true, itemContent)
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            3 -> {
                val requester = first as FocusRequester
                val onFocus = second as Function0<*>
                val latch = third as ConfirmLatch
                val hadFocus = fourth as MutableState<Boolean>
                val lastFocusedRequester = fifth as MutableState<FocusRequester>
                val focusState = p1 as FocusState
                // Only a newly gained focus records the requester and fires the callback.
                if (focusState.isFocused && !hadFocus.value) {
                    lastFocusedRequester.value = requester
                    onFocus.invoke()
                }
                if (!focusState.isFocused) {
                    // Any unfocused event disarms the latch, even if focus was already lost.
                    latch.armed = false
                }
                // hadFocus is updated last so that the check above always compares against the
                // previous event.
                hadFocus.value = focusState.isFocused
                return Unit
            }
            4 -> {
                val list = first as List<*>
                val selectedId = third as Int?
                val function = second as Function1<*, *>
                val state = fourth as MutableState<*>
                val intState = fifth as MutableIntState
                val content = p1 as LazyListScope
                val size = list.size
                // Same as id 2, but keyed by a nullable Int, and the item content uses id 3.
                val itemContent = MainActivityKtExternalSyntheticLambda39(list, selectedId, function, state, intState, 3)
                content.items(
                    size,
                    itemContent = composableLambdaInstance(-1630484836, true, itemContent)
                        as @Composable LazyItemScope.(Int) -> Unit
                )
                return Unit
            }
            else -> {
                val zone = first as GuideZone
                val activeZone = second as MutableState<GuideZone?>
                val heroIndex = third as MutableIntState
                val dayIndex = fourth as MutableIntState
                val focusedDayIndex = fifth as MutableIntState
                // A true p1 makes this zone active; a false p1 can only deactivate it.
                if (p1 as Boolean) {
                    // Entering a zone resets or restores its position.
                    if (activeZone.value != zone && zone == GuideZone.HERO) {
                        heroIndex.intValue = 0
                    }
                    if (activeZone.value != zone && zone == GuideZone.DAYS) {
                        val index = dayIndex.intValue
                        focusedDayIndex.intValue = index
                    }
                    activeZone.value = zone
                } else if (activeZone.value == zone) {
                    activeZone.value = null
                }
                return Unit
            }
        }
    }

    /**
     * Slot order for id 4: list goes to first, function to second, selectedId to third, state to
     * fourth and intState to fifth.
     */
    constructor(
        list: List<*>,
        selectedId: Int?,
        function: Function1<*, *>,
        state: MutableState<*>,
        intState: MutableIntState,
    ) : this(list, function, selectedId, state, intState, 4)

    /**
     * Slot order for id 2: list goes to first, function to second, state to third, selectedKey to
     * fourth and intState to fifth.
     */
    constructor(
        list: List<*>,
        selectedKey: String,
        function: Function1<*, *>,
        state: MutableState<*>,
        intState: MutableIntState,
    ) : this(list, function, state, selectedKey, intState, 2)
}
