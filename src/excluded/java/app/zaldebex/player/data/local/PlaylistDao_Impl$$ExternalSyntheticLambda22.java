/*
 * Captures two ints and two strings and forwards them with an SQLiteConnection to one static
 * PlaylistDao_Impl method.
 */
package app.zaldebex.player.data.local;

import androidx.sqlite.SQLiteConnection;

import kotlin.jvm.functions.Function1;

public final /* synthetic */ class PlaylistDao_Impl$$ExternalSyntheticLambda22 implements Function1 {
    public final /* synthetic */ int f$0;
    public final /* synthetic */ String f$1;
    public final /* synthetic */ int f$2;
    public final /* synthetic */ String f$3;

    /**
     * The constructor groups ints before strings, but the fields and the call interleave them: (1,
     * 2, "a", "b") invokes the target with 1, "a", 2, "b".
     */
    public /* synthetic */ PlaylistDao_Impl$$ExternalSyntheticLambda22(int firstInt, int secondInt, String firstText, String secondText) {
        this.f$0 = firstInt;
        this.f$1 = firstText;
        this.f$2 = secondInt;
        this.f$3 = secondText;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return PlaylistDao_Impl.$r8$lambda$O0ERn4c7mYvjm4P8I7Py0x3fVRc(this.f$0, this.f$1, this.f$2, this.f$3, (SQLiteConnection) obj);
    }
}
