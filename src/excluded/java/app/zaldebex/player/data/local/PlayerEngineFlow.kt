/*
 * Turns a Preferences flow into a String flow of the engine setting. Each collect starts a fresh
 * upstream collection through PlayerEngineCollector.
 */
package app.zaldebex.player.data.local

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Selected player engine. Default: "system". */
class PlayerEngineFlow(private val upstream: Flow<Preferences>) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        upstream.collect(PlayerEngineCollector<String>(collector))
    }
}
