/*
 * Forwards MediaPlayer buffering progress into shared Compose state, but only while this
 * listener's player index matches the currently selected index.
 */
package app.zaldebex.player.ui.player

import android.media.MediaPlayer
import androidx.compose.runtime.MutableIntState

/**
 * Listener de buffering updates pour MediaPlayer
 */
internal class PlaybackBufferingListener(
    private val index: Int,
    private val currentIndex: MutableIntState,
    private val bufferedPercent: MutableIntState
) : MediaPlayer.OnBufferingUpdateListener {
    override fun onBufferingUpdate(player: MediaPlayer, percent: Int) {
        if (index == currentIndex.intValue) {
            // Clamped so an out-of-range report, for example 120, is stored as 100.
            bufferedPercent.intValue = percent.coerceIn(0, 100)
        }
    }
}
