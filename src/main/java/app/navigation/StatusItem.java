package app.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DirectionsCarKt;
import androidx.compose.ui.graphics.vector.ImageVector;

/**
 * Defines the single status navigation destination: route "status", a fixed label, a filled
 * directions-car icon when selected and an outlined one otherwise. Equality and hashing depend
 * only on the class.
 */
public final class StatusItem extends NavItem {
    public static final StatusItem STATUS = new StatusItem("status", "\u8F66\u8F86\u72B6\u6001", DirectionsCarKt.getDirectionsCar(Icons.INSTANCE.getDefault()), androidx.compose.material.icons.outlined.DirectionsCarKt.getDirectionsCar(Icons.Outlined.INSTANCE));

    @Override
    public boolean equals(Object object) {
        boolean same = this == object;
        if (same) {
            return true;
        }
        if (!(object instanceof StatusItem)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A fixed value matches the class-only equals above, so every StatusItem lands in the same
        // hash bucket.
        return -1804668513;
    }

    @Override
    public String toString() {
        return "Status";
    }

    public StatusItem(String route, String label, ImageVector selectedIcon, ImageVector unselectedIcon) {
        super(route, label, selectedIcon, unselectedIcon);
    }
}
