/*
 * Tears down a system-player session when its Compose effect is disposed. It notifies the stream
 * gate and the diagnostics reporter, then invalidates in-flight requests, stops the video view,
 * and closes the playback relay. The relay's HTTP client is cleaned up through
 * playbackNetworkCleanup. Finally it clears the shared player state and the keep-screen-on flag.
 */
package app.zaldebex.player.ui.player

import android.app.Activity
import android.media.MediaPlayer
import android.view.WindowManager
import android.widget.VideoView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.utils.DiagnosticReporter
import app.zaldebex.player.utils.ProviderStreamGate
import okhttp3.OkHttpClient

class SystemPlayerDisposeResult(
    scope: DisposableEffectScope,
    private val activity: Activity?,
    private val requestGeneration: MutableIntState,
    private val videoView: MutableState<VideoView?>,
    private val playbackRelay: MutableState<SystemPlaybackRelay?>,
    private val relayClient: OkHttpClient,
    private val nativePlayer: MutableState<MediaPlayer?>
) : DisposableEffectResult {
    override fun dispose() {
        ProviderStreamGate.playerClosed()
        DiagnosticReporter.event(DiagnosticReporter.Engine.SYSTEM, DiagnosticReporter.Event.CLOSED)
        // Bump the generation so pending requests from this session are ignored
        requestGeneration.intValue += 1
        // Any throwable from stopPlayback is swallowed, so the relay, network and window cleanup
        // below still run.
        try {
            videoView.value?.stopPlayback()
        } catch (_: Throwable) {
        }
        playbackRelay.value?.close()
        // The client's executor shutdown, pool eviction and cache close are handed to
        // playbackNetworkCleanup instead of running inline in dispose.
        playbackNetworkCleanup.execute {
            relayClient.dispatcher.executorService.shutdown()
            relayClient.connectionPool.evictAll()
            relayClient.cache?.close()
        }
        // Clearing this state drops the shared MediaPlayer reference for any reader of
        // nativePlayer.
        nativePlayer.value = null
        // With a null activity or window, the keep-screen-on flag is left as it is.
        activity?.let {
            it.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
