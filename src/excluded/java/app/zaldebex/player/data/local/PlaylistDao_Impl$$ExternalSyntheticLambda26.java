/*
 * Captures two ints and a selector, and on invoke hands both ints with an SQLiteConnection to one
 * of three static PlaylistDao_Impl methods.
 */
package app.zaldebex.player.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlaylistDao_Impl$$ExternalSyntheticLambda26 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int f$0;
    public final /* synthetic */ int f$1;

    /**
     * The ints keep their argument order in f$0 and f$1; only the third argument picks the target.
     */
    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda26(int first, int second, int classId) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Values 0 and 1 pick dedicated targets; 2 or any value outside 0 and 1 reaches the
        // default branch.
        switch (this.$r8$classId) {
            case 0:
                return PlaylistDao_Impl.$r8$lambda$wKoF7NdmoroTrPEpbC0sADHIvSk(this.f$0, this.f$1, (SQLiteConnection) obj);
            case 1:
                return PlaylistDao_Impl.$r8$lambda$AYd_pQQ46ZfMznqUik09d1r_gVU(this.f$0, this.f$1, (SQLiteConnection) obj);
            default:
                return PlaylistDao_Impl.$r8$lambda$L_bsOyfmpMjgaDZzxowaFerVHQ0(this.f$0, this.f$1, (SQLiteConnection) obj);
        }
    }
}
