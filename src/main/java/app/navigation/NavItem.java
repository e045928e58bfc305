/*
 * Base for navigation destinations, holding a route, a display label and the icons for the
 * selected and unselected states, all final and set once by the constructor.
 */
package app.navigation;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class NavItem {
    public final String label;
    public final String route;
    public final ImageVector selectedIcon;
    public final ImageVector unselectedIcon;

    public NavItem(String route, String label, ImageVector selectedIcon, ImageVector unselectedIcon) {
        this.route = route;
        this.label = label;
        this.selectedIcon = selectedIcon;
        this.unselectedIcon = unselectedIcon;
    }
}
