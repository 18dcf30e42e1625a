/*
 * Emits the live_quality_sort flag for each Preferences snapshot. The boolean key is built again
 * on every emit, and true is emitted when the key is absent.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class LiveQualitySortCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[booleanPreferencesKey("live_quality_sort")] ?: true)
    }
}
