/*
 * Builds the PlayerView for a (Context) -> PlayerView factory and wires it to a shared ExoPlayer
 * and many Compose state holders. Each call attaches the player, turns off the built-in controls,
 * and publishes the new view through playerViewState. It also makes the view focusable and
 * installs touch and key listeners. Except for resizeMode and playerViewState, the captured values
 * are only forwarded to those listeners.
 */
package app.zaldebex.player.ui.player

import android.content.Context
import android.widget.FrameLayout

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.State
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView

import app.zaldebex.player.ui.QuickMenu

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Factory lambda that creates the configured [PlayerView] AndroidView.
 */
class PlayerViewFactory(
    private val player: ExoPlayer,
    private val resizeMode: Int,
    private val playerViewState: MutableState<PlayerView?>,
    private val isRemote: Boolean,
    private val onInteraction: () -> Unit,
    private val menuOpen: MutableState<Boolean>,
    private val onFallback: () -> Unit,
    private val onLongSkip: () -> Unit,
    private val holdUntilMs: Long,
    private val onOk: () -> Unit,
    private val onHorizontal: (Int) -> Unit,
    private val onVertical: (Int) -> Unit,
    private val upChannel: (String?) -> String?,
    private val downChannel: (String?) -> String?,
    private val context: Context,
    private val searchVisible: MutableState<Boolean>,
    private val okBlocked: State<Boolean>,
    private val onOkLongPress: State<() -> Unit>,
    private val okDown: MutableState<Boolean>,
    private val okHeld: MutableState<Boolean>,
    private val channelListOpen: MutableState<Boolean>,
    private val onFavorite: State<(Int) -> Unit>,
    private val visibleChannels: State<List<*>>,
    private val visibleIndex: MutableIntState,
    private val channelList: State<List<*>>,
    private val groupMenuOpen: MutableState<Boolean>,
    private val onSeek: (Long) -> Unit,
    private val channelIndex: MutableIntState,
    private val currentChannelId: MutableState<String>,
    private val zapping: MutableState<Boolean>,
    private val zapState: State<(String) -> Int>,
    private val scope: CoroutineScope,
    private val lastZapMs: MutableLongState,
    private val zapCounter: MutableIntState,
    private val zapTime: MutableLongState,
    private val zapLoading: MutableState<Boolean?>,
    private val zapError: MutableState<Int?>,
    private val zapPending: MutableState<Job?>,
    private val reviewShown: MutableState<Boolean>,
    private val catchUpAvailable: State<Boolean>,
    private val onCatchUp: State<() -> Unit>,
    private val pendingFlag: MutableState<Boolean>,
) : (Context) -> PlayerView {

    // Each call creates a fresh PlayerView and overwrites playerViewState, so only the latest view
    // stays reachable through that state.
    override fun invoke(ctx: Context): PlayerView {
        return PlayerView(ctx).apply {
            // The this@PlayerViewFactory qualifier is needed because, inside apply, the names
            // player and resizeMode would resolve to the PlayerView's own properties.
            this.player = this@PlayerViewFactory.player
            // With the built-in controller off, user input reaches the player only through the
            // listeners set below.
            useController = false
            // Keeps the last rendered frame on screen when the player is reset, instead of
            // clearing the view.
            setKeepContentOnPlayerReset(true)
            resizeMode = this@PlayerViewFactory.resizeMode
            // The view is published before it is attached or laid out, so a reader of
            // playerViewState may get a view that is not yet on screen.
            this@PlayerViewFactory.playerViewState.value = this
            isFocusable = true
            // Without focus in touch mode, the view could not hold focus on a touch device, and
            // key events are delivered only to the focused view.
            isFocusableInTouchMode = true
            isClickable = true
            // Focus is taken only while the quick menu is closed, so an open menu keeps it; asked
            // once the view is attached and laid out, as a request before that never reaches the window.
            post {
                if (!QuickMenu.isOpen.value) {
                    requestFocus()
                }
            }
            // Sizing to MATCH_PARENT both ways makes the view fill its container.
            layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT,
            )

            // The touch listener receives this view itself plus isRemote, onInteraction and
            // menuOpen. Several values for the key listener are passed as State holders rather
            // than read values, so the listener gets the holder and can see later changes when
            // events arrive.
            setOnTouchListener(
                PlayerTouchListener(
                    isRemote, this,
                    onInteraction, menuOpen,
                ),
            )

            // The captured context, not the view's own one
            setOnKeyListener(
                PlayerKeyListener(
                    isRemote, onFallback, onLongSkip, holdUntilMs, onOk, onHorizontal, onVertical, onInteraction, this@PlayerViewFactory.player, upChannel, downChannel, this@PlayerViewFactory.context, searchVisible, okBlocked, onOkLongPress, okDown, okHeld, menuOpen, channelListOpen, onFavorite, visibleChannels, visibleIndex, channelList, groupMenuOpen, onSeek, channelIndex, currentChannelId, zapping, zapState, scope, lastZapMs, zapCounter, zapTime, zapLoading, zapError, zapPending, reviewShown, catchUpAvailable, onCatchUp, pendingFlag,
                ),
            )
        }
    }
}
