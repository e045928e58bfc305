/*
 * Defines the single panoramic navigation destination: route "panoramic", a fixed label, a filled
 * visibility icon when selected and an outlined one otherwise. Equality and hashing depend only on
 * the class, never on the fields.
 */
package app.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.VisibilityKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class PanoramicItem extends NavItem {
    public static final PanoramicItem PANORAMIC = new PanoramicItem("panoramic", "\u5168\u666F\u89C6\u9891", VisibilityKt.getVisibility(Icons.INSTANCE.getDefault()), androidx.compose.material.icons.outlined.VisibilityKt.getVisibility(Icons.Outlined.INSTANCE));

    @Override
    public boolean equals(Object object) {
        boolean same = this == object;
        if (same) {
            return true;
        }
        // Any PanoramicItem passes whatever its fields hold; null and other NavItem subclasses
        // fail here.
        if (!(object instanceof PanoramicItem)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return -1893987143;
    }

    @Override
    public String toString() {
        return "Panoramic";
    }

    public PanoramicItem(String route, String label, ImageVector selectedIcon, ImageVector unselectedIcon) {
        super(route, label, selectedIcon, unselectedIcon);
    }
}
