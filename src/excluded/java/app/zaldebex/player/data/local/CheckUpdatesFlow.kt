/*
 * Exposes the check-updates setting as a cold Flow. Each collect runs upstream Preferences through
 * CheckUpdatesCollector, giving one Boolean per snapshot.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Whether to check for app updates. Default: true. */
class CheckUpdatesFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(CheckUpdatesCollector<Boolean>(collector))
    }
}
