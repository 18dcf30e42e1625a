/*
 * Fills a lazy list with the home screen's rows. The hero item always comes first, followed by up
 * to five content sections, each added only when its list has entries and, for some, a show flag
 * is set. Each row body is a function object wrapped in ComposableLambdaImpl with its own fixed
 * key, and the order of the item calls is the order the rows appear.
 */
package app.zaldebex.player.ui.main

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusRequester
import app.zaldebex.player.data.model.Movie

class HomeListLambda(
    val continueItems: List<Any?>,
    val recentItems: List<Any?>,
    val showContinue: Boolean,
    val favoriteChannels: List<Any?>,
    val liveItems: List<Any?>,
    val showGenres: Boolean,
    val genres: List<Any?>,
    val heroMovie: Movie?,
    val showHero: Boolean,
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
    val onContinueClick: (Any?) -> Unit,
    val onRecentClick: (Any?) -> Unit,
    val onLiveClick: (Any?) -> Unit,
) : (Any?) -> Unit {
    override fun invoke(receiver: Any?) {
        val scope = receiver as LazyListIntervalContent
        // The hero item is added unconditionally; showHero only reaches HeroItemLambda as its
        // enabled flag.
        val heroItem = HeroItemLambda(
            heroMovie,
            showHero,
            onHeroClick,
            onInfo,
            onWatchlist,
            onFavorite,
            onShare,
            onDownload,
            onTrailer,
            onNext,
            onPrevious,
            isTv,
            featured,
            showFeatured,
            focusRequester,
            heroState,
        )
        // Items get neither a key nor a content type, so rows are told apart only by position.
        scope.item(
            null,
            null,
            ComposableLambdaImpl(heroItem, true, -1688631206),
        )
        if (continueItems.isNotEmpty()) {
            val section = SectionLambda(0, continueItems, onContinueClick)
            scope.item(
                null,
                null,
                ComposableLambdaImpl(section, true, -1769683467),
            )
        }
        if (recentItems.isNotEmpty()) {
            val section = SectionLambda(2, recentItems, onRecentClick)
            scope.item(
                null,
                null,
                ComposableLambdaImpl(section, true, -182955092),
            )
        }
        // Favorite channels also require showContinue, and their clicks go to onHeroClick. For
        // example, take empty continueItems, three recent items, showContinue true with two
        // channels, and empty liveItems and genres: the list holds hero, recent and channels,
        // three items in all.
        if (showContinue && favoriteChannels.isNotEmpty()) {
            val section = SectionLambda(3, favoriteChannels, onHeroClick)
            scope.item(
                null,
                null,
                ComposableLambdaImpl(section, true, 1197928557),
            )
        }
        if (liveItems.isNotEmpty()) {
            val section = SectionLambda(4, liveItems, onLiveClick)
            scope.item(
                null,
                null,
                ComposableLambdaImpl(section, true, -1716155090),
            )
        }
        // Genres need showGenres as well as a non-empty list, and they also route clicks to
        // onHeroClick.
        if (showGenres && genres.isNotEmpty()) {
            val section = SectionLambda(1, genres, onHeroClick)
            scope.item(
                null,
                null,
                ComposableLambdaImpl(section, true, -335271441),
            )
        }
    }
}
