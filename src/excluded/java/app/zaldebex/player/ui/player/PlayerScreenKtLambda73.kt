/*
 * Composable content for the player bar that emits a row of pill buttons chosen by playback mode
 * and flags. Live playback shows channel-list and favourite pills bound to the blue and yellow
 * remote keys, while other playback shows skip back, play/pause and skip forward. Audio and
 * subtitle pills on the red and green keys, a catch-up pill, and aspect-ratio and info pills
 * follow, each behind its own condition. Each conditional block sits in its own replaceable group,
 * so the composer can tell the branches apart when a flag flips between compositions.
 */
package app.zaldebex.player.ui.player

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Audiotrack
import androidx.compose.material.icons.filled.FormatListBulleted
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Replay
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.runtime.Composer
import androidx.compose.ui.focus.FocusRequester

class PlayerScreenKtLambda73(
    val isLive: Boolean,
    val focusChannels: FocusRequester,
    val onChannels: Function0<Unit>,
    val onFocused: Function0<Unit>,
    val focusFavorites: FocusRequester,
    val onFavorites: Function0<Unit>,
    val focusSkipBack: FocusRequester,
    val onSkipBack: Function0<Unit>,
    val isPlaying: Boolean,
    val focusPlayPause: FocusRequester,
    val onPlayPause: Function0<Unit>,
    val focusSkipForward: FocusRequester,
    val onSkipForward: Function0<Unit>,
    val showAudio: Boolean,
    val focusAudio: FocusRequester,
    val onAudio: Function0<Unit>,
    val focusSubtitles: FocusRequester,
    val onSubtitles: Function0<Unit>,
    val info: LivePlayerInfo,
    val focusReplay: FocusRequester,
    val onReplay: Function0<Unit>,
    val showInfoButtons: Boolean,
    val aspectRatioLabel: String,
    val focusAspectRatio: FocusRequester,
    val onAspectRatio: Function0<Unit>,
    val focusInfo: FocusRequester,
    val onInfo: Function0<Unit>,
    trailingFocus: FocusRequester,
    trailingAction: Function0<Unit>
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        // When the caller's flags report no change and the composer is skipping, the previous
        // output is kept and none of the pills are emitted again.
        if ((changed and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // One focus callback is shared by every pill, so focusing any of them reports the same
        // event.
        val function0 = onFocused
        if (isLive) {
            composer.startReplaceableGroup(-1956105187)
            PlayerBarPill(Icons.Filled.FormatListBulleted, "Chaînes", focusChannels, onChannels, function0, RemoteKey.BLUE, composer, 196656, 0)
            PlayerBarPill(Icons.Filled.Star, "Favori", focusFavorites, onFavorites, function0, RemoteKey.YELLOW, composer, 196656, 0)
            composer.endReplaceableGroup()
        } else {
            composer.startReplaceableGroup(-1955623571)
            PlayerBarPill(Icons.Filled.SkipPrevious, "−10 s", focusSkipBack, onSkipBack, function0, null, composer, 48, 32)
            // Icon and label follow isPlaying: true gives the Pause icon labelled "Pause", false
            // gives the PlayArrow icon labelled "Lire".
            PlayerBarPill(if (isPlaying) Icons.Filled.Pause else Icons.Filled.PlayArrow, if (isPlaying) "Pause" else "Lire", focusPlayPause, onPlayPause, function0, null, composer, 0, 32)
            PlayerBarPill(Icons.Filled.SkipNext, "+10 s", focusSkipForward, onSkipForward, function0, null, composer, 48, 32)
            composer.endReplaceableGroup()
        }
        if (showAudio) {
            composer.startReplaceableGroup(-1954859855)
            PlayerBarPill(Icons.Filled.Audiotrack, "Audio", focusAudio, onAudio, function0, RemoteKey.RED, composer, 196656, 0)
            PlayerBarPill(Icons.Filled.Subtitles, "Sous-titres", focusSubtitles, onSubtitles, function0, RemoteKey.GREEN, composer, 196656, 0)
        } else {
            // The empty branch still opens a group, so the endReplaceableGroup after the if always
            // has a group to close.
            composer.startReplaceableGroup(-2075169801)
        }
        composer.endReplaceableGroup()
        // Catch-up needs both live playback and info.canCatchup; non-live playback never shows it.
        if (isLive && info.canCatchup) {
            composer.startReplaceableGroup(-1954521397)
            PlayerBarPill(Icons.Filled.Replay, "Rattrapage", focusReplay, onReplay, function0, null, composer, 48, 32)
        } else {
            composer.startReplaceableGroup(-2075169801)
        }
        composer.endReplaceableGroup()
        if (showInfoButtons) {
            composer.startReplaceableGroup(-1954246892)
            // The label comes from aspectRatioLabel rather than a fixed string, so it shows
            // whatever text the caller supplies for the current mode.
            PlayerBarPill(Icons.Filled.AspectRatio, aspectRatioLabel, focusAspectRatio, onAspectRatio, function0, null, composer, 0, 32)
            PlayerBarPill(Icons.Default.Info, "Infos", focusInfo, onInfo, function0, null, composer, 48, 32)
        } else {
            composer.startReplaceableGroup(-2075169801)
        }
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(-2075169801)
        composer.endReplaceableGroup()
    }
}
