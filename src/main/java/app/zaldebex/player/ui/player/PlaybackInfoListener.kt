/*
 * Turns MediaPlayer info callbacks into shared Compose playback state for one player slot, and
 * acts only while that slot's index equals the current index. Buffering start sets the buffering
 * flag and status text, while buffering end or the first rendered video frame clears them.
 * Metadata updates refresh the track list and the selected audio and subtitle indices through
 * readTracks.
 */
package app.zaldebex.player.ui.player

import android.media.MediaPlayer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.utils.DiagnosticReporter
import app.zaldebex.player.utils.DiagnosticReporter.Engine
import app.zaldebex.player.utils.DiagnosticReporter.Event

/**
 * Listener d'informations pour MediaPlayer (buffering, tracks, etc.)
 */
internal class PlaybackInfoListener(
    private val index: Int,
    private val mediaPlayer: MediaPlayer,
    private val currentIndex: MutableIntState,
    private val isBuffering: MutableState<Boolean>,
    private val statusText: MutableState<String>,
    private val trackInfo: MutableState<List<SystemTrack>>,
    private val audioIndex: MutableIntState,
    private val subtitleIndex: MutableIntState,
    private val isPlaying: MutableState<Boolean>
) : MediaPlayer.OnInfoListener {
    override fun onInfo(player: MediaPlayer, what: Int, extra: Int): Boolean {
        if (index == currentIndex.intValue) {
            when (what) {
                MediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    // Diagnostic: Measure buffering
                    DiagnosticReporter.event(Engine.SYSTEM, Event.BUFFERING)
                    isBuffering.value = true
                    statusText.value = "Mise en tampon"
                }
                MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    isBuffering.value = false
                    statusText.value = "Lecture"
                }
                // Rendering start is handled like buffering end here, and the second check below
                // also marks playback as started.
                MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    isBuffering.value = false
                    statusText.value = "Lecture"
                }
                MediaPlayer.MEDIA_INFO_METADATA_UPDATE -> {
                    readTracks(trackInfo, audioIndex, subtitleIndex, mediaPlayer)
                }
            }
        }
        // Only the first-frame event sets isPlaying, so buffering end alone never marks playback
        // as started.
        if (index == currentIndex.intValue && what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            isPlaying.value = true
            // Diagnostic: Lecture démarrée avec succès
            DiagnosticReporter.event(Engine.SYSTEM, Event.PLAYING)
        }
        // Returning false reports the info as not handled.
        return false
    }
}
