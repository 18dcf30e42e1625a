/*
 * Turns four captured values and a variant number into a no-argument action, and the variant
 * decides how the values are cast and used. The public constructors only reorder their arguments
 * into the private one, so a value's stored slot can differ from its parameter position. The
 * actions drive watch-history callbacks, a back press that exits on a quick second press, category
 * selection with focus, and several Compose flag and counter updates. A slot or type mismatch
 * surfaces as a ClassCastException at invoke time.
 */
package app.zaldebex.player.ui

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavHostController
import app.zaldebex.player.MainActivity
import app.zaldebex.player.data.local.WatchHistoryItem
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.epg.`TvCatchupBrowser$backToCategories`
import kotlin.collections.requestFocusSafely

class WindowsCKtExternalSyntheticLambda18 private constructor(
    private val variant: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
) : Function0<Unit> {

    /**
     * Builds variant 3, storing the MutableIntState fourth and the second MutableState third, so
     * the backToCategories call gets them in its own order.
     */
    constructor(list: List<*>?, state: MutableState<*>?, state1: MutableIntState?, state2: MutableState<*>?) :
        this(3, list, state, state2, state1)

    constructor(first: Any?, second: Any?, third: Any?, state: MutableState<*>?, variant: Int) :
        this(variant, first, second, third, state)

    constructor(state: MutableIntState?, first: Any?, state1: MutableState<*>?, state2: MutableState<*>?, variant: Int) :
        this(variant, first, state1, state2, state)

    /**
     * Builds variant 7, storing function1 first and the one-argument function second.
     */
    constructor(function: Function1<*, *>?, function1: Function0<*>?, function2: Function0<*>?, function3: Function0<*>?) :
        this(7, function1, function, function2, function3)

    // variant picks which captured lambda body runs
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (variant) {
            0 -> {
                val item = first as WatchHistoryItem?
                val function = second as (WatchHistoryItem) -> Any?
                val function1 = third as (WatchHistoryItem) -> Any?
                val state = fourth as MutableIntState
                if (item != null) {
                    // An intValue of 0 picks the first callback; any other value, negatives
                    // included, picks the second.
                    if (state.intValue == 0) {
                        function.invoke(item)
                    } else {
                        function1.invoke(item)
                    }
                }
            }
            1 -> {
                val controller = first as NavHostController
                val activity = second as MainActivity?
                val context = third as Context
                val state = fourth as MutableLongState
                if (!controller.popBackStack()) {
                    // Example: presses at 8500 ms and 10000 ms are 1500 apart, so the task
                    // finishes; presses at 8500 and 12500 are 4000 apart, so 12500 is stored and
                    // the notice is shown.
                    val currentTimeMillis = System.currentTimeMillis()
                    // A second back press within two seconds closes the app
                    if (currentTimeMillis - state.longValue <= 2000L) {
                        activity?.finishAndRemoveTask()
                    } else {
                        state.longValue = currentTimeMillis
                        AppNotice.makeText(context, "Appuyez encore sur Retour pour quitter", 0).show()
                    }
                }
            }
            2 -> {
                val list = first as List<*>
                val function = second as (Category) -> Any?
                val requester = third as FocusRequester
                // An out-of-range index skips the callback, but focus is still requested
                // afterwards.
                val orNull = list.getOrNull((fourth as MutableIntState).intValue) as Category?
                if (orNull != null) {
                    function.invoke(orNull)
                }
                requester.requestFocusSafely()
            }
            3 -> `TvCatchupBrowser$backToCategories`(
                first as List<*>,
                second as MutableState<*>,
                fourth as MutableIntState,
                third as MutableState<*>,
            )
            4 -> {
                val state = first as State<Boolean>
                val state1 = second as State<() -> Any?>
                val state2 = third as MutableState<Boolean>
                val state3 = fourth as MutableState<Boolean>
                // When the first state is false, the callback held in state1 is read at invoke
                // time and run; otherwise the two flags become true and false.
                if (!state.value) {
                    state1.value.invoke()
                } else {
                    state2.value = true
                    state3.value = false
                }
            }
            5 -> {
                val state = first as MutableState<Boolean>
                val state1 = second as MutableState<Boolean>
                val state2 = third as MutableState<Boolean>
                val state3 = fourth as MutableIntState
                // Both flags are cleared only if the first was set, while the third flag and the
                // counter change on every call.
                if (state.value) {
                    state.value = false
                    state1.value = false
                }
                state2.value = true
                state3.intValue += 1
            }
            6 -> {
                val state = fourth as MutableIntState
                val state1 = first as MutableState<Boolean>
                val state2 = second as MutableState<Any?>
                val state3 = third as MutableIntState
                // Each call resets the index, raises the flag, clears the held value and bumps the
                // counter, so the counter changes even when the other fields already hold these
                // values.
                state.intValue = 0
                state1.value = true
                state2.value = null
                state3.intValue += 1
            }
            7 -> {
                val function = second as ((List<() -> Any?>) -> Any?)?
                val function1 = first as () -> Any?
                val function2 = third as () -> Any?
                val function3 = fourth as () -> Any?
                function?.invoke(listOf(function1, function2, function3))
            }
            8 -> {
                val s = first as String?
                val function = second as (Boolean) -> Any?
                val state = third as State<String?>
                val state1 = fourth as MutableState<Boolean>
                // The callback and the flag change only when the current state value equals the
                // captured string, and two nulls count as equal.
                if (state.value == s) {
                    function.invoke(false)
                    state1.value = false
                }
            }
            else -> {
                val state = fourth as MutableIntState
                val function = first as () -> Any?
                val state1 = second as State<List<(() -> Any?)?>>
                val state2 = third as MutableState<Boolean>
                // Index 0 runs the first list action and toggles the flag, index 3 runs the
                // separate function, and other indexes run that list entry if present; index 2
                // with a two-item list does nothing.
                val intValue = state.intValue
                if (intValue != 0) {
                    if (intValue != 3) {
                        state1.value.getOrNull(intValue)?.invoke()
                    } else {
                        function.invoke()
                    }
                } else {
                    state1.value.getOrNull(0)?.invoke()
                    state2.value = !state2.value
                }
            }
        }
    }
}
