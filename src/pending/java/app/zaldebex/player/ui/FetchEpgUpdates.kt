package app.zaldebex.player.ui

import androidx.lifecycle.viewModelScope
import app.zaldebex.player.data.model.EpgProgram
import app.zaldebex.player.data.model.LiveStream
import kotlinx.coroutines.launch

internal fun MainViewModel.setEpgPrograms(programs: List<EpgProgram>) { epgPrograms = programs }

/**
 * Publishes the catch-up streams and whether any are available.
 */
internal fun MainViewModel.setCatchupStreams(streams: List<LiveStream>) {
    catchupStreams = streams
    hasCatchupAvailable = streams.isNotEmpty()
}

/**
 * Publishes the top channels and, using the first one, starts the live
 * format probe once per playlist (guarded by `liveFormatProbedFor`).
 */
internal fun MainViewModel.setTopChannels(channels: List<LiveStream>) {
    topChannels = channels
    // Channels are published even when empty, but then no probe starts; any missing prerequisite
    // below also skips it without marking the playlist.
    val probeChannel = channels.firstOrNull() ?: return
    val pid = currentPlaylistId.value ?: return
    val r = repository ?: return
    val account = liveFormatAccount() ?: return
    if (liveFormatProbedFor == pid) return
    // Marked before launching, so later calls for this playlist skip the probe even while it is
    // still running.
    liveFormatProbedFor = pid
    viewModelScope.launch {
        detectLiveFormat(account, pid, probeChannel, r)
    }
}
