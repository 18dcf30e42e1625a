/*
 * Holds every argument of one ZaldebexTvHomeScreen call, together with four changed words, and
 * replays that call when invoked with a composer. Lists, maps, flags and callbacks are stored as
 * given, so each replay shows the home screen exactly as captured, with no fresh data. Only the
 * first changed word is altered before conversion; the other three pass through
 * Updater.updateChangedFlags as they are.
 */
package app.zaldebex.player.ui.main

import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester

/**
 * The constructor order must match ZaldebexTvHomeScreen's parameter order, since invoke passes
 * the fields positionally. The four changed words carry that call's change bits.
 */
class HomeScreenLambda(
    val continueItems: List<Any?>,
    val recentItems: List<Any?>,
    val onMovieClick: (Any?) -> Unit,
    val favoriteChannels: List<Any?>,
    val liveItems: List<Any?>,
    val genres: List<Any?>,
    val showContinue: Boolean,
    val showRecent: Boolean,
    val showLive: Boolean,
    val progress: Map<Any?, Any?>,
    val posters: Map<Any?, Any?>,
    val showHero: Boolean,
    val onHeroClick: (Any?) -> Unit,
    val onSearch: () -> Unit,
    val onSettings: () -> Unit,
    val onLiveTab: () -> Unit,
    val onMoviesTab: () -> Unit,
    val onSeriesTab: () -> Unit,
    val onFavorites: () -> Unit,
    val onHistory: () -> Unit,
    val onRefresh: () -> Unit,
    val isTv: Boolean,
    val onChannelClick: (Any?) -> Unit,
    val onEpisodeClick: (Any?) -> Unit,
    val featured: List<Any?>,
    val onFeaturedClick: (Any?) -> Unit,
    val focusRequester: FocusRequester,
    val onFocusRequest: () -> Unit,
    val categories: List<Any?>,
    val onCategory: (Any?) -> Unit,
    val onItemFocus: (Any?) -> Unit,
    val onItemLongPress: (Any?) -> Unit,
    val loading: Boolean,
    val badges: Map<Any?, Any?>,
    val changed0: Int,
    val changed1: Int,
    val changed2: Int,
    val changed3: Int,
    private val classId: Int,
) : (Any?, Any?) -> Unit {
    /**
     * Re-runs ZaldebexTvHomeScreen with the arguments captured here, so the screen can be
     * composed again from the same inputs.
     */
    override fun invoke(receiver: Any?, arg1: Any?) {
        // Any other receiver type throws ClassCastException before the screen is touched.
        val composer = receiver as ComposerImpl
        // The second argument must be an Int, or the cast fails here.
        val scale = arg1 as Int
        // Both branches pass identical arguments, so classId only picks which call site runs, not
        // what the screen receives.
        if (classId != 0) {
            // Bit 0 is set in the first changed word before Updater.updateChangedFlags converts
            // it. For example, changed0 6 becomes 7 and changed0 7 stays 7, while changed1 to
            // changed3 are converted unchanged.
            ZaldebexTvHomeScreen(
                continueItems,
                recentItems,
                onMovieClick,
                favoriteChannels,
                liveItems,
                genres,
                showContinue,
                showRecent,
                showLive,
                progress,
                posters,
                showHero,
                onHeroClick,
                onSearch,
                onSettings,
                onLiveTab,
                onMoviesTab,
                onSeriesTab,
                onFavorites,
                onHistory,
                onRefresh,
                isTv,
                onChannelClick,
                onEpisodeClick,
                featured,
                onFeaturedClick,
                focusRequester,
                onFocusRequest,
                categories,
                onCategory,
                onItemFocus,
                onItemLongPress,
                loading,
                badges,
                composer,
                Updater.updateChangedFlags(changed0 or 1),
                Updater.updateChangedFlags(changed1),
                Updater.updateChangedFlags(changed2),
                Updater.updateChangedFlags(changed3),
            )
        } else {
            // This branch runs when classId is 0 and makes the same call as above, so any edit to
            // the argument list must be made in both places to keep them equal.
            ZaldebexTvHomeScreen(
                continueItems,
                recentItems,
                onMovieClick,
                favoriteChannels,
                liveItems,
                genres,
                showContinue,
                showRecent,
                showLive,
                progress,
                posters,
                showHero,
                onHeroClick,
                onSearch,
                onSettings,
                onLiveTab,
                onMoviesTab,
                onSeriesTab,
                onFavorites,
                onHistory,
                onRefresh,
                isTv,
                onChannelClick,
                onEpisodeClick,
                featured,
                onFeaturedClick,
                focusRequester,
                onFocusRequest,
                categories,
                onCategory,
                onItemFocus,
                onItemLongPress,
                loading,
                badges,
                composer,
                Updater.updateChangedFlags(changed0 or 1),
                Updater.updateChangedFlags(changed1),
                Updater.updateChangedFlags(changed2),
                Updater.updateChangedFlags(changed3),
            )
        }
    }
}
