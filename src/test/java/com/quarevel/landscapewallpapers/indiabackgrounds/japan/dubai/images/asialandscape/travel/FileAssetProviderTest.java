/*
 * Reads assets through the app's content provider via the ContentResolver, as another app would,
 * and compares the results with the asset read straight from AssetManager. A present asset must
 * give one row with name, size, MIME type and data columns, and the same bytes through both stream
 * calls. A missing asset still gives a cursor, but with no size column, and fails to open.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class FileAssetProviderTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static Uri uri(String assetPath) {
        return Uri.parse("content://" + RuntimeEnvironment.getApplication().getPackageName()
                + ".provider.FileAssetProvider/" + assetPath);
    }

    @Test
    public void anotherAppReadsAnAsset() throws Exception {
        String path = PhotoIndexTest.FOLDER + "mountain_lake.jpg";
        byte[] asset = PhotoActionsTest.bytes(RuntimeEnvironment.getApplication().getAssets().open(path));

        try (Cursor cursor = resolver.query(uri(path), null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("mountain_lake.jpg", cursor.getString(cursor.getColumnIndex("_display_name")));
            assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex("_size")));
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
            // _data holds just the file name, with no folder in front.
            assertEquals("mountain_lake.jpg", cursor.getString(cursor.getColumnIndex("_data")));
        }
        assertArrayEquals(asset, PhotoActionsTest.bytes(resolver.openInputStream(uri(path))));
        assertArrayEquals(asset, PhotoActionsTest.bytes(
                resolver.openTypedAssetFileDescriptor(uri(path), "image/*", null).createInputStream()));
    }

    @Test
    public void aMissingAssetHasNoSizeAndDoesNotOpen() throws Exception {
        Uri missing = uri(PhotoIndexTest.FOLDER + "missing.jpg");

        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            // Three columns, because the size column is dropped for a missing asset rather than
            // reported as 0 or null.
            assertEquals(3, cursor.getColumnCount());
            assertFalse(cursor.getColumnIndex("_size") >= 0);
        }
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The message carries the full content URI that failed.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }
}
