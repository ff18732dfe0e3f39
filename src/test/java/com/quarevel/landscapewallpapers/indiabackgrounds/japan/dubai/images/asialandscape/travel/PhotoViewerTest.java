/*
 * Checks the full-size viewer: paging, each page's title and caption text, the captions menu item
 * that hides or shows them on every live page, how that setting survives recreation, and the
 * default position. viewerAt builds a viewer for an index_position, and page reaches a page's view
 * through the adapter's fragments list; the action and index tests reuse both.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    static ActivityController<Gallery227860_Content> viewerAt(int position) {
        Intent intent = new Intent().putExtra("index_position", position);
        // setup() runs the activity through create, start and resume, so the pager and its first
        // pages exist on return.
        return Robolectric.buildActivity(Gallery227860_Content.class, intent).setup();
    }

    static View page(Gallery227860_Content viewer, int position) {
        // The second get() reads the entry held for that position, which must still hold a
        // fragment with a view or this throws; the tests only reach the current page and its
        // direct neighbours.
        return viewer.pagerAdapter.fragments.get(position).get().getView();
    }

    static void assertPage(Gallery227860_Content viewer, int position, String title, String caption) {
        assertEquals(title, ((TextView) page(viewer, position).findViewById(R.id.title)).getText().toString());
        assertEquals(caption, ((TextView) page(viewer, position).findViewById(R.id.caption)).getText().toString());
    }

    private static void assertCaptions(Gallery227860_Content viewer, int position, int visibility) {
        assertEquals(visibility, page(viewer, position).findViewById(R.id.title).getVisibility());
        assertEquals(visibility, page(viewer, position).findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void swipeShowsTheNextPhotoAndRefreshesItsCaptions() {
        Gallery227860_Content viewer = viewerAt(0).get();
        ((PhotoViewerFragment) viewer.pagerAdapter.fragments.get(1).get()).setCaptionsVisible(false, false);

        viewer.pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();

        assertEquals(1, viewer.pager.getCurrentItem());
        assertPage(viewer, 1, "Desert Dunes", "Dunes at dusk");
        assertCaptions(viewer, 1, View.VISIBLE);
    }

    @Test
    public void captionsItemTogglesEveryLivePageAndSurvivesRecreation() {
        ActivityController<Gallery227860_Content> controller = viewerAt(1);
        Gallery227860_Content viewer = controller.get();
        assertCaptions(viewer, 1, View.VISIBLE);

        // One click must hide captions on all three live pages, not just the current one.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertCaptions(viewer, 0, View.GONE);
        assertCaptions(viewer, 1, View.GONE);
        assertCaptions(viewer, 2, View.GONE);

        // The hidden setting must come back with the rebuilt pages, and a second click must show
        // them again.
        viewer = controller.recreate().get();
        assertCaptions(viewer, 1, View.GONE);
        assertCaptions(viewer, 2, View.GONE);
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertCaptions(viewer, 0, View.VISIBLE);
        assertCaptions(viewer, 1, View.VISIBLE);
    }

    @Test
    public void captionsHiddenBeforeThePageHasItsView() {
        Gallery227860_Content viewer = viewerAt(0).get();
        PhotoViewerFragment fragment = PhotoViewerFragment.newInstance(PhotoIndexTest.FOLDER + "city_skyline.jpg",
                "City Skyline", "Towers at night", true, ImageLoader.getInstance(viewer));

        // Set before the fragment is added and has a view, so the setting must be kept and applied
        // when the view is created.
        fragment.setCaptionsVisible(false, false);
        viewer.getSupportFragmentManager().beginTransaction().add(fragment, null).commitNow();
        View view = fragment.getView();

        assertEquals(View.GONE, view.findViewById(R.id.title).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.caption).getVisibility());
    }

    @Test
    public void viewerWithoutAPositionStaysOnTheFirstPhoto() {
        // No index_position extra at all; the viewer must fall back to page 0.
        Gallery227860_Content viewer = Robolectric.buildActivity(Gallery227860_Content.class).setup().get();

        assertEquals(0, viewer.pager.getCurrentItem());
        assertPage(viewer, 0, "Mountain Lake", "A still lake below the peaks");
    }
}
