package app.zaldebex.player.ui.vod

import app.zaldebex.player.data.model.Movie

/**
 * Sorts highest rating first. Missing or unparsable ratings count as 0.
 */
internal class VodSortByRating : Comparator<Movie> {
    /** Ratings may use a comma as decimal separator ("8,7"); it is
     *  replaced with a period before parsing. */
    override fun compare(a: Movie, b: Movie): Int {
        val ra = a.rating?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
        val rb = b.rating?.replace(',', '.')?.toDoubleOrNull() ?: 0.0
        // Arguments are swapped to sort descending: ratings "7.5" and "8,7" order 8.7 first.
        return compareValues(rb, ra)
    }
}
