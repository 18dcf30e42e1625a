package app.zaldebex.player.ui

/**
 * LRU cache that evicts the least-recently-used entry once [maxEntries] is
 * exceeded.
 */
class BoundedCache<V>(private val maxEntries: Int) :
    LinkedHashMap<String, V>(16, 0.75f, true) {
    /**
     * Runs after each put; with access order, eldest is the least-recently-used entry.
     */
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, V>?): Boolean =
        size > maxEntries
}
