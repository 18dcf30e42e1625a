/*
 * Holds a snapshot of the player bar's state, its callbacks and its focus requesters, and renders
 * ModernPlayerBar from them when invoked. The playback values, the visual values (scale and alpha)
 * and the per-control handlers are passed straight through, so this class keeps no state of its
 * own. Each control gets its own FocusRequester, so the caller can move keyboard or remote focus
 * to a specific button.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

/**
 * Many fields share the same type, such as the () -> Unit callbacks and the FocusRequesters, so
 * the compiler cannot catch two of them being swapped; the order of the constructor parameters and
 * of the arguments below has to stay matched to what ModernPlayerBar expects.
 */
internal class PlayerScreenLambda57(
    private val modifier: Modifier,
    private val title: String,
    private val playing: Boolean,
    private val canSeek: Boolean,
    private val position: Long,
    private val duration: Long,
    private val nextMarker: Long?,
    private val subtitle: String?,
    private val imageUrl: String?,
    private val info: LivePlayerInfo,
    private val hasPrevious: Boolean,
    private val hasNext: Boolean,
    private val showProgress: Boolean,
    private val scale: Float,
    private val alpha: Float,
    private val onPlayPause: () -> Unit,
    private val onPrevious: () -> Unit,
    private val onNext: () -> Unit,
    private val onSeekBack: () -> Unit,
    private val onSeekForward: () -> Unit,
    private val onAudioClick: () -> Unit,
    private val onSubtitleClick: () -> Unit,
    private val onQualityClick: () -> Unit,
    private val onFullscreen: () -> Unit,
    private val onSeek: (Long) -> Unit,
    private val onVolumeChange: (Long) -> Unit,
    private val onSpeedChange: (Long) -> Unit,
    private val onHide: () -> Unit,
    private val onLock: () -> Unit,
    private val onMore: () -> Unit,
    private val onKeyDown: (Float) -> Unit,
    private val onKeyUp: (Float) -> Unit,
    private val playRequester: FocusRequester,
    private val previousRequester: FocusRequester,
    private val nextRequester: FocusRequester,
    private val seekBackRequester: FocusRequester,
    private val seekForwardRequester: FocusRequester,
    private val audioRequester: FocusRequester,
    private val subtitleRequester: FocusRequester,
    private val qualityRequester: FocusRequester,
    private val settingsRequester: FocusRequester,
    private val progressRequester: FocusRequester,
    private val closeRequester: FocusRequester,
    private val onClose: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The arguments are passed by position rather than by name, so adding, removing or
        // reordering a parameter in ModernPlayerBar needs the same change here. Otherwise a
        // handler or requester would be wired to the wrong control, and no type error would point
        // it out.
        ModernPlayerBar(
            modifier,
            title,
            playing,
            canSeek,
            position,
            duration,
            nextMarker,
            subtitle,
            imageUrl,
            info,
            hasPrevious,
            hasNext,
            showProgress,
            scale,
            alpha,
            onPlayPause,
            onPrevious,
            onNext,
            onSeekBack,
            onSeekForward,
            onAudioClick,
            onSubtitleClick,
            onQualityClick,
            onFullscreen,
            onSeek,
            onVolumeChange,
            onSpeedChange,
            onHide,
            onLock,
            onMore,
            onKeyDown,
            onKeyUp,
            playRequester,
            previousRequester,
            nextRequester,
            seekBackRequester,
            seekForwardRequester,
            audioRequester,
            subtitleRequester,
            qualityRequester,
            settingsRequester,
            progressRequester,
            closeRequester,
            onClose
        )
    }
}
