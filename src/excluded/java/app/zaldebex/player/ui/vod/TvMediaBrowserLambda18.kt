/*
 * Holds six untyped slots and a classId, both fixed by one of the six secondary constructors, and
 * on invoke casts the slots back for that id's branch. Branch 0 adds category rows to a lazy list.
 * Branch 1 reacts to focus changes, branch 2 steps through an action list with wraparound, and
 * branches 3 and 4 select a category and reset related state. Any other id runs effect setup and
 * returns the object built for the effect's dispose. Each constructor stores its arguments in a
 * different slot order, so the casts in invoke depend on that mapping.
 */
package app.zaldebex.player.ui.vod

import android.app.Activity
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusStateImpl
import app.zaldebex.player.MainActivityLambda48
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.player.PlayerScreenKt
import app.zaldebex.player.ui.player.SystemLivePlayerScreenKt
import app.zaldebex.player.ui.player.SystemLivePlayerScreenKtSystemLivePlayerScreenLambda206Lambda205OnDispose1
import app.zaldebex.player.utils.ProviderStreamGate
import okhttp3.OkHttpClient

// One-argument callback shared by several screens; classId selects the branch.
internal class TvMediaBrowserLambda18 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val sixth: Any?
) : (Any?) -> Any? {

    /**
     * A slot whose type does not match its branch fails with ClassCastException here, at invoke
     * time, not when the object is built.
     */
    override fun invoke(value: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        when (classId) {
            0 -> {
                val items = first as List<Category>
                val sourceId = second as String
                val savedStates = third as List<Any?>
                val onCategoryChanged = fourth as (Category) -> Unit
                val el = value as LazyListIntervalContent
                // Adds one item per category with a null key, so rows are identified by position;
                // each row's content is a MainActivityLambda48 holding all six captured values.
                el.items(items.size, null, itemContent = ComposableLambdaImpl(
                    MainActivityLambda48(
                        items,
                        sourceId,
                        savedStates,
                        onCategoryChanged,
                        fifth as MutableState<Boolean>,
                        sixth as MutableIntState
                    ),
                    true, 1810155317
                ))
            }
            1 -> {
                val requester = first as FocusRequester
                val getIndexFromCoordinates = third as () -> Unit
                val buttonOrderLatch = second as ConfirmLatch
                val dualAuthBannerText = fourth as MutableState<Any?>
                val effectFiredFromFocused = fifth as MutableState<Boolean>
                val hasRighthand = sixth as MutableIntState
                val impl = value as FocusStateImpl

                // Fires only on the change into focus: the last recorded focus is false and the
                // new one is true. It resets the counter to 0, stores the requester and calls the
                // callback.
                if (impl.isFocused && effectFiredFromFocused.value == false) {
                    hasRighthand.intValue = 0
                    dualAuthBannerText.value = requester
                    getIndexFromCoordinates()
                }
                // Losing focus disarms the latch.
                if (!impl.isFocused) {
                    buttonOrderLatch.armed = false
                }
                // Records the current focus so the next call can detect the next change.
                effectFiredFromFocused.value = impl.isFocused
            }
            2 -> {
                val actionsOverride = first as State<List<Any?>>
                val dispatchResolved = third as State<(Any?) -> Unit>
                val resolvedTimestamp = second as MutableIntState
                val reduxInitialized = fourth as MutableState<Boolean>
                val derivedFromPracticalId = fifth as MutableState<Boolean>
                val fallbackFixup = sixth as MutableIntState
                val audioRedrawEffectDependencyId = value as Int

                val actions = actionsOverride.value
                // An empty action list does nothing, which also avoids taking a remainder by zero.
                if (actions.isNotEmpty()) {
                    // With 4 actions, current 3 and step +1, raw is 4 and next is 0; with current
                    // 0 and step −1, raw is −1, −1 % 4 is −1, and (−1 + 4) % 4 gives 3.
                    val raw = fallbackFixup.intValue + audioRedrawEffectDependencyId
                    val size = actions.size
                    // Wrap the step around the list in both directions.
                    val next = ((raw % size) + size) % size
                    PlayerScreenKt.PlayerScreen_lambda_143(next, fallbackFixup)
                    // The action is picked by the index state read after the previous call, so
                    // these two lines must stay in this order.
                    dispatchResolved.value.invoke(actions[fallbackFixup.intValue])
                    PlayerScreenKt.PlayerScreen_lambda_124(0, resolvedTimestamp)
                    PlayerScreenKt.PlayerScreen_lambda_127(derivedFromPracticalId, false)
                    PlayerScreenKt.PlayerScreen_lambda_133(reduxInitialized, false)
                }
            }
            3 -> {
                val items = first as List<Category>
                val onCategoryChanged = fourth as (Category) -> Unit
                val savedRowIndex = sixth as MutableIntState
                val font = third as MutableIntState
                val visibility = fifth as MutableState<Boolean>
                val selectedIndex = second as MutableState<Boolean>
                val category = value as Category
                // indexOf returns −1 for a category that is not in items, and that case is coerced
                // to index 0.
                val idx = items.indexOf(category)
                PlayerScreenKt.PlayerScreen_lambda_143(if (idx < 0) 0 else idx, savedRowIndex)
                onCategoryChanged(category)
                PlayerScreenKt.PlayerScreen_lambda_124(0, font)
                visibility.value = true
                PlayerScreenKt.PlayerScreen_lambda_133(selectedIndex, false)
            }
            4 -> {
                val categories = first as List<Category>
                val rollbackFont = second as MutableIntState
                val focusInputSessionKey = third as State<(Category) -> Unit>
                val resolvedTimestamp = fourth as MutableIntState
                val autoPlayedVodId = fifth as MutableState<Boolean>
                val selectedIndex = sixth as MutableIntState
                val category = value as Category
                // As in branch 3, a category that is not in the list maps to index 0.
                val idx = categories.indexOf(category)
                SystemLivePlayerScreenKt.SystemLivePlayerScreen_lambda_178(
                    if (idx < 0) 0 else idx, selectedIndex
                )
                focusInputSessionKey.value.invoke(category)
                SystemLivePlayerScreenKt.SystemLivePlayerScreen_lambda_172(0, rollbackFont)
                // Passes −1, not 0, for the fourth slot's state, unlike the reset just above.
                SystemLivePlayerScreenKt.SystemLivePlayerScreen_lambda_69(-1, resolvedTimestamp)
                autoPlayedVodId.value = true
            }
            else -> {
                val window = first as Activity?
                val previousStates = third as MutableState<Any?>
                val httpReceivedBytes = second as OkHttpClient
                val onTimeout = fourth as MutableState<Any?>
                val persistentIntervalLogger = value as DisposableEffectScope

                // The keep-screen-on flag is added only when an Activity was given and it has a
                // window.
                if (window != null) {
                    window.window?.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                }
                // Called on each setup, before the dispose object is built.
                ProviderStreamGate.playerOpening()

                // Returns the effect's dispose object, built from the scope, the window and the
                // states; every other branch falls through to return Unit.
                return SystemLivePlayerScreenKtSystemLivePlayerScreenLambda206Lambda205OnDispose1(
                    persistentIntervalLogger,
                    window,
                    sixth as MutableIntState,
                    fifth as MutableState<Boolean>,
                    previousStates,
                    httpReceivedBytes,
                    onTimeout
                )
            }
        }
        return Unit
    }

    /**
     * Fixes classId 5, the only constructor that reaches the else branch. The client goes to the
     * second slot, previousStates to the third and selectedIndex to the sixth.
     */
    constructor(
        activity: Activity?,
        selectedIndex: MutableIntState,
        isPlaying: MutableState<Boolean>,
        previousStates: MutableState<Any?>,
        client: OkHttpClient,
        onTimeout: MutableState<Any?>
    ) : this(5, activity, client, previousStates, onTimeout, isPlaying, selectedIndex) // classId 5
    /**
     * Fixes classId 2: pressCount lands in the sixth slot and holds the current action index.
     * resetCount goes to the second slot and is reset to 0 after each step.
     */
    constructor(
        state: MutableState<List<Any?>>,
        pressCount: MutableIntState,
        configured: MutableState<(Any?) -> Unit>,
        resetCount: MutableIntState,
        hasRequesterState: MutableState<Boolean>,
        isFirstPress: MutableState<Boolean>
    ) : this(2, state, resetCount, configured, isFirstPress, hasRequesterState, pressCount) // classId 2
    /**
     * Fixes classId 1: lastDrawArmId receives the requester on focus, hasFocusOverlay records the
     * last focus and focusEffectFireCount is reset to 0.
     */
    constructor(
        requester: FocusRequester,
        onFireDirection: () -> Unit,
        latch: ConfirmLatch,
        hasFocusOverlay: MutableState<Boolean>,
        focusEffectFireCount: MutableIntState,
        lastDrawArmId: MutableState<Any?>
    ) : this(1, requester, latch, onFireDirection, lastDrawArmId, hasFocusOverlay, focusEffectFireCount) // classId 1
    /**
     * Fixes classId 0, the only constructor that keeps the argument order in the slots.
     */
    constructor(
        items: List<Category>,
        sourceId: String,
        savedRowStates: List<Any?>,
        onCategorySelect: (Category) -> Unit,
        categoryNestingLevel: MutableState<Boolean>,
        savedRowIndex: MutableIntState
    ) : this(0, items, sourceId, savedRowStates, onCategorySelect, categoryNestingLevel, savedRowIndex) // classId 0
    /**
     * Fixes classId 3: savedRowIndex gets the category index, rowOffset is reset to 0,
     * categoryNestingLevel is set true, and savedRowStates is passed false.
     */
    constructor(
        categoriesWithDownloads: List<Category>,
        onCategorySelect: (Category) -> Unit,
        savedRowIndex: MutableIntState,
        rowOffset: MutableIntState,
        categoryNestingLevel: MutableState<Boolean>,
        savedRowStates: MutableState<Boolean>
    ) : this(3, categoriesWithDownloads, savedRowStates, rowOffset, onCategorySelect, categoryNestingLevel, savedRowIndex) // classId 3
    /**
     * Fixes classId 4: the sixth-slot state gets the index, isReady is reset to 0, rowIndex gets
     * −1 and onRowSelect is set true.
     */
    constructor(
        newCategory: List<Category>,
        isPrevCategoryNestingLevelPlaying: MutableIntState,
        categoriesWithDownloads: MutableState<(Category) -> Unit>,
        isReady: MutableIntState,
        rowIndex: MutableIntState,
        onRowSelect: MutableState<Boolean>
    ) : this(4, newCategory, isReady, categoriesWithDownloads, rowIndex, onRowSelect, isPrevCategoryNestingLevelPlaying) // classId 4
}
