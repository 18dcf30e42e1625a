package app.zaldebex.player.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Closes playback at a daily 23:00 local cutoff, counted from when the current watch period
 * started.
 */
object VpnCurfew {
    /** Local hour of the daily cutoff. */
    const val HOUR = 23

    /** Preference key holding when the current watch period started. */
    private const val SINCE = "curfew_since"

    /** How long streams get to close after [closeStreams]. */
    const val GRACE_MS = 2_000L

    /** Emits when open streams must close. */
    private val _closing = MutableSharedFlow<Unit>(extraBufferCapacity = 1)
    val closing: SharedFlow<Unit> = _closing

    /** Suspends until streams have had [GRACE_MS] to close (a no-op unless one is pending). */
    suspend fun awaitStreamsClosed() {
        val remaining = closingAt + GRACE_MS - android.os.SystemClock.elapsedRealtime()
        if (closingAt != 0L && remaining > 0) delay(remaining)
    }

    /** Monotonic time of the last close request; 0 when none was made. */
    @Volatile private var closingAt = 0L

    fun closeStreams() {
        closingAt = android.os.SystemClock.elapsedRealtime()
        _closing.tryEmit(Unit)
    }

    /** Starts a watch period if none is open; true once the open period's 23:00 cutoff has
     * passed. */
    fun expired(preferences: android.content.SharedPreferences): Boolean {
        val now = System.currentTimeMillis()
        val since = preferences.getLong(SINCE, 0L)
        if (since == 0L || since > now) {
            // No open period (or clock skew): start counting from now.
            preferences.edit().putLong(SINCE, now).apply()
            return false
        }
        return now >= nextCutoff(since)
    }

    fun reset(preferences: android.content.SharedPreferences) {
        if (preferences.contains(SINCE)) {
            preferences.edit().remove(SINCE).apply()
        }
    }

    /**
     * Milliseconds until the upcoming 23:00 stream cutoff (never negative). [Long.MAX_VALUE] when
     * no watch period is open.
     */
    fun untilCutoff(preferences: android.content.SharedPreferences): Long {
        val since = preferences.getLong(SINCE, 0L)
        if (since <= 0L) return Long.MAX_VALUE
        val cutoff = nextCutoff(since)
        val remaining = cutoff - System.currentTimeMillis()
        return if (remaining < 0L) 0L else remaining
    }

    /** Next 23:00 local time after [since] (same day if before it, else tomorrow). */
    fun nextCutoff(since: Long): Long {
        val cal = java.util.Calendar.getInstance().apply {
            timeInMillis = since
            set(java.util.Calendar.HOUR_OF_DAY, HOUR)
            set(java.util.Calendar.MINUTE, 0)
            set(java.util.Calendar.SECOND, 0)
            set(java.util.Calendar.MILLISECOND, 0)
        }
        if (cal.timeInMillis <= since) cal.add(java.util.Calendar.DAY_OF_YEAR, 1)
        return cal.timeInMillis
    }
}
