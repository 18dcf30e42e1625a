/*
 * Captures a PlaylistDao_Impl and a List and, when invoked with an SQLiteConnection, forwards all
 * three to one of three static PlaylistDao_Impl methods.
 */
package app.zaldebex.player.data.local;

import androidx.sqlite.SQLiteConnection;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlaylistDao_Impl$$ExternalSyntheticLambda20 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ PlaylistDao_Impl f$0;
    public final /* synthetic */ List f$1;

    /**
     * The selector is fixed at construction, so one instance calls the same target on every
     * invoke.
     */
    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda20(PlaylistDao_Impl playlistDao_Impl, List list, int i) {
        this.$r8$classId = i;
        this.f$0 = playlistDao_Impl;
        this.f$1 = list;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Selectors 0 and 1 pick their own targets; 2 and any other value, including negatives,
        // fall through to the default target.
        switch (this.$r8$classId) {
            case 0:
                return PlaylistDao_Impl.$r8$lambda$GS4iQh7FzE4xQQJ6M6Z3Od9FMRk(this.f$0, this.f$1, (SQLiteConnection) obj);
            case 1:
                return PlaylistDao_Impl.$r8$lambda$VHmWPsL_DdrwffxJ7Zt8YqQgAnc(this.f$0, this.f$1, (SQLiteConnection) obj);
            default:
                return PlaylistDao_Impl.$r8$lambda$vzkMnshJjEvDnBatuwtK6kQNRxs(this.f$0, this.f$1, (SQLiteConnection) obj);
        }
    }
}
