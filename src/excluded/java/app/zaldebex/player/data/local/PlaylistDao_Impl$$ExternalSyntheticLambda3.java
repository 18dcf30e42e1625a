/*
 * Captures an int and a String and, given an SQLiteConnection, forwards them int first to one of
 * five static PlaylistDao_Impl methods picked by a selector. One constructor sets the selector
 * explicitly, the other fixes it.
 */
package app.zaldebex.player.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlaylistDao_Impl$$ExternalSyntheticLambda3 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int f$0;
    public final /* synthetic */ String f$1;

    /**
     * This two-argument form always sets the selector to 3, so its instances reach only the fourth
     * target; the string comes first here but is still forwarded after the int.
     */
    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda3(String str, int i) {
        this.$r8$classId = 3;
        this.f$1 = str;
        this.f$0 = i;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Cases 0 through 3 each have their own target; 4 and any other value use the default one.
        switch (this.$r8$classId) {
            case 0:
                return PlaylistDao_Impl.$r8$lambda$FJGZiDa2Bzd1eHBKiuDaSdMYMGs(this.f$0, this.f$1, (SQLiteConnection) obj);
            case 1:
                return PlaylistDao_Impl.$r8$lambda$rrzoYKU6rsvMyuv11RmOW3yV_54(this.f$0, this.f$1, (SQLiteConnection) obj);
            case 2:
                return PlaylistDao_Impl.$r8$lambda$PQOvys2MzJp2_5nZwYHyf2mFO08(this.f$0, this.f$1, (SQLiteConnection) obj);
            case 3:
                return PlaylistDao_Impl.$r8$lambda$DNnO9V_2kvqcxuGavP_OFGi3pB4(this.f$0, this.f$1, (SQLiteConnection) obj);
            default:
                return PlaylistDao_Impl.$r8$lambda$paqvGJ2aap2_DcuF5BPIQgucu_s(this.f$0, this.f$1, (SQLiteConnection) obj);
        }
    }

    /**
     * Serves callers needing a selector other than 3; e.g. ("x", 7, 0) calls the first target with
     * 7, "x".
     */
    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda3(String str, int i, int classId) {
        this.$r8$classId = classId;
        this.f$0 = i;
        this.f$1 = str;
    }
}
