/*
 * Re-runs the VOD control bar with the exact arguments captured from its last composition, so
 * Compose can recompose that bar on its own. Each field mirrors one VodBarC parameter in the same
 * order, and the three changed masks are handed back as they were recorded.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.zaldebex.player.ui.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester

class PlayerScreenKtLambda69(
    val modifier: Modifier,
    val title: String,
    val hasEpisodes: Boolean,
    val brandAccent: Long,
    val progressTrack: Long,
    val frac: Float,
    val seekPos: Long?,
    val timeText: String,
    val durationText: String,
    val isPlaying: Boolean,
    val showControls: Boolean,
    val onToggle: Function0<Unit>,
    val onPrev: Function0<Unit>,
    val onPlayPause: Function0<Unit>,
    val onSkipForward: Function0<Unit>,
    val onSkipBack: Function0<Unit>,
    val onAudioTap: Function0<Unit>,
    val onTap: Function1<Float, Unit>,
    val onValueChange: Function1<Long, Unit>,
    val onValueChangeFinished: Function1<Float, Unit>,
    val onSubtitleTap: Function0<Unit>,
    val onMoreTap: Function0<Unit>,
    val prevFr: FocusRequester,
    val focusReplay10: FocusRequester,
    val focusPlayPause: FocusRequester,
    val focusSkipForward: FocusRequester,
    val focusSkipBack: FocusRequester,
    val focusAudio: FocusRequester,
    val focusSubtitles: FocusRequester,
    val onFocused: Function0<Unit>,
    val changed: Int,
    val changed1: Int,
    val changed2: Int
) : Function2<Composer, Int, Unit> {

    /**
     * The changedFlags passed here is ignored; the recorded masks are used instead.
     */
    override fun invoke(composer: Composer, changedFlags: Int) {
        // The first mask gets its lowest bit set before updateChangedFlags, while changed1 and
        // changed2 only pass through updateChangedFlags. The argument order must match VodBarC's
        // parameter list exactly, because many neighbouring parameters share a type and a swap
        // would still compile.
        VodBarC(
            modifier, title, hasEpisodes, brandAccent, progressTrack, frac, seekPos, timeText, durationText,
            isPlaying, showControls, onToggle, onPrev, onPlayPause, onSkipForward, onSkipBack, onAudioTap,
            onTap, onValueChange, onValueChangeFinished, onSubtitleTap, onMoreTap, prevFr, focusReplay10,
            focusPlayPause, focusSkipForward, focusSkipBack, focusAudio, focusSubtitles, onFocused, composer,
            updateChangedFlags(changed or 1), updateChangedFlags(changed1), updateChangedFlags(changed2)
        )
    }
}
