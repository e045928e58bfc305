package app.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.VideocamKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Defines the single sentry navigation destination: route "sentry", a fixed label, a filled
 * videocam icon when selected and an outlined one otherwise. Equality and hashing depend only on
 * the class.
 */
public final class SentryItem extends NavItem {
    public static final SentryItem SENTRY = new SentryItem("sentry", "\u54E8\u5175\u89C6\u9891", VideocamKt.getVideocam(Icons.INSTANCE.getDefault()), androidx.compose.material.icons.outlined.VideocamKt.getVideocam(Icons.Outlined.INSTANCE));

    @Override
    public boolean equals(Object object) {
        boolean same = this == object;
        if (same) {
            return true;
        }
        // Null and other NavItem subclasses stop here; every SentryItem, whatever its route or
        // icons, counts as equal.
        if (!(object instanceof SentryItem)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1818134132;
    }

    @Override
    public String toString() {
        return "Sentry";
    }

    public SentryItem(String route, String label, ImageVector selectedIcon, ImageVector unselectedIcon) {
        super(route, label, selectedIcon, unselectedIcon);
    }
}
