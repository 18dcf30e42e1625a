/*
 * Exposes the live player list flag as a Flow<Boolean>. Each collect starts its own upstream
 * collection and maps every snapshot through LivePlayerListEnabledCollector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LivePlayerListEnabledFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LivePlayerListEnabledCollector(collector))
    }
}
