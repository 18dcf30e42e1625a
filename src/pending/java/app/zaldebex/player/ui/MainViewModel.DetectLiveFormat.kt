package app.zaldebex.player.ui

import app.zaldebex.player.data.model.LiveStream
import app.zaldebex.player.data.repository.XtreamRepository
import app.zaldebex.player.utils.RelayAccess
import kotlinx.coroutines.flow.first

/**
 * One-time TS → HLS auto-detect. Unless the user chose HLS, probes the stream's TS URL
 * and then its HLS URL; the result is persisted per account so the probe runs once.
 *
 * A playlist switch during the probes stops the result from being persisted or applied.
 */
suspend fun MainViewModel.detectLiveFormat(account: String, playlistId: Int, stream: LiveStream, repo: XtreamRepository) {
    // Check the user's saved preference
    val saved = appSettings?.liveStreamFormat?.first()
    // Explicit HLS needs no detection; any other value, including null, continues.
    if (saved == "hls") return

    // "Auto" is active — check if we've already detected for this account
    val detected = appSettings?.detectedLiveFormat(account)
    if (detected != null) {
        // A stored result skips probing but is still applied to this playlist.
        if (detected == "hls") setDetectedLiveHlsFor(playlistId)
        return
    }

    // Skip when live streams go through the proxy or the relay already has a URL for
    // this stream.
    if (liveStreamProxyBaseUrl != null) return
    if (RelayAccess.liveUrl(stream.streamId, activeManagedPlaylistId) != null) return

    // Don't probe while a live stream is already playing.
    if (playingLiveStreamId != null) return

    // Both probe URLs share this base, with .ts or .m3u8 appended.
    val baseUrl = "${host}/live/$username/$password/${stream.streamId}"
    // Probe the stream's direct source, or the TS URL built from the account.
    val tsProbeUrl = stream.directSource?.takeIf { it.isNotBlank() } ?: "$baseUrl.ts"

    // TS first; a hit is persisted as "ts".
    if (repo.probeLive(tsProbeUrl, isHls = false)) {
        // A TS hit persists without calling setDetectedLiveHlsFor.
        appSettings?.setDetectedLiveFormat(account, "ts")
        return
    }
    // Bail if playback started or the playlist changed while TS was probing.
    if (playingLiveStreamId != null) return
    if (currentPlaylistId.value != playlistId) return

    // HLS second, only when TS failed.
    val hlsProbeUrl = "$baseUrl.m3u8"
    val hlsOk = repo.probeLive(hlsProbeUrl, isHls = true)
    // Re-check the playlist before persisting or applying.
    if (currentPlaylistId.value != playlistId) return
    // A failed HLS probe persists nothing, so detection runs again next time.
    if (hlsOk) {
        appSettings?.setDetectedLiveFormat(account, "hls")
        setDetectedLiveHlsFor(playlistId)
    }
}
