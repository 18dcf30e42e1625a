/*
 * Turns a flow of nullable preference snapshots into a Boolean flow, handing each collection to
 * AppSettingsAutoLoginFlowCollector, which does the decoding.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsAutoLoginFlow(private val flow: Flow<Preferences?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each upstream snapshot produces exactly one downstream Boolean.
        flow.collect(AppSettingsAutoLoginFlowCollector(collector))
    }
}
