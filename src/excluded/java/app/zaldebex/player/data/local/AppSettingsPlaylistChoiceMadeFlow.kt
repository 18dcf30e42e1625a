/*
 * Maps preference snapshots to the Boolean under AppSettings.PLAYLIST_CHOICE_MADE_KEY, decoding
 * each one through AppSettingsPlaylistChoiceMadeFlowCollector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsPlaylistChoiceMadeFlow(private val flow: Flow<Preferences?>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(AppSettingsPlaylistChoiceMadeFlowCollector(collector))
    }
}
