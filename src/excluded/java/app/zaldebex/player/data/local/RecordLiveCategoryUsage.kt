package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.Gson

/**
 * Record live category usage in the current DataStore preferences.
 *
 * Call with the current MutablePreferences instance.
 * Updates:
 *  - recency map (only if a playlist is given) under LIVE_CATEGORY_RECENCY_KEY, entries keyed by "{playlistId}:{categoryId}"
 *  - usage map (global) under LIVE_CATEGORY_USAGE_KEY, entries keyed by category id
 */
fun MutablePreferences.recordLiveCategoryUsage(playlistId: Int?, categoryId: String) {
    val gson = Gson()

    // Update recency map
    if (playlistId != null) {
        // Missing or unparsable JSON falls back to an empty map, so a bad value is overwritten
        // instead of failing the edit.
        val recent: Map<String, Long> = try {
            val jsonStr = this[AppSettings.LIVE_CATEGORY_RECENCY_KEY] ?: "{}"
            gson.fromJson<Map<String, Long>>(jsonStr, LiveCategoryRecentTypeToken().type) ?: emptyMap()
        } catch (e: Throwable) { emptyMap() }
        // The copy is mutable even when the fallback was the read-only emptyMap().
        val currentRecency = LinkedHashMap(recent)
        // Key composed of playlistId and categoryId to scope per-playlist
        val key = "$playlistId:$categoryId"
        currentRecency[key] = System.currentTimeMillis()
        // Keeps the 500 newest entries across all playlists; the entry just stamped normally sorts
        // first.
        val prunedRecency = currentRecency.toList().sortedWith(LiveCategoryRecencyComparator()).take(500).toMap()
        this[AppSettings.LIVE_CATEGORY_RECENCY_KEY] = gson.toJson(prunedRecency)
    }

    // Update usage map
    val usage: Map<String, Int> = try {
        val jsonStr = this[AppSettings.LIVE_CATEGORY_USAGE_KEY] ?: "{}"
        gson.fromJson<Map<String, Int>>(jsonStr, LiveCategoryCurrentTypeToken().type) ?: emptyMap()
    } catch (e: Throwable) {
        emptyMap()
    }
    val currentUsage = LinkedHashMap(usage)
    // An unseen category starts at 0, so its first use stores 1.
    currentUsage[categoryId] = (currentUsage[categoryId] ?: 0) + 1
    // Keeps the top 100 by count; with 100 earlier ties at 1, a new category is cut.
    val pruned = currentUsage.toList().sortedWith(LiveCategoryUsageComparator()).take(100).toMap()
    this[AppSettings.LIVE_CATEGORY_USAGE_KEY] = gson.toJson(pruned)
}
