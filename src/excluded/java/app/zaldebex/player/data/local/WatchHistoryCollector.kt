/*
 * Decodes the watch-history JSON in each Preferences snapshot into a list of WatchHistoryItem with
 * Gson, and emits one list per snapshot.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.FlowCollector

class WatchHistoryCollector<T>(private val collector: FlowCollector<List<WatchHistoryItem>>, private val settings: AppSettings) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[AppSettings.WATCH_HISTORY_KEY]?.let {
            try {
                Gson().fromJson<List<WatchHistoryItem>>(it, object : TypeToken<List<WatchHistoryItem>>() {}.type)
            } catch (_: Throwable) {
                null
            }
        } ?: emptyList<WatchHistoryItem>())
    }
}
