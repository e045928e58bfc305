/*
 * Defines the single downloads navigation destination: route "downloads", a fixed label, a filled
 * download icon for the selected state and an outlined one for the unselected state. Equality goes
 * by class alone.
 */
package app.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.DownloadKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class DownloadsItem extends NavItem {
    public static final DownloadsItem DOWNLOADS = new DownloadsItem("downloads", "\u4E0B\u8F7D\u7BA1\u7406", DownloadKt.getDownload(Icons.INSTANCE.getDefault()), androidx.compose.material.icons.outlined.DownloadKt.getDownload(Icons.Outlined.INSTANCE));

    @Override
    public boolean equals(Object object) {
        boolean same = this == object;
        if (same) {
            return true;
        }
        if (!(object instanceof DownloadsItem)) {
            return false;
        }
        // Reached by every other DownloadsItem, since no field is compared; the constant hash code
        // below stays consistent with that.
        return true;
    }

    @Override
    public int hashCode() {
        return 608971806;
    }

    @Override
    public String toString() {
        return "Downloads";
    }

    public DownloadsItem(String route, String label, ImageVector selectedIcon, ImageVector unselectedIcon) {
        super(route, label, selectedIcon, unselectedIcon);
    }
}
