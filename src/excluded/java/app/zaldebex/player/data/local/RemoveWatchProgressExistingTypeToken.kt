/*
 * Gson type token for parsing a JSON array into List<WatchHistoryItem>.
 */
package app.zaldebex.player.data.local

import com.google.gson.reflect.TypeToken

class RemoveWatchProgressExistingTypeToken : TypeToken<List<WatchHistoryItem>>()
