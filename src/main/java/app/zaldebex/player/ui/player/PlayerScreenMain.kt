/*
 * Runs one ExoPlayer per visit of the player screen, built with a buffer and subtitle setup chosen
 * from the settings. Playback and UI state live in remembered holders, and these are passed by
 * reference to helper classes: the listener, starter, retry reloader, progress reporter, key
 * action and view factory. The helpers and this function therefore read and write the same values.
 * Keys reach the preview handler and the PlayerView callbacks, which change those holders;
 * recomposition then picks one overlay: the live channel list, the live info banner, or the film
 * bar. The error text and the dialogs are drawn above it.
 */
package app.zaldebex.player.ui.player

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.common.C
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import app.zaldebex.player.MainActivity
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.QuickMenuScreen
import app.zaldebex.player.utils.ProviderLoadErrorPolicy
import app.zaldebex.player.utils.ProviderStreamGate
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref

// Resize modes the aspect pill cycles through, with the label it shows.
private val RESIZE_MODES = listOf(
    AspectRatioFrameLayout.RESIZE_MODE_FIT to "FIT",
    AspectRatioFrameLayout.RESIZE_MODE_FILL to "FILL",
    AspectRatioFrameLayout.RESIZE_MODE_ZOOM to "ZOOM",
)

/**
 * The ExoPlayer engine: plays [url] (a live channel, a film, an episode or a catch-up programme)
 * with the provider rules of [PlayerScreenExoListener]; live channels zap, recall and show the
 * info banner and channel band, films and episodes seek and report their progress.
 */
@Composable
fun PlayerScreen(
    url: String,
    isLive: Boolean,
    preferredSubtitleLang: String?,
    networkBuffer: String?,
    playerEngine: String?,
    startPositionMs: Long,
    title: String,
    onProgress: (Long, Long) -> Unit,
    onBack: () -> Unit,
    nextLiveChannelUrl: (String?) -> String?,
    previousLiveChannelUrl: (String?) -> String?,
    recallTitles: List<String>,
    recallChannelUrl: (Int) -> String?,
    liveChannelNames: List<String>,
    liveChannelPrograms: List<String?>,
    liveChannelFavorites: List<Boolean>,
    liveChannelCategories: List<Category>,
    selectedLiveCategoryId: String?,
    liveChannelsLoading: Boolean,
    liveOverlayTextScale: Float,
    currentLiveChannelIndex: Int,
    channelNumber: Int?,
    programTitle: String?,
    nextProgramTitle: String?,
    programStartMs: Long?,
    programEndMs: Long?,
    isFavorite: Boolean,
    canCatchup: Boolean,
    onCatchUp: () -> Unit,
    onStartOver: (() -> Unit)?,
    onPlayNextEpisode: () -> Unit,
    liveChannelUrlAt: (Int) -> String?,
    onSelectLiveCategory: (Category) -> Unit,
    onToggleFavorite: (Int) -> Unit,
    onOpenSettings: () -> Unit,
    currentLiveChannelIndexOf: (String) -> Int,
    onLivePlaybackFailed: () -> Unit,
    onLiveHlsDetected: () -> Unit,
) {
    val context = LocalContext.current
    val activity = context as? MainActivity
    val lifecycleOwner = LocalLifecycleOwner.current
    val scope = rememberCoroutineScope()
    // Remembered with no key, so networkBuffer and preferredSubtitleLang are read only when the
    // player is built; changing them later has no effect until the screen is entered again.
    val exoPlayer = remember {
        // The buffer follows the network setting: "low" keeps little ahead, "high" a lot.
        val (minMs, maxMs) = when (networkBuffer) { "low" -> 5_000 to 15_000; "high" -> 30_000 to 120_000; else -> 15_000 to 50_000 }
        // For "high" the player keeps 30 to 120 s ahead, begins playing once 1.5 s is buffered and
        // resumes after a stall at 3 s; any value other than "low" or "high" gets 15 to 50 s. Load
        // errors go through ProviderLoadErrorPolicy.
        ExoPlayer.Builder(context, TvAudio.renderersFactory(context))
            .setMediaSourceFactory(DefaultMediaSourceFactory(context).setLoadErrorHandlingPolicy(ProviderLoadErrorPolicy()))
            .setLoadControl(DefaultLoadControl.Builder().setBufferDurationsMs(minMs, maxMs, 1_500, 3_000).build())
            .build()
            .apply {
                // Null, empty or "off" turns subtitles off entirely; any other value, such as
                // "fr", becomes the preferred text language.
                trackSelectionParameters = trackSelectionParameters.buildUpon().apply {
                    // "" is what the settings store for "Désactivés".
                    if (preferredSubtitleLang.isNullOrEmpty() || preferredSubtitleLang == "off") setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
                    else setPreferredTextLanguage(preferredSubtitleLang)
                }.build()
            }
    }
    // Starts at url but is changed by channel switches and retries, so it, not url, names what is
    // playing now.
    val playbackUrl = remember { mutableStateOf(url) }
    val playbackError = remember { mutableStateOf<String?>(null) }
    // Starts from startPositionMs and is shared with the listener, starter, retry reloader,
    // progress reporter and release effect, so a reload resumes where playback stopped.
    val resumePositionMs = remember { mutableLongStateOf(startPositionMs) }
    // This value keys the retry effect below, so writing a new delay launches a new RetryReloader.
    val pendingRetryDelayMs = remember { mutableLongStateOf(0L) }
    val automaticRetryCount = remember { mutableIntStateOf(0) }
    val videoSize = remember { mutableStateOf<VideoSize?>(null) }
    val tracks = remember { mutableStateOf<Tracks?>(null) }
    val isLiveChannelSwitching = remember { mutableStateOf(false) }
    val playerIsPlaying = remember { mutableStateOf(false) }
    val hasHandledPlaybackEnd = remember { mutableStateOf(false) }
    // Reaching 2 triggers the next-episode effect, which sets it to -1 so the same phase cannot
    // fire twice.
    val nextEpisodePhase = remember { mutableIntStateOf(0) }
    // Films open with their controls showing; live channels open with them hidden.
    val showPlayerControls = remember { mutableStateOf(!isLive) }
    // A counter, not a flag: each increment restarts the hide timer even while the controls are
    // already visible.
    val controlsTouch = remember { mutableIntStateOf(0) }
    val requestPlayerBarFocus = remember { mutableStateOf(true) }
    val showRecall = remember { mutableStateOf(false) }
    val positionMs = remember { mutableLongStateOf(0L) }
    val durationMs = remember { mutableLongStateOf(0L) }
    val pendingSeekMs = remember { mutableStateOf<Long?>(null) }
    val vodSeekTargetMs = remember { mutableLongStateOf(0L) }
    val vodSeekInFlight = remember { mutableStateOf<Boolean?>(null) }
    val showLiveChannelList = remember { mutableStateOf(false) }
    val selectedLiveChannelIndex = remember { mutableIntStateOf(currentLiveChannelIndex) }
    val selectedLiveCategoryIndex = remember { mutableIntStateOf(0) }
    val typedCategory = remember { mutableStateOf(false) }
    val numberedChannelDigits = remember { mutableStateOf(false) }
    val okDown = remember { mutableStateOf(false) }
    val okHeld = remember { mutableStateOf(false) }
    val channelListOpen = remember { mutableStateOf(false) }
    val groupMenuOpen = remember { mutableStateOf(false) }
    val showAudioDialog = remember { mutableStateOf(false) }
    val showSubtitleDialog = remember { mutableStateOf(false) }
    val showInfoDialog = remember { mutableStateOf(false) }
    val resizeModeIndex = remember { mutableIntStateOf(0) }
    val playerView = remember { mutableStateOf<PlayerView?>(null) }
    // Per-channel state reset by every switch.
    val lastPlayableMs = remember { mutableLongStateOf(0L) }
    val lastLiveBytes = remember { mutableIntStateOf(0) }
    val lastLiveProgressMs = remember { mutableLongStateOf(0L) }
    val showM3uMode = remember { mutableStateOf<Boolean?>(false) }
    val triedBuffers = remember { mutableStateOf<Int?>(null) }
    val liveWatchdogJob = remember { mutableStateOf<Job?>(null) }

    // The listener, key handlers and view factory are created once, so they read these holders to
    // reach the latest callbacks and lists rather than the first ones.
    val currentOnLivePlaybackFailed = rememberUpdatedState(onLivePlaybackFailed)
    // The next-episode feature is on only for non-live URLs containing "/series/".
    val currentNextEpisodeEnabled = rememberUpdatedState(!isLive && url.contains("/series/"))
    val currentOnToggleFavorite = rememberUpdatedState(onToggleFavorite)
    val currentChannelIndexOf = rememberUpdatedState(currentLiveChannelIndexOf)
    val currentChannelNames = rememberUpdatedState(liveChannelNames)
    val currentCategories = rememberUpdatedState(liveChannelCategories)
    val currentOnSelectCategory = rememberUpdatedState(onSelectLiveCategory)
    val currentChannelUrlAt = rememberUpdatedState(liveChannelUrlAt)
    val currentCanCatchup = rememberUpdatedState(canCatchup)
    val currentOnCatchUp = rememberUpdatedState(onCatchUp)
    val okAllowed = remember { mutableStateOf(true) }
    // Showing the controls and bumping the counter together means every key press gives the
    // controls a fresh 6 s.
    val showControls: () -> Unit = { showPlayerControls.value = true; controlsTouch.intValue++ }
    val currentShowControls = rememberUpdatedState(showControls)
    val openChannelList = rememberUpdatedState<() -> Unit> { showLiveChannelList.value = true }

    // Opening, the listener and, on leaving, the close report, the saved position and release.
    DisposableEffect(exoPlayer) {
        // Keyed on the player, which never changes, so this runs once on entry and disposes once
        // on exit.
        ProviderStreamGate.playerOpening()
        app.zaldebex.player.utils.DiagnosticReporter.event(
            app.zaldebex.player.utils.DiagnosticReporter.Engine.EXO,
            app.zaldebex.player.utils.DiagnosticReporter.Event.OPENING,
        )
        // The listener receives the shared holders themselves, so its writes show up here on the
        // next recomposition.
        exoPlayer.addListener(
            PlayerScreenExoListener(
                videoSize, tracks, exoPlayer, isLive, isLiveChannelSwitching, resumePositionMs,
                playbackError, playbackUrl, automaticRetryCount, pendingRetryDelayMs,
                currentOnLivePlaybackFailed, playerIsPlaying, { false }, hasHandledPlaybackEnd,
                currentNextEpisodeEnabled, nextEpisodePhase, showPlayerControls,
            )
        )
        // Must stay the block's last expression: DisposableEffect takes this value as its dispose
        // result.
        PlayerReleaseEffect(isLive, exoPlayer, onProgress, resumePositionMs)
    }
    DisposableEffect(lifecycleOwner) {
        // A fresh flag each time the effect runs, which happens only when the lifecycle owner
        // changes.
        val observer = PlayerLifecycleObserver(isLive, onProgress, exoPlayer, Ref.BooleanRef())
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The player offers the quick menu and counts as a player (an apply reopens it).
    QuickMenuScreen(true)
    // The recall key of the activity opens the recall window while a live channel plays.
    DisposableEffect(activity, isLive) {
        // The recall handler is installed only for live playback; the value returned by
        // LiveRecallDisposeEffect is this effect's dispose result.
        if (isLive) activity?.liveRecallHandler = { showRecall.value = true }
        LiveRecallDisposeEffect(isLive, activity)
    }
    // Restarted whenever the url parameter changes; the starter writes into the same playbackUrl,
    // error and resume holders as the listener.
    LaunchedEffect(url) {
        PlaybackStarter(url, isLive, context, exoPlayer, playbackUrl, playbackError, resumePositionMs).execute()
    }
    // Keyed on the delay value, so each new delay cancels the running reloader and starts another.
    LaunchedEffect(pendingRetryDelayMs.longValue) {
        RetryReloader(exoPlayer, pendingRetryDelayMs, playbackUrl, playbackError, resumePositionMs).execute()
    }
    // Keyed on Unit, so the reporter runs for the whole time the screen is composed.
    LaunchedEffect(Unit) { ProgressReporter(isLive, exoPlayer, onProgress, resumePositionMs).execute() }
    // Restarted each time the controls show or hide, so position and duration refresh with the
    // bar.
    LaunchedEffect(showPlayerControls.value) {
        DurationTracker(exoPlayer, showPlayerControls, pendingSeekMs, positionMs, durationMs).execute()
    }
    // Controls hide after 6 s without a key; a film keeps them while paused.
    LaunchedEffect(showPlayerControls.value, controlsTouch.intValue, playerIsPlaying.value) {
        // A live banner always hides after the delay; a film's bar hides only while playing. Any
        // change to the three keys restarts the timer. Focus then returns to the PlayerView so
        // keys keep reaching its handlers.
        if (showPlayerControls.value && (isLive || playerIsPlaying.value)) {
            delay(6_000)
            showPlayerControls.value = false
            requestPlayerBarFocus.value = true
            playerView.value?.requestFocus()
        }
    }
    LaunchedEffect(nextEpisodePhase.intValue) {
        // The phase is reset before the callback runs, so a recomposition caused by
        // onPlayNextEpisode cannot trigger it again.
        if (nextEpisodePhase.intValue == 2) {
            nextEpisodePhase.intValue = -1
            onPlayNextEpisode()
        }
    }
    // The band opens on the playing channel and its group.
    LaunchedEffect(showLiveChannelList.value, currentLiveChannelIndex) {
        if (showLiveChannelList.value) {
            // Returns a negative index when the playing URL is not in the current list; the
            // selection is then left unchanged.
            val index = currentChannelIndexOf.value(playbackUrl.value)
            if (index >= 0) selectedLiveChannelIndex.intValue = index
        }
    }
    LaunchedEffect(liveChannelCategories, selectedLiveCategoryId) {
        // A missing category id is passed as an empty string.
        PlayerLiveCategoryIndexSync(liveChannelCategories, selectedLiveCategoryId.orEmpty(), selectedLiveCategoryIndex).execute()
    }

    val focusPlay = remember { FocusRequester() }
    val focusChannels = remember { FocusRequester() }
    val focusFavorite = remember { FocusRequester() }
    val focusReplay = remember { FocusRequester() }
    val focusAudio = remember { FocusRequester() }
    val focusSubtitles = remember { FocusRequester() }
    val focusAspect = remember { FocusRequester() }
    val focusInfo = remember { FocusRequester() }
    val focusRewind = remember { FocusRequester() }
    val focusForward = remember { FocusRequester() }
    val focusMore = remember { FocusRequester() }
    val focusSettings = remember { FocusRequester() }
    val focusClose = remember { FocusRequester() }
    val focusPrevious = remember { FocusRequester() }
    val focusNext = remember { FocusRequester() }
    LaunchedEffect(showPlayerControls.value, requestPlayerBarFocus.value, showRecall.value) {
        // The 50 ms pause lets newly shown controls compose and attach their requesters before
        // FocusRestorer asks for focus.
        delay(50)
        FocusRestorer(isLive, focusChannels, focusPlay, showPlayerControls, requestPlayerBarFocus, showRecall).execute()
    }

    // Every committed seek clears the scrub preview, so the bar goes back to the real position.
    val seek: (Long) -> Unit = { target ->
        seekTo(exoPlayer, showControls, vodSeekTargetMs, vodSeekInFlight, target, !isLive)
        pendingSeekMs.value = null
    }
    val onOk = PlayerScreenKeyAction(
        isLive, exoPlayer, showControls, okAllowed, currentShowControls, showLiveChannelList,
        selectedLiveChannelIndex, currentChannelNames, typedCategory, numberedChannelDigits,
        showPlayerControls, currentCategories, selectedLiveCategoryIndex, currentOnSelectCategory,
        currentChannelUrlAt, scope, isLiveChannelSwitching, playbackUrl, lastPlayableMs, lastLiveBytes,
        lastLiveProgressMs, showM3uMode, triedBuffers, liveWatchdogJob,
    )
    // The selection moves before the switch; liveChannelUrlAt may return null for an index it
    // cannot resolve.
    val playChannelAt: (Int) -> Unit = { index ->
        selectedLiveChannelIndex.intValue = index
        switchLiveChannel(
            scope, isLiveChannelSwitching, playbackUrl, lastPlayableMs, lastLiveBytes, lastLiveProgressMs,
            showM3uMode, triedBuffers, exoPlayer, liveWatchdogJob, liveChannelUrlAt(index),
        )
    }
    val info = LivePlayerInfo(
        channelNumber, programTitle, nextProgramTitle, programStartMs, programEndMs, isFavorite, canCatchup,
        onStartOver, liveChannelCategories.getOrNull(selectedLiveCategoryIndex.intValue)?.categoryName,
        playerIsPlaying.value, positionMs.longValue, durationMs.longValue,
    )
    // True when any audio or text group exists; it decides whether the track buttons are offered.
    val hasTracks = tracks.value?.groups?.any { it.type == C.TRACK_TYPE_AUDIO || it.type == C.TRACK_TYPE_TEXT } == true

    // Preview key events reach PlayerKeyHandler before any child, so the recall window and the
    // live keys are handled first.
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("player")
            .onPreviewKeyEvent(PlayerKeyHandler(showRecall, isLive)),
    ) {
        // The factory runs once, so values read here, such as the start time and the first resize
        // mode, are fixed at creation. update reapplies the resize mode on every recomposition.
        AndroidView(
            factory = PlayerViewFactory(
                exoPlayer, RESIZE_MODES[resizeModeIndex.intValue].first, playerView, isLive, showControls,
                showLiveChannelList, showControls, { pendingSeekMs.value?.let(seek) },
                SystemClock.elapsedRealtime(), onOk,
                { dir ->
                    val last = currentChannelNames.value.lastIndex
                    // The selection is clamped rather than wrapped: with 10 channels, index 9 plus
                    // 1 stays 9, and an empty list leaves it alone.
                    if (last >= 0) selectedLiveChannelIndex.intValue = (selectedLiveChannelIndex.intValue + dir).coerceIn(0, last)
                },
                { dir ->
                    val categories = currentCategories.value
                    if (categories.isNotEmpty()) {
                        // Groups wrap around: with 4 groups, index 0 minus 1 gives 3. The new
                        // group is reported and the channel selection returns to its first entry.
                        selectedLiveCategoryIndex.intValue = (selectedLiveCategoryIndex.intValue + dir).mod(categories.size)
                        currentOnSelectCategory.value(categories[selectedLiveCategoryIndex.intValue])
                        selectedLiveChannelIndex.intValue = 0
                    }
                },
                nextLiveChannelUrl, previousLiveChannelUrl, context, showRecall, okAllowed, openChannelList,
                okDown, okHeld, channelListOpen, currentOnToggleFavorite, currentChannelNames,
                selectedLiveChannelIndex, currentChannelNames, groupMenuOpen,
                { delta -> seek(exoPlayer.currentPosition + delta) },
                selectedLiveChannelIndex, playbackUrl, isLiveChannelSwitching, currentChannelIndexOf, scope,
                lastPlayableMs, lastLiveBytes, lastLiveProgressMs, showM3uMode, triedBuffers, liveWatchdogJob,
                showAudioDialog, currentCanCatchup, currentOnCatchUp, showSubtitleDialog,
            ),
            update = { it.resizeMode = RESIZE_MODES[resizeModeIndex.intValue].first },
            modifier = Modifier.fillMaxSize(),
        )
        // The channel list takes precedence over the banner; the two are never shown together.
        if (isLive && showLiveChannelList.value) {
            LiveChannelOverlay(
                liveChannelNames, liveChannelPrograms, liveChannelFavorites, selectedLiveChannelIndex.intValue,
                liveChannelCategories.map { it.categoryName }, selectedLiveCategoryIndex.intValue,
                true, liveChannelsLoading, liveOverlayTextScale, playChannelAt,
                { index -> liveChannelCategories.getOrNull(index)?.let(onSelectLiveCategory) },
            )
        } else if (isLive && showPlayerControls.value) {
            // The aspect action cycles FIT, FILL, ZOOM and back to FIT, and the banner shows the
            // current label.
            LiveInfoBanner(
                Modifier.align(Alignment.BottomCenter).padding(24.dp), info, title,
                focusChannels, { showLiveChannelList.value = true; showPlayerControls.value = false }, showControls,
                focusFavorite, { onToggleFavorite(-1) }, focusReplay, onCatchUp,
                hasTracks, focusAudio, { showAudioDialog.value = true }, focusSubtitles, { showSubtitleDialog.value = true },
                true, RESIZE_MODES[resizeModeIndex.intValue].second, focusAspect,
                { resizeModeIndex.intValue = (resizeModeIndex.intValue + 1) % RESIZE_MODES.size },
                focusInfo, { showInfoDialog.value = true },
            )()
        } else if (!isLive && showPlayerControls.value) {
            val duration = durationMs.longValue
            // Scrub previews are clamped to the duration: at 55 s with a 60 s film, +10 s previews
            // 60 s; an unknown negative duration is raised to 0 first.
            ModernPlayerBar(
                modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth().padding(24.dp),
                title = title,
                isLive = false,
                isPlaying = playerIsPlaying.value,
                position = positionMs.longValue,
                duration = duration,
                scrubPosition = pendingSeekMs.value,
                subtitle = null,
                statusText = playbackError.value,
                liveInfo = info,
                showLeftPanel = hasTracks,
                showRightPanel = true,
                showDetails = false,
                leftLevel = 0f,
                rightLevel = 0f,
                onPreviousChannel = {},
                onNextChannel = {},
                onOpenChannelList = {},
                onTogglePlay = { exoPlayer.playWhenReady = !exoPlayer.playWhenReady; showControls() },
                onOpenAudioTrack = { showAudioDialog.value = true },
                onToggleSubtitle = { showSubtitleDialog.value = true },
                onOpenSettings = { showInfoDialog.value = true },
                onRewind = { seek(exoPlayer.currentPosition - 10_000L) },
                onFastForward = { seek(exoPlayer.currentPosition + 10_000L) },
                onSeekTo = seek,
                onSeekPreview = { delta ->
                    pendingSeekMs.value = ((pendingSeekMs.value ?: exoPlayer.currentPosition) + delta).coerceIn(0L, duration.coerceAtLeast(0L))
                    showControls()
                },
                onSeekEnd = seek,
                onOpenMore = { resizeModeIndex.intValue = (resizeModeIndex.intValue + 1) % RESIZE_MODES.size },
                onClose = onBack,
                onLeftLevelChange = {},
                onRightLevelChange = {},
                playFocus = focusPlay,
                rewindFocus = focusRewind,
                forwardFocus = focusForward,
                audioFocus = focusAudio,
                subtitleFocus = focusSubtitles,
                moreFocus = focusMore,
                settingsFocus = focusSettings,
                closeFocus = focusClose,
                previousChannelFocus = focusPrevious,
                nextChannelFocus = focusNext,
                channelListFocus = focusChannels,
                onFocusUp = showControls,
            )
        }
        // Drawn over the live banner and the bar, so that it stays readable while they show.
        playbackError.value?.let { message ->
            Text(
                message,
                color = Color.White,
                fontSize = 18.sp,
                modifier = Modifier
                    .align(Alignment.Center)
                    .background(Color.Black.copy(alpha = 0.7f))
                    .padding(24.dp)
                    .testTag("player-error"),
            )
        }
        // The dialogs need a tracks snapshot, so they cannot open before the player has reported
        // its tracks.
        val currentTracks = tracks.value
        if (showAudioDialog.value && currentTracks != null) {
            // Each track dialog closes through its own flag, which is given to both the dialog and
            // its selector.
            TrackSelectionDialog("Audio", currentTracks, C.TRACK_TYPE_AUDIO, { showAudioDialog.value = false }, TrackOverrideSelector(exoPlayer, showAudioDialog, 0))
        }
        if (showSubtitleDialog.value && currentTracks != null) {
            TrackSelectionDialog("Sous-titres", currentTracks, C.TRACK_TYPE_TEXT, { showSubtitleDialog.value = false }, TrackOverrideSelector(exoPlayer, showSubtitleDialog, 1))
        }
        if (showInfoDialog.value) {
            // Until the first video size arrives, the info dialog shows VideoSize.UNKNOWN.
            PlaybackInfoDialog(title, isLive, videoSize.value ?: VideoSize.UNKNOWN, networkBuffer.orEmpty()) { showInfoDialog.value = false }
        }
        if (showRecall.value) {
            // A recall pick switches live channels the same way as the channel band, using the URL
            // that recallChannelUrl returns for that index.
            RecallChannelDialog(recallTitles, { showRecall.value = false }) { index ->
                switchLiveChannel(
                    scope, isLiveChannelSwitching, playbackUrl, lastPlayableMs, lastLiveBytes, lastLiveProgressMs,
                    showM3uMode, triedBuffers, exoPlayer, liveWatchdogJob, recallChannelUrl(index),
                )
            }
        }
    }
}
