package app.zaldebex.player.utils;

import app.zaldebex.player.BuildConfig;

/**
 * Stateless singleton that holds the package names of the app editions; the running edition is
 * read from this build's package name.
 */
public final class ZaldebexEdition {
    public static final String LEGACY5_PACKAGE = "app.zaldebex.legacy5";
    public static final String MOBWG_PACKAGE = "app.zaldebex.wgmob";
    public static final String WGM_PACKAGE = "app.zaldebex.wgm";
    public static final String WG_PACKAGE = "app.zaldebex.wg";
    public static final ZaldebexEdition INSTANCE = new ZaldebexEdition();
    public static final int $stable = 0;

    /** The WGM edition (its own colours and layouts). */
    public static final boolean isWgm = WGM_PACKAGE.equals(BuildConfig.APPLICATION_ID);
    /** The edition for the legacy (Android 5) boxes. */
    public static final boolean isFirebox = LEGACY5_PACKAGE.equals(BuildConfig.APPLICATION_ID);

    private ZaldebexEdition() {
    }

    /**
     * Edition code of this build, as the update server names it; package names not listed are the
     * "tv" edition.
     */
    public static String check() {
        switch (BuildConfig.APPLICATION_ID) {
            case "app.zaldebex.mob": return "mobile";
            case "app.zaldebex.tv5": return "tv5";
            case LEGACY5_PACKAGE: return "legacy5";
            case WGM_PACKAGE: return "wgm";
            case WG_PACKAGE: return "wg";
            case MOBWG_PACKAGE: return "wgmob";
            default: return "tv";
        }
    }
}
