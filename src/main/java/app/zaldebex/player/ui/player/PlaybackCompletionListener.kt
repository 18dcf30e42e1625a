/*
 * Marks the live stream as finished when its MediaPlayer completes, and updates the shared Compose
 * state only while this player's index is still the current one, so a player left over from an
 * earlier index changes nothing.
 */
package app.zaldebex.player.ui.player

import android.media.MediaPlayer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.utils.DiagnosticReporter
import app.zaldebex.player.utils.DiagnosticReporter.Engine
import app.zaldebex.player.utils.DiagnosticReporter.Event

/**
 * Listener de complétion pour MediaPlayer
 */
internal class PlaybackCompletionListener(
    private val index: Int,
    private val currentIndex: MutableIntState,
    private val isFinished: MutableState<Boolean>,
    private val statusMessage: MutableState<String?>,
    private val statusTitle: MutableState<String>
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        if (index == currentIndex.intValue) {
            // Diagnostic: Lecture terminée
            DiagnosticReporter.event(Engine.SYSTEM, Event.COMPLETED)
            // Completion is also sent to the error reporter with code 0, right after the COMPLETED
            // event.
            DiagnosticReporter.playbackError(Engine.SYSTEM, 0)
            isFinished.value = true
            statusMessage.value = "Le flux direct s'est terminé."
            statusTitle.value = "Flux terminé"
        }
    }
}
