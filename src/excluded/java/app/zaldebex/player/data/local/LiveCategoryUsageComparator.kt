/*
 * Orders (key, count) pairs highest count first; recordLiveCategoryUsage sorts with it, then keeps
 * the top 100.
 */
package app.zaldebex.player.data.local

class LiveCategoryUsageComparator : Comparator<Pair<String, Int>> {
    override fun compare(a: Pair<String, Int>, b: Pair<String, Int>): Int {
        // Compare by count (descending)
        return b.second.compareTo(a.second)
    }
}
