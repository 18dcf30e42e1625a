/*
 * Adapts an untyped upstream flow into a Boolean flow; each collection runs its values through
 * TopDocumentariesCollector.
 */
package app.zaldebex.player.data.local

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TopDocumentariesFlow(
    private val flow: Flow<Any?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        flow.collect(TopDocumentariesCollector<Any?>(collector))
    }
}
