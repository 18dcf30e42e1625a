/*
 * Process-wide clock that adds a shared millisecond offset to device time; at zero offset both
 * readers give plain device time.
 */
package app.zaldebex.player.utils;

public final class NetworkClock {
    private static final String KEY_ZONE = "time_zone";
    private static final String PREFS = "network_clock";
    private static final long SKEW_THRESHOLD_MS = 60000;
    public static final NetworkClock INSTANCE = new NetworkClock();
    public static final int $stable = 8;
    /**
     * Volatile, so a read on any thread sees the latest written offset.
     */
    private static volatile long offsetMillis = 0;

    private NetworkClock() {
    }

    public static long nowMillis() {
        return System.currentTimeMillis() + offsetMillis;
    }

    public static long nowSeconds() {
        return nowMillis() / 1000;
    }
}
