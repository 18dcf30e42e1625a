/*
 * Turns a preferences flow into a flow of channel usage maps. Each collect wraps the downstream
 * collector in AppSettingsSpecialInlinedMap1Collector, which decodes every snapshot, then collects
 * upstream through it.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsSpecialInlinedMap1(private val upstream: Flow<Preferences>, private val settings: AppSettings) : Flow<Map<String, Int>> {
    override suspend fun collect(collector: FlowCollector<Map<String, Int>>) {
        val source = upstream
        val newCollector = AppSettingsSpecialInlinedMap1Collector(
            collector,
            settings
        )
        source.collect(newCollector)
    }
}
