/*
 * Supplies the body of the lazy-list item that shows the home hero. It gets the item scope, a
 * composer and a changed-flag word, and either skips or recomposes ZaldebexHomeHero. Inside one
 * replaceable group it remembers two actions: a play action keyed on the movie and click handler,
 * and a close action made once over heroState. It then passes both to the hero along with the
 * stored callbacks.
 */
package app.zaldebex.player.ui.main

import androidx.compose.animation.`Scale$$ExternalSyntheticOutline0`
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.MainActivityStateAction
import app.zaldebex.player.data.model.Movie
import app.zaldebex.player.ui.vod.MovieDetailCMovieAction

class HeroItemLambda(
    val movie: Movie?,
    val isEnabled: Boolean,
    val onHeroClick: (Any?) -> Unit,
    val onInfo: () -> Unit,
    val onWatchlist: () -> Unit,
    val onFavorite: () -> Unit,
    val onShare: () -> Unit,
    val onDownload: () -> Unit,
    val onTrailer: () -> Unit,
    val onNext: () -> Unit,
    val onPrevious: () -> Unit,
    val isTv: Boolean,
    val featured: List<Any?>,
    val showFeatured: Boolean,
    val focusRequester: FocusRequester,
    val heroState: MutableState<Any?>,
) : (Any?, Any?, Any?) -> Unit {
    override fun invoke(receiver: Any?, arg1: Any?, arg2: Any?) {
        val scope = receiver as LazyItemScopeImpl
        val composer = arg1 as ComposerImpl
        val scale = arg2 as Int
        // The body is skipped only when the masked flags equal exactly 16 and the composer is
        // skipping. For example, flags 16 while skipping jump to the group end, while flags 17 or
        // 0 always run the body.
        if ((scale and 17) != 16 || !composer.skipping) {
            // A null movie disables the hero even when isEnabled is true.
            val enabled = isEnabled && movie != null
            // This group must be closed by composer.end before ZaldebexHomeHero is called, or the
            // group structure would be unbalanced.
            composer.startReplaceableGroup(-1633490746)
            // The hero's select action is remembered and rebuilt only when the movie or click handler changes.
            val changed = composer.changed(movie) or composer.changed(onHeroClick)
            // Remembered slots are read in call order, so the play slot must come before the close
            // slot on every composition.
            var rememberedPlay = composer.rememberedValue()
            val empty = Composer.Empty
            if (changed || rememberedPlay == empty) {
                rememberedPlay = MovieDetailCMovieAction(movie, onHeroClick)
                composer.updateRememberedValue(rememberedPlay)
            }
            val playAction = rememberedPlay as () -> Unit
            // This slot has no change key and is filled only when empty, so the close action made
            // on first composition is kept for the life of the item.
            var rememberedClose = `Scale$$ExternalSyntheticOutline0`.m(5004770, composer, false)
            if (rememberedClose == empty) {
                rememberedClose = MainActivityStateAction(heroState, 6)
                composer.updateRememberedValue(rememberedClose)
            }
            val closeAction = rememberedClose as () -> Unit
            composer.end(false)
            // The featured flag is true only on TV with at least one featured entry.
            ZaldebexHomeHero(
                movie,
                enabled,
                playAction,
                onInfo,
                onWatchlist,
                onFavorite,
                onShare,
                onDownload,
                onTrailer,
                onNext,
                onPrevious,
                closeAction,
                isTv && featured.isNotEmpty(),
                showFeatured,
                focusRequester,
                composer,
                0,
            )
        } else {
            composer.skipToGroupEnd()
        }
    }
}
