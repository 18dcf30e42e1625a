/*
 * Maps preference snapshots to the nullable String under AppSettings.LAST_PLAYLIST_ID, decoding
 * each one through AppSettingsLastPlaylistIdFlowCollector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsLastPlaylistIdFlow(private val flow: Flow<Preferences?>) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) {
        flow.collect(AppSettingsLastPlaylistIdFlowCollector(collector))
    }
}
