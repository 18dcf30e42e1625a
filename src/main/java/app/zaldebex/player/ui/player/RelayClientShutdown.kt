/*
 * Runs one OkHttp cleanup step picked by kind: 0 cancels all calls, 1 evicts pooled connections,
 * anything else shuts down the dispatcher executor.
 */
package app.zaldebex.player.ui.player

import okhttp3.OkHttpClient

private class RelayClientShutdown(
    private val relayClient: OkHttpClient,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> relayClient.dispatcher.cancelAll()
            1 -> relayClient.connectionPool.evictAll()
            else -> relayClient.dispatcher.executorService.shutdown()
        }
    }
}
