/*
 * Two suspending watchers report a playback failure for the current URL and channel after a delay,
 * unless the player is known to have no video track.
 */
package app.zaldebex.player.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private const val VIDEO_APPEAR_TIMEOUT_MS = 25_000L

private const val PLAYBACK_FAIL_SETTLE_MS = 500L

/**
 * Unknown (null) counts as present, so only a confirmed audio-only stream suppresses failure
 * reports.
 */
internal fun isVideoTrackPresent(hasVideoTrack: MutableState<Boolean?>): Boolean = hasVideoTrack.value != false

internal suspend fun watchVideoRendered(
    videoRendered: State<Boolean>,
    hasVideoTrack: MutableState<Boolean?>,
    currentOnPlaybackFailed: State<(String?, Int) -> Unit>,
    playbackUrl: State<String?>,
    selectedChannelIndex: MutableIntState
) {
    if (videoRendered.value) return
    // When no frame has been rendered yet, failure is reported after 25 seconds.
    kotlinx.coroutines.delay(VIDEO_APPEAR_TIMEOUT_MS)
    if (isVideoTrackPresent(hasVideoTrack)) currentOnPlaybackFailed.value(playbackUrl.value, selectedChannelIndex.intValue)
}

internal suspend fun watchPlaybackUrl(
    videoRendered: State<String?>,
    hasVideoTrack: MutableState<Boolean?>,
    currentOnPlaybackFailed: State<(String?, Int) -> Unit>,
    playbackUrl: State<String?>,
    selectedChannelIndex: MutableIntState
) {
    // Does nothing while this value is null. Otherwise it reports after a 500 ms settle delay.
    videoRendered.value ?: return
    kotlinx.coroutines.delay(PLAYBACK_FAIL_SETTLE_MS)
    if (isVideoTrackPresent(hasVideoTrack)) currentOnPlaybackFailed.value(playbackUrl.value, selectedChannelIndex.intValue)
}
