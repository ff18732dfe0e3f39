/*
 * Checks the index activity's thumbnail grid. The tests cover its column count and spacing, that
 * the thumbnails Glide loads match the assets, that a load for a view since retagged is dropped,
 * that a tap opens the viewer at that position, and that the grid lets go of its adapter when
 * detached. Native graphics mode gives decoded bitmaps real pixels to compare. FOLDER is also used
 * by the action and viewer tests.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoIndexTest {
    /**
     * Asset folder of the photos; it ends in a slash so file names append directly, and each
     * full-size file sits beside its _thumb.jpg version.
     */
    static final String FOLDER = "Gallery227860/gallery_0/";

    /** Waits for Glide to hand the view its bitmap and checks that it is the asset's. */
    static void assertShows(ImageView view, String assetPath) throws Exception {
        // Glide decodes off the main thread and delivers on it, so the loop sleeps and drains the
        // main looper up to 500 times, about five seconds. If no drawable arrives, getBitmap below
        // throws a NullPointerException and not an assertion failure.
        for (int i = 0; i < 500 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        Bitmap asset;
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(assetPath)) {
            asset = BitmapFactory.decodeStream(in);
        }
        // Only config, width and the pixel at (1,1) are compared, so a scaled or recoloured bitmap
        // fails but the height is never checked.
        assertEquals(Bitmap.Config.ARGB_8888, shown.getConfig());
        assertEquals(asset.getWidth(), shown.getWidth());
        assertEquals(asset.getPixel(1, 1), shown.getPixel(1, 1));
    }

    static RecyclerView startIndex() {
        Gallery227860 index = Robolectric.buildActivity(Gallery227860.class).setup().get();
        return (RecyclerView) index.findViewById(R.id.recycler);
    }

    private static ImageView thumbnail(RecyclerView grid, int position) {
        // Child positions equal adapter positions here only because all four items fit and none
        // are scrolled away.
        return (ImageView) grid.getChildAt(position).findViewById(R.id.thumbnail);
    }

    @Test
    public void gridShowsTheThumbnailsFourDpApart() throws Exception {
        RecyclerView grid = startIndex();

        // A 320 px wide screen: a third of it is 106 px, 320 / 106 rounds up to 4 columns of 80.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getChildCount());
        assertEquals(80, thumbnail(grid, 0).getLayoutParams().width);
        // At Robolectric's default density of 1, the 4 dp gap between neighbouring cells is 4 px.
        assertEquals(4, grid.getChildAt(1).getLeft() - grid.getChildAt(0).getRight());
        assertShows(thumbnail(grid, 0), FOLDER + "mountain_lake_thumb.jpg");
        assertShows(thumbnail(grid, 3), FOLDER + "city_skyline_thumb.jpg");
    }

    @Test
    public void thumbnailRetaggedMeanwhileKeepsItsOtherFile() {
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        view.setTag(FOLDER + "desert_dunes_thumb.jpg");

        // The view was retagged to another file before this load finished, so onResourceReady must
        // leave it without a drawable; the tag names the file the view wants now.
        new ThumbnailTarget(view, FOLDER + "mountain_lake_thumb.jpg")
                .onResourceReady(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null);

        assertNull(view.getDrawable());
    }

    @Test
    public void tapOpensTheViewerAtThatPhoto() throws Exception {
        RecyclerView grid = startIndex();
        grid.getChildAt(2).performClick();

        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Gallery227860_Content.class.getName(), viewer.getComponent().getClassName());
        // The position travels as the index_position int extra; the -1 default makes a missing
        // extra fail.
        assertEquals(2, viewer.getIntExtra("index_position", -1));
        // Robolectric records started activities without launching them, so the captured intent is
        // given to a new viewer by hand.
        Gallery227860_Content content = Robolectric.buildActivity(Gallery227860_Content.class, viewer).setup().get();
        assertEquals(2, content.pager.getCurrentItem());
        PhotoViewerTest.assertPage(content, 2, "Rice Terraces", "Terraces on the hillside");
        assertShows((ImageView) PhotoViewerTest.page(content, 2).findViewById(R.id.photo), FOLDER + "rice_terraces.jpg");
    }

    @Test
    public void gridDropsItsAdapterWhenDetached() {
        RecyclerView grid = startIndex();
        assertNotNull(grid.getAdapter());

        ((ViewGroup) grid.getParent()).removeView(grid);

        assertNull(grid.getAdapter());
    }
}
