/*
 * Coroutine body whose constructor arguments are cast according to classId. With 0, and only when
 * requestInitialFocus is true, it focuses the home requester for Screen.Home or the screen's entry
 * in the requester map. Any other id, when the flag is false and no scrubbing is in progress,
 * reports the player's position and duration to a callback.
 */
package app.zaldebex.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.media3.exoplayer.ExoPlayer

class TvSideNavigationTask(
    private val requestInitialFocus: Boolean,
    private val selectedScreen: Any?,
    private val homeNavigationFocusRequester: Any?,
    private val navigationFocusRequesters: Any?,
    private val classId: Int
) {
    @Suppress("UNCHECKED_CAST")
    suspend fun run() {
        when (classId) {
            0 -> {
                val screen = selectedScreen as Screen
                if (!requestInitialFocus) return
                if (screen == Screen.Home) {
                    (homeNavigationFocusRequester as FocusRequester).requestFocusSafely()
                } else {
                    val requesters = navigationFocusRequesters as Map<Screen, FocusRequester>
                    // getValue throws NoSuchElementException if the screen has no requester in the
                    // map.
                    requesters.getValue(screen).requestFocusSafely()
                }
            }
            else -> {
                val player = homeNavigationFocusRequester as ExoPlayer
                if (requestInitialFocus) return
                val scrubbing = navigationFocusRequesters as MutableState<Boolean>
                if (scrubbing.value) return
                val state = selectedScreen as (Long, Long) -> Unit
                // Position is clamped at zero, while duration is passed on exactly as the player
                // reports it.
                val position = player.getCurrentPosition().coerceAtLeast(0L)
                val duration = player.duration
                state.invoke(position, duration)
            }
        }
    }
}
