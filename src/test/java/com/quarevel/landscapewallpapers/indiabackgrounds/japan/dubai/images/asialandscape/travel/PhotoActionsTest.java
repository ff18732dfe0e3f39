/*
 * Checks the set-as-wallpaper and share actions of the photo viewer and the index grid under
 * Robolectric. Each action is reached through the options menu or through a long-press menu built
 * the way Android builds one. The wallpaper tests grant or withhold external-storage write
 * permission on the shadow application, trigger the action, then read back the copy saved under
 * the public Pictures folder and compare its bytes with the bundled asset. Started intents are
 * popped off the shadow activity's queue in order, so a test that clicks before permission is
 * granted must first discard the request's intent before it inspects the next one.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class PhotoActionsTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * The Robolectric application, new for each test; its shadow holds granted permissions,
     * started activities and content-resolver inserts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the stream to its end and closes it, even on failure, through the try-with-resources.
     * read() returns -1 only at end of stream, so a short read of fewer than 4096 bytes is copied
     * with its real count n and not the whole buffer. A stream already at its end gives an empty
     * array.
     */
    static byte[] bytes(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n = stream.read(buffer); n != -1; n = stream.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    /**
     * Bytes of a bundled asset, the expected contents of every saved or shared copy; for example
     * "desert_dunes.jpg" opens Gallery227860/gallery_0/desert_dunes.jpg.
     */
    private byte[] asset(String name) throws IOException {
        return bytes(app.getAssets().open(PhotoIndexTest.FOLDER + name));
    }

    /**
     * Where the copies are expected: the "Asian Landscape Wallpaper" subfolder of the public
     * Pictures directory.
     */
    private static File picture(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Asian Landscape Wallpaper/" + name);
    }

    /** Opens the view's long-press menu as Android builds it and chooses its item at index. */
    private static void chooseFromContextMenu(Activity activity, View view, int index) {
        // createContextMenu asks the view's context-menu listener to fill the builder, so the item
        // order is whatever the activity adds: in these tests index 0 sets the wallpaper and index
        // 1 shares.
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        view.createContextMenu(menu);
        MenuItem item = menu.getItem(index);
        // Delivers the choice the way the framework does for a context item, without showing any
        // menu.
        activity.onContextItemSelected(item);
    }

    private static View viewerPhoto(Gallery227860_Content viewer) {
        // The photo view of the page the pager shows now, so the context menu is built for the
        // current photo.
        return PhotoViewerTest.page(viewer, viewer.pager.getCurrentItem()).findViewById(R.id.photo);
    }

    /** The ACTION_ATTACH_DATA chooser started, with the media row of the copy it offers. */
    private void attachChooser(Activity activity, File copy) {
        // Takes the next started intent, so callers must already have discarded any earlier ones.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString(), attach.getData().toString().replaceAll("/\\d+$", ""));
        boolean rowInserted = false;
        // Passes if any insert on the shadow resolver put the copy's absolute path in the DATA
        // column; the |= keeps the flag once a statement matches, whatever its order.
        for (ShadowContentResolver.InsertStatement insert : shadowOf(app.getContentResolver()).getInsertStatements()) {
            rowInserted |= copy.getAbsolutePath().equals(insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        }
        assertTrue(rowInserted);
    }

    @Test
    public void setAsWallpaperFromTheViewerMenuAsksThenCopiesAndOffersThePhoto() throws Exception {
        // Storage is not granted yet, so the menu click must only ask for it and write no file.
        Gallery227860_Content viewer = PhotoViewerTest.viewerAt(1).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(STORAGE, shadowOf(viewer).getLastRequestedPermission().requestedPermissions[0]);
        assertFalse(picture("wallpaper.jpg").exists());
        shadowOf(viewer).getNextStartedActivity(); // the request itself

        // The grant goes onto the shadow application as well as into the result array, so the
        // result and a fresh permission check both see storage as granted.
        shadowOf(app).grantPermissions(STORAGE);
        viewer.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});

        // Position 1 in the viewer is desert_dunes.jpg.
        assertArrayEquals(asset("desert_dunes.jpg"), bytes(new FileInputStream(picture("wallpaper.jpg"))));
        attachChooser(viewer, picture("wallpaper.jpg"));
    }

    @Test
    public void aSecondCopyFromTheViewerContextMenuIsWallpaper1() throws Exception {
        // Granted up front, so each context-menu choice copies at once, with no request.
        shadowOf(app).grantPermissions(STORAGE);
        Gallery227860_Content viewer = PhotoViewerTest.viewerAt(0).get();

        // Two copies of position 0: the first takes wallpaper.jpg and the second must not
        // overwrite it but get wallpaper1.jpg, holding the mountain_lake.jpg bytes.
        chooseFromContextMenu(viewer, viewerPhoto(viewer), 0);
        chooseFromContextMenu(viewer, viewerPhoto(viewer), 0);

        assertTrue(picture("wallpaper.jpg").exists());
        assertArrayEquals(asset("mountain_lake.jpg"), bytes(new FileInputStream(picture("wallpaper1.jpg"))));
    }

    @Test
    public void setAsWallpaperFromTheIndexContextMenu() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        Gallery227860 index = Robolectric.buildActivity(Gallery227860.class).setup().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

        // Grid child 3 is the fourth photo, city_skyline.jpg.
        chooseFromContextMenu(index, grid.getChildAt(3), 0);

        assertArrayEquals(asset("city_skyline.jpg"), bytes(new FileInputStream(picture("wallpaper.jpg"))));
        attachChooser(index, picture("wallpaper.jpg"));
    }

    @Test
    public void deniedStorageDoesNothing() {
        Gallery227860_Content viewer = PhotoViewerTest.viewerAt(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        shadowOf(viewer).getNextStartedActivity(); // the request itself

        // A denied result with the same request code must start nothing and save nothing; the null
        // shows the queue is empty once the request's intent was taken.
        viewer.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});

        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(picture("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogOkAsksForStorage() {
        // With the shadow saying a rationale should be shown, the click must open a dialog and
        // request nothing yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        Gallery227860_Content viewer = PhotoViewerTest.viewerAt(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertNotNull(dialog.getButton(Dialog.BUTTON_NEGATIVE));
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Runs whatever the positive click posted before the request is checked.
        ShadowLooper.idleMainLooper();

        // The request made from the dialog carries code 2, the code the result callbacks in the
        // other tests pass.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheSystemPickerOpens() {
        shadowOf(app).grantPermissions(STORAGE);
        // checkActivities(true) makes startActivity throw when no activity resolves the intent, so
        // the attach chooser cannot simply be started and the viewer must choose another route.
        shadowOf(app).checkActivities(true);
        DashboardTest.handle(new Intent(Intent.ACTION_SET_WALLPAPER));
        Gallery227860_Content viewer = PhotoViewerTest.viewerAt(0).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoSetAsAppNorPickerTheWallpaperIsSetDirectly() {
        shadowOf(app).grantPermissions(STORAGE);
        // Neither an attach target nor a picker is set up here, so the app must set the bitmap
        // itself.
        shadowOf(app).checkActivities(true);
        Gallery227860_Content viewer = PhotoViewerTest.viewerAt(0).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ShadowWallpaperManager wallpaper = Shadow.extract(WallpaperManager.getInstance(app));
        // The system-flag bitmap the shadow recorded shows the wallpaper was set directly; the
        // test expects it to be 480 pixels wide.
        assertEquals(480, wallpaper.getBitmap(WallpaperManager.FLAG_SYSTEM).getWidth());
        // The toast is checked only after the test sends ACTION_WALLPAPER_CHANGED and idles the
        // looper, so the toast is tied to that broadcast and not to the set call.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareFromTheViewerSharesACopyThroughTheFileProvider() throws Exception {
        Gallery227860_Content viewer = PhotoViewerTest.viewerAt(2).get();
        // No permission is granted, yet the menu item and context item 1 must give two share
        // choosers back to back, with no storage request between them.
        shadowOf(viewer).clickMenuItem(R.id.share);
        chooseFromContextMenu(viewer, viewerPhoto(viewer), 1);

        for (int i = 0; i < 2; i++) {
            Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The stream URI uses the app's own provider authority, package name plus .provider,
            // and grants read access. Reading it back through the resolver must give
            // rice_terraces.jpg, the asset at position 2.
            assertEquals(app.getPackageName() + ".provider", stream.getAuthority());
            assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertArrayEquals(asset("rice_terraces.jpg"), bytes(app.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void shareFromTheIndexContextMenuSharesTheAssetUri() {
        Gallery227860 index = Robolectric.buildActivity(Gallery227860.class).setup().get();
        RecyclerView grid = (RecyclerView) index.findViewById(R.id.recycler);

        // Child 1 is desert_dunes.jpg; from the index the share points straight at the asset
        // through FileAssetProvider with the folder path, not at a saved copy.
        chooseFromContextMenu(index, grid.getChildAt(1), 1);

        Intent share = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("content://" + app.getPackageName() + ".provider.FileAssetProvider/" + PhotoIndexTest.FOLDER + "desert_dunes.jpg",
                share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
    }
}
