package app.zaldebex.player.data.local

import app.zaldebex.player.data.model.Category

/**
 * Returns the categories in list, with duplicate ids removed, ordered by the saved order, and
 * ids with no saved row go last. For example, with saved a=5 and b=2, the list [c, a, b, a]
 * gives [b, a, c].
 */
fun preserveCategoryOrder(list: List<Category>, persisted: List<CategoryEntity>): List<Category> {
    // Map each persisted category id to its position in the saved order
    // Ranks are positions in the sorted list, not the stored order values, so gaps between
    // those values don't matter. If an id repeats in persisted, toMap keeps its later rank.
    val map = persisted.sortedBy { it.order }
        .mapIndexed { index, entity -> entity.categoryId to index }
        .toMap()
    // Only the first occurrence of each category id is kept.
    // Unknown ids rank as Integer.MAX_VALUE and sortedBy is stable, so they keep
    // their input order after all known ones.
    return list.distinctBy { it.categoryId }
        .sortedBy { map[it.categoryId] ?: Int.MAX_VALUE }
}
