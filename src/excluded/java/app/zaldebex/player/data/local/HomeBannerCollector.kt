/*
 * Maps each upstream preferences value to the home-banner flag and forwards it to the wrapped
 * Boolean collector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.FlowCollector

class HomeBannerCollector<T>(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        val preferences = value as MutablePreferences
        val key = AppSettings.SHOW_HOME_BANNER_KEY
        val value = preferences.get(key)
        // An unset entry yields false, whereas the continue-watching flag defaults to true.
        val result = value ?: run {
            val defaultValue = false
            defaultValue
        }
        collector.emit(result)
    }
}
