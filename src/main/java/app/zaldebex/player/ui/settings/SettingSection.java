/*
 * Immutable value holder for a settings section: a title, an icon and a description, with
 * value-based equality, hashing and a readable string form built from those three fields.
 */
package app.zaldebex.player.ui.settings;

import androidx.compose.ui.graphics.vector.ImageVector;

public final class SettingSection {
    public final String title;
    public final ImageVector icon;
    public final String description;

    public SettingSection(ImageVector icon, String title, String description) {
        this.title = title;
        this.icon = icon;
        this.description = description;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SettingSection)) {
            return false;
        }
        SettingSection settingSection = (SettingSection) obj;
        // Fields are compared by value; the constructor checks none of them for null, so each is
        // expected to be non-null here.
        return this.title.equals(settingSection.title) && this.icon.equals(settingSection.icon) && this.description.equals(settingSection.description);
    }

    public final int hashCode() {
        // Combines the hashes as (title * 31 + icon) * 31 + description, using the same fields
        // equals compares, so equal sections hash alike.
        return this.description.hashCode() + ((this.icon.hashCode() + (this.title.hashCode() * 31)) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("SettingSection(title=");
        sb.append(this.title);
        sb.append(", icon=");
        sb.append(this.icon);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(")");
        return sb.toString();
    }
}
