package app.zaldebex.player.ui;

import android.util.Log;

import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableIntState;
import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.Updater;

/**
 * Shared menu state. Every flag uses never-equal, so each write notifies readers, even when the
 * value does not change.
 */
public final class QuickMenu {
    public static final ParcelableSnapshotMutableState isOpen = Updater.mutableStateOf(Boolean.FALSE, NeverEqualPolicy.INSTANCE$2);
    public static final ParcelableSnapshotMutableState restarting = Updater.mutableStateOf(null, NeverEqualPolicy.INSTANCE$2);
    public static final ParcelableSnapshotMutableIntState closedCount = new ParcelableSnapshotMutableIntState(0);
    public static final ParcelableSnapshotMutableIntState openCount = new ParcelableSnapshotMutableIntState(0);
    public static final ParcelableSnapshotMutableState applying = Updater.mutableStateOf(Boolean.FALSE, NeverEqualPolicy.INSTANCE$2);
    public static final ParcelableSnapshotMutableIntState appliedCount = new ParcelableSnapshotMutableIntState(0);
    public static final ParcelableSnapshotMutableState exitWarning = Updater.mutableStateOf(Boolean.FALSE, NeverEqualPolicy.INSTANCE$2);
    public static final ParcelableSnapshotMutableIntState screens = new ParcelableSnapshotMutableIntState(0);
    public static final ParcelableSnapshotMutableIntState players = new ParcelableSnapshotMutableIntState(0);

    public static final void close(String reason) {
        // Closing a menu that is already closed does nothing, so closedCount counts real closings
        // only.
        if (!((Boolean) isOpen.getValue()).booleanValue()) {
            return;
        }
        Log.i("ZaldebexMenu", "close ".concat(reason));
        isOpen.setValue(Boolean.FALSE);
        exitWarning.setValue(Boolean.FALSE);
        closedCount.setIntValue(closedCount.getIntValue() + 1);
    }

    /**
     * Logs the reason as "key".
     */
    public static final void close$default() {
        close("key");
    }

    public static final boolean getEligible() {
        // Requires at least one screen and no restart in progress; a zero or negative screen count
        // blocks opening.
        return screens.getIntValue() > 0 && restarting.getValue() == null;
    }

    public static final void open() {
        // Opening is ignored when ineligible or already open. openCount grows once per real
        // opening, and any pending exit warning is cleared.
        if (getEligible() && !((Boolean) isOpen.getValue()).booleanValue()) {
            openCount.setIntValue(openCount.getIntValue() + 1);
            exitWarning.setValue(Boolean.FALSE);
            isOpen.setValue(Boolean.TRUE);
        }
    }
}
