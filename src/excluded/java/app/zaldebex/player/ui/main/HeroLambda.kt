/*
 * invoke casts its first argument to ComposerImpl, so it must be called with a composer. It hands
 * every stored field to ZaldebexHomeHero in constructor order, so each re-run sees the values
 * captured at construction.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.model.Movie

/**
 * Captures the arguments of one ZaldebexHomeHero call so the hero can be composed again with the
 * same values.
 */
class HeroLambda(
    val movie: Movie?,
    val isFocused: Boolean,
    val onPlay: () -> Unit,
    val onInfo: () -> Unit,
    val onWatchlist: () -> Unit,
    val onFavorite: () -> Unit,
    val onShare: () -> Unit,
    val onDownload: () -> Unit,
    val onTrailer: () -> Unit,
    val onNext: () -> Unit,
    val onPrevious: () -> Unit,
    val onClose: () -> Unit,
    val isTv: Boolean,
    val isPlaying: Boolean,
    val focusRequester: FocusRequester,
    changedFlagScale: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(receiver: Any?, arg1: Any?) {
        // Any other receiver type throws ClassCastException here.
        val composer = receiver as ComposerImpl
        val scale = arg1 as Int
        // Every re-run passes a changed word derived from the constant 1, so the hero's change
        // flags are the same each time.
        ZaldebexHomeHero(
            movie,
            isFocused,
            onPlay,
            onInfo,
            onWatchlist,
            onFavorite,
            onShare,
            onDownload,
            onTrailer,
            onNext,
            onPrevious,
            onClose,
            isTv,
            isPlaying,
            focusRequester,
            composer,
            Updater.updateChangedFlags(1),
        )
    }
}
