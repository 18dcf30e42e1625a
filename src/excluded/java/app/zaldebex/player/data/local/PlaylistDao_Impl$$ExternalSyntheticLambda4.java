/*
 * Captures two ints and a String and forwards them, followed by an SQLiteConnection, to one of two
 * static PlaylistDao_Impl methods.
 */
package app.zaldebex.player.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlaylistDao_Impl$$ExternalSyntheticLambda4 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ int f$0;
    public final /* synthetic */ int f$1;
    public final /* synthetic */ String f$2;

    /**
     * The selector is the third argument and the String the last; e.g. (5, 9, 0, "q") stores 5, 9,
     * "q" and selects the first target.
     */
    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda4(int first, int second, int classId, String str) {
        this.$r8$classId = classId;
        this.f$0 = first;
        this.f$1 = second;
        this.f$2 = str;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Only 0 selects the first target; any other selector, not just 1, goes to the second.
        switch (this.$r8$classId) {
            case 0:
                return PlaylistDao_Impl.$r8$lambda$lqivyPAmW5QSYpfEggLn8g2d1X0(this.f$0, this.f$1, this.f$2, (SQLiteConnection) obj);
            default:
                return PlaylistDao_Impl.$r8$lambda$ylOogfJO_S3WT_Z8TlB2LaO3XEE(this.f$0, this.f$1, this.f$2, (SQLiteConnection) obj);
        }
    }
}
