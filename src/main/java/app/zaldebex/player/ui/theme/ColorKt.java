package app.zaldebex.player.ui.theme;

public abstract class ColorKt {
    /**
     * Each colour is a 32-bit ARGB value passed as a long, because a high alpha byte puts the
     * literal above Int range.
     */
    public static final long FireRed = androidx.compose.ui.graphics.ColorKt.Color(4294921557L);
    public static final long DarkBackground = androidx.compose.ui.graphics.ColorKt.Color(4278324506L);
    public static final long SurfaceDark = androidx.compose.ui.graphics.ColorKt.Color(4278656046L);
    public static final long SurfaceElevated = androidx.compose.ui.graphics.ColorKt.Color(4278986301L);
    public static final long PanelBorder = androidx.compose.ui.graphics.ColorKt.Color(4280304991L);
    public static final long CyanAccent = androidx.compose.ui.graphics.ColorKt.Color(4280343015L);
    public static final long CyanContainer = androidx.compose.ui.graphics.ColorKt.Color(4279385164L);
    public static final long TextPrimary = androidx.compose.ui.graphics.ColorKt.Color(4294244604L);
    public static final long TextSecondary = androidx.compose.ui.graphics.ColorKt.Color(4290168790L);

    static {
        androidx.compose.ui.graphics.ColorKt.Color(2149636583L);
    }
}
