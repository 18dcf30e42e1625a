/*
 * Turns a preferences flow into a Boolean flow. Collecting it collects upstream through
 * AppSettingsSpecialInlinedMap10Collector, so each preferences snapshot yields exactly one
 * live-preview flag.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsSpecialInlinedMap10(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        val source = upstream
        val newCollector = AppSettingsSpecialInlinedMap10Collector(
            collector
        )
        source.collect(newCollector)
    }
}
