/*
 * Runs an endless coroutine loop that writes a fresh time value into a Compose MutableLongState,
 * so composables reading it recompose on each tick. The type chooses one branch per invoke call,
 * and that branch never returns; the loop ends only when the calling coroutine is cancelled at a
 * delay. Types 0 and 4 store seconds every 30 s, types 2, 5 and 6 store network-clock milliseconds
 * every 20 s, and all other values store system milliseconds every 20 s.
 */
package app.zaldebex.player.ui.epg

import app.zaldebex.player.utils.NetworkClock

// Periodically refreshes a "now" timestamp. The type picks the refresh interval
// (20 s or 30 s), the unit (seconds or milliseconds), the clock (system or
// network) and whether the first update happens before or after the first wait.
internal class TvGuideCNowUpdater(
    private val now: androidx.compose.runtime.MutableLongState,
    private val type: Int,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        if (type.toInt() == 0) {
            while (true) {
                kotlinx.coroutines.delay(30_000L)
                // Integer division truncates, so 90500 ms is stored as 90, and readers of this
                // state must compare against seconds.
                now.longValue = System.currentTimeMillis() / 1000
            }
        } else if (type.toInt() == 1) {
            while (true) {
                kotlinx.coroutines.delay(20_000L)
                now.longValue = System.currentTimeMillis()
            }
        } else if (type.toInt() == 2) {
            while (true) {
                kotlinx.coroutines.delay(20_000L)
                val nowMillis = NetworkClock.nowMillis()
                now.longValue = nowMillis
            }
        } else if (type.toInt() == 3) {
            while (true) {
                // Only this branch writes before its first wait, so the state is updated at start
                // instead of 20 s later.
                val currentTimeMillis = System.currentTimeMillis()
                now.longValue = currentTimeMillis
                kotlinx.coroutines.delay(20_000L)
            }
        } else if (type.toInt() == 4) {
            while (true) {
                kotlinx.coroutines.delay(30_000L)
                now.longValue = System.currentTimeMillis() / 1000
            }
        } else if (type.toInt() == 5) {
            while (true) {
                kotlinx.coroutines.delay(20_000L)
                val nowMillis = NetworkClock.nowMillis()
                now.longValue = nowMillis
            }
        } else if (type.toInt() == 6) {
            while (true) {
                kotlinx.coroutines.delay(20_000L)
                val nowMillis = NetworkClock.nowMillis()
                now.longValue = nowMillis
            }
        } else if (type.toInt() == 7) {
            while (true) {
                kotlinx.coroutines.delay(20_000L)
                now.longValue = System.currentTimeMillis()
            }
        } else {
            // Negative types and types above 7 land here.
            while (true) {
                kotlinx.coroutines.delay(20_000L)
                now.longValue = System.currentTimeMillis()
            }
        }
    }
}
