package app.zaldebex.player.ui.vod

/**
 * Un résultat de recherche : titre et métadonnées facultatives.
 */
data class SearchResult(
    val title: String,
    val poster: String?,
    val year: String?,
    val quality: String?,
    val rating: String?,
)
