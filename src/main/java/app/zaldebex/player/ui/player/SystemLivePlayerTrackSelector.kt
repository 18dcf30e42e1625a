/*
 * Applies a user's track choice to the live MediaPlayer and reads its track list into Compose
 * state. invoke needs a prepared player. It selects the requested track, or deselects subtitles
 * when given null, and reports success only once the player confirms the choice.
 */
package app.zaldebex.player.ui.player

import android.media.MediaPlayer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class SystemLivePlayerTrackSelector(
    private val player: MutableState<MediaPlayer?>,
    private val errorMessage: MutableState<String?>,
    private val useVideoTrack: Boolean,
    private val tracks: State<List<SystemTrack>>,
    private val selectedTrackIndex: MutableIntState,
    private val selectedTrack: MutableState<SystemTrack?>,
    private val audioIndex: MutableIntState,
    private val pendingTrack: MutableState<SystemTrack?>,
    private val retryCount: MutableIntState
) : (Int?) -> Unit {
    override fun invoke(index: Int?) {
        val p = player.value
        if (p == null) {
            errorMessage.value = "Le lecteur n'est pas encore prêt."
            return
        }
        // Any exception thrown by the platform while selecting counts as a refused selection.
        val applied = runCatching { applySelection(p, index) }.getOrDefault(false)
        if (applied) {
            pendingTrack.value = null
            errorMessage.value = null
            // Incremented on each successful selection. A failed one leaves it and the pending
            // track unchanged.
            retryCount.intValue = retryCount.intValue + 1
        } else {
            errorMessage.value = "Cette box ne permet pas de sélectionner cette piste pendant la lecture."
        }
    }

    private fun applySelection(p: MediaPlayer, index: Int?): Boolean {
        // Null means switching subtitles off. The stored indexes are cleared once the deselection
        // loop finishes without throwing.
        if (index == null) {
            clearOtherSelections(p)
            selectedTrackIndex.intValue = -1
            selectedTrack.value = null
            return true
        }
        val t = tracks.value.firstOrNull { it.index == index }
        p.selectTrack(index)
        t ?: return false
        // The selection counts only if the player afterwards reports this index as selected for
        // the track's type.
        if (p.getSelectedTrack(t.type) != index) return false
        // The confirmed index goes to audioIndex when useVideoTrack is set, otherwise to
        // selectedTrackIndex.
        if (useVideoTrack) audioIndex.intValue = index else selectedTrackIndex.intValue = index
        return true
    }

    // Deselects the subtitle and timed-text tracks that are currently selected.
    private fun clearOtherSelections(p: MediaPlayer) {
        val types = setOf(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
        // Each type is checked against the player first, so only tracks that are currently
        // selected get deselected. A failed lookup counts as -1 and is skipped.
        tracks.value.filter { it.type in types }.forEach { track ->
            val selected = runCatching { p.getSelectedTrack(track.type) }.getOrDefault(-1)
            if (selected == track.index) p.deselectTrack(track.index)
        }
    }

}

/**
 * Reads the player's track list into [tracks] and the selected audio and subtitle indexes (-1
 * when none, or when the platform cannot tell).
 */
internal fun readTracks(
    tracks: MutableState<List<SystemTrack>>,
    audioIndex: MutableIntState,
    subtitleIndex: MutableIntState,
    player: MediaPlayer,
) {
    val info = runCatching { player.trackInfo }.getOrNull() ?: return
    // Each SystemTrack keeps its position in trackInfo, which is the index that selectTrack and
    // getSelectedTrack use.
    tracks.value = info.mapIndexed { index, track ->
        SystemTrack(
            index,
            track.trackType,
            track.language.orEmpty(),
            runCatching { track.format?.getString(android.media.MediaFormat.KEY_MIME) }.getOrNull().orEmpty(),
        )
    }
    audioIndex.intValue = runCatching { player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) }.getOrDefault(-1)
    // Subtitle type is asked before timed text, and the first non-negative answer wins: subtitle
    // -1 and timed text 3 give 3.
    subtitleIndex.intValue = listOf(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_SUBTITLE, MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)
        .map { type -> runCatching { player.getSelectedTrack(type) }.getOrDefault(-1) }
        .firstOrNull { it >= 0 } ?: -1
}
