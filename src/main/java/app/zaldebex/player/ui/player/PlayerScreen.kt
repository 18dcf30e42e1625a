/*
 * Builds the TV player's on-screen controls and the helpers behind them. It covers the live bar
 * with its remote-key buttons, a focusable progress line, the audio and subtitle track dialog, and
 * the VOD bar wrapper, with both bars drawn inside Scaled720 so layouts authored at 720 dp keep
 * their proportions on shorter screens. Plain functions take Compose state holders and an
 * ExoPlayer, change them in place and drive the player. Channel zaps update the highlighted index
 * first and then go through switchLiveChannel, which holds a switching flag until its launched job
 * ends. Time helpers turn milliseconds into clock or elapsed text.
 */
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
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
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
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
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
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import app.zaldebex.player.ui.WgmChoiceRow
import app.zaldebex.player.ui.WgmDialog
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.ui.platform.testTag
import app.zaldebex.player.ui.main.TvC
import app.zaldebex.player.utils.ProviderStreamGate
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Three delays in milliseconds, growing from 1 s to 2.5 s to 5 s.
 */
val RETRY_DELAYS_MS = longArrayOf(1_000L, 2_500L, 5_000L)

/**
 * Defaults to null, so any reader of this local must handle a screen that provides no channel
 * guide.
 */
val LocalWgmChannelGuide = staticCompositionLocalOf<WgmChannelGuide?> { null }

/**
 * A 52 dp tile with its label and the colour dash of its remote key. Focus is kept in local state
 * and swaps the tile, icon and label colours, and onUp runs every time the tile gains focus.
 */
@Composable
fun BarButtonC(icon: ImageVector, label: String, fr: FocusRequester, onClick: () -> Unit, onUp: () -> Unit, keyHint: RemoteKey? = null) {
    val tv = TvC.ChannelColors
    var focused by remember { mutableStateOf(false) }
    // Keyed on onUp so the handler is rebuilt only when the callback changes. The trailing Unit
    // fixes the lambda's type to (FocusState) -> Unit, the type onFocusChanged takes.
    val onFocusChangeSync = remember(onUp) {
        { f: FocusState ->
            focused = f.isFocused
            if (f.isFocused) onUp()
            Unit
        }
    }
    Column(horizontalAlignment = Alignment.CenterHorizontally, modifier = Modifier.width(74.dp)) {
        // clip comes before background so the fill follows the rounded shape. onFocusChanged sits
        // before clickable so it sees the focus target that clickable adds.
        Box(Modifier.size(52.dp).clip(RoundedCornerShape(14.dp)).background(if (focused) Color.White else Color.White.copy(alpha = 0.08f)).focusRequester(fr).onFocusChanged(onFocusChangeSync).clickable(onClick = onClick),
            contentAlignment = Alignment.Center) {
            Icon(icon, label, tint = if (focused) TvC.Ink else TvC.Text, modifier = Modifier.size(24.dp))
        }
        Spacer(Modifier.height(6.dp))
        Text(label, color = if (focused) Color.White else TvC.Muted, fontSize = 11.sp, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(4.dp))
        // Colour dash of the remote key bound to this button
        Box(Modifier.size(20.dp, 4.dp).clip(CircleShape).background(keyHint?.colour ?: Color.Transparent))
    }
}

/**
 * Live overlay bar: play state and title, then a progress line over the live window, then six
 * remote-mapped buttons. Every button and the slider call onFocusBar when focused.
 */
@Composable
fun LiveBarC(modifier: Modifier, title: String, info: LivePlayerInfo?, statusTag: String, isLive: Boolean, canRewind: Boolean, onPlayPause: () -> Unit, onChannelGuide: () -> Unit, onSettings: () -> Unit, onRewind: () -> Unit, onLiveEdge: () -> Unit, onNextChannel: () -> Unit, onPositionJump: () -> Unit, focusRequesterPlay: FocusRequester, focusRequesterNextEpisode: FocusRequester, focusRequesterPrevious: FocusRequester, focusRequesterNext: FocusRequester, focusRequesterProgress: FocusRequester, focusRequesterGuide: FocusRequester, focusRequesterSettings: FocusRequester, onFocusBar: () -> Unit) {
    Scaled720 {
    Column(modifier.background(Brush.verticalGradient(listOf(Color.Transparent, Color.Black.copy(alpha = 0.80f)))).padding(horizontal = 22.dp, vertical = 16.dp)) {
        // With no player info the bar shows the Play icon.
        val isPlaying = info?.isPlaying ?: false
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.clip(RoundedCornerShape(6.dp)).background(TvC.Cyan).clickable(onClick = onPlayPause).padding(horizontal = 7.dp, vertical = 4.dp)) {
                Icon(if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow, if (isPlaying) "Pause" else "Play", tint = TvC.Ink, modifier = Modifier.size(18.dp))
            }
            Spacer(Modifier.width(10.dp))
            Column(Modifier.weight(1f)) {
                Text(text = title, color = Color.White, fontSize = 12.sp, fontFamily = FontFamily.Monospace, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // Elapsed and total time appear only for non-live content with a known positive
                // duration. A live stream shows only the status tag.
                if (info != null && !isLive && info.durationMs > 0) {
                    Box(Modifier.padding(top = 2.dp)) { Text(text = "${info.playerText} / ${info.totalText}", color = Color(0xC8FFFFFF), fontSize = 10.sp) }
                }
            }
            Box { Text(text = statusTag, color = if (isLive) TvC.Cyan else Color(0xC8FFFFFF), fontSize = 11.sp, fontWeight = FontWeight.Bold) }
        }
        Spacer(Modifier.height(10.dp))
        Column {
                // The live window is used as the duration, so the fill is the position within that
                // window. With no info both values are 0, which gives a full bar when live without
                // rewind and an empty bar otherwise.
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
            // When a rewind window exists this button rewinds and shows SkipPrevious. Without one
            // it opens the channel guide and shows FastRewind.
            BarButtonC(if (canRewind) Icons.Rounded.SkipPrevious else Icons.Rounded.FastRewind, "Previous", focusRequesterPrevious, onClick = { val f = if (canRewind) onRewind else onChannelGuide; f() }, onUp = onFocusBar, keyHint = RemoteKey.CH_DOWN)
            // With a rewind window this button opens the guide. Without one it moves to the next
            // channel.
            BarButtonC(if (canRewind) Icons.Rounded.ListAlt else Icons.Rounded.SkipNext, "Next", focusRequesterNext, onClick = { if (canRewind) { onChannelGuide() } else { onNextChannel() } }, onUp = onFocusBar, keyHint = RemoteKey.CH_UP)
            // Each keyHint only colours the dash under its tile. The click comes from the onClick
            // given on the same line.
            BarButtonC(Icons.Rounded.GridView, "Channels", focusRequesterGuide, onClick = onChannelGuide, onUp = onFocusBar, keyHint = RemoteKey.GUIDE)
            BarButtonC(Icons.Rounded.Schedule, "Catch-up", focusRequesterNextEpisode, onClick = onRewind, onUp = onFocusBar, keyHint = RemoteKey.SETTINGS)
            BarButtonC(Icons.Rounded.BookmarkBorder, "Bookmark", focusRequesterPlay, onClick = onRewind, onUp = onFocusBar, keyHint = RemoteKey.FILMS)
            BarButtonC(Icons.Rounded.Settings, "Settings", focusRequesterSettings, onClick = onSettings, onUp = onFocusBar, keyHint = RemoteKey.SETTINGS)
        }
    }
}
}

/**
 * Passes the channel names, flags, active and preview indexes, EPG visibility and both select
 * callbacks straight to LiveChannelBandC.
 */
@Composable
fun BoxScope.LiveChannelOverlay(
    channels: List<String>,
    guide: List<String?>,
    flat: List<Boolean>,
    activeIndex: Int,
    preview: List<String>,
    previewIndex: Int,
    guideVisible: Boolean,
    epgVisible: Boolean,
    scaleFactor: Float,
    onSelectChannel: (Int) -> Unit,
    onSelectEpgChannel: (Int) -> Unit,
) {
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


// This file shows part 5 of the player screen helpers: live channel switching,
// the screen-size scaling wrapper, the track selection dialog, the VOD bar,
// and time formatting.

internal fun seekTo(
    player: ExoPlayer,
    showPlaybackControls: () -> Unit,
    vodSeekTargetMs: androidx.compose.runtime.MutableLongState,
    vodSeekInFlight: androidx.compose.runtime.MutableState<Boolean?>,
    positionMs: Long,
    isVod: Boolean,
) {
    // The duration counts only when it is positive and not C.TIME_UNSET. Otherwise it is null and
    // a seek is clamped only at zero.
    val durationMs = player.duration.takeIf { it > 0 && it != androidx.media3.common.C.TIME_UNSET }
    // Examples: −500 becomes 0. With a 60_000 ms duration, 75_000 becomes 60_000. With an unknown
    // duration, 75_000 passes through unchanged.
    val clampedMs = when {
        positionMs < 0 -> 0L
        durationMs != null && positionMs > durationMs -> durationMs
        else -> positionMs
    }
    // VOD seeks land exactly; other seeks snap to the closest keyframe.
    player.setSeekParameters(
        if (isVod) SeekParameters.EXACT else SeekParameters.CLOSEST_SYNC
    )
    // Publish the seek target and clear the pending seek state.
    vodSeekTargetMs.longValue = clampedMs
    vodSeekInFlight.value = null
    player.seekTo(clampedMs)
    // Resume playback after the seek.
    player.playWhenReady = true
    player.playWhenReady = true
    // Refresh the on-screen controls.
    showPlaybackControls()
}

/**
 * Tears down the current live stream and starts newUrl in a coroutine. The liveSwitching flag
 * stays true from the start of the switch until that coroutine ends, and it blocks any other
 * switch meanwhile.
 */
internal fun switchLiveChannel(
    scope: kotlinx.coroutines.CoroutineScope,
    liveSwitching: androidx.compose.runtime.MutableState<Boolean>,
    currentChannelUrl: androidx.compose.runtime.MutableState<String>,
    lastPlayableMs: androidx.compose.runtime.MutableLongState,
    lastLiveBytes: androidx.compose.runtime.MutableIntState,
    lastLiveProgressMs: androidx.compose.runtime.MutableLongState,
    showM3uMode: androidx.compose.runtime.MutableState<Boolean?>,
    triedBuffers: androidx.compose.runtime.MutableState<Int?>,
    player: ExoPlayer,
    liveWatchdogJob: androidx.compose.runtime.MutableState<Job?>,
    newUrl: String?,
) {
    // Drops the request while another switch is still running or when the URL is null or blank.
    if (liveSwitching.value || newUrl.isNullOrBlank()) return
    // Choosing the channel that is already playing does not restart it.
    if (newUrl == currentChannelUrl.value) return
    // The flag and the new URL are set before the player is touched, so zaps that arrive during
    // the switch hit the first guard and are ignored.
    liveSwitching.value = true
    currentChannelUrl.value = newUrl
    // Reset the per-channel playback state.
    lastPlayableMs.longValue = 0L
    lastLiveBytes.intValue = 0
    lastLiveProgressMs.longValue = 0L
    showM3uMode.value = false
    triedBuffers.value = null
    // A throwing stop is swallowed so the stream gate is still notified and the new channel still
    // starts.
    try {
        player.stop()
    } catch (_: Throwable) {
    }
    // Runs after stop, telling ProviderStreamGate the previous stream is closed.
    ProviderStreamGate.streamClosed()
    // Cancel the previous channel's job, then start a fresh one.
    liveWatchdogJob.value?.cancel()
    // The job is stored so the next switch can cancel it before launching its own.
    liveWatchdogJob.value = scope.launch {
        try {
            player.setMediaItem(MediaItem.fromUri(newUrl))
            player.prepare()
            player.playWhenReady = true
        } finally {
            // Runs whether the block finished, threw or was cancelled. It clears the flag only if
            // this job's URL is still the current one.
            if (currentChannelUrl.value == newUrl) liveSwitching.value = false
        }
    }
}

/**
 * Moves the highlighted channel for a zap by step, then hands the stream change to
 * switchLiveChannel.
 */
internal fun zapLiveChannel(
    liveSwitching: androidx.compose.runtime.MutableState<Boolean>,
    currentChannelUrl: androidx.compose.runtime.MutableState<String>,
    channels: State<List<*>>,
    channelIndexOf: State<(String) -> Int>,
    focusedChannelIndex: MutableIntState,
    scope: kotlinx.coroutines.CoroutineScope,
    lastPlayableMs: androidx.compose.runtime.MutableLongState,
    lastLiveBytes: androidx.compose.runtime.MutableIntState,
    lastLiveProgressMs: androidx.compose.runtime.MutableLongState,
    showM3uMode: androidx.compose.runtime.MutableState<Boolean?>,
    triedBuffers: androidx.compose.runtime.MutableState<Int?>,
    player: ExoPlayer,
    liveWatchdogJob: androidx.compose.runtime.MutableState<Job?>,
    step: Int,
    newUrl: String?,
) {
    // These are the same guards switchLiveChannel applies, plus a non-empty list, checked before
    // it sets liveSwitching. The highlight therefore moves only for a zap that will go ahead.
    if (!liveSwitching.value && !newUrl.isNullOrBlank() && newUrl != currentChannelUrl.value &&
        channels.value.isNotEmpty()
    ) {
        val index = channelIndexOf.value(newUrl)
        // A URL found in the list is focused directly. Otherwise the focus steps and wraps: focus
        // 0, step −1 and 10 channels gives (0 − 1).mod(10) = 9. A focus of −1 is left alone.
        if (index >= 0) {
            focusedChannelIndex.intValue = index
        } else if (focusedChannelIndex.intValue >= 0) {
            // Move the focus by the zap step, wrapping around the channel list.
            focusedChannelIndex.intValue = (focusedChannelIndex.intValue + step).mod(channels.value.size)
        }
    }
    // Called on every zap; switchLiveChannel repeats its own guards, so a rejected zap does
    // nothing there either.
    switchLiveChannel(
        scope, liveSwitching, currentChannelUrl, lastPlayableMs, lastLiveBytes, lastLiveProgressMs,
        showM3uMode, triedBuffers, player, liveWatchdogJob, newUrl,
    )
}

// Index of the channel held for favoriting, or -1 when none is held or it is out of range.
internal fun heldFavoriteTarget(
    heldFavoriteOn: MutableState<Boolean>,
    channels: State<List<*>>,
    hoverIndex: MutableIntState,
): Int {
    // Example: hover 5 with 5 channels is out of range and gives −1, while hover 4 gives 4.
    return if (heldFavoriteOn.value && hoverIndex.intValue >= 0 && hoverIndex.intValue < channels.value.size) {
        hoverIndex.intValue
    } else {
        -1
    }
}

/**
 * Focusable progress line: the played part over the range, a jump on OK. A live stream with no
 * window to rewind shows a full bar.
 */
@Composable
fun WgmProgressSlider(
    positionMs: Long,
    durationMs: Long,
    isLive: Boolean,
    canRewind: Boolean,
    onPositionJumpClick: () -> Unit,
    modifier: Modifier,
    testTag: String,
    focusRequester: FocusRequester,
    onFocus: () -> Unit,
) {
    var focused by remember { mutableStateOf(false) }
    // Example: 30_000 of 120_000 ms gives 0.25. A position past the end is capped at 1, and a
    // negative one at 0.
    val fraction = when {
        durationMs > 0L -> (positionMs.toFloat() / durationMs).coerceIn(0f, 1f)
        // A live stream that cannot rewind has no range to show, so the whole bar is filled.
        isLive && !canRewind -> 1f
        else -> 0f
    }
    // The track grows from 6 to 10 dp and gains a white border while focused. clip comes before
    // background and border so both follow the rounded corners.
    Box(
        modifier
            .testTag(testTag)
            .height(if (focused) 10.dp else 6.dp)
            .clip(RoundedCornerShape(5.dp))
            .background(Color.White.copy(alpha = 0.18f))
            .border(if (focused) 2.dp else 0.dp, if (focused) Color.White else Color.Transparent, RoundedCornerShape(5.dp))
            .focusRequester(focusRequester)
            .onFocusChanged {
                focused = it.isFocused
                if (it.isFocused) onFocus()
            }
            .clickable(onClick = onPositionJumpClick),
    ) {
        // The inner box covers the played fraction of the width, in the live colour for live
        // streams and cyan otherwise.
        Box(Modifier.fillMaxWidth(fraction).fillMaxHeight().background(if (isLive) TvC.Live else TvC.Cyan))
    }
}

/** One row of the track dialog: a track of a group and its language code. */
data class TrackOption(val group: Tracks.Group, val trackIndex: Int, val language: String)

// French name of the track's language with its label, e.g. "Anglais · Commentaires".
fun buildTrackTitle(option: TrackOption, type: Int): String {
    /**
     * The format is read from the group's media track group at the row's track index.
     */
    val format = option.group.mediaTrackGroup.getFormat(option.trackIndex)
    /**
     * A missing code or a blank display name becomes "Langue inconnue". Otherwise the French
     * display name gets a capital first letter.
     */
    val languageName = format.language
        ?.let { code -> Locale(code).getDisplayLanguage(Locale.FRENCH) }
        ?.takeIf { it.isNotBlank() }
        ?.replaceFirstChar { it.uppercase(Locale.ROOT) }
        ?: "Langue inconnue"
    /**
     * A non-blank label is appended after a middle dot. Without one, only the language name is
     * returned.
     */
    return format.label?.takeIf { it.isNotBlank() }?.let { "$languageName · $it" } ?: languageName
}

// Codec in capitals, plus the channel count of an audio track: "MP4A-LATM · 2 canaux".
fun buildTrackSubtitle(option: TrackOption, type: Int): String {
    val format = option.group.mediaTrackGroup.getFormat(option.trackIndex)
    return buildString {
        // The part after the slash of the MIME type is upper-cased, so "audio/mp4a-latm" becomes
        // "MP4A-LATM". A null MIME type becomes "Format inconnu".
        append(format.sampleMimeType?.substringAfter("/")?.uppercase() ?: "Format inconnu")
        // Channels are appended only for audio with a positive count, so an unset count adds
        // nothing.
        if (type == C.TRACK_TYPE_AUDIO && format.channelCount > 0) append(" · ${format.channelCount} canaux")
    }
}

// The system player's list has a category column; a held OK there names no channel.
internal fun heldFavoriteTarget(
    heldFavoriteOn: MutableState<Boolean>,
    categoryMode: MutableState<Boolean>,
    channels: State<List<*>>,
    hoverIndex: MutableIntState,
): Int = if (categoryMode.value) -1 else heldFavoriteTarget(heldFavoriteOn, channels, hoverIndex)

/**
 * Moves the system player's highlighted channel along with a zap: straight to the target when the
 * list holds it, else one step, wrapping. The caller switches the stream.
 */
internal fun zap(
    currentChannelUrl: MutableState<String?>,
    channels: State<List<*>>,
    channelIndexOf: State<(String) -> Int>,
    focusedChannelIndex: MutableIntState,
    step: Int,
    newUrl: String?,
) {
    // Unlike zapLiveChannel, this does not check a switching flag and never touches the player.
    if (newUrl.isNullOrBlank() || newUrl == currentChannelUrl.value || channels.value.isEmpty()) return
    val index = channelIndexOf.value(newUrl)
    if (index >= 0) {
        focusedChannelIndex.intValue = index
    } else if (focusedChannelIndex.intValue >= 0) {
        focusedChannelIndex.intValue = (focusedChannelIndex.intValue + step).mod(channels.value.size)
    }
}

/** requestFocus throws when the requester is attached to nothing; that case is ignored. */
fun FocusRequester.requestFocusSafely() {
    // runCatching swallows any exception from requestFocus, not only the unattached case.
    runCatching { requestFocus() }
}

// On screens shorter than 720 dp the density is scaled down proportionally, so layouts
// authored at 720 dp keep their proportions; taller screens use the real density.
@Composable
fun Scaled720(content: @Composable () -> Unit) {
    val cfg = LocalConfiguration.current
    val density = LocalDensity.current
    // Example: a 540 dp tall screen at density 2.0 gives 540 × 2 / 720 = 1.5, so 720 dp of layout
    // spans the 1080 px screen. Height 0 falls outside the range and keeps the real density. Font
    // scale is carried over unchanged.
    if (cfg.screenHeightDp in 1..719) {
        val factor = cfg.screenHeightDp * density.density / 720f
        CompositionLocalProvider(
            LocalDensity provides Density(density = factor, fontScale = density.fontScale),
            content = content,
        )
    } else {
        content()
    }
}

@Composable
fun TrackSelectionDialog(
    title: String,
    tracks: Tracks,
    type: Int,
    onDismiss: () -> Unit,
    onTrackSelected: (Tracks.Group, Int) -> Unit
) {
    // Only groups of the requested track type, such as audio or text, are listed.
    val trackGroups = tracks.groups.filter { it.type == type }
    val firstFrameFocus = remember { FocusRequester() }
    // Runs once after the first composition. The request fails, and is swallowed, if no selected
    // row attached the requester.
    LaunchedEffect(Unit) {
        runCatching { firstFrameFocus.requestFocus() }
    }
    // Only the first matching row receives the initial focus.
    var firstFocus = true
    WgmDialog(
        title = if (type == C.TRACK_TYPE_AUDIO) "Pistes audio" else "Sous-titres",
        onDismiss = onDismiss,
        hint = "Choisissez la piste à utiliser pour ce programme.",
        widthDp = 520.dp,
        confirmLabel = null,
        onConfirm = { onDismiss() },
    ) {
        // Each track of each group becomes its own row, in group order. A missing language code
        // becomes "Inconnu".
        val flatTracks = trackGroups.flatMap { group ->
            (0 until group.length).map { index ->
                TrackOption(group, index, group.mediaTrackGroup.getFormat(index).language ?: "Inconnu")
            }
        }

        LazyColumn(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            itemsIndexed(flatTracks) { _, option ->
                val selected = option.group.isTrackSelected(option.trackIndex)
                // A click reports the group and index first, then closes the dialog.
                WgmChoiceRow(
                    title = buildTrackTitle(option, type),
                    subtitle = buildTrackSubtitle(option, type),
                    selected = selected,
                    onClick = {
                        onTrackSelected(option.group, option.trackIndex)
                        onDismiss()
                    },
                    modifier = if (firstFocus && selected) {
                        // Flipping the flag keeps later selected rows from attaching the same
                        // requester. It is a plain local variable, so it restarts at true whenever
                        // the dialog content recomposes.
                        firstFocus = false
                        Modifier.focusRequester(firstFrameFocus)
                    } else {
                        Modifier
                    },
                )
            }
        }
    }
}

// VOD bar: title, time and slider plus the player buttons, scaled for small screens.
@Composable
fun VodBarC(
    modifier: Modifier,
    title: String?,
    isSeries: Boolean,
    positionMs: Long,
    durationMs: Long,
    bufferedFraction: Float,
    pendingSeekMs: Long?,
    eoe: String,
    playerError: String?,
    seekWatchdogOverlay: Boolean,
    isLive: Boolean,
    onTogglePlay: () -> Unit,
    onLiveEdge: () -> Unit,
    onToggleMute: () -> Unit,
    onShowSettings: () -> Unit,
    onShowTv: () -> Unit,
    onToggleFavorite: () -> Unit,
    onSeekTo: (Long) -> Unit,
    onSkip: (Long) -> Unit,
    onScrub: (Long) -> Unit,
    onToggleWatched: () -> Unit,
    onPollFrame: () -> Unit,
    playFocusRequester: FocusRequester,
    archiveFocusRequester: FocusRequester,
    prevFocusRequester: FocusRequester,
    nextFocusRequester: FocusRequester,
    liveFocusRequester: FocusRequester,
    skipFocusRequester: FocusRequester,
    zapFocusRequester: FocusRequester,
    onZapUnderbar: () -> Unit,
) {
    // Wraps VodBottomBar in Scaled720 and forwards the arguments, with seekWatchdogOverlay passed
    // as watchdogOverlay.
    Scaled720 {
    VodBottomBar(
        modifier = modifier,
        title = title,
        isSeries = isSeries,
        positionMs = positionMs,
        durationMs = durationMs,
        bufferedFraction = bufferedFraction,
        pendingSeekMs = pendingSeekMs,
        eoe = eoe,
        watchdogOverlay = seekWatchdogOverlay,
        isLive = isLive,
        onTogglePlay = onTogglePlay,
        onLiveEdge = onLiveEdge,
        onToggleMute = onToggleMute,
        onShowSettings = onShowSettings,
        onShowTv = onShowTv,
        onToggleFavorite = onToggleFavorite,
        onSeekTo = onSeekTo,
        onSkip = onSkip,
        onScrub = onScrub,
        onToggleWatched = onToggleWatched,
        onPollFrame = onPollFrame,
        playFocusRequester = playFocusRequester,
        archiveFocusRequester = archiveFocusRequester,
        prevFocusRequester = prevFocusRequester,
        nextFocusRequester = nextFocusRequester,
        liveFocusRequester = liveFocusRequester,
        skipFocusRequester = skipFocusRequester,
        zapFocusRequester = zapFocusRequester,
        onZapUnderbar = onZapUnderbar,
    )
    }
}

/**
 * The VOD panel. Its parameters keep VodBarC's names; ModernPlayerBar fills them in order, so
 * isSeries is the playing state, bufferedFraction the slider position, eoe the subtitle line,
 * watchdogOverlay/isLive show the track and format pills, and the callbacks and requesters are,
 * in order: play, audio, subtitles, settings, −10 s, +10 s, seek to, seek step, seek end, resume
 * dismissed, more; play, −10 s, +10 s, audio, subtitles, format, infos.
 */
@Composable
fun VodBottomBar(
    modifier: Modifier,
    title: String?,
    isSeries: Boolean,
    positionMs: Long,
    durationMs: Long,
    bufferedFraction: Float,
    pendingSeekMs: Long?,
    eoe: String,
    watchdogOverlay: Boolean,
    isLive: Boolean,
    onTogglePlay: () -> Unit,
    onLiveEdge: () -> Unit,
    onToggleMute: () -> Unit,
    onShowSettings: () -> Unit,
    onShowTv: () -> Unit,
    onToggleFavorite: () -> Unit,
    onSeekTo: (Long) -> Unit,
    onSkip: (Long) -> Unit,
    onScrub: (Long) -> Unit,
    onToggleWatched: () -> Unit,
    onPollFrame: () -> Unit,
    playFocusRequester: FocusRequester,
    archiveFocusRequester: FocusRequester,
    prevFocusRequester: FocusRequester,
    nextFocusRequester: FocusRequester,
    liveFocusRequester: FocusRequester,
    skipFocusRequester: FocusRequester,
    zapFocusRequester: FocusRequester,
    onZapUnderbar: () -> Unit,
) {
    // Left/right on the slider step the seek (faster while held); the release sends it.
    val keyHandler = remember(durationMs, onSkip, onScrub, pendingSeekMs, positionMs) {
        // Rebuilt whenever the duration, position, pending seek or either callback changes, so the
        // release lambda always reads current values. It scrubs to the pending seek, or to the
        // current position when none is pending.
        VodBarKeyHandler(durationMs, onSkip) { onScrub(pendingSeekMs ?: positionMs) }
    }
    // PlayerScreenLambda68 returns a composable that the trailing () invokes at once. The
    // arguments are positional, so their order must match its parameters. A null title becomes an
    // empty string, and a null seek from the slider is ignored.
    PlayerScreenLambda68(
        modifier, title.orEmpty(), eoe, positionMs, durationMs, keyHandler, onZapUnderbar,
        bufferedFraction, onSeekTo, pendingSeekMs, { seek -> if (seek != null) onScrub(seek) },
        archiveFocusRequester, onShowTv, onZapUnderbar, isSeries, playFocusRequester, onTogglePlay,
        prevFocusRequester, onToggleFavorite, watchdogOverlay, nextFocusRequester, onLiveEdge,
        liveFocusRequester, onToggleMute, isLive, skipFocusRequester, onPollFrame,
        zapFocusRequester, onShowSettings,
    )()
}

/**
 * Formats an epoch time as a 24-hour HH:mm wall clock in the device's default locale and time
 * zone, using a new formatter on each call.
 */
fun formatClock(ms: Long): String =
    SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(ms))

/**
 * Elapsed-time text. Examples: 3_725_000 ms is 3725 s, giving "1:02:05", and 65_000 ms gives
 * "01:05". Zero or negative gives "00:00", and milliseconds are truncated, so 999 also gives
 * "00:00".
 */
fun formatTime(ms: Long): String {
    if (ms <= 0) return "00:00"
    val totalSec = ms / 1000
    val h = totalSec / 3600
    val m = (totalSec % 3600) / 60
    val s = totalSec % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}
