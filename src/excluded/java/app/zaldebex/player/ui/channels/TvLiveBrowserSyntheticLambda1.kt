/*
 * Holds one callable that does one of three jobs, chosen by the kind that its public constructor
 * sets: tracking focus on a channel list, switching the live category, or attaching a lifecycle
 * observer inside a DisposableEffect. Each constructor fills only the fields its kind reads and
 * leaves the rest null. invoke asserts those fields non-null, so its argument must match the kind:
 * a FocusState, a category id string, or a DisposableEffectScope. All state lives in Compose state
 * objects owned by the caller.
 */
package app.zaldebex.player.ui.channels

import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.lifecycle.LifecycleOwner
import app.zaldebex.player.ui.player.SystemLivePlayerScreenSyntheticLambda38
import app.zaldebex.player.ui.player.setIntStateValue
import app.zaldebex.player.ui.vod.ConfirmLatch
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient

/**
 * Shared callback: kind 0 tracks list focus, kind 1 switches the category,
 * kind 2 attaches the player lifecycle observer inside a DisposableEffect.
 */
class TvLiveBrowserSyntheticLambda1 private constructor(
   private val kind: Int,
   private val channels: List<*>?,
   private val focusRequester: FocusRequester?,
   private val onFocused: (() -> Unit)?,
   private val confirmLatch: ConfirmLatch?,
   private val wasFocused: MutableState<Boolean>?,
   private val selectedIndex: MutableIntState?,
   private val lastFocusedRequester: MutableState<FocusRequester?>?,
   private val currentCategoryId: MutableState<String?>?,
   private val selection: MutableState<Any?>?,
   private val loading: MutableState<Boolean>?,
   private val raisedFlag: MutableState<Boolean>?,
   private val clearedFlag: MutableState<Boolean>?,
   private val reloadCounter: MutableIntState?,
   private val lifecycleOwner: LifecycleOwner?,
   private val observerIndex: MutableIntState?,
   private val observerState: MutableState<Any?>?,
   private val observerFlag: MutableState<Any?>?,
   private val observerValue: MutableState<Any?>?,
   private val httpClient: OkHttpClient?,
   private val observerCounter: MutableIntState?,
) : (Any?) -> Any? {

   /**
    * Builds kind 1. Every focus and observer field is null, so only the category branch can run.
    */
   constructor(
      currentCategoryId: MutableState<String?>,
      selection: MutableState<Any?>,
      loading: MutableState<Boolean>,
      selectedIndex: MutableIntState,
      raisedFlag: MutableState<Boolean>,
      clearedFlag: MutableState<Boolean>,
      reloadCounter: MutableIntState,
   ) : this(
      kind = 1,
      channels = null,
      focusRequester = null,
      onFocused = null,
      confirmLatch = null,
      wasFocused = null,
      selectedIndex = selectedIndex,
      lastFocusedRequester = null,
      currentCategoryId = currentCategoryId,
      selection = selection,
      loading = loading,
      raisedFlag = raisedFlag,
      clearedFlag = clearedFlag,
      reloadCounter = reloadCounter,
      lifecycleOwner = null,
      observerIndex = null,
      observerState = null,
      observerFlag = null,
      observerValue = null,
      httpClient = null,
      observerCounter = null,
   )

   constructor(
      lifecycleOwner: LifecycleOwner,
      observerIndex: MutableIntState,
      observerState: MutableState<Any?>,
      observerFlag: MutableState<Any?>,
      observerValue: MutableState<Any?>,
      httpClient: OkHttpClient,
      observerCounter: MutableIntState,
   ) : this(
      kind = 2,
      channels = null,
      focusRequester = null,
      onFocused = null,
      confirmLatch = null,
      wasFocused = null,
      selectedIndex = null,
      lastFocusedRequester = null,
      currentCategoryId = null,
      selection = null,
      loading = null,
      raisedFlag = null,
      clearedFlag = null,
      reloadCounter = null,
      lifecycleOwner = lifecycleOwner,
      observerIndex = observerIndex,
      observerState = observerState,
      observerFlag = observerFlag,
      observerValue = observerValue,
      httpClient = httpClient,
      observerCounter = observerCounter,
   )

   /**
    * Builds kind 0. The channel list is read only for its last index.
    */
   constructor(
      channels: List<*>,
      focusRequester: FocusRequester,
      onFocused: () -> Unit,
      confirmLatch: ConfirmLatch,
      wasFocused: MutableState<Boolean>,
      selectedIndex: MutableIntState,
      lastFocusedRequester: MutableState<FocusRequester?>,
   ) : this(
      kind = 0,
      channels = channels,
      focusRequester = focusRequester,
      onFocused = onFocused,
      confirmLatch = confirmLatch,
      wasFocused = wasFocused,
      selectedIndex = selectedIndex,
      lastFocusedRequester = lastFocusedRequester,
      currentCategoryId = null,
      selection = null,
      loading = null,
      raisedFlag = null,
      clearedFlag = null,
      reloadCounter = null,
      lifecycleOwner = null,
      observerIndex = null,
      observerState = null,
      observerFlag = null,
      observerValue = null,
      httpClient = null,
      observerCounter = null,
   )

   /**
    * Returns Unit for kinds 0 and 1. For kind 2 the value is the onDispose result, which the
    * DisposableEffect needs back.
    */
   override fun invoke(obj: Any?): Any? {
      return when (kind) {
         0 -> {
            val focusState = obj as FocusState
            // Gaining focus restores a valid selection and remembers where focus came from
            if (focusState.isFocused && !this.wasFocused!!.value) {
               // Clamps a stale index into the list: with five channels, 7 becomes 4 and -1
               // becomes 0. An empty list gives the range 0..-1, which coerceIn rejects by
               // throwing, so the list must hold a channel when it gains focus.
               this.selectedIndex!!.intValue =
                  this.selectedIndex!!.intValue.coerceIn(0, this.channels!!.lastIndex)
               this.lastFocusedRequester!!.value = this.focusRequester
               this.onFocused!!.invoke()
            }

            if (!focusState.isFocused) {
               // Any event without focus sets the latch's armed flag to false, not only the change
               // from focused to unfocused.
               this.confirmLatch!!.armed = false
            }

            // Saved last so the next event sees the prior state. Only a false-to-true change runs
            // the restore above.
            this.wasFocused!!.value = focusState.isFocused
            Unit
         }
         1 -> {
            val newCategoryId = obj as String?
            if (newCategoryId != null && !newCategoryId.isBlank() && newCategoryId != this.currentCategoryId!!.value) {
               // Resets the view for the new category before the id is stored: no selection,
               // loading on, first row selected.
               this.selection!!.value = null
               this.loading!!.value = true
               this.selectedIndex!!.intValue = 0
               this.raisedFlag!!.value = true
               this.clearedFlag!!.value = false
               this.currentCategoryId!!.value = newCategoryId
               // Hands over the counter plus one, so 3 gives 4. Each accepted switch yields a new
               // value, even when an id seen earlier returns.
               setIntStateValue(this.reloadCounter!!.intValue + 1, this.reloadCounter!!)
            }

            Unit
         }
         else -> {
            val scope = obj as DisposableEffectScope
            val owner = this.lifecycleOwner!!
            // A fresh Ref.BooleanRef is made on each effect run, so this observer shares no flag
            // with an earlier one.
            val observer = SystemLivePlayerScreenSyntheticLambda38(
               Ref.BooleanRef(),
               scope,
               this.observerIndex!!,
               this.observerState!!,
               this.observerFlag!!,
               this.observerValue!!,
               this.httpClient!!,
               this.observerCounter!!,
            )
            owner.lifecycle.addObserver(observer)
            // Removal targets the same observer instance, so leaving the composition or restarting
            // the effect detaches it.
            scope.onDispose { owner.lifecycle.removeObserver(observer) }
         }
      }
   }
}
