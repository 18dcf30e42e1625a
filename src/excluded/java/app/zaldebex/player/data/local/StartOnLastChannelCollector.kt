/*
 * Emits the start_on_last_channel flag for each Preferences snapshot. Unlike the other Boolean
 * flags here, it defaults to false when unset.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class StartOnLastChannelCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[booleanPreferencesKey("start_on_last_channel")] ?: false)
    }
}
