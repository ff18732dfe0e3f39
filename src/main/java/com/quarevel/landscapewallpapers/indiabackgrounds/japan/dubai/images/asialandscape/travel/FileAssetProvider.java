/*
 * Read-only content provider that serves the app's bundled assets. The URI path, without its
 * leading slash, names the asset. Both open methods return the descriptor from
 * AssetManager.openFd. query returns one row giving the name, the size when it is known, the MIME
 * type and a data column. Every asset is reported as image/jpeg. delete and update change nothing
 * and return 0, and insert returns null. onCreate must run first, because it sets the asset
 * manager that the other methods read.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
   /**
    * Set in onCreate and read by both open methods and by query.
    */
   private AssetManager assetManager;

   private static String buildOpenFailureMessage(Uri uri) {
      return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
   }

   public int delete(Uri uri, String selection, String[] selectionArgs) {
      return 0;
   }

   public String getType(Uri uri) {
      // The type is fixed and does not depend on the URI path.
      return "image/jpeg";
   }

   public Uri insert(Uri uri, ContentValues values) {
      return null;
   }

   public boolean onCreate() {
      this.assetManager = this.getContext().getAssets();
      return true;
   }

   public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
      // Dropping the first character turns "/photos/a.jpg" into the asset name "photos/a.jpg". Any
      // IOException from openFd becomes a FileNotFoundException carrying a localized message with
      // the URI.
      String assetPath = uri.getPath().substring(1);
      if (assetPath == null) {
         throw new FileNotFoundException(buildOpenFailureMessage(uri));
      } else {
         try {
            return this.assetManager.openFd(assetPath);
         } catch (IOException e) {
            throw new FileNotFoundException(buildOpenFailureMessage(uri));
         }
      }
   }

   public ParcelFileDescriptor openFile(Uri uri, String mode) {
      return null;
   }

   /**
    * Performs the same lookup as openAssetFile. mimeTypeFilter and opts are not consulted.
    */
   public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
      String assetPath = uri.getPath().substring(1);
      if (assetPath == null) {
         throw new FileNotFoundException(buildOpenFailureMessage(uri));
      } else {
         try {
            return this.assetManager.openFd(assetPath);
         } catch (IOException e) {
            throw new FileNotFoundException(buildOpenFailureMessage(uri));
         }
      }
   }

   public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      String assetPath = uri.getPath().substring(1);
      long length = 0L;
      // When the asset cannot be opened, length stays 0 and the cursor is built without a size.
      if (assetPath != null) {
         AssetFileDescriptor descriptor;
         try {
            descriptor = this.assetManager.openFd(assetPath);
         } catch (IOException e) {
            descriptor = null;
         }

         if (descriptor != null) {
            length = descriptor.getLength();

            try {
               descriptor.close();
            } catch (IOException e) {
               // the length is already known; a failed close is ignored
            }
         }
      }

      String[] columns;
      // A zero length, whether from a missing asset or an empty one, drops the _size column and
      // leaves three columns. For a 2048-byte asset the row is [name, 2048, "image/jpeg", name].
      if (length == 0L) {
         columns = new String[]{"_display_name", "mime_type", "_data"};
      } else {
         columns = new String[]{"_display_name", "_size", "mime_type", "_data"};
      }

      MatrixCursor cursor = new MatrixCursor(columns);
      Object[] row;
      if (length == 0L) {
         // The _data column carries the last path segment, the same value as the display name.
         row = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
      } else {
         row = new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()};
      }

      cursor.addRow(row);
      return cursor;
   }

   public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
      return 0;
   }
}
