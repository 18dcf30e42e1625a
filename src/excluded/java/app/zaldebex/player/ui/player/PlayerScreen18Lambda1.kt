/*
 * Keeps the live channel list's selection in step with what is playing: when run as a coroutine,
 * it looks up the current playback URL in the channel list and selects that row. create builds a
 * fresh copy bound to a new completion, and invoke runs that copy at once through invokeSuspend.
 * The states are read when the body runs, not when the object is built, so the lookup function and
 * URL used are the latest ones.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

class PlayerScreen18Lambda1(
    val showLiveChannelList: MutableState<Boolean>,
    val currentLiveChannelIndexOf: State<Function1<String, Int>>,
    val playbackUrl: MutableState<String>,
    val selectedLiveChannelIndex: MutableIntState,
    continuation: Continuation<Any?>?,
    val classId: Int
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>, Any?> {

    /**
     * Each call returns a new instance that shares the same four states, so one run carries
     * nothing into the next; value is not used.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (classId) {
            0 -> PlayerScreen18Lambda1(showLiveChannelList, currentLiveChannelIndexOf, playbackUrl, selectedLiveChannelIndex, completion as Continuation<Any?>, 0)
            else -> PlayerScreen18Lambda1(showLiveChannelList, currentLiveChannelIndexOf, playbackUrl, selectedLiveChannelIndex, completion as Continuation<Any?>, 1)
        }
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>): Any? {
        when (classId) {
            // The result of invokeSuspend is dropped and Unit returned, since the body never
            // suspends.
            0 -> (create(scope, continuation) as PlayerScreen18Lambda1).invokeSuspend(Result.success(Unit))
            else -> (create(scope, continuation) as PlayerScreen18Lambda1).invokeSuspend(Result.success(Unit))
        }
        return Unit
    }

    // Class id 0 serves the player screen, class id 1 the system live player screen.
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId) {
            0 -> {
                // Rethrows if the coroutine was resumed with a failure, before any state is
                // touched.
                result.getOrThrow()
                if (showLiveChannelList.value) {
                    val index = currentLiveChannelIndexOf.value.invoke(playbackUrl.value)
                    // A negative index means the URL is not in the list, so the selection stays
                    // put; e.g. a lookup of 3 selects row 3, while -1 changes nothing.
                    if (index >= 0) {
                        selectedLiveChannelIndex.intValue = index
                    }
                }
            }
            else -> {
                result.getOrThrow()
                if (showLiveChannelList.value) {
                    val index = currentLiveChannelIndexOf.value.invoke(playbackUrl.value)
                    if (index >= 0) {
                        selectedLiveChannelIndex.intValue = index
                    }
                }
            }
        }
        return Unit
    }
}
