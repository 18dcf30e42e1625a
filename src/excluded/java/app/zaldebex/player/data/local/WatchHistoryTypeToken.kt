/*
 * Keeps the generic type List<WatchHistoryItem> so Gson can deserialize it despite type erasure.
 */
package app.zaldebex.player.data.local

import com.google.gson.reflect.TypeToken

class WatchHistoryTypeToken : TypeToken<List<WatchHistoryItem>>()
