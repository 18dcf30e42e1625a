/*
 * Reacts to lifecycle events of the live player's owner. On stop it tears down playback, clears
 * the shared relay and player state, and cancels network work; on the first start after a stop it
 * bumps a revision counter. The wasStopped flag links the two events, so a start with no stop
 * before it changes nothing.
 */
package app.zaldebex.player.ui.player

import android.widget.VideoView

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import app.zaldebex.player.utils.SecureConnection

import kotlin.jvm.internal.Ref

import okhttp3.OkHttpClient

import android.media.MediaPlayer

class SystemLivePlayerLifecycleObserver(
    private val wasStopped: Ref.BooleanRef,
    private val stopRevision: MutableIntState,
    private val videoView: MutableState<VideoView?>,
    private val playbackRelay: MutableState<SystemPlaybackRelay?>,
    private val playbackState: MutableState<MediaPlayer?>,
    private val httpClient: OkHttpClient,
    private val startRevision: MutableIntState,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        SecureConnection.available
        when (event) {
            Lifecycle.Event.ON_STOP -> {
                wasStopped.element = true
                stopRevision.intValue++
                runCatching { videoView.value?.stopPlayback() }
                // The relay is closed before its reference is cleared, so no open relay stays
                // reachable after the stop.
                playbackRelay.value?.close()
                playbackRelay.value = null
                playbackState.value = null
                // Cancel pending calls and drop pooled connections off the
                // main thread.
                val cleanups: Array<() -> Unit> = arrayOf(
                    SystemLivePlayerNetworkCleanup(httpClient, 0),
                    SystemLivePlayerNetworkCleanup(httpClient, 1),
                )
                // The cleanups run in array order, so calls are cancelled (operation 0) before
                // pooled connections are evicted (operation 1).
                playbackNetworkCleanup.execute {
                    cleanups.forEach { it() }
                }
            }
            Lifecycle.Event.ON_START -> {
                if (wasStopped.element) {
                    // Clearing the flag keeps a later start without a new stop from bumping
                    // startRevision again.
                    wasStopped.element = false
                    startRevision.intValue++
                }
            }
            else -> Unit
        }
    }
}
