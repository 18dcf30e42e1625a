package app.zaldebex.player.ui.settings;

import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.ParcelableSnapshotMutableState;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.snapshots.SnapshotMapKeySet;
import androidx.compose.runtime.snapshots.SnapshotStateMap;

import app.zaldebex.player.ui.MainViewModel$Newest$$ExternalSyntheticLambda1;
import app.zaldebex.player.ui.series.SeriesScreenKt$$ExternalSyntheticLambda10;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.CollectionsKt__IterablesKt;
import kotlin.jvm.functions.Function1;

/**
 * Focus bookkeeping for the settings rows: the cursor row key, the focused flag, a position per
 * row key and the actions map.
 */
public final class TvSettingsRows {

    /** Key of the row the cursor is on. */
    public final ParcelableSnapshotMutableState cursor$delegate;

    /** Whether the settings rows currently hold focus. */
    public final ParcelableSnapshotMutableState focused$delegate;

    public final SnapshotStateMap positions;
    public final HashMap actions;

    public TvSettingsRows() {
        NeverEqualPolicy neverEqualPolicy = NeverEqualPolicy.INSTANCE$2;
        this.cursor$delegate = Updater.mutableStateOf(null, neverEqualPolicy);
        this.focused$delegate = Updater.mutableStateOf(Boolean.FALSE, neverEqualPolicy);
        // positions is a snapshot map, so composables reading it update when rows are added or
        // moved; actions is a plain HashMap and notifies no reader.
        this.positions = new SnapshotStateMap();
        this.actions = new HashMap();
    }

    /**
     * Null until setCursor stores a key.
     */
    public final String getCursor() {
        return (String) this.cursor$delegate.getValue();
    }

    public final boolean getFocused() {
        return ((Boolean) this.focused$delegate.getValue()).booleanValue();
    }

    /**
     * Keys of positions, sorted by the comparator built from the two selector functions; a new
     * list on each call, and empty when positions is empty.
     */
    public final ArrayList ordered() {
        SnapshotMapKeySet entries = this.positions.entries;
        Function1[] function1Arr = {new SeriesScreenKt$$ExternalSyntheticLambda10(27), new SeriesScreenKt$$ExternalSyntheticLambda10(28)};
        Iterable sortedWith = CollectionsKt.sortedWith(entries, new MainViewModel$Newest$$ExternalSyntheticLambda1(2, function1Arr));
        ArrayList arrayList = new ArrayList(CollectionsKt__IterablesKt.collectionSizeOrDefault(sortedWith, 10));
        Iterator it = sortedWith.iterator();
        while (it.hasNext()) {
            arrayList.add((String) ((Map.Entry) it.next()).getKey());
        }
        return arrayList;
    }

    public final void setCursor(String str) {
        this.cursor$delegate.setValue(str);
    }
}
