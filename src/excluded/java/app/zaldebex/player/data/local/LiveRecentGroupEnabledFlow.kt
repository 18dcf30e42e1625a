/*
 * Wraps a Preferences flow as the recent-group flag's Flow<Boolean>. Each collect starts its own
 * upstream collection through LiveRecentGroupEnabledCollector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LiveRecentGroupEnabledFlow(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LiveRecentGroupEnabledCollector(collector))
    }
}
