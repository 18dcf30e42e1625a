/*
 * Opens a live stream in an Android VideoView through a relay and drives the shared Compose state
 * that the player UI reads. Each call first tears down the previous attempt: it stops the view,
 * releases the provider gate, closes the old relay and resets tracks, size, buffer and selection
 * state. It then waits for a turn at the provider gate and stops early if the provider line is
 * blocked or the network is offline. Otherwise it installs the prepared, error and completion
 * listeners and resolves a relay URL on the IO dispatcher before handing that URL to the view. A
 * 20-second timeout runs last.
 */
package app.zaldebex.player.ui.player

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.widget.VideoView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.zaldebex.player.utils.DiagnosticReporter
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.ProviderStreamGate
import app.zaldebex.player.utils.SecureConnection
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient

internal suspend fun CoroutineScope.openSystemLivePlayer(
        context: Context,
        relayClient: OkHttpClient,
        videoView: VideoView?,
        onPlaybackFailed: State<(() -> Unit)?>,
        mediaPlayer: MutableState<MediaPlayer?>,
        openGeneration: MutableIntState,
        playbackRelay: MutableState<SystemPlaybackRelay?>,
        onLiveHlsDetected: State<((String) -> Unit)?>,
        playbackUrl: MutableState<String?>,
        networkOnline: MutableState<Boolean>,
        currentChannelIndex: MutableIntState,
        playbackReady: MutableState<Boolean?>,
        videoRendered: MutableState<Boolean>,
        isProviderStreamOpening: MutableState<Boolean>,
        providerOpenAttempts: MutableIntState,
        tracks: MutableState<List<SystemTrack>>,
        currentSubtitleText: MutableState<String?>,
        videoWidth: MutableIntState,
        videoHeight: MutableIntState,
        currentBufferPercent: MutableIntState,
        selectedAudioTrack: MutableIntState,
        selectedSubtitleTrack: MutableIntState,
        connectionStatus: MutableState<String>,
        isBuffering: MutableState<Boolean>,
        showLoadingSpinner: MutableState<Boolean>,
        isRetryable: MutableState<Boolean>,
        errorMessage: MutableState<String?>,
) {
    val view = videoView ?: return
    // The counter is bumped before anything else, so this attempt gets a new number that all three
    // listeners capture. For example, a second open moves the counter from 1 to 2 while the first
    // attempt's listeners still hold 1.
    openGeneration.intValue++
    val generation = openGeneration.intValue
    DiagnosticReporter.event(DiagnosticReporter.Engine.SYSTEM, DiagnosticReporter.Event.OPENING)
    // Any exception from stopping is discarded so the teardown always continues.
    runCatching { view.stopPlayback() }
    // The gate is released only when a relay from an earlier open is still stored, so one gate
    // release goes with each stored relay.
    if (playbackRelay.value != null) {
        ProviderStreamGate.streamClosed()
    }
    playbackRelay.value?.close()
    playbackRelay.value = null
    mediaPlayer.value = null
    tracks.value = emptyList()
    currentSubtitleText.value = null
    videoWidth.intValue = 0
    videoHeight.intValue = 0
    currentBufferPercent.intValue = -1
    selectedAudioTrack.intValue = -1
    selectedSubtitleTrack.intValue = -1
    connectionStatus.value = "Connexion…"
    isBuffering.value = true
    showLoadingSpinner.value = true
    // The delay is a cancellable suspension point, so a cancelled open ends here before it waits
    // at the gate.
    delay(180)
    ProviderStreamGate.awaitTurn()
    // A missing URL is checked as an empty string.
    val blockedUntil = ProviderLine.blockedUntilForUrl(playbackUrl.value.orEmpty())
    if (blockedUntil != null) {
        isRetryable.value = false
        errorMessage.value = ProviderLine.blockedMessage(blockedUntil.toLong())
        connectionStatus.value = "Ligne bloquée"
        isBuffering.value = false
        showLoadingSpinner.value = false
        // The spinner is cleared and the function returns before any listener or relay is set up.
        return
    }
    val blockedAccount = ProviderLine.activeAccount
    ProviderLine.recordExit(blockedAccount, ProviderLine.currentExit(context, playbackUrl.value.orEmpty()))
    // Unlike the blocked case, the error is marked retryable and the buffering and spinner flags
    // are left on.
    if (!networkOnline.value) {
        isRetryable.value = true
        errorMessage.value = "Réseau indisponible. En attente de connexion."
        connectionStatus.value = "Hors ligne"
        return
    }
    // The flag starts false and is read by the timeout check at the end. The only code given the
    // flag is the prepared listener.
    val prepared = Ref.BooleanRef()
    view.setOnPreparedListener(SystemLivePlayerPreparedListener(generation, prepared, openGeneration, playbackReady, mediaPlayer, errorMessage, connectionStatus, isBuffering, videoWidth, videoHeight, tracks, selectedAudioTrack, selectedSubtitleTrack, videoRendered, currentBufferPercent, currentSubtitleText, view, isRetryable))
    view.setOnErrorListener(SystemLivePlayerErrorListener(generation, openGeneration, networkOnline, isRetryable, errorMessage, playbackRelay, playbackUrl, isProviderStreamOpening, providerOpenAttempts, connectionStatus, isBuffering))
    view.setOnCompletionListener(PlaybackCompletionListener(generation, openGeneration, isRetryable, errorMessage, connectionStatus))
    // Read without using the result.
    SecureConnection.available
    SecureConnection.available
    val relaySetup = PlaybackRelayCallback(view, generation, playbackUrl, openGeneration, errorMessage, onLiveHlsDetected)
    val relay = SystemPlaybackRelay(relayClient, relaySetup)
    try {
        val relayUrl =
            withContext(Dispatchers.IO) {
                // The relay URL is resolved off the main thread, and the view gets it only after
                // resolution succeeds.
                resolveStreamUrl(relay, playbackUrl)
            }
        // The relay is stored only on success. A failed relay is closed below and never stored, so
        // the next open neither closes it again nor releases the gate for it.
        playbackRelay.value = relay
        view.setVideoURI(Uri.parse(relayUrl))
    } catch (failure: CancellationException) {
        relay.close()
        throw failure
    } catch (_: Exception) {
        relay.close()
        errorMessage.value = "Impossible d'ouvrir le flux avec le lecteur système."
        isRetryable.value = false
    }
    // After 20 seconds, an attempt that is not prepared and has no error is stopped and reported
    // as a retryable timeout. A resolve failure has already set an error, so this step leaves it
    // alone.
    delay(20_000)
    if (!prepared.element && errorMessage.value == null) {
        runCatching { view.stopPlayback() }
        isRetryable.value = true
        errorMessage.value = "Délai de connexion dépassé. Vérifiez le réseau, le serveur ou HTTPS."
        connectionStatus.value = "Délai dépassé"
    }
}
