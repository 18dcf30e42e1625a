package app.zaldebex.player.ui.vod

/**
 * How a media browser shows and handles its titles (films or series): the hero's showcase, the
 * card texts and image, opening, favourites and the long-press menu. [seriesMode] counts
 * "séries" and puts the row under the hero; [secondaryLabel] adds a second hero button;
 * [sortable] offers the sort pill; [searchResult] is a title's line in the search window.
 */
class ShowcaseConfig<T>(
    val showcase: (T) -> MediaShowcase,
    val title: (T) -> String,
    val subtitle: (T) -> String?,
    val onOpen: (T) -> Unit,
    val seriesMode: Boolean,
    val onToggleFavorite: (T) -> Unit,
    val onMenu: (T) -> Unit,
    val secondaryLabel: String?,
    val sortable: Boolean,
    val image: (T) -> String?,
    val isFavorite: (T) -> Boolean,
    val searchResult: (T) -> SearchResult,
)
