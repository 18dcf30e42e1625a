/*
 * Saves playback progress for films and episodes when the host pauses or stops. For live channels
 * it stops the player when the host stops and restarts it when the host starts again. The one
 * piece of state that must outlive a single event, whether this observer did the stopping, lives
 * in the Ref.BooleanRef handed in by the caller.
 */
package app.zaldebex.player.ui.player

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.media3.exoplayer.ExoPlayer
import app.zaldebex.player.utils.SecureConnection
import kotlin.jvm.internal.Ref

internal class PlayerLifecycleObserver(
    private val isLive: Boolean,
    private val onProgress: (Long, Long) -> Unit,
    private val player: ExoPlayer,
    private val stoppedByLifecycle: Ref.BooleanRef
) : LifecycleEventObserver {
    override fun onStateChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Progress is saved on pause and on stop only when the item is not live. A negative
        // position is sent as 0, and the duration is passed as the player reports it.
        if (!isLive && (event == Lifecycle.Event.ON_PAUSE || event == Lifecycle.Event.ON_STOP)) {
            val position = player.currentPosition.takeIf { it >= 0 } ?: 0L
            // ExoPlayer reports C.TIME_UNSET, a negative value, while the duration is unknown, and
            // that value reaches onProgress unchanged.
            val duration = player.getDuration()
            onProgress(position, duration)
        }
        // A live stream stops on ON_STOP and resumes on ON_START only if this observer
        // stopped it. The flag keeps a player stopped elsewhere from restarting.
        if (isLive) {
            // The availability is read but does not gate the restart below
            SecureConnection.available
            if (event === Lifecycle.Event.ON_STOP) {
                stoppedByLifecycle.element = true
                player.stop()
            } else if (event === Lifecycle.Event.ON_START && stoppedByLifecycle.element) {
                stoppedByLifecycle.element = false
                // prepare has to come first: after stop the player is idle and needs preparing
                // again before playWhenReady can resume playback.
                player.prepare()
                player.playWhenReady = true
            }
        }
    }
}
