/*
 * Maps preference snapshots to the String under AppSettings.NETWORK_BUFFER_KEY, decoding each one
 * through AppSettingsNetworkBufferFlowCollector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsNetworkBufferFlow(private val flow: Flow<Preferences?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(AppSettingsNetworkBufferFlowCollector(collector))
    }
}
