/*
 * Wraps upstream Preferences so collectors receive the subtitle setting. Collection is cold, so
 * each collect starts a new upstream collection through PreferredSubtitleCollector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Preferred subtitle, or "off". Default: "off". */
class PreferredSubtitleFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(PreferredSubtitleCollector<String>(collector))
    }
}
