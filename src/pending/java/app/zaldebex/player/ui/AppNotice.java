package app.zaldebex.player.ui;

import android.content.Context;

import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.Updater;

import okhttp3.internal.http.StatusLine;

public final class AppNotice {
    /**
     * Holds null until set. Every write notifies readers, even when the value repeats.
     */
    public static final ParcelableSnapshotMutableState current =
            Updater.mutableStateOf(null, NeverEqualPolicy.INSTANCE$2);

    public static void show(Context context, String message, boolean longDuration) {
        // A null context throws here, before anything is built. longDuration maps to duration 1,
        // otherwise 0.
        context.getClass();
        makeText(context, message, longDuration ? 1 : 0).show();
    }

    public static StatusLine makeText(Context context, CharSequence text, int duration) {
        context.getClass();
        return new StatusLine(duration, context, text.toString());
    }
}
