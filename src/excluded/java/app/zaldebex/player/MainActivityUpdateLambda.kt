/*
 * Serves four one-argument callbacks that share a MainViewModel and one MutableState, chosen by
 * classId. Path 0 only reads the state, as a Boolean gate. Path 1 reads it as a String and passes
 * it with the argument to a launched task. Paths 2 and 3 write the argument into the state first
 * and then launch a task with it. Each launch runs in viewModelScope on Dispatchers.IO, so the
 * caller gets Unit back at once and the work is cancelled along with the view model's scope.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.`MainViewModel$updateDns$1`
import app.zaldebex.player.ui.epg.`TvGuideCKt$TvGuideC$5$1`
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.jvm.functions.Function1

/**
 * classId 0 returns the live URL of a stream when the state is true; 1 launches a TV guide task;
 * 2 and 3 store the new value in the state and launch a background update with it.
 */
class MainActivityUpdateLambda(
    val model: MainViewModel,
    val state: MutableState<Any?>,
    val classId: Int,
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        return when (classId) {
            0 -> {
                val stream = p1 as LiveStream
                // Here the state must hold a Boolean, and a String in the other paths; a value of
                // another type throws ClassCastException. When the flag is false the result is
                // null and no URL is built.
                if (state.value as Boolean) {
                    model.liveUrlFor(stream.streamId, stream.directSource)
                } else {
                    null
                }
            }
            1 -> {
                val asString = p1 as String
                // The state's current string is read before the launch, so the task gets the value
                // as of this call, even if the state changes while the task waits to run.
                val value = state.value as String
                model.viewModelScope.launch(
                    Dispatchers.IO,
                    block = `TvGuideCKt$TvGuideC$5$1`(model, asString, value, null, 4)
                        as (suspend CoroutineScope.() -> Unit),
                )
                Unit
            }
            2 -> {
                val asString = p1 as String
                // The state is written before the task starts, so readers see the new value at
                // once, even while the background work is still running.
                state.value = asString
                model.viewModelScope.launch(
                    Dispatchers.IO,
                    block = `MainViewModel$updateDns$1`(model, asString, null, 12)
                        as (suspend CoroutineScope.() -> Unit),
                )
                Unit
            }
            else -> {
                // Same steps as path 2; only the final Int given to the task, 1 instead of 12,
                // differs.
                val asString = p1 as String
                state.value = asString
                model.viewModelScope.launch(
                    Dispatchers.IO,
                    block = `MainViewModel$updateDns$1`(model, asString, null, 1)
                        as (suspend CoroutineScope.() -> Unit),
                )
                Unit
            }
        }
    }
}
