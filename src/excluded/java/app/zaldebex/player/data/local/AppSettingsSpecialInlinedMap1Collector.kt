/*
 * Decodes the channel usage JSON stored in preferences into a string-to-count map and emits one
 * map downstream per snapshot.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.coroutines.flow.FlowCollector

class AppSettingsSpecialInlinedMap1Collector(private val downstream: FlowCollector<Map<String, Int>>, private val settings: AppSettings) :
    FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val preferences = value
        // A missing entry parses as "{}", and a null result or any thrown error becomes an empty
        // map, so malformed text emits {} rather than failing the flow.
        val usage = try {
            // The TypeToken keeps the generic type, so Gson builds a Map<String, Int> instead of a
            // raw map.
            Gson().fromJson<Map<String, Int>>(
                preferences.get(settings.channelUsageKey) ?: "{}",
                object : TypeToken<Map<String, Int>>() {}.type
            ) ?: emptyMap()
        } catch (e: Throwable) {
            emptyMap()
        }
        downstream.emit(usage)
    }
}
