package app.zaldebex.player.ui.vod;

public final class MediaShowcase {
    public final String kicker;
    public final String title;
    public final String meta;
    public final String plot;
    public final String accent;
    public final String image;
    public final String primaryLabel;

    public MediaShowcase(String kicker, String title, String meta, String plot, String accent, String image, String primaryLabel, int mask) {
        // When mask has the 16 bit set, the accent argument is ignored and stored as null.
        String resolvedAccent = (mask & 16) != 0 ? null : accent;
        this.kicker = kicker;
        this.title = title;
        this.meta = meta;
        this.plot = plot;
        this.accent = resolvedAccent;
        this.image = image;
        this.primaryLabel = primaryLabel;
    }
}
