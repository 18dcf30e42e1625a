/*
 * Gson type token capturing Map<String, Long> so JSON maps of Long values parse with their generic
 * type.
 */
package app.zaldebex.player.data.local

import com.google.gson.reflect.TypeToken

class LiveCategoryRecencyTypeToken : TypeToken<Map<String, Long>>()
