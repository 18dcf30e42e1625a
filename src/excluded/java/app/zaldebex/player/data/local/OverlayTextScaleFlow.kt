/*
 * Maps each preferences snapshot to the overlay text scale, so collectors receive one Float per
 * upstream value.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.MutablePreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class OverlayTextScaleFlow(
    private val flow: Flow<Any?>
) : Flow<Float> {

    override suspend fun collect(collector: FlowCollector<Float>) =
        flow.collect(Collector(collector))

    public class Collector(
        private val collector: FlowCollector<Float>
    ) : FlowCollector<Any?> {

        override suspend fun emit(value: Any?) {
            // Stored values are clamped: 1.5 becomes 1.3 and 0.5 becomes 0.9, and an absent key
            // gives 1.0. A value that is not MutablePreferences throws a ClassCastException into
            // the collection.
            val scale = (value as MutablePreferences)[AppSettings.LIVE_OVERLAY_TEXT_SCALE_KEY]?.coerceIn(0.9f, 1.3f) ?: 1.0f
            collector.emit(scale)
        }
    }
}
