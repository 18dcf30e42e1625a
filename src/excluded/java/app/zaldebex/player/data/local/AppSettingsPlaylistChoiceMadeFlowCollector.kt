/*
 * Reads AppSettings.PLAYLIST_CHOICE_MADE_KEY from each snapshot and forwards it as a Boolean.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsPlaylistChoiceMadeFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        val it = value!!.get(AppSettings.PLAYLIST_CHOICE_MADE_KEY)
        // An absent key emits false, unlike the auto-login flag, which defaults to true.
        collector.emit((if (it != null) it!! else false) as Boolean)
    }
}
