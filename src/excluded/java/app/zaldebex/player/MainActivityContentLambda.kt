/*
 * Builds the composable content for two catalogue screens and for one row of a category rail,
 * using values passed into the constructor. Each screen method follows the same path. It starts a
 * catalogue load keyed on a count and collects hidden categories and favourites from the view
 * model. It then builds a filtered category list, wraps view-model calls in remembered lambdas,
 * and hands everything to the screen composable. The boolean in state is read for the focus flag
 * and is also written by the search and back callbacks. Any required field that is null makes
 * checkNotNull throw IllegalStateException.
 */
package app.zaldebex.player

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.ui.MainViewModel
import app.zaldebex.player.ui.vod.RailCategoryRow
import app.zaldebex.player.ui.vod.VodScreen

/**
 * Holds the captured inputs for the three composables. Every field except kind is nullable with a
 * null default, so a caller supplies only the fields that the method it calls reads.
 */
private class MainActivityContentLambda(
    private val kind: Int,
    private val model: MainViewModel? = null,
    private val state: MutableState<Boolean>? = null,
    private val requester: FocusRequester? = null,
    private val function: (() -> Unit)? = null,
    private val controller: NavHostController? = null,
    private val state1: MutableState<Boolean>? = null,
    private val list: List<Category>? = null,
    private val selectedId: String? = null,
    private val list1: List<Category>? = null,
    private val onSelect: ((Category) -> Unit)? = null,
    private val selectedIndex: MutableIntState? = null,
) {
    @Composable
    fun vodContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Throws at the first composition if the instance was built without a view model.
        val viewModel = checkNotNull(model)
        val vodCount = viewModel.catalogCounts["vod"]
        // LaunchedEffect restarts whenever the looked-up count changes, including a change from
        // null to a number. So the load runs on first composition and again after each change of
        // the "vod" entry.
        LaunchedEffect(vodCount) { viewModel.loadVodCatalogue() }
        val hiddenList by viewModel.hiddenCategories.collectAsState()
        val favoriteMovies by viewModel.favoriteMovies.collectAsState()
        // The set gives isFavorite a hash lookup per id and is rebuilt only when the collected
        // favourites list changes.
        val favoriteIds = remember(favoriteMovies) { favoriteMovies.map { it.contentId }.toSet() }
        val vodCategories = viewModel.vodCategories
        // Reading the value during composition means a change of the lock recomposes this method.
        // Because the lock is also a remember key, that change rebuilds the category list.
        val parentalLocked = checkNotNull(state1).value
        // Hidden categories are dropped, parental ones too while the lock is on; favourites and recents lead the list.
        val categories =
            remember(vodCategories, hiddenList, parentalLocked) {
                // For example, with categories A, B and C, where B is hidden and the lock is off,
                // filtered is A and C. The result is then FAVORIS, RÉCENTS, A, C.
                val filtered =
                    vodCategories.filterNot { category ->
                        hiddenList.any { it.categoryId == category.categoryId } ||
                            (parentalLocked && isParentalCategory(category.categoryName))
                    }
                // The two fixed entries are added after filtering, so hiding a category or turning
                // on the lock never removes them.
                listOf(
                    Category("-1", "★ FAVORIS", 0),
                    Category("-2", "🕒 RÉCENTS", 0),
                ) + filtered
            }
        val vodStreams = viewModel.vodStreams
        val vodCatalogCount = viewModel.catalogCounts["vod"]
        // Reading state.value here subscribes this composition to it. The open, close and back
        // callbacks below write it, which recomposes the screen with the new focus flag.
        val channelListFocused = checkNotNull(state).value
        val vodCatalogueSearch = viewModel.vodCatalogueSearch
        val onSearch = remember(viewModel) { viewModel::searchVodCatalogue }
        val onSearchChanged =
            remember(viewModel) { { value: String -> viewModel.updateVodSearch(value) } }
        // The null check inside this lambda runs only when the callback is invoked, not when it is
        // remembered.
        val onBackToChannels = remember(state) { { checkNotNull(state).value = false } }
        val onOpenSearch =
            remember(function, state) {
                {
                    // The optional function runs before the flag changes, both when search opens
                    // and when it closes.
                    function?.invoke()
                    checkNotNull(state).value = true
                }
            }
        val onCloseSearch =
            remember(function, state) {
                {
                    function?.invoke()
                    checkNotNull(state).value = false
                }
            }
        val onClearSearch = remember(viewModel) { { value: String -> viewModel.clearVodSearch(value) } }
        val onPlayVod = remember(viewModel) { { id: String -> viewModel.playVod(id) } }
        val onToggleFavorite =
            remember(viewModel) { { id: String -> viewModel.toggleVodFavorite(id) } }
        // Remembered on the set, so the screen receives a new lambda only when the favourites
        // change.
        val isFavorite = remember(favoriteIds) { { id: Int -> id in favoriteIds } }
        val onPlayRecent = remember(viewModel) { { id: String -> viewModel.playVodRecent(id) } }
        val onHideCategory =
            remember(viewModel) { { categoryId: String -> viewModel.hideVodCategory(categoryId) } }
        val onOpenVodSection =
            remember(viewModel, controller) { { id: Int -> viewModel.openVod(id, checkNotNull(controller)) } }
        VodScreen(
            streams = vodStreams,
            categories = categories,
            onCategorySelected = onSearchChanged,
            channelListFocused = channelListFocused,
            channelCount = vodCatalogCount,
            onBackToChannels = onBackToChannels,
            channelListRequester = requester,
            onOpenSearch = onOpenSearch,
            onCloseSearch = onCloseSearch,
            onClearSearch = onClearSearch,
            onPlayStream = onPlayVod,
            onToggleFavorite = onToggleFavorite,
            searchTerm = vodCatalogueSearch,
            onSearchChanged = onSearch,
            isFavorite = isFavorite,
            onPlayRecent = onPlayRecent,
            onHideCategory = onHideCategory,
            onOpenVodSection = onOpenVodSection,
        )
    }

    @Composable
    fun seriesContent(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        val viewModel = checkNotNull(model)
        val seriesCount = viewModel.catalogCounts["series"]
        // Uses the same load trigger as the VOD screen, here keyed on the "series" entry of the
        // counts map.
        LaunchedEffect(seriesCount) { viewModel.loadSeriesCatalogue() }
        val hiddenList by viewModel.hiddenCategories.collectAsState()
        val favoriteSeries by viewModel.favoriteSeries.collectAsState()
        val favoriteIds = remember(favoriteSeries) { favoriteSeries.map { it.contentId }.toSet() }
        val seriesCategories = viewModel.seriesCategories
        val parentalLocked = checkNotNull(state1).value
        // Hidden categories are dropped, parental ones too while the lock is on; favourites and recents lead the list.
        val categories =
            remember(seriesCategories, hiddenList, parentalLocked) {
                val filtered =
                    seriesCategories.filterNot { category ->
                        hiddenList.any { it.categoryId == category.categoryId } ||
                            (parentalLocked && isParentalCategory(category.categoryName))
                    }
                listOf(
                    Category("-1", "★ FAVORIS", 0),
                    Category("-2", "🕒 RÉCENTS", 0),
                ) + filtered
            }
        val seriesList = viewModel.seriesList
        val seriesCatalogCount = viewModel.catalogCounts["series"]
        // The same focus flag as the VOD screen, so opening search in either screen writes the one
        // shared state.
        val channelListFocused = checkNotNull(state).value
        val seriesCatalogueSearch = viewModel.seriesCatalogueSearch
        val onSearch = remember(viewModel) { viewModel::searchSeriesCatalogue }
        val onSearchChanged =
            remember(viewModel) { { value: String -> viewModel.updateSeriesSearch(value) } }
        val onBackToChannels = remember(state) { { checkNotNull(state).value = false } }
        val onOpenSearch =
            remember(function, state) {
                {
                    function?.invoke()
                    checkNotNull(state).value = true
                }
            }
        val onCloseSearch =
            remember(function, state) {
                {
                    function?.invoke()
                    checkNotNull(state).value = false
                }
            }
        val onPlaySeries = remember(viewModel) { { id: String -> viewModel.playSeries(id) } }
        val isFavorite = remember(favoriteIds) { { id: Int -> id in favoriteIds } }
        // The offset is passed straight to the view model; this method keeps no paging state of
        // its own.
        val onLoadMore = remember(viewModel) { { offset: Int -> viewModel.loadMoreSeries(offset) } }
        val onOpenSeriesSection =
            remember(viewModel, controller) { { id: Int -> viewModel.openSeries(id, checkNotNull(controller)) } }
        SeriesScreen(
            series = seriesList,
            categories = categories,
            onCategorySelected = onSearchChanged,
            channelListFocused = channelListFocused,
            channelCount = seriesCatalogCount,
            onBackToChannels = onBackToChannels,
            channelListRequester = requester,
            onOpenSearch = onOpenSearch,
            onCloseSearch = onCloseSearch,
            onPlaySeries = onPlaySeries,
            searchTerm = seriesCatalogueSearch,
            onSearchChanged = onSearch,
            isFavorite = isFavorite,
            onLoadMore = onLoadMore,
            onOpenSeriesSection = onOpenSeriesSection,
        )
    }

    @Composable
    fun railItem(
        index: Int,
        item: LazyItemScope,
    ) {
        // Indexing throws if list is null or if index is outside its bounds.
        val category = checkNotNull(list)[index]
        val selected = category.categoryId == selectedId
        // Only the selected row shows a count, taken as the size of list1; every other row passes
        // null and never touches list1.
        val selectedCount =
            if (selected) checkNotNull(list1).size else null
        // The rail's focus index is one ahead of the list position. With intValue 3 the row at
        // index 2 is focused, intValue 0 matches no row, and no row is focused while state holds
        // false.
        val focused = checkNotNull(state).value && checkNotNull(selectedIndex).intValue == index + 1
        // Keyed on the category as well as onSelect, so each row keeps its own click lambda bound
        // to its own category across recompositions.
        val onClick = remember(onSelect, category) { { checkNotNull(onSelect).invoke(category) } }
        RailCategoryRow(
            title = category.categoryName,
            selectedCount = selectedCount,
            selected = selected,
            focused = focused,
            onClick = onClick,
        )
    }
}
