/*
 * Binds a PlaylistDao_Impl and a FavoriteMedia into a one-argument function whose invoke forwards
 * both, plus its argument, to one of two static PlaylistDao_Impl methods chosen by a selector
 * stored at construction.
 */
package app.zaldebex.player.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlaylistDao_Impl$$ExternalSyntheticLambda18 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ PlaylistDao_Impl f$0;
    public final /* synthetic */ FavoriteMedia f$1;

    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda18(PlaylistDao_Impl playlistDao_Impl, FavoriteMedia favoriteMedia, int i) {
        this.$r8$classId = i;
        this.f$0 = playlistDao_Impl;
        this.f$1 = favoriteMedia;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Selector 0 treats the argument as an SQLiteConnection; every other value treats it as a
        // coroutine Continuation, so an argument of the wrong kind for the chosen selector throws
        // ClassCastException.
        switch (this.$r8$classId) {
            case 0:
                return PlaylistDao_Impl.$r8$lambda$SRNkAltYPc_jYXjN3G438tSScak(this.f$0, this.f$1, (SQLiteConnection) obj);
            default:
                return PlaylistDao_Impl.$r8$lambda$IB16c0YEKmIQGJYbV_KhL_gqsoo(this.f$0, this.f$1, (Continuation) obj);
        }
    }
}
