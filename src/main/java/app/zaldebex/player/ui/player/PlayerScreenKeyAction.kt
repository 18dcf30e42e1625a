/*
 * Handles a key press for the player. Outside live content, it calls showControls and sets
 * playWhenReady to the opposite of isPlaying. For live content, it steps through a small state
 * machine held in the shared MutableStates. A closed list is opened, and an open list in category
 * mode applies the highlighted category. A pending numbered entry closes the list and shows the
 * player controls. Otherwise, it looks up the highlighted channel's URL and passes it, with the
 * playback and watchdog states, to switchLiveChannel. The State-wrapped callbacks are read at
 * press time, so the latest ones the caller stored are used.
 */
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
    private val isLive: Boolean,
    private val player: ExoPlayer,
    private val showControls: () -> Unit,
    private val okAllowed: State<Boolean>,
    private val currentShowControls: State<() -> Unit>,
    private val showLiveChannelList: MutableState<Boolean>,
    private val selectedLiveChannelIndex: MutableIntState,
    private val liveChannelNames: State<List<*>>,
    private val typedCategory: MutableState<Boolean>,
    private val numberedChannelDigits: MutableState<Boolean>,
    private val showPlayerControls: MutableState<Boolean>,
    private val liveChannelCategories: State<List<Category>>,
    private val selectedLiveCategoryIndex: MutableIntState,
    private val onSelectLiveCategory: State<(Category) -> Unit>,
    private val liveChannelUrlAt: State<(Int) -> String?>,
    private val scope: CoroutineScope,
    private val isLiveChannelSwitching: MutableState<Boolean>,
    private val playbackUrl: MutableState<String>,
    private val lastPlayableMs: MutableLongState,
    private val lastLiveBytes: MutableIntState,
    private val lastLiveProgressMs: MutableLongState,
    private val showM3uMode: MutableState<Boolean?>,
    private val triedBuffers: MutableState<Int?>,
    private val liveWatchdogJob: MutableState<Job?>
) : Function0<Unit> {
    override fun invoke() {
        if (isLive) {
            // While okAllowed is false, the key only invokes the callback held in
            // currentShowControls, and no list state changes.
            if (!okAllowed.value) {
                currentShowControls.value.invoke()
            } else {
                val liveChannelsOpen = showLiveChannelList.value
                // A press while the list is closed only opens it. Category and digit modes are
                // cleared and the player controls hidden, so the next press lands in one of the
                // branches below.
                if (!liveChannelsOpen) {
                    // Clamps an out-of-range index to 0 so the opened list never points past
                    // liveChannelNames. For example, index 7 with 5 entries becomes 0, and -1 also
                    // becomes 0.
                    val currentChannelIndex = selectedLiveChannelIndex.intValue
                    selectedLiveChannelIndex.intValue = if ((currentChannelIndex >= 0) && (currentChannelIndex < liveChannelNames.value.size)) currentChannelIndex else 0
                    typedCategory.value = false
                    numberedChannelDigits.value = false
                    showLiveChannelList.value = true
                    showPlayerControls.value = false
                } else if (typedCategory.value) {
                    val showLiveCategories = liveChannelCategories.value
                    val categorySelectedIndex = selectedLiveCategoryIndex.intValue
                    // getOrNull turns an out-of-range index or an empty category list into a
                    // no-op. With three categories and index 5, nothing is called and both modes
                    // stay as they were.
                    showLiveCategories.getOrNull(categorySelectedIndex)?.let { category ->
                        val onSelectCategory = onSelectLiveCategory.value
                        onSelectCategory.invoke(
                            category
                        )
                        // After a category is applied, the highlight returns to the first row and
                        // both modes are cleared. The next press therefore reaches the last branch
                        // and plays a channel from the list.
                        selectedLiveChannelIndex.intValue = 0
                        typedCategory.value = false
                        numberedChannelDigits.value = false
                    }
                } else if (numberedChannelDigits.value) {
                    // A pending numbered entry closes the list and sets showPlayerControls instead
                    // of playing the highlighted row.
                    showLiveChannelList.value = false
                    showPlayerControls.value = true
                    numberedChannelDigits.value = false
                } else {
                    val onPlayLiveChannel = liveChannelUrlAt.value
                    // The lookup may return null, and that value is still passed to
                    // switchLiveChannel as it is.
                    val target = onPlayLiveChannel.invoke(
                        selectedLiveChannelIndex.intValue
                    )
                    switchLiveChannel(
                        scope,
                        isLiveChannelSwitching,
                        playbackUrl,
                        lastPlayableMs,
                        lastLiveBytes,
                        lastLiveProgressMs,
                        showM3uMode,
                        triedBuffers,
                        player,
                        liveWatchdogJob,
                        target
                    )
                    // A non-null target sets up the numbered branch, so the next press closes the
                    // list. Press once to open the list, again to play the row, and a third time
                    // to close it and show the controls. A null target leaves the list open in
                    // this branch.
                    numberedChannelDigits.value = target != null
                }
            }
        } else {
            // isPlaying is false while buffering as well as while paused, so a press during
            // buffering sets playWhenReady to true instead of pausing. showControls runs first in
            // both cases.
            if (player.isPlaying) {
                showControls.invoke()
                player.playWhenReady = false
            } else {
                showControls.invoke()
                player.playWhenReady = true
            }
        }
    }
}
