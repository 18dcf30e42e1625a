/*
 * Reads AppSettings.LIVE_FORMAT_KEY from each snapshot and forwards it downstream.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsLiveFormatFlowCollector(private val collector: FlowCollector<String>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        val it = value!!.get(AppSettings.LIVE_FORMAT_KEY)
        // An absent key falls back to "ts", so downstream always gets a non-null String.
        collector.emit((if (it != null) it!! else "ts") as String)
    }
}
