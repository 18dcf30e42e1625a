package app.zaldebex.player.ui.main

import app.zaldebex.player.data.model.Category

/**
 * Orders [Category] rows by their [usage] count, highest first; categories missing from
 * [usage] count as 0.
 */
internal class CategoryUsageComparator(
    private val usage: Map<String, Int>,
) : Comparator<Category> {
    /**
     * Arguments are swapped so higher counts sort first; compareValues avoids the overflow that
     * subtracting the counts could cause.
     */
    override fun compare(a: Category, b: Category): Int =
        compareValues(usage[b.categoryId] ?: 0, usage[a.categoryId] ?: 0)
}

/**
 * Orders [Category] rows by their [recency] timestamp, latest first; categories missing from
 * [recency] count as 0.
 */
internal class CategoryRecencyComparator(
    private val recency: Map<String, Long>,
) : Comparator<Category> {
    override fun compare(a: Category, b: Category): Int =
        compareValues(recency[b.categoryId] ?: 0L, recency[a.categoryId] ?: 0L)
}
