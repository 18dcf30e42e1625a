/*
 * Orders movies by their added value parsed as a Long, largest first; missing or non-numeric
 * values count as 0.
 */
package app.zaldebex.player.ui.vod

import app.zaldebex.player.data.model.Movie

internal class VodSortByAdded : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int {
        val ta = a.added?.toLongOrNull() ?: 0L
        val tb = b.added?.toLongOrNull() ?: 0L
        return compareValues(tb, ta)
    }
}
