package app.zaldebex.player.utils;

/**
 * Stateless singleton that holds only the package names of the app editions.
 */
public final class ZaldebexEdition {
    public static final String LEGACY5_PACKAGE = "app.zaldebex.legacy5";
    public static final String MOBWG_PACKAGE = "app.zaldebex.wgmob";
    public static final String WGM_PACKAGE = "app.zaldebex.wgm";
    public static final String WG_PACKAGE = "app.zaldebex.wg";
    public static final ZaldebexEdition INSTANCE = new ZaldebexEdition();
    public static final int $stable = 0;

    private ZaldebexEdition() {
    }
}
