/*
 * Singleton whose stopped call erases the started entry from its own private preferences file.
 */
package app.zaldebex.player.utils;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class PreviewGuard {
    private static final String PREFS = "zaldebex_preview_guard";
    private static final String STARTED = "started";
    public static final PreviewGuard INSTANCE = new PreviewGuard();
    public static final int $stable = 0;

    private PreviewGuard() {
    }

    public static void stopped(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Mode 0 is MODE_PRIVATE; apply() writes in the background, and removing an absent key
        // changes nothing.
        context.getSharedPreferences("zaldebex_preview_guard", 0).edit().remove("started").apply();
    }
}
