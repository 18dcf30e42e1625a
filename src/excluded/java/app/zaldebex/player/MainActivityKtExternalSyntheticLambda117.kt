package app.zaldebex.player

import androidx.compose.runtime.State
import app.zaldebex.player.data.local.FavoriteChannel

/**
 * Callbacks of the main screen that read a single state; [id] selects the callback.
 */
class MainActivityKtExternalSyntheticLambda117(val state: State<*>, val id: Int) : Function1<Any?, Any?> {

    /**
     * With id 0, state must be a favorite-channel list and the call returns a Boolean. With other
     * ids, state must hold a no-argument function, which is read and invoked at call time.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (id) {
            0 -> {
                // Whether the stream is among the favorite channels.
                val streamId = p1 as Int
                val favorites = state.value as List<FavoriteChannel>
                // An empty list gives false.
                return favorites.any { it.streamId == streamId }
            }
            else -> {
                (state.value as () -> Unit).invoke()
                return Unit
            }
        }
    }
}
