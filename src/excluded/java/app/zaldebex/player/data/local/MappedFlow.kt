/*
 * Wraps every downstream collector in a MappedCollector built with the settings, so upstream work
 * starts only when collect is called.
 */
package app.zaldebex.player.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedFlow(
    private val flow: Flow<Any?>,
    private val settings: AppSettings
) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) {
        flow.collect(MappedCollector<Any?>(collector, settings))
    }
}
