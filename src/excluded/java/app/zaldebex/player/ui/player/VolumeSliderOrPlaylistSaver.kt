package app.zaldebex.player.ui.player

import androidx.compose.runtime.ParcelableSnapshotMutableFloatState

import app.zaldebex.player.data.local.PlaylistDao_Impl

import kotlin.coroutines.Continuation

/**
 * Dual-purpose function replacing two inline lambdas.
 *
 * kind 0 — volume slider change:
 *   coerceIn to [0, 1], update state, apply streamVolume, fire callback.
 *   Captures: audioManager, onToggle, maxVolume, volumeFloat.
 *
 * other kinds — runs the [PlaylistDao_Impl] song replacement with the
 *   given continuation.
 *   Captures: dao, an int argument, name, songs.
 */
class VolumeSliderOrPlaylistSaver(
    private val maxVolume: Int,
    private val kind: Int,
    private val receiver: Any?,
    private val extra: Any?,
    private val payload: Any?,
) : Function1<Any?, Any?> {

    /**
     * What each constructor field holds depends on kind; maxVolume doubles as the int argument to
     * replaceSongs.
     */
    override fun invoke(i: Any?): Any? {
        when (kind) {
            0 -> {
                val audioManager = receiver as android.media.AudioManager
                @Suppress("UNCHECKED_CAST")
                val onToggle = extra as () -> Unit
                val volumeFloat = payload as ParcelableSnapshotMutableFloatState
                // Clamped before storing, so state and stream agree; 1.3 becomes 1.0.
                val newValue = (i as Float).coerceIn(0f, 1f)
                volumeFloat.floatValue = newValue

                // toInt truncates: with maxVolume 15, 0.5 gives 7, and 15 is reached only at
                // exactly 1.0.
                val targetVolume = (maxVolume * newValue).toInt()
                // Flags 0 shows no system volume panel.
                audioManager.setStreamVolume(
                    android.media.AudioManager.STREAM_MUSIC,
                    targetVolume,
                    0,
                )

                onToggle()
                return kotlin.Unit
            }
            else -> {
                val dao = receiver as PlaylistDao_Impl
                val name = extra as String
                val songs = payload as List<*>
                // Here the argument is the continuation, not a slider value; the result goes back
                // unchanged.
                return PlaylistDao_Impl.replaceSongs(dao, maxVolume, name, songs, i as Continuation<*>)
            }
        }
    }
}
