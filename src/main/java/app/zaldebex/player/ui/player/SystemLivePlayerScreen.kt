/*
 * Hosts one live channel on the platform VideoView and keeps all player state in remembered
 * Compose state that the open, watch, key and track helpers read and write. Setting the view,
 * changing playbackUrl or bumping startRevision reruns openSystemLivePlayer. Separate effects then
 * watch the MediaPlayer, the first rendered frame and the error text. Every failure report passes
 * through failedWatch, which drops it unless its generation still matches openGeneration. Key and
 * touch listeners steer the controls banner, channel list, recall dialog and track dialogs drawn
 * over the video.
 */
package app.zaldebex.player.ui.player

import android.media.MediaPlayer
import android.view.WindowManager
import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.zaldebex.player.MainActivity
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.QuickMenuScreen
import app.zaldebex.player.utils.ProviderStreamGate
import kotlinx.coroutines.delay
import kotlin.jvm.internal.Ref
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The system engine for live channels: the platform VideoView plays the stream through the local
 * relay ([SystemPlaybackRelay]), which keeps the provider rules (429 blocks the line, refused and
 * busy codes). [onPlaybackFailed] hands the channel back to the ExoPlayer engine.
 */
@Composable
fun SystemLivePlayerScreen(
    url: String,
    title: String,
    info: LivePlayerInfo,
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
    liveChannelUrlAt: (Int) -> String?,
    currentLiveChannelIndexOf: (String) -> Int,
    onSelectLiveCategory: (Category) -> Unit,
    onToggleFavorite: (Int) -> Unit,
    onCatchUp: () -> Unit,
    onPlaybackFailed: () -> Unit,
    onLiveHlsDetected: () -> Unit,
) {
    val context = LocalContext.current
    // Null when the host is not MainActivity; the keep-screen-on flag and the recall handler are
    // then skipped through the safe calls.
    val activity = context as? MainActivity
    val lifecycleOwner = LocalLifecycleOwner.current
    // Built once, so one client with 10 s connect and 20 s read timeouts is shared by the open
    // call, the lifecycle observer and the dispose result across recompositions.
    val relayClient = remember {
        OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).build()
    }
    val videoView = remember { mutableStateOf<VideoView?>(null) }
    val mediaPlayer = remember { mutableStateOf<MediaPlayer?>(null) }
    // failedWatch compares the generation a watcher was started with against this value, so a late
    // report from an earlier open cannot hand the current channel back to ExoPlayer.
    val openGeneration = remember { mutableIntStateOf(0) }
    val playbackRelay = remember { mutableStateOf<SystemPlaybackRelay?>(null) }
    // Seeded from url only on first composition because of remember; after that, only
    // onChannelSelected changes it, and each change reopens the stream.
    val playbackUrl = remember { mutableStateOf<String?>(url) }
    val networkOnline = remember { mutableStateOf(true) }
    // Computed once from the starting url; onChannelSelected keeps it in step with later switches.
    val currentChannelIndex = remember { mutableIntStateOf(currentLiveChannelIndexOf(url)) }
    val hasVideoTrack = remember { mutableStateOf<Boolean?>(null) }
    val videoRendered = remember { mutableStateOf(false) }
    val providerBusy = remember { mutableStateOf(false) }
    val providerOpenAttempts = remember { mutableIntStateOf(0) }
    val tracks = remember { mutableStateOf<List<SystemTrack>>(emptyList()) }
    val subtitleText = remember { mutableStateOf<String?>(null) }
    val videoWidth = remember { mutableIntStateOf(0) }
    val videoHeight = remember { mutableIntStateOf(0) }
    val bufferPercent = remember { mutableIntStateOf(-1) }
    // Both track indices start at -1, below any valid list index, until the open path fills them.
    val audioIndex = remember { mutableIntStateOf(-1) }
    val subtitleIndex = remember { mutableIntStateOf(-1) }
    // Shown in the centre while showSpinner is true and there is no error text.
    val connectionStatus = remember { mutableStateOf("Connexion…") }
    val isBuffering = remember { mutableStateOf(true) }
    val showSpinner = remember { mutableStateOf(true) }
    val isRetryable = remember { mutableStateOf(false) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val recoveryCount = remember { mutableIntStateOf(0) }
    // A key of the open effect, so a bump from the lifecycle observer reopens the same URL.
    val startRevision = remember { mutableIntStateOf(0) }
    val stopRevision = remember { mutableIntStateOf(0) }
    val pictureMode = remember { mutableStateOf(SystemPictureMode.FIT) }
    val showRecall = remember { mutableStateOf(false) }
    val showControls = remember { mutableStateOf(true) }
    val controlsRevision = remember { mutableIntStateOf(0) }
    val pendingTarget = remember { mutableStateOf<String?>(null) }
    // 2 opens the audio track dialog, 4 the subtitle dialog, and 0 closes either one, as the
    // banner and dialog code below set it.
    val pendingStep = remember { mutableStateOf(0) }
    val selectHeld = remember { mutableStateOf(false) }
    val longPressFired = remember { mutableStateOf(false) }
    val listOpen = remember { mutableStateOf(false) }
    val categoryMode = remember { mutableStateOf(false) }
    // List cursor starting on the playing channel; a negative index from currentLiveChannelIndexOf
    // becomes 0 so the list opens on its first row.
    val channelIndex = remember { mutableIntStateOf(currentChannelIndex.intValue.coerceAtLeast(0)) }
    val lastKeyTime = remember { mutableLongStateOf(0L) }
    val pendingIndex = remember { mutableIntStateOf(-1) }
    val categoryIndex = remember { mutableIntStateOf(0) }
    val selectedTrack = remember { mutableStateOf<SystemTrack?>(null) }
    val pendingTrack = remember { mutableStateOf<SystemTrack?>(null) }
    val trackChanges = remember { mutableIntStateOf(0) }
    val osdVisible = remember { mutableStateOf(false) }
    val hintVisible = remember { mutableStateOf(false) }

    val currentOnFailed = rememberUpdatedState(onPlaybackFailed)
    // Wraps the updated holder so the lambda handed to the open path stays the same object yet
    // still calls the newest onPlaybackFailed.
    val onFailed = rememberUpdatedState<() -> Unit> { currentOnFailed.value() }
    val onHls = rememberUpdatedState<((String) -> Unit)?> { _ -> onLiveHlsDetected() }
    // Drops reports whose generation no longer matches openGeneration, so only the watcher of the
    // current open can fail the channel over.
    val failedWatch = rememberUpdatedState<(String?, Int) -> Unit> { _, generation ->
        if (generation == openGeneration.intValue) currentOnFailed.value()
    }
    val currentChannels = rememberUpdatedState(liveChannelNames)
    val currentCategories = rememberUpdatedState(liveChannelCategories)
    val currentIndexOf = rememberUpdatedState(currentLiveChannelIndexOf)
    // Ignores null, blank and already-playing targets, so picking the current channel does not
    // restart it. It reads only remembered holders, so the copy the key listener captured at first
    // composition keeps working.
    val onChannelSelected: (String?) -> Unit = { target ->
        if (!target.isNullOrBlank() && target != playbackUrl.value) {
            playbackUrl.value = target
            currentChannelIndex.intValue = currentIndexOf.value(target)
        }
    }

    // Keyed on Unit, so it runs once per visit; the dispose result receives the activity,
    // generation, view, relay, client and player for when the screen leaves composition.
    DisposableEffect(Unit) {
        ProviderStreamGate.playerOpening()
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        SystemPlayerDisposeResult(this, activity, openGeneration, videoView, playbackRelay, relayClient, mediaPlayer)
    }
    DisposableEffect(lifecycleOwner) {
        // Keyed on the lifecycle owner, so the observer is re-registered if the owner changes and
        // is always removed on dispose; it gets its own fresh BooleanRef each time.
        val observer = SystemLivePlayerLifecycleObserver(Ref.BooleanRef(), stopRevision, videoView, playbackRelay, mediaPlayer, relayClient, startRevision)
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // The player offers the quick menu and counts as a player (an apply reopens it).
    QuickMenuScreen(true)
    DisposableEffect(activity) {
        // Lets the activity open the recall dialog from outside this composable by setting
        // showRecall.
        activity?.liveRecallHandler = { showRecall.value = true }
        LiveRecallDisposeEffect(true, activity)
    }
    // The first run gets a null view because the factory has not set it yet; setting it restarts
    // the effect with the real VideoView.
    LaunchedEffect(videoView.value, playbackUrl.value, startRevision.intValue) {
        // Cleared before every open, so the render watcher never sees a frame from the previous
        // stream.
        videoRendered.value = false
        openSystemLivePlayer(
            context, relayClient, videoView.value, onFailed, mediaPlayer, openGeneration, playbackRelay, onHls,
            playbackUrl, networkOnline, currentChannelIndex, hasVideoTrack, videoRendered, providerBusy,
            providerOpenAttempts, tracks, subtitleText, videoWidth, videoHeight, bufferPercent, audioIndex,
            subtitleIndex, connectionStatus, isBuffering, showSpinner, isRetryable, errorMessage,
        )
    }
    // Restarts for each new MediaPlayer instance, so the watcher never polls a stale one.
    LaunchedEffect(mediaPlayer.value) {
        watchSystemPlayback(mediaPlayer, videoWidth, videoHeight, isBuffering, connectionStatus, recoveryCount, errorMessage, isRetryable)
    }
    LaunchedEffect(openGeneration.intValue, videoRendered.value) {
        watchVideoRendered(videoRendered, hasVideoTrack, failedWatch, playbackUrl, openGeneration)
    }
    // Reruns when either value changes, so an error that turns non-retryable starts the hand-off
    // check; a retryable error is not passed on from here.
    LaunchedEffect(errorMessage.value, isRetryable.value) {
        // A stream that fails for good goes back to the ExoPlayer engine.
        if (!isRetryable.value) watchPlaybackUrl(errorMessage, hasVideoTrack, failedWatch, playbackUrl, openGeneration)
    }
    LaunchedEffect(liveChannelCategories, selectedLiveCategoryId) {
        // Re-syncs the highlighted category whenever the list or the selected id changes; a null
        // id is passed as an empty string.
        SystemLiveCategoryIndexSync(liveChannelCategories, selectedLiveCategoryId.orEmpty(), categoryIndex).execute()
    }
    // Hides the controls 6 s after they appear; each controlsRevision bump restarts the wait, so a
    // tap at 4 s pushes hiding to 10 s. Focus then returns to the VideoView so its key listener
    // keeps receiving D-pad keys.
    LaunchedEffect(showControls.value, controlsRevision.intValue) {
        if (showControls.value) {
            delay(6_000)
            showControls.value = false
            videoView.value?.requestFocus()
        }
    }

    // These holders let the once-built key listener call the newest callbacks and read the newest
    // catch-up flag.
    val favoriteHeld = rememberUpdatedState(onToggleFavorite)
    val selectCategory = rememberUpdatedState(onSelectLiveCategory)
    val urlAt = rememberUpdatedState(liveChannelUrlAt)
    val nextOf = rememberUpdatedState(nextLiveChannelUrl)
    val previousOf = rememberUpdatedState(previousLiveChannelUrl)
    val catchUpAvailable = rememberUpdatedState(info.canCatchup)
    val catchUp = rememberUpdatedState(onCatchUp)
    // Built once with no keys, so onBack and context are the values from first composition;
    // everything else reaches it through state holders.
    val keyListener = remember {
        SystemLivePlayerKeyListener(
            onBack, onChannelSelected, context, showRecall, mutableStateOf(false), showControls, pendingTarget,
            pendingStep, pictureMode, controlsRevision, selectHeld, longPressFired,
            favoriteHeld, listOpen, categoryMode, currentChannels, channelIndex,
            lastKeyTime, mutableStateOf(true), mutableStateOf<() -> Unit>({ showControls.value = true }),
            pendingIndex, currentCategories, categoryIndex, selectCategory,
            urlAt, nextOf, playbackUrl, currentIndexOf,
            previousOf, showControls, osdVisible, hintVisible,
            catchUpAvailable, catchUp,
        )
    }
    // Rebuilt each composition; the boolean is true while the audio dialog (step 2) is open and
    // false for subtitles.
    val trackSelector = SystemLivePlayerTrackSelector(
        mediaPlayer, errorMessage, pendingStep.value == 2, tracks, subtitleIndex, selectedTrack, audioIndex,
        pendingTrack, trackChanges,
    )

    Box(Modifier.fillMaxSize().background(Color.Black).testTag("system-player")) {
        AndroidView(
            factory = { ctx ->
                VideoView(ctx).apply {
                    // Focusable even in touch mode, so remote keys reach the key listener.
                    isFocusable = true
                    isFocusableInTouchMode = true
                    setOnKeyListener(keyListener)
                    setOnTouchListener(SystemLivePlayerTouchListener(showControls, controlsRevision))
                    // Publishing the view restarts the open effect with a real view.
                    videoView.value = this
                    // Once attached and laid out: a request before that never reaches the window.
                    post { requestFocus() }
                }
            },
            modifier = Modifier.align(Alignment.Center).fillMaxSize(),
        )
        // Error text wins over the connection status, which shows only while the spinner flag is
        // set; with no error and showSpinner false, no status box is drawn.
        val status = errorMessage.value ?: if (showSpinner.value) connectionStatus.value else null
        if (status != null) {
            Text(
                status,
                color = Color.White,
                fontSize = 18.sp,
                modifier = Modifier.align(Alignment.Center).background(Color.Black.copy(alpha = 0.7f)).padding(24.dp).testTag("system-status"),
            )
        }
        subtitleText.value?.let { cue ->
            Text(cue, color = Color.White, fontSize = 22.sp, modifier = Modifier.align(Alignment.BottomCenter).padding(bottom = 48.dp))
        }
        // The channel list takes the place of the banner, so the two are never shown at once.
        if (listOpen.value) {
            LiveChannelOverlay(
                liveChannelNames, liveChannelPrograms, liveChannelFavorites, channelIndex.intValue,
                liveChannelCategories.map { it.categoryName }, categoryIndex.intValue, true, liveChannelsLoading,
                liveOverlayTextScale, { index -> onChannelSelected(liveChannelUrlAt(index)) },
                { index -> liveChannelCategories.getOrNull(index)?.let(onSelectLiveCategory) },
            )
        } else if (showControls.value) {
            val unused = remember { FocusRequester() }
            LiveInfoBanner(
                Modifier.align(Alignment.BottomCenter).padding(24.dp), info, title,
                remember { FocusRequester() }, { listOpen.value = true }, { controlsRevision.intValue++ },
                remember { FocusRequester() }, { onToggleFavorite(-1) }, remember { FocusRequester() }, onCatchUp,
                tracks.value.isNotEmpty(), remember { FocusRequester() }, { pendingStep.value = 2 },
                remember { FocusRequester() }, { pendingStep.value = 4 },
                true, pictureMode.value.name, unused,
                { pictureMode.value = SystemPictureMode.entries[(pictureMode.value.ordinal + 1) % SystemPictureMode.entries.size] },
                remember { FocusRequester() }, { controlsRevision.intValue++ },
            )()
        }
        // One dialog serves both kinds of track; choosing an index applies it through
        // trackSelector and resets the step to 0, which closes the dialog, and dismissing resets
        // the step too.
        if (pendingStep.value == 2 || pendingStep.value == 4) {
            val audio = pendingStep.value == 2
            SystemTrackDialog(
                if (audio) "Pistes audio" else "Sous-titres", tracks.value,
                if (audio) audioIndex.intValue else subtitleIndex.intValue, audio, "Désactiver les sous-titres",
                { index -> trackSelector(index); pendingStep.value = 0 },
                { pendingStep.value = 0 },
            )
        }
        if (showRecall.value) {
            // A recall entry that maps to a null or already-playing URL is ignored by
            // onChannelSelected.
            RecallChannelDialog(recallTitles, { showRecall.value = false }) { index -> onChannelSelected(recallChannelUrl(index)) }
        }
    }
}
