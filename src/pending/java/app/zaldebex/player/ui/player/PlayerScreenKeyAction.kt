package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.ExoPlayerImpl
import app.zaldebex.player.data.model.Category
import kotlinx.coroutines.internal.ContextScope
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1

/** For live streams, steps through the live channel/category list; otherwise toggles playback. */
class PlayerScreenKeyAction(
    private val flag0: Boolean,
    private val player2: ExoPlayer,
    private val function3: Function0<*>,
    private val state4: MutableState<*>,
    private val state5: MutableState<*>,
    private val state6: MutableState<Boolean>,
    private val state7: MutableIntState,
    private val state8: MutableState<List<*>>,
    private val state9: MutableState<Boolean>,
    private val state10: MutableState<Boolean>,
    private val state11: MutableState<Boolean>,
    private val state12: MutableState<List<Category>>,
    private val state13: MutableIntState,
    private val state14: MutableState<Function1<*, *>>,
    private val state15: MutableState<Function1<*, *>>,
    private val scope16: ContextScope,
    private val state17: MutableState<Any?>,
    private val state18: MutableState<Any?>,
    private val state19: ParcelableSnapshotMutableLongState,
    private val state20: MutableIntState,
    private val state21: ParcelableSnapshotMutableLongState,
    private val state22: MutableState<Any?>,
    private val state23: MutableState<Any?>,
    private val state24: MutableState<Any?>
) : Function0<Unit> {
    override fun invoke() {
        val isLive = flag0
        val player = player2
        val onCycleLiveList = function3
        if (isLive) {
            // While state4 is false, the key only invokes the callback held in state5, and no list
            // state changes.
            if (!(state4.value as Boolean)) {
                (state5.value as Function0<Unit>).invoke()
            } else {
                val liveChannelsOpen = state6.value
                val numberedChannelDigits = state10
                val typedCategory = state9
                if (!liveChannelsOpen) {
                    // Clamps an out-of-range index to 0 so the opened list never points past
                    // state8. For example, index 7 with 5 entries becomes 0, and -1 also becomes
                    // 0.
                    val currentChannelIndex = state7.intValue
                    `PlayerScreen$lambda$124`(
                        if ((currentChannelIndex >= 0) && (currentChannelIndex < state8.value.size)) currentChannelIndex else 0,
                        state7
                    )
                    `PlayerScreen$lambda$127`(
                        typedCategory,
                        false
                    )
                    `PlayerScreen$lambda$133`(
                        numberedChannelDigits,
                        false
                    )
                    // The list opens only after the index and both flags are reset, so it always
                    // starts in a consistent state.
                    state6.value = true
                    state11.value = false
                } else if (`PlayerScreen$lambda$126`(typedCategory)) {
                    val showLiveCategories = state12.value
                    val categorySelectedIndex = state13.intValue
                    // An out-of-range category index does nothing, because getOrNull returns null
                    // and no state changes.
                    showLiveCategories.getOrNull(categorySelectedIndex)?.let { category ->
                        val onSelectCategory = state14.value as Function1<Category, Unit>
                        onSelectCategory.invoke(
                            category
                        )
                        `PlayerScreen$lambda$124`(
                            0,
                            state7
                        )
                        typedCategory.value = true
                        `PlayerScreen$lambda$133`(
                            numberedChannelDigits,
                            false
                        )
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
                    val onPlayLiveChannel = state15.value as Function1<Int, String?>
                    val target = onPlayLiveChannel.invoke(
                        state7.intValue
                    )
                    `PlayerScreen$switchLiveChannel`(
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
            // Assumes the player is an ExoPlayerImpl; any other ExoPlayer throws
            // ClassCastException.
            val impl = player as ExoPlayerImpl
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
