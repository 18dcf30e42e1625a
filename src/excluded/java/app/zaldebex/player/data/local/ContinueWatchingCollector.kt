/*
 * Reads the continue-watching flag from each upstream preferences value and forwards it to the
 * wrapped Boolean collector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.FlowCollector

class ContinueWatchingCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as MutablePreferences
        val key = AppSettings.SHOW_CONTINUE_WATCHING_KEY
        // A null key or an unset entry both yield true.
        val defaultValue = key?.let { preferences.get(it) }?.let { it } ?: true
        collector.emit(defaultValue)
    }
}
