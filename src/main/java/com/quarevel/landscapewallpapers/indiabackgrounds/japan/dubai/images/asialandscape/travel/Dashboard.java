/*
 * The launcher screen: it keeps the dashboard as it is and only fills in the hooks. It answers no
 * to hiding the action bar and yes to the content ad, titles itself with the app name and reports
 * the type "Dashboard".
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

/**
 * The launcher: the dashboard with its action bar shown and a content ad.
 */
public class Dashboard extends DashboardActivity {

    @Override
    protected boolean shouldHideActionBar() {
        return false;
    }

    @Override
    protected boolean shouldShowContentAd() {
        return true;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityType() {
        return "Dashboard";
    }
}
