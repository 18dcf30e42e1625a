/*
 * Pushes subtitle text from MediaPlayer timed-text callbacks into shared Compose state, and
 * ignores any player whose index is not the current one.
 */
package app.zaldebex.player.ui.player

import android.media.MediaPlayer
import android.media.TimedText
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

/**
 * Listener de timed text (sous-titres) pour MediaPlayer
 */
internal class PlaybackTimedTextListener(
    private val index: Int,
    private val currentIndex: MutableIntState,
    private val subtitleText: MutableState<String?>
) : MediaPlayer.OnTimedTextListener {
    override fun onTimedText(player: MediaPlayer, text: TimedText?) {
        if (index == currentIndex.intValue) {
            // A null TimedText clears the subtitle by storing null.
            subtitleText.value = text?.text
        }
    }
}
