package app.zaldebex.player.ui.player

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.SeekParameters
import app.zaldebex.player.ui.WgmDialog
import app.zaldebex.player.utils.ProviderStreamGate
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// This file shows part 5 of the player screen helpers: live channel switching,
// the screen-size scaling wrapper, the track selection dialog, the VOD bar,
// and time formatting.

private fun playerScreenSeekTo(
    player: ExoPlayer,
    showPlaybackControls: () -> Unit,
    vodSeekTargetMs: androidx.compose.runtime.MutableLongState,
    vodSeekInFlight: androidx.compose.runtime.MutableState<Boolean?>,
    positionMs: Long,
    isVod: Boolean,
) {
    // An unknown or non-positive duration leaves only the lower clamp at 0.
    val durationMs = player.duration.takeIf { it > 0 && it != androidx.media3.common.C.TIME_UNSET }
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

private fun playerScreenSwitchLiveChannel(
    scope: kotlinx.coroutines.CoroutineScope,
    liveSwitching: androidx.compose.runtime.MutableState<Boolean>,
    currentChannelUrl: androidx.compose.runtime.MutableState<String?>,
    lastPlayableMs: androidx.compose.runtime.MutableLongState,
    lastLiveBytes: androidx.compose.runtime.MutableIntState,
    lastLiveProgressMs: androidx.compose.runtime.MutableLongState,
    showM3uMode: androidx.compose.runtime.MutableState<Boolean?>,
    triedBuffers: androidx.compose.runtime.MutableState<Int?>,
    player: ExoPlayer,
    liveWatchdogJob: androidx.compose.runtime.MutableState<Job?>,
    newUrl: String?,
) {
    // Switches are ignored while one is already in progress, for a null or blank URL, and for the
    // channel already playing.
    if (liveSwitching.value || newUrl.isNullOrBlank()) return
    if (newUrl == currentChannelUrl.value) return
    liveSwitching.value = true
    currentChannelUrl.value = newUrl
    // Reset the per-channel playback state.
    lastPlayableMs.longValue = 0L
    lastLiveBytes.intValue = 0
    lastLiveProgressMs.longValue = 0L
    showM3uMode.value = false
    triedBuffers.value = null
    try {
        // Any failure to stop the old stream is ignored so the switch still goes ahead.
        player.stop()
    } catch (_: Throwable) {
    }
    // Called on every accepted switch, after the old stream has been stopped and before the new
    // item is set.
    ProviderStreamGate.streamClosed()
    // Cancel the previous channel's job, then start a fresh one.
    liveWatchdogJob.value?.cancel()
    liveWatchdogJob.value = scope.launch {
        try {
            player.setMediaItem(MediaItem.fromUri(newUrl))
            player.prepare()
            player.playWhenReady = true
        } finally {
            // The flag is cleared only if no other channel URL has been stored since this launch,
            // so a newer switch keeps its own flag set.
            if (currentChannelUrl.value == newUrl) liveSwitching.value = false
        }
    }
}

private fun playerScreenZapLiveChannel(
    liveSwitching: androidx.compose.runtime.MutableState<Boolean>,
    currentChannelUrl: androidx.compose.runtime.MutableState<String?>,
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
    if (!liveSwitching.value && !newUrl.isNullOrBlank() && newUrl != currentChannelUrl.value &&
        channels.value.isNotEmpty()
    ) {
        // A URL found in the list moves the focus straight to it; otherwise the focus steps
        // relative to where it was.
        val index = channelIndexOf.value(newUrl)
        if (index >= 0) {
            focusedChannelIndex.intValue = index
        } else if (focusedChannelIndex.intValue >= 0) {
            // Move the focus by the zap step, wrapping around the channel list.
            focusedChannelIndex.intValue = (focusedChannelIndex.intValue + step).mod(channels.value.size)
        }
    }
    // Always called, even when the focus was not moved; the switch repeats the same guards and
    // decides for itself.
    playerScreenSwitchLiveChannel(
        scope, liveSwitching, currentChannelUrl, lastPlayableMs, lastLiveBytes, lastLiveProgressMs,
        showM3uMode, triedBuffers, player, liveWatchdogJob, newUrl,
    )
}

// Index of the channel held for favoriting, or -1 when none is held or it is out of range.
private fun playerScreenHeldFavoriteTarget(
    heldFavoriteOn: MutableState<Boolean>,
    channels: State<List<*>>,
    hoverIndex: MutableIntState,
): Int {
    return if (heldFavoriteOn.value && hoverIndex.intValue >= 0 && hoverIndex.intValue < channels.value.size) {
        hoverIndex.intValue
    } else {
        -1
    }
}

// On screens shorter than 720 dp the density is scaled down proportionally, so layouts
// authored at 720 dp keep their proportions; taller screens use the real density.
@Composable
fun Scaled720(content: @Composable () -> Unit) {
    val cfg = LocalConfiguration.current
    val density = LocalDensity.current
    // A height of 0 is excluded so the scale factor is never zero. With 540 dp at density 2.0 the
    // factor is 540 × 2.0 / 720 = 1.5.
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
    // Only groups of the requested track type are listed.
    val trackGroups = tracks.groups.filter { it.type == type }
    val firstFrameFocus = remember { FocusRequester() }
    LaunchedEffect(Unit) {
        // requestFocus throws when the requester is attached to no row, for example when no track
        // is selected; runCatching absorbs that.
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
        // One row per track across all groups; a track with no language shows "Inconnu".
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
                WgmOptionRow(
                    title = buildTrackTitle(option, type),
                    subtitle = buildTrackSubtitle(option, type),
                    selected = selected,
                    onClick = {
                        onTrackSelected(option.group, option.trackIndex)
                        onDismiss()
                    },
                    modifier = if (firstFocus && selected) {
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
    onSkip: (Int) -> Unit,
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
    // The bar is laid out inside Scaled720 so it keeps its 720 dp proportions on shorter screens.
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
 * Treats ms as epoch time and shows the wall-clock hour and minute in the default time zone.
 */
fun formatClock(ms: Long): String =
    SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(ms))

fun formatTime(ms: Long): String {
    // Zero and negative values both show "00:00".
    if (ms <= 0) return "00:00"
    // Fractions of a second are dropped: 3,725,900 ms gives 3725 s, shown as "1:02:05".
    val totalSec = ms / 1000
    val h = totalSec / 3600
    val m = (totalSec % 3600) / 60
    val s = totalSec % 60
    // The hour field appears only from one hour up: 65,000 ms shows "01:05".
    return if (h > 0) "%d:%02d:%02d".format(h, m, s) else "%02d:%02d".format(m, s)
}
