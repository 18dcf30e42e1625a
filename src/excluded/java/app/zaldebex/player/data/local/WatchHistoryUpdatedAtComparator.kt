/*
 * Orders watch history items most recently updated first by comparing updatedAt in reverse.
 */
package app.zaldebex.player.data.local

class WatchHistoryUpdatedAtComparator : Comparator<WatchHistoryItem> {
    override fun compare(a: WatchHistoryItem, b: WatchHistoryItem): Int {
        return b.updatedAt.compareTo(a.updatedAt) // Descending order (most recent first)
    }
}
