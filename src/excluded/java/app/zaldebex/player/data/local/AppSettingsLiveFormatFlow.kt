/*
 * Maps preference snapshots to the String under AppSettings.LIVE_FORMAT_KEY, decoding each one
 * through AppSettingsLiveFormatFlowCollector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsLiveFormatFlow(private val flow: Flow<Preferences?>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(AppSettingsLiveFormatFlowCollector(collector))
    }
}
