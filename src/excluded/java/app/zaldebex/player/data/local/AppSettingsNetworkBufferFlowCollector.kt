/*
 * Reads AppSettings.NETWORK_BUFFER_KEY from each snapshot and forwards it downstream.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsNetworkBufferFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        val it = value!!.get(AppSettings.NETWORK_BUFFER_KEY)
        // An absent key falls back to "medium"; a null snapshot throws at value!! instead.
        collector.emit((if (it != null) it!! else "medium") as String)
    }
}
