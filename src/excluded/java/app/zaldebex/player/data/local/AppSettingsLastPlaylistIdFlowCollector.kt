/*
 * Forwards the stored AppSettings.LAST_PLAYLIST_ID value once per snapshot.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsLastPlaylistIdFlowCollector(private val collector: FlowCollector<String?>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        // There is no default, so an absent key emits null; a null snapshot throws at value!!.
        collector.emit(value!!.get(AppSettings.LAST_PLAYLIST_ID))
    }
}
