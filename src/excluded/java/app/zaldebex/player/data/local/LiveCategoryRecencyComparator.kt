/*
 * Orders (key, timestamp) pairs newest first; recordLiveCategoryUsage sorts with it, then keeps
 * the first 500 entries.
 */
package app.zaldebex.player.data.local

class LiveCategoryRecencyComparator : Comparator<Pair<String, Long>> {
    override fun compare(a: Pair<String, Long>, b: Pair<String, Long>): Int {
        // Compare by most recent (descending)
        return b.second.compareTo(a.second)
    }
}
