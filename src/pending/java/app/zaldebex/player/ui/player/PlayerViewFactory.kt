package app.zaldebex.player.ui.player

import android.content.Context
import android.widget.FrameLayout

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableLongState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import app.zaldebex.player.ui.QuickMenu

import kotlinx.coroutines.internal.ContextScope

/**
 * Factory lambda that creates the configured [PlayerView] AndroidView.
 */
class PlayerViewFactory(
    private val player: ExoPlayer,
    private val resizeMode: Int,
    private val playerViewState: MutableState<PlayerView?>,
    private val interactive: Boolean,
    private val onTap: () -> Unit,
    private val tapState: MutableState<Boolean>,
    private val onBack: () -> Unit,
    private val onMenu: () -> Unit,
    private val keyRepeatMillis: Long,
    private val onOk: () -> Unit,
    private val onSeek: (Int) -> Unit,
    private val onVolume: (Int) -> Unit,
    private val onChannelUp: (Int) -> Unit,
    private val onChannelDown: (Int) -> Unit,
    private val context: Context,
    private val controlsVisible: MutableState<Boolean>,
    private val position: State<Long>,
    private val duration: State<Long>,
    private val channelIndex: MutableState<Int>,
    private val isMuted: MutableState<Boolean>,
    private val showQuickMenu: MutableState<Boolean>,
    private val liveChannelName: State<String>,
    private val liveChannels: State<List<LiveChannel>>,
    private val volumeLevel: MutableIntState,
    private val channels: State<List<LiveChannel>>,
    private val playbackSpeed: MutableState<Float>,
    private val onChannelSelected: ((Int) -> Unit)?,
    private val selectedTrack: MutableIntState,
    private val showSpeedMenu: MutableState<Boolean>,
    private val showSubtitles: MutableState<Boolean>,
    private val isLoading: State<Boolean>,
    private val scope: ContextScope,
    private val lastSeekTime: ParcelableSnapshotMutableLongState,
    private val seekStep: MutableIntState,
    private val lastTapTime: ParcelableSnapshotMutableLongState,
    private val showInfo: MutableState<Boolean>,
    private val showSettings: MutableState<Boolean>,
    private val showChannelList: MutableState<Boolean>,
    private val showTrackMenu: MutableState<Boolean>,
    private val isPaused: State<Boolean>,
    private val hasPlaylist: State<Boolean>,
    private val showDialog: MutableState<Boolean>,
) : (Context) -> PlayerView {

    // Builds a fresh view on every call and stores it in playerViewState, so the state always
    // holds the view created last.
    override fun invoke(ctx: Context): PlayerView {
        return PlayerView(ctx).apply {
            this.player = this@PlayerViewFactory.player
            // The built-in controller is off; touch and key input reach the app only through the
            // two listeners attached below.
            useController = false
            // Keeps the last frame on screen when the player is reset instead of clearing the
            // surface.
            setKeepContentOnPlayerReset(true)
            resizeMode = this@PlayerViewFactory.resizeMode
            this@PlayerViewFactory.playerViewState.value = this
            // Focusable, focusable in touch mode and clickable so that key events can reach the
            // key listener.
            isFocusable = true
            isFocusableInTouchMode = true
            isClickable = true
            // Focus is taken only while the quick menu is closed, so an open menu keeps it.
            if (!QuickMenu.isOpen.value) {
                requestFocus()
            }
            // Fills the parent in both directions.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )

            // The listener gets this view itself, not the factory's stored state.
            setOnTouchListener(
                PlayerTouchListener(
                    interactive, this,
                    onTap, tapState,
                ),
            )

            // The captured context, not the view's own one
            setOnKeyListener(
                PlayerKeyListener(
                    interactive, onBack, onMenu, keyRepeatMillis, onOk, onSeek, onVolume,
                    onTap, this@PlayerViewFactory.player, onChannelUp, onChannelDown,
                    this@PlayerViewFactory.context, controlsVisible, position, duration, channelIndex, isMuted,
                    tapState, showQuickMenu, liveChannelName, liveChannels, volumeLevel,
                    channels, playbackSpeed, onChannelSelected, selectedTrack, showSpeedMenu,
                    showSubtitles, isLoading, scope, lastSeekTime, seekStep, lastTapTime,
                    showInfo, showSettings, showChannelList, showTrackMenu,
                    isPaused, hasPlaylist, showDialog,
                ),
            )
        }
    }
}
