package app.zaldebex.player.ui.player

import okhttp3.OkHttpClient

// Operation 0 cancels all calls, any other value evicts pooled connections.
class SystemLivePlayerNetworkCleanup(
    private val client: OkHttpClient,
    private val operation: Int,
) : () -> Unit {
    /**
     * cancelAll stops queued and running calls. evictAll closes only idle connections.
     */
    override fun invoke() {
        when (operation) {
            0 -> client.dispatcher.cancelAll()
            else -> client.connectionPool.evictAll()
        }
    }
}
