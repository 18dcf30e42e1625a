/*
 * Immutable holder for one settings tile: title, icon and summary, set once with no null checks
 * and no value equality.
 */
package app.zaldebex.player.ui.settings;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class SettingsTileC {
    public final String title;
    public final ImageVector icon;
    public final String summary;

    public SettingsTileC(ImageVector icon, String title, String summary) {
        this.title = title;
        this.icon = icon;
        this.summary = summary;
    }
}
