package app.zaldebex.player.ui

import java.util.PriorityQueue

/**
 * Bounded ranking heap: keeps the `limit` items with the highest `rank`,
 * returned in descending rank order.
 */
class Newest(
    private val limit: Int,
    private val rank: (Any?) -> Long,
) {
    /**
     * Min-heap, so peek gives the lowest rank kept.
     */
    private val heap = PriorityQueue<Pair<Long, Any?>>(limit + 1, compareBy { it.first })

    fun offer(item: Any?) {
        val key = rank(item)
        if (heap.size < limit) {
            heap.add(key to item)
        } else if (key > heap.peek().first) {
            heap.poll()
            heap.add(key to item)
        }
    }

    /**
     * With limit 2, ranks 5, 9, 3, 7 give the items ranked 9 then 7.
     */
    fun toList() = heap.sortedByDescending { it.first }.map { it.second }
}
