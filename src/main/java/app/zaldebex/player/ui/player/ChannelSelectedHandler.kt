/*
 * Turns a chosen channel index into a live channel switch. It writes the index and a switching
 * flag into Compose state, then resolves the channel name through channelNameProvider. That name
 * goes to switchLiveChannel together with the shared player, scope and state holders.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.media3.exoplayer.ExoPlayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Callback handler for channel selection that updates selected index,
 * switching state, and triggers the channel switch.
 */
class ChannelSelectedHandler(
    private val channelNameProvider: (Int) -> String?,
    private val selectedIndex: MutableIntState,
    private val isSwitching: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val channelIndex: MutableState<Boolean>,
    private val channels: MutableState<String>,
    private val lastSeekTime: MutableLongState,
    private val seekStep: MutableIntState,
    private val lastTapTime: MutableLongState,
    private val controls: MutableState<Boolean?>,
    private val loading: MutableState<Int?>,
    private val player: ExoPlayer,
    private val liveChannelName: MutableState<Job?>,
) : (Int) -> Unit {

    override fun invoke(index: Int) {
        // Both state writes happen before the name lookup and the switch call, so readers of
        // selectedIndex and isSwitching see the new choice even if the switch takes longer.
        selectedIndex.intValue = index
        isSwitching.value = true
        // A null name from the provider is passed on as is; nothing is checked here.
        val channelName = channelNameProvider(index)
        // The state holders are shared objects, so anything switchLiveChannel writes into them is
        // visible to whoever built this handler.
        switchLiveChannel(
            scope, channelIndex, channels,
            lastSeekTime, seekStep, lastTapTime,
            controls, loading, player, liveChannelName,
            channelName,
        )
    }
}
