/*
 * Adapts an untyped upstream flow into a String flow by collecting it through DnsCollector.
 */
package app.zaldebex.player.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DnsFlow(
    private val flow: Flow<Any?>
) : Flow<String> {
    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(DnsCollector<Any?>(collector))
    }
}
