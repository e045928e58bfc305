package app.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Defines the single settings navigation destination: route "settings", a fixed label, a filled
 * settings icon when selected and an outlined one otherwise. Equality and hashing depend only on
 * the class.
 */
public final class SettingsItem extends NavItem {
    public static final SettingsItem SETTINGS = new SettingsItem("settings", "\u8BBE\u7F6E", SettingsKt.getSettings(Icons.INSTANCE.getDefault()), androidx.compose.material.icons.outlined.SettingsKt.getSettings(Icons.Outlined.INSTANCE));

    @Override
    public boolean equals(Object object) {
        boolean same = this == object;
        if (same) {
            return true;
        }
        // Only the class is checked, so two SettingsItem objects built with different routes still
        // compare equal.
        if (!(object instanceof SettingsItem)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return 996288144;
    }

    @Override
    public String toString() {
        return "Settings";
    }

    public SettingsItem(String route, String label, ImageVector selectedIcon, ImageVector unselectedIcon) {
        super(route, label, selectedIcon, unselectedIcon);
    }
}
