package app.zaldebex.player.ui.player

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.zaldebex.player.ui.theme.SurfaceDark
import kotlin.ranges.coerceIn

// Player control bar: shows the live bar for live streams and the VOD bar otherwise.
@Composable
fun ModernPlayerBar(
    modifier: Modifier,
    title: String,
    isLive: Boolean,
    isPlaying: Boolean,
    position: Long,
    duration: Long,
    scrubPosition: Long?,
    subtitle: String?,
    statusText: String?,
    liveInfo: LivePlayerInfo,
    showLeftPanel: Boolean = true,
    showRightPanel: Boolean = true,
    showDetails: Boolean,
    leftLevel: Float,
    rightLevel: Float,
    onPreviousChannel: () -> Unit,
    onNextChannel: () -> Unit,
    onOpenChannelList: () -> Unit,
    onTogglePlay: () -> Unit,
    onOpenAudioTrack: () -> Unit,
    onToggleSubtitle: () -> Unit,
    onOpenSettings: () -> Unit,
    onRewind: () -> Unit,
    onFastForward: () -> Unit,
    onSeekTo: (Long) -> Unit,
    onSeekPreview: (Long) -> Unit,
    onSeekEnd: (Long) -> Unit,
    onDismissResume: () -> Unit = {},
    onOpenMore: () -> Unit,
    onClose: () -> Unit,
    onLeftLevelChange: (Float) -> Unit,
    onRightLevelChange: (Float) -> Unit,
    playFocus: FocusRequester,
    rewindFocus: FocusRequester,
    forwardFocus: FocusRequester,
    audioFocus: FocusRequester,
    subtitleFocus: FocusRequester,
    moreFocus: FocusRequester,
    settingsFocus: FocusRequester,
    closeFocus: FocusRequester,
    previousChannelFocus: FocusRequester,
    nextChannelFocus: FocusRequester,
    channelListFocus: FocusRequester,
    onFocusUp: () -> Unit
) {
    // While scrubbing, the scrub position is shown instead of the playback position.
    val displayPosition = scrubPosition ?: position
    // Duration 0 or below means it is unknown, so progress stays at 0 and never divides by zero.
    // Otherwise the fraction is clamped to 0..1: a 30_000 position over 120_000 gives 0.25, and a
    // scrub to 150_000 shows as 1.
    val progress = if (duration > 0L) (displayPosition.toFloat() / duration.toFloat()).coerceIn(0f, 1f) else 0f
    val scrollState = rememberScrollState()

    // The live bar gets no position, duration, progress or seek callbacks, only channel navigation
    // and track actions. The early return keeps the VOD bar from also composing.
    if (isLive) {
        LiveBarC(modifier, title, liveInfo, statusText, showLeftPanel, showRightPanel, onPreviousChannel, onNextChannel, onOpenChannelList, onOpenAudioTrack, onToggleSubtitle, onOpenSettings, onOpenMore, previousChannelFocus, nextChannelFocus, channelListFocus, audioFocus, subtitleFocus, moreFocus, settingsFocus, onFocusUp)
        return
    }
    if (!isLive) {
        // Passes displayPosition for the time label along with the raw scrubPosition, so the VOD
        // bar can still tell whether a scrub is in progress. Every seek callback is routed here
        // only.
        VodBarC(modifier, title, isPlaying, displayPosition, duration, progress, scrubPosition, subtitle, statusText, showLeftPanel, showRightPanel, onTogglePlay, onOpenAudioTrack, onToggleSubtitle, onOpenSettings, onRewind, onFastForward, onSeekTo, onSeekPreview, onSeekEnd, onDismissResume, onOpenMore, playFocus, rewindFocus, forwardFocus, audioFocus, subtitleFocus, moreFocus, settingsFocus, onFocusUp)
        return
    }
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RoundedCornerShape(14.dp),
        color = SurfaceDark.copy(alpha = 0.92f),
        shadowElevation = 12.dp,
        border = BorderStroke(1.dp, MaterialTheme.colorScheme.primary.copy(alpha = 0.24f))
    ) {
    }
}
