/*
 * Maps each upstream preferences value to the stored DNS string and forwards it to the wrapped
 * String collector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.FlowCollector

class DnsCollector<T>(
    private val collector: FlowCollector<String>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // Upstream must emit MutablePreferences; any other value makes this cast throw.
        val preferences = value as MutablePreferences
        val key = AppSettings.DNS_KEY
        val value = preferences.get(key)
        // An unset entry falls back to the fixed address below.
        val result = value ?: run {
            val defaultValue = "8.8.8.8"
            defaultValue
        }
        collector.emit(result)
    }
}
