/*
 * Immutable data for a settings header: a device key, license and playlist text, a version line
 * and a playlist count, all set once in the constructor.
 */
package app.zaldebex.player.ui.settings;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsHeaderC {
    public final String deviceKey;
    public final String licenseTitle;
    public final String licenseLine;
    public final String playlistTitle;
    public final String playlistLine;
    public final String versionLine;
    public final int playlistCount;

    public SettingsHeaderC(String deviceKey, String licenseTitle, String licenseLine, String playlistTitle, String playlistLine, String versionLine, int playlistCount) {
        // deviceKey is the only parameter checked; a null one throws before any field is set,
        // while the other strings may be null.
        Intrinsics.checkNotNullParameter(deviceKey, "deviceKey");
        this.deviceKey = deviceKey;
        this.licenseTitle = licenseTitle;
        this.licenseLine = licenseLine;
        this.playlistTitle = playlistTitle;
        this.playlistLine = playlistLine;
        this.versionLine = versionLine;
        this.playlistCount = playlistCount;
    }
}
