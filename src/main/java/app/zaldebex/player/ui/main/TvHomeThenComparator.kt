package app.zaldebex.player.ui.main

import app.zaldebex.player.data.local.FavoriteChannel
import app.zaldebex.player.data.model.Category

/**
 * [base] order; ties are broken by [recency] (category-id → timestamp, missing = 0),
 * latest first.
 */
internal class TvHomeCategoryComparator(
    private val base: CategoryUsageComparator,
    private val recency: Map<String, Long>,
) : Comparator<Category> {
    override fun compare(a: Category, b: Category): Int {
        val byUsage = base.compare(a, b)
        // Recency is consulted only when usage counts are equal.
        if (byUsage != 0) return byUsage
        val ra = recency[a.categoryId] ?: 0L
        val rb = recency[b.categoryId] ?: 0L
        return compareValues(rb, ra) // fresher watch first
    }
}

/**
 * Orders favorite channels by their [recency] value, highest first (missing = 0).
 * [recency] is keyed by "isHidden:streamId".
 */
internal class TvHomeFavoriteComparator(private val isHidden: Int, private val recency: Map<String, Int>) :
    Comparator<FavoriteChannel> {
    override fun compare(a: FavoriteChannel, b: FavoriteChannel): Int {
        // The key includes this comparator's isHidden, so entries stored under another isHidden
        // value are not found and count as 0.
        val ra = recency["${isHidden}:${a.streamId}"] ?: 0
        val rb = recency["${isHidden}:${b.streamId}"] ?: 0
        return compareValues(rb, ra)
    }
}
