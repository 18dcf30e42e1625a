/*
 * Captures an int and a long and forwards them with an SQLiteConnection to a single static
 * PlaylistDao_Impl method.
 */
package app.zaldebex.player.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlaylistDao_Impl$$ExternalSyntheticLambda19 implements Function1 {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ long f$1;

    /**
     * Arguments arrive long first but are stored and forwarded int first, e.g. (42L, 3) invokes
     * the target with 3, 42L.
     */
    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda19(long j, int i) {
        this.f$0 = i;
        this.f$1 = j;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return PlaylistDao_Impl.$r8$lambda$UklhjOXP2pt_pKXdjR7uCl_GATc(this.f$0, this.f$1, (SQLiteConnection) obj);
    }
}
