package app.zaldebex.player.ui.player

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BookmarkBorder
import androidx.compose.material.icons.rounded.FastRewind
import androidx.compose.material.icons.rounded.GridView
import androidx.compose.material.icons.rounded.ListAlt
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.Schedule
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.zaldebex.player.ui.main.TvC

val RETRY_DELAYS_MS = longArrayOf(1_000L, 2_500L, 5_000L)

/**
 * With no provider above a reader, this yields null. Being static, providing a new value
 * recomposes the whole provided subtree, not only the readers.
 */
val LocalWgmChannelGuide = staticCompositionLocalOf<Any?>{ null }

@Composable
fun BarButtonC(vector: ImageVector, label: String, focusRequester: FocusRequester, onClick: () -> Unit, onFocused: () -> Unit, key: RemoteKey? = null) {
    val tv = TvC.ChannelColors
    var focused by remember { mutableStateOf(false) }
    // Remembered per onFocused, so the same lambda instance survives recomposition and the focus
    // modifier is not rebuilt each frame. focused is updated before onFocused runs, so the
    // highlight is set even if the callback triggers a recomposition.
    val onFocusChangeSync = remember(onFocused) {
        { f: FocusState ->
            focused = f.isFocused
            if (f.isFocused) onFocused()
            // Pins the lambda's return type to Unit so it fits the (FocusState) -> Unit parameter
            // of onFocusChanged.
            Unit
        }
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.width(74.dp)) {
        // Modifier order matters. clip comes before background so the fill gets rounded corners.
        // focusRequester and onFocusChanged sit before clickable, which makes the box focusable,
        // so they can request and observe its focus.
        Box(Modifier.size(52.dp).clip(RoundedCornerShape(14.dp)).background(if (focused) Color.White else Color.White.copy(alpha = 0.08f)).focusRequester(focusRequester).onFocusChanged(onFocusChangeSync).clickable(onClick = onClick),
            contentAlignment = Alignment.Center) {
            Icon(vector, label, tint = if (focused) TvC.Ink else TvC.Text, modifier = Modifier.size(24.dp))
        }
        Spacer(Modifier.height(6.dp))
        Text(label, color = if (focused) Color.White else TvC.Muted, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(4.dp))
        // Colour dash of the remote key bound to this button
        Box(Modifier.size(20.dp, 4.dp).clip(CircleShape).background(key?.colour ?: Color.Transparent))
    }
}

@Composable
fun LiveBarC(modifier: Modifier, title: String, info: LivePlayerInfo?, statusTag: String, isLive: Boolean, canRewind: Boolean, onPlayPause: () -> Unit, onChannelGuide: () -> Unit, onSettings: () -> Unit, onRewind: () -> Unit, onLiveEdge: () -> Unit, onNextChannel: () -> Unit, onPositionJump: () -> Unit, focusRequesterPlay: FocusRequester, focusRequesterNextEpisode: FocusRequester, focusRequesterPrevious: FocusRequester, focusRequesterNext: FocusRequester, focusRequesterProgress: FocusRequester, focusRequesterGuide: FocusRequester, focusRequesterSettings: FocusRequester, onFocusBar: () -> Unit) {
    Scaled720 {
    Column(modifier.background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.80f)))).padding(horizontal = 22.dp, vertical = 16.dp)) {
        // When info is null, the bar shows the paused state and the Play icon.
        val isPlaying = info?.isPlaying ?: false
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.clip(RoundedCornerShape(6.dp)).background(TvC.Accent).clickable(onClick = onPlayPause).padding(horizontal = 7.dp, vertical = 4.dp)) {
                Icon(if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow, if (isPlaying) "Pause" else "Play", tint = TvC.Ink, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(text = title, color = Color.White, fontSize = 12.sp, fontFamily = FontFamily.Monospace, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Elapsed and total text appear only for non-live content with a positive
                // duration. A zero duration, such as an unknown length, hides the line.
                if (info != null && !isLive && info.durationMs > 0) {
                    Box(Modifier.padding(top = 2.dp)) { Text(text = "${info.playerText} / ${info.totalText}", color = Color(0xC8FFFFFF), fontSize = 10.sp) }
                }
            }
            Box { Text(text = statusTag, color = if (isLive) TvC.Accent else Color(0xC8FFFFFF), fontSize = 11.sp, fontWeight = FontWeight.Bold) }
        }
        Spacer(Modifier.height(10.dp))
        Column {
                // The slider's range is the live window, not the programme duration. A null info
                // gives a 0 to 0 range.
                WgmProgressSlider(
                    positionMs = info?.positionMs ?: 0L,
                    durationMs = info?.liveWindowMs ?: 0L,
                    isLive = isLive,
                    canRewind = canRewind,
                    onPositionJumpClick = onPositionJump,
                    modifier = Modifier.fillMaxWidth(),
                    testTag = "live-progress",
                    focusRequester = focusRequesterProgress,
                    onFocus = onFocusBar,
                )
        }
        Spacer(Modifier.height(12.dp))
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // The icon and action switch together. When rewinding is possible this button rewinds;
            // otherwise it opens the channel guide.
            BarButtonC(if (canRewind) Icons.Rounded.SkipPrevious else Icons.Rounded.FastRewind, "Previous", focusRequesterPrevious, onClick = { val f = if (canRewind) onRewind else onChannelGuide; f() }, onFocused = onFocusBar, key = RemoteKey.CH_DOWN)
            // Mirrors the Previous button. When rewinding is possible it opens the guide;
            // otherwise it moves to the next channel.
            BarButtonC(if (canRewind) Icons.Rounded.ListAlt else Icons.Rounded.SkipNext, "Next", focusRequesterNext, onClick = { if (canRewind) { onChannelGuide() } else { onNextChannel() } }, onFocused = onFocusBar, key = RemoteKey.CH_UP)
            BarButtonC(Icons.Rounded.GridView, "Channels", focusRequesterGuide, onClick = onChannelGuide, onFocused = onFocusBar, key = RemoteKey.GUIDE)
            BarButtonC(Icons.Rounded.Schedule, "Catch-up", focusRequesterNextEpisode, onClick = onRewind, onFocused = onFocusBar, key = RemoteKey.SETTINGS)
            BarButtonC(Icons.Rounded.BookmarkBorder, "Bookmark", focusRequesterPlay, onClick = onRewind, onFocused = onFocusBar, key = RemoteKey.FILMS)
            BarButtonC(Icons.Rounded.Settings, "Settings", focusRequesterSettings, onClick = onSettings, onFocused = onFocusBar, key = RemoteKey.SETTINGS)
        }
    }
}
}

@Composable
fun BoxScope.LiveChannelOverlay(
    channels: List<Any?>,
    guide: List<Any?>,
    flat: List<Any?>,
    activeIndex: Int,
    preview: List<Any?>,
    previewIndex: Int,
    guideVisible: Boolean,
    epgVisible: Boolean,
    scaleFactor: Float,
    onSelectChannel: (Any?) -> Unit,
    onSelectEpgChannel: (Any?) -> Unit,
) {
    // Arguments are passed by position, so their order must follow the parameter order of
    // LiveChannelBandC.
    LiveChannelBandC(
        channels,
        flat,
        activeIndex,
        preview,
        previewIndex,
        epgVisible,
        onSelectChannel,
        onSelectEpgChannel,
    )
}
