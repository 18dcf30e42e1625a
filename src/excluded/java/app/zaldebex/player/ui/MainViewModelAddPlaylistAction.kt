/*
 * Holds suspend helpers for coroutine-driven UI and playback work. They take a channel of guide
 * values and launch a handler for each. They also run an action exclusively under a MutatorMutex,
 * keep a text input session open while tracking a state, and run a recomposer while mirroring the
 * system animation scale. Others load three results concurrently, select a program and then set a
 * dialog key, or switch the player to a channel URL. The methods share no state and act only on
 * the states and objects passed to them.
 */
package app.zaldebex.player.ui

import android.view.View
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.MutatorMutex
import androidx.compose.foundation.MutationInterruptedException
import androidx.compose.foundation.text.TextFieldState
import androidx.compose.foundation.text.endInputSession
import androidx.compose.foundation.text.selection.TextFieldSelectionManager
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Recomposer
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.MotionDurationScaleImpl
import androidx.compose.ui.platform.getAnimationScaleFlowFor
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TextInputService
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.ProviderStreamGate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.CancellationException

internal class MainViewModelAddPlaylistAction {

    /**
     * The loop ends only when programs is closed and drained. Each pass takes at most one extra
     * queued value, so with A, B, C queued it launches B and then C, skipping A. Handlers are
     * launched without waiting, so several may run at once in the receiver scope.
     */
    suspend fun <T> CoroutineScope.collectTvGuide(
        programs: Channel<T>,
        layoutMs: Animatable<Float, AnimationVector1D>,
        hasLeftWindow: State<Boolean?>,
        shouldShowTv: State<Boolean?>,
        onTarget: suspend CoroutineScope.(T, Animatable<Float, AnimationVector1D>, State<Boolean?>, State<Boolean?>) -> Unit,
    ) {

                 for (entry in programs) {
                     // Jump to the newest queued value, if any
                     val value = programs.tryReceive().getOrNull() ?: entry
                     launch { onTarget(value, layoutMs, hasLeftWindow, shouldShowTv) }
                 }

    }

    /**
     * Requires a Job in the coroutine context, because the !! throws without one. Claiming the
     * current-mutator slot cancels whichever job held it with MutationInterruptedException. The
     * action then runs only once the lock is held.
     */
    suspend fun <R> CoroutineScope.withMutation(mutex: MutatorMutex, action: suspend () -> R): R {

            val job = coroutineContext[Job]!!
            val mutator = MutatorMutex.Mutator(job)
            val currentMutator = mutex.currentMutator
            while (true) {
                val current = currentMutator.get()
                // Every mutation runs at the same priority, so a running one never wins
                if (current != null && 1 - 1 < 0) {
                    throw CancellationException("Current mutation had a higher priority")
                }
                // If another caller changed the slot between the read and the swap, the loop
                // rereads it and tries again.
                if (!currentMutator.compareAndSet(current, mutator)) continue
                current?.job?.cancel(MutationInterruptedException())
                break
            }
            val lock = mutex.mutex
            lock.lock()
            try {
                try {
                    return action()
                } finally {
                    // The slot is cleared only while it still holds this mutator, so a newer
                    // caller that has taken it over stays in place.
                    while (!currentMutator.compareAndSet(mutator, null) && currentMutator.get() === mutator) {
                    }
                }
            } finally {
                // Unlock runs after the slot is cleared, even when the action throws.
                lock.unlock()
            }

    }

    /**
     * snapshotFlow emits the current value and then each distinct later value, passing it to
     * onWriteableChanged together with the given objects. The collect only ends by cancellation or
     * an exception, and either way the finally ends the session for state.
     */
    suspend fun <T> runTextInputSession(
        state: TextFieldState,
        writeable: State<T>,
        textInputService: TextInputService,
        manager: TextFieldSelectionManager,
        imeOptions: ImeOptions,
        offsetMapping: OffsetMapping,
        onWriteableChanged: suspend (T, TextFieldState, TextInputService, TextFieldSelectionManager, ImeOptions, OffsetMapping) -> Unit,
    ) {

                try {
                    snapshotFlow { writeable.value }.collect { value ->
                        onWriteableChanged(value, state, textInputService, manager, imeOptions, offsetMapping)
                    }
                } finally {
                    endInputSession(state)
                }

    }

    suspend fun CoroutineScope.observeRecomposer(
        durationScale: MotionDurationScaleImpl?,
        recomposer: Recomposer,
        owner: LifecycleOwner,
        observer: LifecycleObserver,
        view: View,
    ) {

            var scaleJob: Job? = null
            try {
                // The factor is set from the current value before collection starts, so it is
                // right before recomposition begins. The child job then keeps it updated.
                if (durationScale != null) {
                    val animationScaleFlow = getAnimationScaleFlowFor(view.context.applicationContext)
                    durationScale.scaleFactor = animationScaleFlow.value
                    scaleJob = launch {
                        animationScaleFlow.collect { durationScale.scaleFactor = it }
                    }
                }
                // Suspends until the recomposer stops or this coroutine is cancelled.
                recomposer.runRecomposeAndApplyChanges()
            } finally {
                // On any exit, the scale collector stops and the observer is removed from the
                // lifecycle.
                scaleJob?.cancel()
                owner.lifecycle.removeObserver(observer)
            }

    }

    // Starts the three loads together and waits for them in order.
    suspend fun <T1, T2, T3> CoroutineScope.loadOffsets(
        model: MainViewModel,
        loadFirst: suspend CoroutineScope.(MainViewModel) -> T1,
        loadSecond: suspend CoroutineScope.(MainViewModel) -> T2,
        loadThird: suspend CoroutineScope.(MainViewModel) -> T3,
    ): Triple<T1, T2, T3> {

            val first = async {
                loadFirst(model)
            }
            val second = async {
                loadSecond(model)
            }
            val third = async {
                loadThird(model)
            }
            // Each async starts at once, so the loads overlap and the awaits only fix the order in
            // which results are read. An exception from a load is rethrown by its await.
            val firstResult = first.await()
            val secondResult = second.await()
            val thirdResult = third.await()
            return Triple(firstResult, secondResult, thirdResult)

    }

    suspend fun showProgram(
        program: EpgProgram?,
        onProgram: (EpgProgram, Int) -> Unit,
        dayOffset: MutableIntState,
        dialogKey: MutableState<String>,
        index: Int,
    ) {

                // A null program returns before onProgram or the delay runs.
                val selected = program ?: return

                onProgram(selected, dayOffset.intValue)
                delay(700)
                // Keyed to the index and the program's start
                dialogKey.value = "$index:${selected.startTimestamp}"

    }

    suspend fun checkChannel(
        url: String,
        currentUrl: MutableState<String?>,
        loading: MutableState<Boolean>,
        errorMessage: MutableState<String?>,
        player: ExoPlayer,
    ) {

            // Both waits happen before the URL check, so a newer request made during them turns
            // this call into a no-op that leaves loading unchanged.
            delay(180)
            ProviderStreamGate.awaitTurn()
            // Only switch if this URL is still the one requested
            if (currentUrl.value == url) {
                val blockedUntil = ProviderLine.blockedUntilForUrl(url)
                // A blocked URL stops loading and shows the blocked message without touching the
                // player.
                if (blockedUntil != null) {
                    loading.value = false
                    errorMessage.value = ProviderLine.blockedMessage(blockedUntil)
                } else {
                    val result = runCatching {
                        val item = MediaItem.fromUri(url)
                        player.setMediaItem(item)
                        player.prepare()
                        player.playWhenReady = true
                    }
                    // Only failures reset loading here; on success, loading and errorMessage are
                    // left as they were.
                    if (result.exceptionOrNull() != null) {
                        loading.value = false
                        errorMessage.value = "Changement de cha\u00eene impossible. R\u00e9essayez."
                    }
                }
            }

    }

}
