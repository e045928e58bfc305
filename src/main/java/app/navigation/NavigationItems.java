/*
 * Fixed-size list of the five destination singletons, in the order sentry, panoramic, status,
 * downloads, settings.
 */
package app.navigation;


import java.util.Arrays;
import java.util.List;

public abstract class NavigationItems {
    public static final List<NavItem> ITEMS = Arrays.asList(new NavItem[]{SentryItem.SENTRY, PanoramicItem.PANORAMIC, StatusItem.STATUS, DownloadsItem.DOWNLOADS, SettingsItem.SETTINGS});

}
