package app.zaldebex.player;

public final class BuildConfig {
    public static final String APPLICATION_ID = "app.zaldebex.player";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;

    public static final String VERSION_NAME = "1.7.33";
    public static final int    VERSION_CODE = 143;

    public static final String VERSION_DATE = "2026-10-18";

    public static final boolean MOBILE_EDITION = false;

    public static final boolean TV5_EDITION = false;
    public static final boolean TV_STREAM_PROXY_ENABLED = true;
}
