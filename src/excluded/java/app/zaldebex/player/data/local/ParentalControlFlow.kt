/*
 * Maps each preferences snapshot to the parental control switch, emitting one Boolean per upstream
 * value.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParentalControlFlow(
    private val flow: Flow<Any?>
) : Flow<Boolean> {

    override suspend fun collect(collector: FlowCollector<Boolean>) =
        flow.collect(Collector(collector))

    public class Collector(
        private val collector: FlowCollector<Boolean>
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // An unset key counts as disabled; unlike the JSON flows, no try guards the cast, so a
            // wrong value type fails the collection.
            val enabled = (value as MutablePreferences)[AppSettings.PARENTAL_CONTROL_KEY] ?: false
            collector.emit(enabled)
        }
    }
}
