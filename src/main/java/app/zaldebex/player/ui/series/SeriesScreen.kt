/*
 * Renders the series browser by feeding TvMediaBrowser a sorted or searched list, the selected
 * category, the focused index and a ShowcaseConfig built from lambdas over Series. The category,
 * sort option, search query and focused index live in saveable state here. The browser reports
 * changes back through callbacks that update that state and, for categories and search, call the
 * route's onCategorySelected and onSearch. SeriesItem draws the grid cards and SeriesPreviewPanel
 * the side pane, both taking the resume label computed by the caller.
 */
package app.zaldebex.player.ui.series

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.zaldebex.player.data.model.Category
import app.zaldebex.player.data.model.Series
import app.zaldebex.player.ui.theme.PanelBorder
import app.zaldebex.player.ui.theme.SurfaceDark
import app.zaldebex.player.ui.theme.focusGlow
import app.zaldebex.player.ui.vod.MediaPreview
import app.zaldebex.player.ui.vod.MediaShowcase
import app.zaldebex.player.ui.vod.SearchResult
import app.zaldebex.player.ui.vod.ShowcaseConfig
import app.zaldebex.player.ui.vod.TvMediaBrowser
import app.zaldebex.player.ui.vod.clampSeriesFocus
import app.zaldebex.player.ui.vod.selectDefaultCategory
import app.zaldebex.player.ui.vod.mediaCleanTitle
import app.zaldebex.player.ui.vod.mediaQualityTag
import app.zaldebex.player.ui.vod.mediaRatingLabel
import app.zaldebex.player.ui.vod.mediaYear
import app.zaldebex.player.ui.vod.preloadVisibleSeriesCovers
import com.skydoves.landscapist.ImageOptions
import com.skydoves.landscapist.glide.GlideImage

/**
 * The series browser: the same rail, sort row, grid and detail pane as the films, with the series
 * showcase ("À REPRENDRE", "Voir la série"). [resumeOf] names the episode to resume ("S01E02").
 */
@Composable
fun SeriesScreen(
    series: List<Series>,
    categories: List<Category>,
    onCategorySelected: (String) -> Unit,
    seedRequester: FocusRequester? = null,
    onEscape: () -> Unit = {},
    onBack: () -> Unit = {},
    onSeriesSelected: (Series) -> Unit = {},
    isFavorite: (Series) -> Boolean = { false },
    searchResults: List<Series>? = null,
    onSearch: (String) -> Unit = {},
    onToggleFavorite: (Series) -> Unit = {},
    resumeOf: (Series) -> String? = { null },
) {
    val configuration = LocalConfiguration.current
    val context = LocalContext.current
    // A screen narrower than 600 dp or shorter than 480 dp counts as compact: 960 × 540 is not,
    // 540 × 960 is.
    val compact = configuration.screenWidthDp < 600 || configuration.screenHeightDp < 480
    // Kept as a state object, not only delegated, because selectDefaultCategory below receives it.
    val selectedCategoryState = rememberSaveable { mutableStateOf("") }
    var selectedCategoryId by selectedCategoryState
    var sortOption by rememberSaveable { mutableStateOf("title") }
    var searchQuery by rememberSaveable { mutableStateOf("") }
    val ownRequester = remember { FocusRequester() }
    // An outer seed requester takes precedence, so the caller can place focus in this screen; the
    // local one is used only without it.
    val focusRequester = seedRequester ?: ownRequester

    // Recomputed only when the list or the sort changes. A rating of "7,5" is read as 7.5. An
    // unparsable or missing rating or timestamp counts as 0, which sends those series to the end
    // of the descending orders.
    var shown =
        remember(series, sortOption) {
            // Same orders as the films; "recent" reads the last modification time.
            when (sortOption) {
                "title" -> series.sortedBy { mediaCleanTitle(it.name).lowercase() }
                "rating" -> series.sortedByDescending { it.rating?.replace(',', '.')?.toDoubleOrNull() ?: 0.0 }
                else -> series.sortedByDescending { it.lastModified?.toLongOrNull() ?: 0L }
            }
        }
    // Runs on first composition with the empty query too, and again on every change of the query,
    // since each new key restarts the effect.
    LaunchedEffect(searchQuery) { onSearch(searchQuery) }
    // A non-blank query replaces the sorted list with the search results as given, without the
    // sort; while those are still null the grid is empty.
    if (searchQuery.isNotBlank()) {
        shown = searchResults ?: emptyList()
    }
    // Keyed on the category and on the shown list, so covers are preloaded again after a category
    // switch, a sort or a search.
    LaunchedEffect(selectedCategoryId, shown) { preloadVisibleSeriesCovers(context, shown) }
    BackHandler { onBack() }
    // Runs whenever the category list changes and is given both the selection callback and the
    // state object holding the selected id.
    LaunchedEffect(categories) { selectDefaultCategory(categories, onCategorySelected, selectedCategoryState) }
    // Keyed on the category id: switching category creates a fresh saveable, so the focused index
    // restarts at 0.
    val selectedIndexState = rememberSaveable(selectedCategoryId) { mutableIntStateOf(0) }
    var selectedIndex by selectedIndexState
    // Each time the shown list changes, clampSeriesFocus receives it together with the index
    // state.
    LaunchedEffect(shown) { clampSeriesFocus(shown, selectedIndexState) }

    // Passed positionally to ShowcaseConfig. The showcase prefers the first non-blank backdrop
    // over the cover. The year comes from the name, or else from the first four characters of a
    // release date at least four long; a shorter date gives no year. Absent parts are dropped
    // before joining with " · ".
    val config =
        ShowcaseConfig(
            { item: Series ->
                val resume = resumeOf(item)
                // A resume label such as "S01E02" sets the kicker to "À REPRENDRE" and the button
                // to "Reprendre S01E02". Without one there is no kicker and the button reads "Voir
                // la série".
                MediaShowcase(
                    kicker = if (resume != null) "À REPRENDRE" else null,
                    title = mediaCleanTitle(item.name),
                    meta =
                        listOfNotNull(
                            mediaYear(item.name) ?: item.releaseDate?.take(4)?.takeIf { it.length == 4 },
                            item.genre?.takeIf { it.isNotBlank() },
                            mediaRatingLabel(item.rating)?.let { "★ $it" },
                        ).joinToString(" · "),
                    plot = item.plot,
                    accent = resume,
                    image = item.backdropPath?.firstOrNull { it.isNotBlank() } ?: item.cover,
                    primaryLabel = if (resume != null) "Reprendre $resume" else "Voir la série",
                )
            },
            { item: Series -> mediaCleanTitle(item.name) },
            { item: Series -> seriesSubtitle(item, resumeOf) },
            onSeriesSelected,
            true,
            onToggleFavorite,
            onSeriesSelected,
            null,
            true,
            { item: Series -> item.cover },
            isFavorite,
            { item: Series ->
                SearchResult(
                    mediaCleanTitle(item.name),
                    item.cover,
                    mediaYear(item.name) ?: item.releaseDate?.take(4)?.takeIf { it.length == 4 },
                    mediaQualityTag(item.name),
                    mediaRatingLabel(item.rating),
                )
            },
        )
    // True while a query is typed but results have not arrived, so the empty-state text says a
    // catalogue-wide search is running. Once the results are a list, even an empty one, it
    // switches to the no-match text.
    val searchingAll = searchQuery.isNotBlank() && searchResults == null
    // Positional arguments: the grid's item key is seriesId, and both the grid click and the
    // showcase actions go to onSeriesSelected.
    TvMediaBrowser(
        "SÉRIES",
        "Rechercher une série",
        if (searchingAll) "Recherche dans toutes les séries :" else "Aucune série ne correspond à",
        categories,
        selectedCategoryId,
        { id: String ->
            selectedCategoryId = id
            // The local selection is set first so the rail marks the new category at once, then
            // the route loads its series.
            onCategorySelected(id)
        },
        shown,
        null,
        selectedIndex,
        { index: Int -> selectedIndex = index },
        searchQuery,
        { query: String ->
            searchQuery = query
            // Every new query, and every new sort below, moves the focus back to the first card,
            // since the old index pointed into a different list.
            selectedIndex = 0
        },
        sortOption,
        { sort: String ->
            sortOption = sort
            selectedIndex = 0
        },
        focusRequester,
        compact,
        {},
        onEscape,
        onSeriesSelected,
        { item: Series?, modifier: Modifier -> SeriesPreviewPanel(item, item?.let(resumeOf), modifier) },
        { item: Series, focused: Boolean -> SeriesItem(item, Modifier, seriesSubtitle(item, resumeOf), focused) },
        { item: Series -> item.seriesId },
        searchingAll,
        config,
    )
}

/** With nothing to resume, the first genre: "Drame, Action" gives "Drame". */
private fun seriesSubtitle(series: Series, resumeOf: (Series) -> String?): String? =
    resumeOf(series) ?: series.genre?.substringBefore(',')?.trim()

/** A series card of the grid: cover, title and subtitle. */
@Composable
fun SeriesItem(
    series: Series,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    focusedOverride: Boolean? = null,
) {
    // Focus comes only from the caller; with no override the card is drawn unfocused.
    val focused = focusedOverride ?: false
    Column(modifier.fillMaxWidth().focusGlow(focused), horizontalAlignment = Alignment.CenterHorizontally) {
        // A portrait cover two thirds as wide as it is tall, with a thicker primary-coloured
        // border when focused.
        Box(
            Modifier
                .fillMaxWidth()
                .aspectRatio(0.6666667f)
                .clip(RoundedCornerShape(12.dp))
                .border(
                    if (focused) 2.dp else 1.dp,
                    if (focused) MaterialTheme.colorScheme.primary else PanelBorder,
                    RoundedCornerShape(12.dp),
                )
                .background(MaterialTheme.colorScheme.surfaceVariant),
        ) {
            // The image is cropped to fill the frame, so covers of another shape do not change the
            // card's size.
            GlideImage(
                imageModel = { series.cover },
                modifier = Modifier.fillMaxSize(),
                imageOptions = ImageOptions(contentScale = ContentScale.Crop),
            )
        }
        Spacer(Modifier.height(6.dp))
        Text(
            mediaCleanTitle(series.name),
            color = if (focused) MaterialTheme.colorScheme.primary else Color.White,
            fontWeight = if (focused) FontWeight.Bold else FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.bodyMedium,
        )
        // A single space stands in for a missing subtitle, so every card keeps two text lines and
        // the grid rows stay aligned.
        Text(
            subtitle ?: " ",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/** The detail pane of the series under the cursor, with the episode to resume. */
@Composable
fun SeriesPreviewPanel(
    series: Series?,
    resumeLabel: String?,
    modifier: Modifier,
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = SurfaceDark,
        border = BorderStroke(1.dp, PanelBorder),
    ) {
        // Shown while the cursor is on no series.
        if (series == null) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    "Parcourez la grille pour voir le détail d'une série",
                    Modifier.padding(20.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        } else {
            // Here the year comes only from the release date, not from the name as in the
            // showcase, and the resume label gets the "Reprendre" prefix.
            MediaPreview(
                series.cover,
                series.name,
                series.releaseDate?.take(4)?.takeIf { it.length == 4 },
                series.rating,
                resumeLabel?.let { "Reprendre $it" },
                series.genre,
                series.plot,
            )
        }
    }
}
