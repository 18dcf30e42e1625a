/*
 * Decodes each preference snapshot into the Boolean stored under AppSettings.AUTO_LOGIN_KEY.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class AppSettingsAutoLoginFlowCollector(private val collector: FlowCollector<Boolean>) : FlowCollector<Preferences?> {
    override suspend fun emit(value: Preferences?) {
        // The snapshot must be non-null; a null one throws NullPointerException here.
        val it = value!!.get(AppSettings.AUTO_LOGIN_KEY)
        // An absent key emits true, so the flag reads as on until something writes false.
        collector.emit((if (it != null) it!! else true) as Boolean)
    }
}
