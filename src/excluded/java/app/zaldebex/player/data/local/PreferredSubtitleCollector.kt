/*
 * Emits the preferred-subtitle value for each Preferences snapshot, and uses "off" when the key
 * has no stored value.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class PreferredSubtitleCollector<T>(private val collector: FlowCollector<String>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[AppSettings.PREFERRED_SUBTITLE_KEY] ?: "off")
    }
}
