/*
 * Formats guide times, plays muted catch-up previews and lays out the guide screen and its details
 * panel. A preview takes a slot from ProviderStreamGate while it is on screen and waits for its
 * turn. It then stores a start time in shared preferences and plays for 30 seconds. Leaving the
 * screen releases the player and gives the slot back, and two shared flows can stop playback
 * earlier. EPGScreen hands all its arguments to TvCatchupBrowser, and two modifiers draw selection
 * and focus borders.
 */
package app.zaldebex.player.ui.epg

import android.content.Context
import android.view.TextureView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.ui.channels.PreviewUnavailable
import app.zaldebex.player.ui.player.Legacy5Playback
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.utils.PreviewGuard
import app.zaldebex.player.utils.ProviderStreamGate
import app.zaldebex.player.utils.VpnCurfew
import kotlinx.coroutines.delay
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Prefers the numeric timestamp, read as Unix seconds and multiplied by 1000 for Date; for example
 * "3600" shows as "01:00" when the default time zone is UTC. A null or non-numeric timestamp falls
 * back to the raw start or end text, and to "--:--" when that is null or blank.
 */
fun formatEpgTime(program: EpgProgram, stop: Boolean): String {
    val timestamp = if (stop) program.stopTimestamp else program.startTimestamp
    timestamp?.toLongOrNull()?.let {
        // Uses the device's default locale and time zone, so the same timestamp can show different
        // times on different devices.
        return SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(it * 1000))
    }
    val raw = if (stop) program.end else program.start
    return if (raw.isNullOrBlank()) "--:--" else raw
}

@Composable
fun CatchupVideoPreview(url: String) {
    val context = LocalContext.current
    // Keyed on url, so a new url builds a new player; every effect below is keyed on the player,
    // so the old one is torn down and the effects start again.
    val player = remember(url) {
        ExoPlayer.Builder(context).build().apply {
            // Previews play muted.
            Legacy5Playback.mutePreview(this)
            volume = 0f
        }
    }

    // Counts as an open preview for as long as this preview is shown.
    DisposableEffect(player) {
        ProviderStreamGate.previewOpened()
        // Runs when the url changes or the preview leaves the screen, even before the 30-second
        // timer ends. The player is released before the slot is given back.
        onDispose {
            player.release()
            ProviderStreamGate.previewClosed()
            PreviewGuard.stopped(context)
        }
    }

    // Waits for this preview's turn, then plays it for 30 seconds.
    LaunchedEffect(player) {
        // Nothing below runs until this call returns, so no media is set on the player before the
        // gate gives this preview its turn.
        ProviderStreamGate.awaitPreviewTurn()
        // Records when the preview started streaming.
        context.getSharedPreferences("zaldebex_preview_guard", Context.MODE_PRIVATE).edit()
            .putLong("started", System.currentTimeMillis()).commit()
        val previewItem =
            MediaItem.fromUri(url)
        player.setMediaItem(previewItem)
        player.prepare()
        player.playWhenReady = true

        // After 30 seconds the player is stopped but not released; it is only released in the
        // dispose block above, which calls PreviewGuard.stopped again.
        delay(30_000)
        player.stop()
        PreviewGuard.stopped(context)
    }

    // Each emission stops the player and clears its media, so it stays blank until a new url gives
    // a new player; the 30-second timer keeps running.
    LaunchedEffect(player) {
        ProviderStreamGate.previewsMustClose.collect {
            player.stop()
            player.clearMediaItems()
        }
    }

    // VPN curfew: stop this catch-up preview too.
    LaunchedEffect(player) {
        // Unlike the gate flow, this only stops the player and keeps its media item.
        VpnCurfew.closing.collect { player.stop() }
    }

    // Shows a fallback message when the stream's tracks carry no picture.
    var noPicture by remember(player) { mutableStateOf(false) }
    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                noPicture = Legacy5Playback.previewHasNoPicture(tracks)
            }
        }
        player.addListener(listener)
        onDispose { player.removeListener(listener) }
    }

    if (noPicture) {
        PreviewUnavailable()
    } else {
        // update runs on each recomposition and points the player at this TextureView; its height
        // follows its width at 16:9.
        AndroidView(
            factory = { ctx -> TextureView(ctx) },
            modifier = Modifier
                .aspectRatio(16f / 9f, matchHeightConstraintsFirst = false)
                .background(Color.Black),
            update = { player.setVideoTextureView(it) }
        )
    }
}

@Composable
fun EPGScreen(
    serviceId: String,
    title: String,
    programs: List<EpgProgram>,
    isLoading: Boolean,
    canCatchup: Boolean,
    onProgramClick: (EpgProgram) -> Unit,
    categories: List<Category>,
    channels: List<LiveStream>,
    selectedChannelId: Int?,
    onChannelSelect: (Int) -> Unit,
    categoryFilter: String,
    catchupDays: Int,
    onPlay: (EpgProgram, Boolean) -> Unit,
    onCategorySelect: (String) -> Unit,
    onSegmentSelect: (String) -> Unit,
    onBackToLiveTv: (String) -> Unit,
    onExit: () -> Unit
) {
    var selectedProgram by remember { mutableStateOf<EpgProgram?>(null) }
    var selectedDay by remember { mutableIntStateOf(catchupDays) }
    var selectedFilter by remember { mutableStateOf("all") }
    val channelsState = rememberLazyListState()
    val programsState = rememberLazyListState()
    var focusedIndex by remember { mutableIntStateOf(-1) }
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // Passes every argument unchanged, in declaration order, to TvCatchupBrowser, which draws the
    // screen.
    TvCatchupBrowser(serviceId, title, programs, isLoading, canCatchup, onProgramClick, categories, channels, selectedChannelId, onChannelSelect, categoryFilter, catchupDays, onPlay, onCategorySelect, onSegmentSelect, onBackToLiveTv, onExit)
}

@Composable
fun CatchupDetailsPanel(channelName: String, channelLogo: String?, program: EpgProgram, onPlayUrl: (String) -> Unit, previewUrl: String?, canWatch: Boolean, onWatchCatchup: () -> Unit, onPreviewSelected: () -> Unit, modifier: Modifier = Modifier, watchElapsedSeconds: Int?) {
    // Fills the height it is given inside a 12dp rounded surface with a 1dp border. The arguments
    // are passed to CatchupDetailsV2Panel in a different order.
    Surface(modifier = modifier.fillMaxHeight(), shape = RoundedCornerShape(12.dp), color = SurfaceDark, border = BorderStroke(1.dp, PanelBorder)) {
        CatchupDetailsV2Panel(program, previewUrl, onPlayUrl, channelName, canWatch, onPreviewSelected, watchElapsedSeconds, onWatchCatchup, channelLogo)
    }
}

/**
 * The button can never take focus itself. The border is always 3dp wide and is only transparent
 * when the button is not selected, so selecting it does not change its size.
 */
fun Modifier.tvCursorButton(isSelected: Boolean): Modifier {
    return this
        .focusProperties { canFocus = false }
        .border(width = 3.dp, color = if (isSelected) Color.White else Color.Transparent, shape = RoundedCornerShape(8.dp))
}

@Composable
fun tvGuideFocus(modifier: Modifier): Modifier {
    // Each call site keeps its own focus flag. The flag is set before the border is drawn, so the
    // 2dp border turns the primary colour only while this element is focused.
    var focused by remember { mutableStateOf(false) }
    return modifier
        .onFocusChanged { focused = it.isFocused }
        .border(
            width = 2.dp,
            color = if (focused) MaterialTheme.colorScheme.primary else Color.Transparent,
            shape = RoundedCornerShape(9.dp)
        )
}
