/*
 * Turns each preferences snapshot from the wrapped flow into a map decoded from the JSON stored
 * under the live category recency key. Collecting wraps the downstream collector in Collector, so
 * each upstream value yields one emitted map, decoded by a new Gson instance on every emission.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiveCategoryRecencyFlow(
    private val flow: Flow<Any?>,
    private val settings: AppSettings
) : Flow<Map<String, @JvmSuppressWildcards Any>> {

    override suspend fun collect(collector: FlowCollector<Map<String, @JvmSuppressWildcards Any>>) =
        flow.collect(Collector(collector, settings))

    public class Collector(
        private val collector: FlowCollector<Map<String, @JvmSuppressWildcards Any>>,
        private val settings: AppSettings
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // Missing or unreadable JSON falls back to an empty map
            val map: Map<String, @JvmSuppressWildcards Any> = try {
                // A missing key is read as an empty JSON object; a value that is not
                // MutablePreferences throws here and is caught below.
                val jsonString = (value as MutablePreferences)[AppSettings.LIVE_CATEGORY_RECENCY_KEY] ?: "{}"
                Gson().fromJson<Map<String, @JvmSuppressWildcards Any>>(
                    jsonString,
                    object : TypeToken<Map<String, @JvmSuppressWildcards Any>>() {}.type
                ) ?: emptyMap()
            } catch (_: Throwable) {
                emptyMap()
            }
            // The emit sits outside the try, so failures from the downstream collector still
            // propagate.
            collector.emit(map)
        }
    }
}
