package app.zaldebex.player.ui

import app.zaldebex.player.utils.SecureConnection
import kotlinx.coroutines.flow.first

class QuickMenuTunnelWait(private val classId: Int, private val wanted: String) {
    suspend operator fun invoke(): Any? {
        // Kind 0 waits until the tunnel leaves the wanted connected state, otherwise until it reaches it.
        val predicate = if (classId == 0) {
            QuickMenuWantedPredicate(0, wanted)
        } else {
            QuickMenuWantedPredicate(3, wanted)
        }
        // Suspends until a matching state is emitted. If the flow ends with no match, first throws
        // NoSuchElementException.
        return SecureConnection.tunnelState.first { predicate(it) }
    }
}
