/*
 * Emits the player-engine string for each Preferences snapshot, and uses "system" when the key is
 * missing.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PlayerEngineCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[AppSettings.PLAYER_ENGINE_KEY] ?: "system")
    }
}
