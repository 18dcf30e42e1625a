/*
 * Binds a PlaylistDao_Impl and a FavoriteChannel into a one-argument function that dispatches to
 * one of two static PlaylistDao_Impl methods by a selector set at construction.
 */
package app.zaldebex.player.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlaylistDao_Impl$$ExternalSyntheticLambda7 implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ PlaylistDao_Impl f$0;
    public final /* synthetic */ FavoriteChannel f$1;

    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda7(PlaylistDao_Impl playlistDao_Impl, FavoriteChannel favoriteChannel, int i) {
        this.$r8$classId = i;
        this.f$0 = playlistDao_Impl;
        this.f$1 = favoriteChannel;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // With selector 0 the argument must be an SQLiteConnection; with any other value it must
        // be a Continuation, otherwise the cast throws ClassCastException before the target runs.
        switch (this.$r8$classId) {
            case 0:
                return PlaylistDao_Impl.$r8$lambda$DDCcoIFm4nSz0DFFU3E3sGTQUKo(this.f$0, this.f$1, (SQLiteConnection) obj);
            default:
                return PlaylistDao_Impl.$r8$lambda$KVqxqvsogj2CNF1UIwvpZzOz7yo(this.f$0, this.f$1, (Continuation) obj);
        }
    }
}
