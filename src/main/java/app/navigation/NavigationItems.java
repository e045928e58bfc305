package app.navigation;

import common.DragCallback;

import java.util.List;

public abstract class NavigationItems {
    /**
     * Fixed list of all five entries, kept in the order given here.
     */
    public static final List ITEMS = DragCallback.asList(new NavItem[]{SentryItem.SENTRY, PanoramicItem.PANORAMIC, StatusItem.STATUS, DownloadsItem.DOWNLOADS, SettingsItem.SETTINGS});

}
