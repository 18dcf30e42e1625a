/*
 * Gson type token for the global category usage map, Map<String, Int>, parsed by
 * recordLiveCategoryUsage.
 */
package app.zaldebex.player.data.local

import com.google.gson.reflect.TypeToken

class LiveCategoryCurrentTypeToken : TypeToken<Map<String, Int>>()
