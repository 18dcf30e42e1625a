/*
 * Binds a PlaylistDao_Impl and a Playlist so that invoking with an SQLiteConnection passes all
 * three to one of three static PlaylistDao_Impl methods.
 */
package app.zaldebex.player.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlaylistDao_Impl$$ExternalSyntheticLambda9 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ PlaylistDao_Impl f$0;
    public final /* synthetic */ Playlist f$1;

    /**
     * The last argument is the selector and stays fixed for the life of the instance.
     */
    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda9(PlaylistDao_Impl playlistDao_Impl, Playlist playlist, int i) {
        this.$r8$classId = i;
        this.f$0 = playlistDao_Impl;
        this.f$1 = playlist;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Selectors 0 and 1 have their own targets; 2 and every unmatched value share the default,
        // so an out-of-range selector calls the third method rather than failing.
        switch (this.$r8$classId) {
            case 0:
                return PlaylistDao_Impl.$r8$lambda$IYy9ScVPxp3_8bnoqUzsWCp8a2o(this.f$0, this.f$1, (SQLiteConnection) obj);
            case 1:
                return PlaylistDao_Impl.$r8$lambda$E8GYZtROhNR63MPMgwCww5kj_kk(this.f$0, this.f$1, (SQLiteConnection) obj);
            default:
                return PlaylistDao_Impl.$r8$lambda$pAi_3gu1BUAnPTEu8S_qh_vXJZY(this.f$0, this.f$1, (SQLiteConnection) obj);
        }
    }
}
