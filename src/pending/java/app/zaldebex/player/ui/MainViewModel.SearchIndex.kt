package app.zaldebex.player.ui

/**
 * In-memory index used by search.
 */
data class SearchIndex(
    val channels: List<CachedChannel>,
    val movies: List<CachedMovie>,
    val series: List<CachedSeries>
)
