package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Whether to start on the last channel. Default false. */
class StartOnLastChannelFlow(private val upstream: Flow<Preferences>) : Flow<Boolean> {
    /**
     * Each collect subscribes to upstream afresh; upstream errors reach the collector unchanged.
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(StartOnLastChannelCollector<Boolean>(collector))
    }
}
