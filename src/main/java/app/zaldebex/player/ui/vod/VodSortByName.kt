/*
 * Orders movies alphabetically by lowercased name; a null name counts as empty and sorts first.
 */
package app.zaldebex.player.ui.vod

import app.zaldebex.player.data.model.Movie

internal class VodSortByName : Comparator<Movie> {
    override fun compare(a: Movie, b: Movie): Int = compareValues((a.name ?: "").lowercase(), (b.name ?: "").lowercase())
}
