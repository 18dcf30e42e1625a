/*
 * Turns a LiveStream into its live URL through MainViewModel while the captured state holds true,
 * and into null otherwise; both classId branches behave alike.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.MainViewModel

// Maps a live stream to its playback URL while the state is true, otherwise to null.
class MainActivityLambda56(
    val viewModel: MainViewModel,
    state: MutableState<*>,
    val classId: Int,
) : Function1<Any?, Any?> {
    val enabled: State<*> = state

    override fun invoke(p1: Any?): Any? {
        var url: String? = null
        val stream = p1 as LiveStream
        when (classId) {
            0 -> {
                // The state value must be a Boolean. It is read on every call, so toggling it
                // changes later results without rebuilding this function.
                if (enabled.value as Boolean) {
                    url = viewModel.liveUrlFor(stream.streamId, stream.directSource)
                }
                return url
            }
            else -> {
                if (enabled.value as Boolean) {
                    url = viewModel.liveUrlFor(stream.streamId, stream.directSource)
                }
                return url
            }
        }
    }
}
