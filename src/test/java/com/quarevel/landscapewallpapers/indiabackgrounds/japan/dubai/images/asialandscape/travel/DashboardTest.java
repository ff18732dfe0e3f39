package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    static Dashboard startLauncher() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(Dashboard.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Dashboard.class, launch).setup().get();
    }

    @Test
    public void launcherShowsTheTitleAndOneRowPerEntry() {
        Dashboard dashboard = startLauncher();

        assertEquals("Asian Landscape Wallpaper", dashboard.getSupportActionBar().getTitle().toString());
        assertTrue(dashboard.getSupportActionBar().isShowing());
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.recycler);
        assertEquals(2, list.getChildCount());
        assertEquals("Photo Index", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Rate This App", ((TextView) list.getChildAt(1)).getText().toString());
    }

    /** A screen whose check fails. */
    public static class RefusedScreen extends Gallery227860 {
        @Override
        protected boolean checkActivity() {
            return false;
        }
    }

    @Test
    public void screenCheckLetsOpenOrFinishes() {
        assertFalse(Robolectric.buildActivity(Gallery227860.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(RefusedScreen.class).setup().get().isFinishing());
    }
}
