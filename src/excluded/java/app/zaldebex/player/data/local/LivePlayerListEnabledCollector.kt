/*
 * Turns each Preferences snapshot into the "live_player_list_enabled" flag and emits it to the
 * wrapped collector. An absent key reads as true.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class LivePlayerListEnabledCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val value = value[booleanPreferencesKey("live_player_list_enabled")] ?: true
        collector.emit(value)
    }
}
