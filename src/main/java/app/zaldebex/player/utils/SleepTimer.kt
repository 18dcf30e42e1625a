/*
 * Keeps one process-wide sleep timer: set records the chosen minutes and derives an
 * elapsed-realtime deadline in endsAt, which Compose readers observe, and remainingMinutes turns
 * that deadline into whole minutes left, or null when the timer is off.
 */
package app.zaldebex.player.utils

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.neverEqualPolicy

/**
 * App-wide sleep timer; endsAt uses the elapsed-realtime clock, so changing the wall clock does
 * not move it.
 */
object SleepTimer {
    /**
     * neverEqualPolicy counts every write as a change, so writing the same deadline or null again
     * still notifies readers.
     */
    val endsAt: MutableState<Long?> = mutableStateOf(null, neverEqualPolicy())
    var minutes: Int = 0
        private set

    /**
     * The durations offered, in minutes; 0 means off.
     */
    val CHOICES: List<Int> = listOf(0, 30, 60, 90)

    fun set(minutes: Int) {
        SleepTimer.minutes = minutes
        // A value of 0 or less clears endsAt. For example, 30 at elapsed time 1 000 000 ms gives 2
        // 800 000.
        endsAt.value = if (minutes > 0) minutes * 60000L + SystemClock.elapsedRealtime() else null
    }

    fun remainingMinutes(): Long? {
        val l = endsAt.value ?: return null
        // Rounds up to whole minutes and never goes below 0: 61 000 ms left gives 2, 1 ms
        // gives 1, and a time past the end gives 0.
        return (Math.max(0L, l - SystemClock.elapsedRealtime()) + 59999) / 60000
    }
}
