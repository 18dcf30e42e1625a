/*
 * Handles the system player's prepared callback for the channel at index. It publishes the player,
 * its size and its tracks into shared Compose state, then attaches the info, buffering and
 * timed-text listeners, which need a live player, and finally starts the VideoView. Each listener
 * gets the same index, so callbacks from a channel that has since been replaced are ignored.
 */
package app.zaldebex.player.ui.player

import android.media.MediaPlayer
import android.widget.VideoView
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.zaldebex.player.utils.DiagnosticReporter
import kotlin.jvm.internal.Ref

internal class SystemLivePlayerPreparedListener(
    private val index: Int,
    private val prepared: Ref.BooleanRef,
    private val selectedChannelIndex: MutableIntState,
    private val hasVideoTrack: MutableState<Boolean?>,
    private val currentPlayer: MutableState<MediaPlayer?>,
    private val errorMessage: MutableState<String?>,
    private val playerStatus: MutableState<String>,
    private val loading: MutableState<Boolean>,
    private val videoWidth: MutableIntState,
    private val videoHeight: MutableIntState,
    private val tracks: MutableState<List<SystemTrack>>,
    private val audioIndex: MutableIntState,
    private val subtitleIndex: MutableIntState,
    private val infoState: MutableState<Boolean>,
    private val bufferState: MutableIntState,
    private val subtitleState: MutableState<String?>,
    private val videoView: VideoView,
    private val playbackFailed: MutableState<Boolean>
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        // A player prepared after the user switched channels is left alone.
        if (index != selectedChannelIndex.intValue) return
        DiagnosticReporter.event(DiagnosticReporter.Engine.SYSTEM, DiagnosticReporter.Event.PREPARED)
        // Null when the track list cannot be read, which isVideoTrackPresent treats as having
        // video.
        hasVideoTrack.value = runCatching { mp.trackInfo.any { it.trackType == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO } }.getOrNull()
        prepared.element = true
        currentPlayer.value = mp
        errorMessage.value = null
        playerStatus.value = "Lecture"
        loading.value = false
        // Size defaults to 0 by 0 if the player throws while reporting it.
        videoWidth.intValue = runCatching { mp.videoWidth }.getOrDefault(0)
        videoHeight.intValue = runCatching { mp.videoHeight }.getOrDefault(0)
        readTracks(tracks, audioIndex, subtitleIndex, mp)
        mp.setOnInfoListener(
            PlaybackInfoListener(
                index, mp,
                selectedChannelIndex, loading, playerStatus, tracks,
                audioIndex, subtitleIndex, infoState
            )
        )
        mp.setOnBufferingUpdateListener(PlaybackBufferingListener(index, selectedChannelIndex, bufferState))
        mp.setOnTimedTextListener(PlaybackTimedTextListener(index, selectedChannelIndex, subtitleState))
        // Start failures are reported and turned into a failed state instead of propagating out of
        // the callback.
        runCatching { videoView.start() }.onFailure { error ->
            DiagnosticReporter.playbackError(DiagnosticReporter.Engine.SYSTEM, 0, e = error)
            playbackFailed.value = true
            errorMessage.value = "Impossible de démarrer le lecteur système."
            loading.value = false
        }
    }
}
