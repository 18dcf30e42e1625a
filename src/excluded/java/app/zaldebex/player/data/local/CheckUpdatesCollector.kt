/*
 * Emits the check-updates flag for each Preferences snapshot, and emits true when the key is
 * unset.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class CheckUpdatesCollector<T>(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[AppSettings.CHECK_UPDATES_KEY] ?: true)
    }
}
