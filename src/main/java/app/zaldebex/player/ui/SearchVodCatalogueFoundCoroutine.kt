/*
 * Searches movie names when kind is 0 and series names for any other kind. It returns what
 * SearchText.search gives for the query.
 */
package app.zaldebex.player.ui

import app.zaldebex.player.utils.SearchText
import kotlinx.coroutines.CoroutineScope

class SearchVodCatalogueFoundCoroutine(
  private val kind: Int,
  private val model: MainViewModel,
  private val query: String,
) {
  suspend operator fun invoke(scope: CoroutineScope) =
    when (kind) {
      0 -> {
        val movies = model.loadMovieIndex()
        SearchText.search(movies, query, 300) { it.name }
      }
      else -> {
        // Any kind other than 0 searches the series index.
        val series = model.loadSeriesIndex()
        SearchText.search(series, query, 300) { it.name }
      }
    }
}
