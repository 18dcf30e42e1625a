/*
 * Gson type token for the per-playlist category recency map, Map<String, Long>, parsed by
 * recordLiveCategoryUsage.
 */
package app.zaldebex.player.data.local

import com.google.gson.reflect.TypeToken

class LiveCategoryRecentTypeToken : TypeToken<Map<String, Long>>()
