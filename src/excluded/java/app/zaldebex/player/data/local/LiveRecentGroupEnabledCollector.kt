/*
 * Turns each Preferences snapshot into the "live_recent_group_enabled" flag and emits it
 * downstream. It falls back to LIVE_RECENT_GROUP_DEFAULT when the key is absent.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import kotlinx.coroutines.flow.FlowCollector

class LiveRecentGroupEnabledCollector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        val value =
            value[booleanPreferencesKey("live_recent_group_enabled")] ?: LIVE_RECENT_GROUP_DEFAULT
        collector.emit(value)
    }
}
