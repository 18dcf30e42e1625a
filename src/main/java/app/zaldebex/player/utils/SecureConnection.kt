/*
 * Holds the secure connection's process-wide state: a tunnel-state flow, a consent hand-off
 * deadline in elapsed realtime, and the enabled flag and curfew kept in SharedPreferences.
 * `turnOff` and `isOn` read and write these preferences together with VpnCurfew.
 */
package app.zaldebex.player.utils

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.SystemClock
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Process-wide state of the secure connection; the enabled flag and the curfew data are kept in
 * the legacy5_secure preferences.
 */
object SecureConnection {
    /**
     * Marked volatile so a write on one thread is seen by `consentHandoffActive` on another.
     * Elapsed realtime is positive after boot, so the starting 0 reads as no window.
     */
    @Volatile private var consentHandoffUntil = 0L

    // The tunnel state starts as ("OFF", null) until another pair is published.
    val tunnelState = MutableStateFlow<Pair<String, String?>>(Pair("OFF", null))

    /** Edition check; this edition has no secure-connection service of its own. */
    val available: Unit
        get() = Unit

    /**
     * The preferences are switched off and the curfew is reset before the service is asked to
     * stop, so they read off even when the stop request fails; that failure is ignored.
     */
    fun turnOff(context: Context) {
        val preferences = preferences(context)
        // `apply()` writes to disk in the background, but the in-memory preferences hold false at
        // once, so an `isOn` right after this in the same process reads off.
        preferences.edit().putBoolean("enabled", false).apply()
        VpnCurfew.reset(preferences)
        try {
            context.startService(
                Intent("app.zaldebex.legacy5.action.STOP_SECURE_CONNECTION")
                    .setClassName(context.packageName, "app.zaldebex.player.legacy5.SecureConnectionService")
            )
        } catch (unused: Throwable) {
        }
    }

    /**
     * Mode 0 is `Context.MODE_PRIVATE`.
     */
    fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences("legacy5_secure", 0)

    /**
     * True only while elapsed realtime is below consentHandoffUntil; storing 0 ends the window.
     */
    fun consentHandoffActive(): Boolean = SystemClock.elapsedRealtime() < consentHandoffUntil

    fun endConsentHandoff() {
        consentHandoffUntil = 0
    }

    fun isOn(context: Context): Boolean {
        val preferences = preferences(context)
        // When the flag is off, a leftover curfew_since entry is also removed.
        if (!preferences.getBoolean("enabled", false)) {
            if (preferences.contains("curfew_since")) {
                preferences.edit().remove("curfew_since").apply()
            }
            return false
        }
        // While the flag is on, only an expired curfew turns the connection off; otherwise it
        // reads as on with no writes.
        if (!VpnCurfew.expired(preferences)) {
            return true
        }
        // An expired curfew turns the connection off here and closes streams, so calling isOn can
        // change state.
        preferences.edit().putBoolean("enabled", false).remove("curfew_since").apply()
        VpnCurfew.closeStreams()
        return false
    }
}
