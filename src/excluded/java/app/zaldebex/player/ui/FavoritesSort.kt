/*
 * Sorts items with a FavoriteOrder comparator built from favorites and id.
 */
package app.zaldebex.player.ui

fun <T> sortFavorites(items: List<T>, favorites: Map<Int, T>, id: Int?): List<T> {
    // sortedWith is stable and returns a new list, leaving items unchanged.
    return items.sortedWith(FavoriteOrder(favorites, id))
}
