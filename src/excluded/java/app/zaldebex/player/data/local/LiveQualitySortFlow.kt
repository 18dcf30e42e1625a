package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Whether to sort live channels by quality. Default true. */
class LiveQualitySortFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Emits once per upstream snapshot, including when unrelated keys change; no deduplication.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(LiveQualitySortCollector<Boolean>(collector))
    }
}
