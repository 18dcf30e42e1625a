/*
 * Captures every VodScreen argument plus its changed and defaults bit sets, and calls VodScreen
 * again with them and the supplied Composer.
 */
package app.zaldebex.player.ui.vod

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

// Restarts VodScreen with its captured arguments on recomposition
internal class VodScreenLambda25(
    val items: List<Any?>,
    val seriesItems: List<Any?>,
    val progressLookup: Function1<Any?, Any?>,
    val isTvMode: Boolean,
    val initialIndex: Int?,
    val onBack: Function0<Any?>,
    val focusRequester: FocusRequester,
    val onPrimaryAction: Function0<Any?>,
    val onSecondaryAction: Function0<Any?>,
    val onMovieSelected: Function1<Any?, Any?>,
    val onSeriesSelected: Function1<Any?, Any?>,
    val onFavoriteToggle: Function1<Any?, Any?>,
    val recentItems: List<Any?>,
    val onPlayMovie: Function1<Any?, Any?>,
    val onPlaySeries: Function1<Any?, Any?>,
    val onCategorySelected: Function1<Any?, Any?>,
    val onSortChanged: Function1<Any?, Any?>,
    val onLayoutChanged: Function1<Any?, Any?>,
    val changed: Int,
    val defaults: Int
) : Function2<Composer, Int, Unit> {
    /**
     * Arguments are passed by position, so the field order must follow VodScreen's parameter list.
     * p2 is unused. changed is ORed with 1 before Updater.updateChangedFlags, e.g. 8 becomes 9,
     * while defaults passes through unchanged.
     */
    override fun invoke(p1: Composer, p2: Int) {
        VodScreen(
            items, seriesItems, progressLookup, isTvMode, initialIndex, onBack, focusRequester,
            onPrimaryAction, onSecondaryAction, onMovieSelected, onSeriesSelected, onFavoriteToggle,
            recentItems, onPlayMovie, onPlaySeries, onCategorySelected, onSortChanged, onLayoutChanged,
            p1, Updater.updateChangedFlags(changed or 1), defaults
        )
    }
}
