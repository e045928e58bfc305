package app.navigation;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class NavItem {
    public final String label;
    public final String route;
    public final ImageVector selectedIcon;
    public final ImageVector unselectedIcon;

    /**
     * Arguments come route first, then label, which is not the order the fields are declared in.
     */
    public NavItem(String string2, String string3, ImageVector imageVector, ImageVector imageVector2) {
        this.route = string2;
        this.label = string3;
        this.selectedIcon = imageVector;
        this.unselectedIcon = imageVector2;
    }
}
