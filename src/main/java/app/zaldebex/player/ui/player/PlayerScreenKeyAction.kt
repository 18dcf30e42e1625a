package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.data.model.Category
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/** For live streams, steps through the live channel/category list; otherwise toggles playback. */
class PlayerScreenKeyAction(
    private val flag0: Boolean,
    private val player2: ExoPlayer,
    private val function3: () -> Unit,
    private val state4: State<Boolean>,
    private val state5: State<() -> Unit>,
    private val state6: MutableState<Boolean>,
    private val state7: MutableIntState,
    private val state8: State<List<*>>,
    private val state9: MutableState<Boolean>,
    private val state10: MutableState<Boolean>,
    private val state11: MutableState<Boolean>,
    private val state12: State<List<Category>>,
    private val state13: MutableIntState,
    private val state14: State<(Category) -> Unit>,
    private val state15: State<(Int) -> String?>,
    private val scope16: CoroutineScope,
    private val state17: MutableState<Boolean>,
    private val state18: MutableState<String>,
    private val state19: MutableLongState,
    private val state20: MutableIntState,
    private val state21: MutableLongState,
    private val state22: MutableState<Boolean?>,
    private val state23: MutableState<Int?>,
    private val state24: MutableState<Job?>
) : Function0<Unit> {
    override fun invoke() {
        val isLive = flag0
        val player = player2
        val onCycleLiveList = function3
        if (isLive) {
            // While state4 is false, the key only invokes the callback held in state5, and no list
            // state changes.
            if (!state4.value) {
                state5.value.invoke()
            } else {
                val liveChannelsOpen = state6.value
                val numberedChannelDigits = state10
                val typedCategory = state9
                if (!liveChannelsOpen) {
                    // Clamps an out-of-range index to 0 so the opened list never points past
                    // state8. For example, index 7 with 5 entries becomes 0, and -1 also becomes
                    // 0.
                    val currentChannelIndex = state7.intValue
                    state7.intValue = if ((currentChannelIndex >= 0) && (currentChannelIndex < state8.value.size)) currentChannelIndex else 0
                    typedCategory.value = false
                    numberedChannelDigits.value = false
                    // The list opens only after the index and both flags are reset, so it always
                    // starts in a consistent state.
                    state6.value = true
                    state11.value = false
                } else if (typedCategory.value) {
                    val showLiveCategories = state12.value
                    val categorySelectedIndex = state13.intValue
                    // An out-of-range category index does nothing, because getOrNull returns null
                    // and no state changes.
                    showLiveCategories.getOrNull(categorySelectedIndex)?.let { category ->
                        val onSelectCategory = state14.value
                        onSelectCategory.invoke(
                            category
                        )
                        state7.intValue = 0
                        typedCategory.value = false
                        numberedChannelDigits.value = false
                    }
                } else if (numberedChannelDigits.value) {
                    // A pending numbered entry closes the list and sets state11 instead of playing
                    // the highlighted row.
                    state6.value = false
                    state11.value = true
                    numberedChannelDigits.value = false
                } else {
                    // Otherwise the highlighted channel is played, and the callback's result is
                    // passed on to the switch.
                    val onPlayLiveChannel = state15.value
                    val target = onPlayLiveChannel.invoke(
                        state7.intValue
                    )
                    switchLiveChannel(
                        scope16,
                        state17,
                        state18,
                        state19,
                        state20,
                        state21,
                        state22,
                        state23,
                        player,
                        state24,
                        target
                    )
                    // A non-null target sets numberedChannelDigits, so the next press takes the
                    // branch above and closes the list.
                    numberedChannelDigits.value = target != null
                }
            }
        } else {
            val impl = player
            if (impl.isPlaying) {
                // In both branches the callback runs before playWhenReady changes. The overall
                // effect is to invert the current playing state.
                onCycleLiveList.invoke()
                impl.playWhenReady = false
            } else {
                onCycleLiveList.invoke()
                impl.playWhenReady = true
            }
        }
    }
}
