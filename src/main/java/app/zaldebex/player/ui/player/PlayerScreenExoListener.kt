package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.VideoSize
import androidx.media3.datasource.HttpDataSource
import androidx.media3.exoplayer.ExoPlayer

import app.zaldebex.player.utils.DiagnosticReporter
import app.zaldebex.player.utils.ProviderLine
import app.zaldebex.player.utils.ProviderStreamGate

/**
 * ExoPlayer Player.Listener of the player screen: mirrors playing state, tracks and video size into Compose state,
 * handles the end of playback and recovers from playback errors.
 * Error recovery: HTTP 429 blocks the provider line; refused codes stop at once; a busy line gets two 10 s retries;
 * other errors get up to three retries with [RETRY_DELAYS_MS] before a user-facing error.
 */
internal class PlayerScreenExoListener(
    private val videoSizeState: MutableState<VideoSize?>,
    private val tracksState: MutableState<Tracks?>,
    private val exoPlayer: ExoPlayer,
    private val isLive: Boolean,
    private val isLiveChannelSwitching: MutableState<Boolean>,
    private val resumePositionMs: MutableLongState,
    private val playbackError: MutableState<String?>,
    private val playbackUrl: MutableState<String>,
    private val automaticRetryCount: MutableIntState,
    private val pendingRetryDelayMs: MutableLongState,
    private val currentOnLivePlaybackFailed: State<() -> Unit>,
    private val playerIsPlaying: MutableState<Boolean>,
    private val onPlaybackEnded: () -> Boolean,
    private val hasHandledPlaybackEnd: MutableState<Boolean>,
    private val currentNextEpisodeEnabled: State<Boolean>,
    private val nextEpisodePhase: MutableIntState,
    private val showPlayerControls: MutableState<Boolean>,
) : Player.Listener {

    override fun onIsPlayingChanged(isPlaying: Boolean) {
        playerIsPlaying.value = isPlaying
        if (isPlaying) {
            DiagnosticReporter.event(
                engine = DiagnosticReporter.Engine.EXO,
                event = DiagnosticReporter.Event.PLAYING,
            )
            // Clear any previous error banner
            playbackError.value = null
        }
    }

    override fun onPlaybackStateChanged(playbackState: Int) {
        if (playbackState == Player.STATE_IDLE ||
            playbackState == Player.STATE_READY) {
            // IDLE and READY both end a channel switch: READY once the new stream can play, IDLE
            // after a stop or an error.
            isLiveChannelSwitching.value = false
        }
        // Handle end of playback once: next-episode phase, else the caller's handler, else show the player controls.
        if (playbackState == Player.STATE_ENDED && !hasHandledPlaybackEnd.value) {
            // Set before any handler runs so a repeated STATE_ENDED skips this block until the
            // flag is cleared.
            hasHandledPlaybackEnd.value = true
            // A phase of -1 skips the next-episode step even when the feature is enabled.
            if (currentNextEpisodeEnabled.value && nextEpisodePhase.intValue != -1) {
                nextEpisodePhase.intValue = 2
            } else if (!onPlaybackEnded()) {
                showPlayerControls.value = true
            }
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        DiagnosticReporter.playbackError(
            engine = DiagnosticReporter.Engine.EXO,
            code = error.errorCode,
            e = error,
        )
        isLiveChannelSwitching.value = false
        // Save resume position immediately when an error occurs.
        if (exoPlayer.currentPosition > 0) {
            resumePositionMs.longValue = exoPlayer.currentPosition
        }
        // Walk error chain for an HTTP response code (at most 8 causes deep).
        var httpStatus = 0
        run {
            var cause: Throwable? = error
            var depth = 0
            // The depth cap bounds the walk on long or cyclic cause chains; httpStatus stays 0
            // when no response code is found.
            while (cause != null && depth < 8) {
                if (cause is HttpDataSource.InvalidResponseCodeException) {
                    httpStatus = cause.responseCode
                    break
                }
                cause = cause.cause
                depth++
            }
        }
        // HTTP 429 blocks the provider line; without a known end the block lasts 24 h.
        when {
            // 429 is checked first, so it blocks the line even if the refused or busy gates would
            // also match it.
            httpStatus == 429 -> {
                ProviderLine.markBlockedForUrl(playbackUrl.value)
                playbackError.value =
                    ProviderLine.blockedMessage(
                        ProviderLine.blockedUntilForUrl(playbackUrl.value)
                            ?: (System.currentTimeMillis() + 86_400_000L),
                    )
            }
            ProviderStreamGate.isRefused(httpStatus) -> {
                playbackError.value =
                    "Le fournisseur refuse ce flux (code $httpStatus). " +
                        "Vérifiez l'abonnement de la playlist."
            }
            ProviderStreamGate.isBusy(httpStatus) -> {
                // The counter is shared with the generic branch. For example, after two generic
                // retries a busy error shows its message at once.
                if (automaticRetryCount.intValue < 2) {
                    pendingRetryDelayMs.longValue = 10_000L
                    automaticRetryCount.intValue++
                    playbackError.value = null
                } else {
                    playbackError.value =
                        "Connexion déjà utilisée sur cette playlist (code $httpStatus). " +
                            "Fermez l'autre lecture puis réessayez."
                }
            }
            else -> {
                if (automaticRetryCount.intValue < 3) {
                    // The index is the count before the increment: 0, 1 and 2 pick the delays for
                    // the first, second and third retry.
                    pendingRetryDelayMs.longValue = RETRY_DELAYS_MS[automaticRetryCount.intValue]
                    automaticRetryCount.intValue++
                    playbackError.value = null  // Clear any existing error overlay
                } else {
                    playbackError.value = "Lecture impossible. Vérifiez votre connexion ou réessayez."
                    // After the retries run out, a live session also notifies the caller.
                    if (isLive) {
                        currentOnLivePlaybackFailed.value.invoke()
                    }
                }
            }
        }
    }

    override fun onTracksChanged(tracks: Tracks) { tracksState.value = tracks }
    override fun onVideoSizeChanged(videoSize: VideoSize) { videoSizeState.value = videoSize }
}
