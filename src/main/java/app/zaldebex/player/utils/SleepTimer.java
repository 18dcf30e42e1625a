package app.zaldebex.player.utils;

import android.os.SystemClock;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.Updater;

import java.util.List;

import kotlin.ExceptionsKt;

/**
 * App-wide sleep timer; endsAt uses the elapsed-realtime clock, so changing the wall clock does
 * not move it.
 */
public final class SleepTimer {
    private static final MutableState endsAt;
    private static int minutes;
    public static final SleepTimer INSTANCE = new SleepTimer();
    /**
     * The durations offered, in minutes; 0 means off.
     */
    private static final List<Integer> CHOICES = ExceptionsKt.listOf(new Integer[]{0, 30, 60, 90});
    public static final int $stable = 8;

    private SleepTimer() {
    }

    public static List getCHOICES() {
        return CHOICES;
    }

    public static MutableState getEndsAt() {
        return endsAt;
    }

    public static int getMinutes() {
        return minutes;
    }

    public static void set(int minutes) {
        SleepTimer.minutes = minutes;
        // A value of 0 or less clears endsAt. For example, 30 at elapsed time 1 000 000 ms gives 2
        // 800 000.
        endsAt.setValue(minutes > 0 ? Long.valueOf((minutes * 60000L) + SystemClock.elapsedRealtime()) : null);
    }

    public static final Long remainingMinutes() {
        Long l = (Long) endsAt.getValue();
        if (l != null) {
            // Rounds up to whole minutes and never goes below 0: 61 000 ms left gives 2, 1 ms
            // gives 1, and a time past the end gives 0.
            return Long.valueOf((Math.max(0L, l.longValue() - SystemClock.elapsedRealtime()) + 59999) / 60000);
        }
        return null;
    }

    static {
        NeverEqualPolicy neverEqualPolicy = NeverEqualPolicy.INSTANCE$2;
        endsAt = Updater.mutableStateOf(null, neverEqualPolicy);
    }
}
