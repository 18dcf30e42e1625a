/*
 * Maps each preferences snapshot to the stored parental PIN string, emitting one value per
 * upstream value.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ParentalPinFlow(
    private val flow: Flow<Any?>
) : Flow<String> {

    override suspend fun collect(collector: FlowCollector<String>) =
        flow.collect(Collector(collector))

    public class Collector(
        private val collector: FlowCollector<String>
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // With no stored PIN the fixed fallback is emitted, so the downstream collector never
            // receives null.
            val pin = (value as MutablePreferences)[AppSettings.PARENTAL_PIN_KEY] ?: "0000"
            collector.emit(pin)
        }
    }
}
