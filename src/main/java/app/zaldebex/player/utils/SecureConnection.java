package app.zaldebex.player.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Process-wide state of the secure connection; the enabled flag and the curfew data are kept in
 * the legacy5_secure preferences.
 */
public final class SecureConnection {
    private static volatile long consentHandoffUntil = 0;
    private static final MutableStateFlow tunnelState;
    public static final SecureConnection INSTANCE = new SecureConnection();
    private static volatile boolean launchResetDone = false;
    public static final int $stable = 8;

    public static void getAvailable() {
        ZaldebexEdition.INSTANCE.getClass();
    }

    static {
        Pair pair = new Pair("OFF", null);
        // The tunnel state starts as ("OFF", null) until another pair is published.
        tunnelState = StateFlowKt.MutableStateFlow(pair);
    }

    private SecureConnection() {
    }

    /**
     * The preferences are switched off and the curfew is reset before the service is asked to
     * stop, so they read off even when the stop request fails; that failure is ignored.
     */
    public static void turnOff(Context context) {
        context.getClass();
        VpnCurfew vpnCurfew = VpnCurfew.INSTANCE;
        SharedPreferences preferences = preferences(context);
        preferences.edit().putBoolean("enabled", false).apply();
        vpnCurfew.getClass();
        VpnCurfew.reset(preferences);
        try {
            ZaldebexEdition zaldebexEdition = ZaldebexEdition.INSTANCE;
            zaldebexEdition.getClass();
            Intent className = new Intent("app.zaldebex.legacy5.action.STOP_SECURE_CONNECTION").setClassName(context.getPackageName(), "app.zaldebex.player.legacy5.SecureConnectionService");
            zaldebexEdition.getClass();
            context.startService(className);
        } catch (Throwable unused) {
        }
    }

    public static SharedPreferences preferences(Context context) {
        ZaldebexEdition.INSTANCE.getClass();
        SharedPreferences sharedPreferences = context.getSharedPreferences("legacy5_secure", 0);
        return sharedPreferences;
    }

    public static MutableStateFlow getTunnelState() {
        return tunnelState;
    }

    /**
     * True only while elapsed realtime is below consentHandoffUntil; storing 0 ends the window.
     */
    public static boolean consentHandoffActive() {
        return SystemClock.elapsedRealtime() < consentHandoffUntil;
    }

    public static void endConsentHandoff() {
        consentHandoffUntil = 0;
    }

    public static boolean isOn(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        VpnCurfew vpnCurfew = VpnCurfew.INSTANCE;
        SharedPreferences preferences = preferences(context);
        ZaldebexEdition.INSTANCE.getClass();
        vpnCurfew.getClass();
        // When the flag is off, a leftover curfew_since entry is also removed.
        if (!preferences.getBoolean("enabled", false)) {
            if (preferences.contains("curfew_since")) {
                preferences.edit().remove("curfew_since").apply();
            }
            return false;
        }
        if (!VpnCurfew.expired(preferences)) {
            return true;
        }
        // An expired curfew turns the connection off here and closes streams, so calling isOn can
        // change state.
        preferences.edit().putBoolean("enabled", false).remove("curfew_since").apply();
        VpnCurfew.closeStreams();
        return false;
    }
}
