/*
 * Shows a swipeable gallery of photos packaged as app assets, with captions that can be toggled,
 * sharing, and setting a photo as the wallpaper. Photo entries come from string-array resources
 * and become asset paths under a gallery folder; the pager adapter builds a viewer fragment per
 * entry and keeps weak references so a caption toggle can reach pages that are still alive. On
 * newer platforms a wallpaper request first checks for storage write permission, then copies the
 * asset into a public Pictures folder, registers it with the media store and offers a "set as"
 * chooser, with direct setting as a fallback. A receiver for wallpaper changes shows a success
 * toast only while a direct set is pending, and caption visibility survives recreation through the
 * saved instance state.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery227860_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance of this activity; checkActivity passes it
     * this activity with the argument "none".
     */
    private static AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();
    /**
     * Final so that the same receiver instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    private ImageLoader imageLoader = null;
    /**
     * Set to 2 by requestStoragePermission and matched by case 2 in onRequestPermissionsResult,
     * which is how a permission grant leads back to setWallpaper.
     */
    private int permissionRequestCode;
    int selectedPosition = -1;
    /**
     * When true, onCreate opens the pager on the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed; it decides whether the wallpaper menu entries
     * are added and whether setWallpaper and launchSetAsIntent do anything.
     */
    private boolean wallpaperEnabled = !LinkHelper.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Starts from captionsEnabled, is replaced in onCreate and onRestoreInstanceState from saved
     * state, and is flipped by the captions menu item; new pages read it in getItem.
     */
    private boolean captionState = this.captionsEnabled;
    /**
     * Set to true just before a direct WallpaperManager set and cleared on failure or by
     * WallpaperSetReceiver after its toast, so the toast appears only for changes this activity
     * made directly.
     */
    private boolean wallpaperPending = false;

    private Uri saveToPictures(int position, boolean isWallpaper) {
        Uri newFilePathUri;
        Uri targetFileUri = null;
        File targetFile = null;
        String assetFile = getPhotoPath(position);
        if (assetFile != "") {
            Uri assetPathUri = Uri.parse(assetFile);
            if (assetPathUri != null) {
                String fileName = assetPathUri.getLastPathSegment();
                // Keeps the dot, so a last segment of sunset.jpg gives .jpg.
                String fileExtension = fileName.substring(fileName.lastIndexOf("."));
                //if there's no title, we need a filename
                String fileTitle = "image";
                // Wallpaper copies get the fixed title "wallpaper", so repeated saves become
                // wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg and so on through uniqueFileName.
                if (isWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        fileExtension = fileName.substring(fileName.lastIndexOf(".")); //dot included
                        fileTitle = "wallpaper";
                    } else {
                        fileTitle = "wallpaper";
                        fileExtension = ".jpg";
                    }
                } else if (fileName != null && !"".equals(fileName)) {
                    // Here the title is the whole last segment including its extension, so for
                    // sunset.jpg the name handed to uniqueFileName is sunset.jpg followed by .jpg.
                    fileTitle = fileName;
                    fileExtension = fileName.substring(fileName.lastIndexOf(".")); //dot included
                } else {
                    fileTitle = "image";
                    fileExtension = ".jpg";
                }

                File targetDirectory;
                // API level 8 added getExternalStoragePublicDirectory; older builds build the same
                // Pictures subfolder path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDirectory = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Asian Landscape Wallpaper");
                } else {
                    targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Asian Landscape Wallpaper");
                }
                //make sure this folder exists
                if (!targetDirectory.exists()) {
                    // Creates missing parent folders too; if creation fails, the problem shows up
                    // later as an IOException from the copy, which is caught below.
                    targetDirectory.mkdirs();
                }

                String targetDirectoryName = targetDirectory.getAbsolutePath();
                if (targetDirectoryName != null) {
                    newFilePathUri = Uri.parse(uniqueFileName(targetDirectoryName, fileTitle, fileExtension));
                    if (newFilePathUri != null) {
                        targetFileUri = newFilePathUri;
                        targetFile = new File(targetFileUri.getPath());
                    }
                }

                if (targetFile != null) { //if we have a target file, copy to it
                    try {
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset makes it throw an IOException, which lands in the catch
                        // below and skips the media scan.
                        copyAssetToFile(getResources().getAssets().openFd(assetFile), targetFile);
                        // The scan runs asynchronously, so the copy may not be indexed yet when
                        // getMediaUri runs; getMediaUri handles that by inserting a row itself.
                        Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetFileUri);
                        sendBroadcast(scanFileIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return targetFileUri;
    }

    /**
     * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
     * returns its content URI, for example EXTERNAL_CONTENT_URI followed by /42 for row id 42. If
     * no row matches but the file exists, it inserts a row and returns the URI from insert, which
     * may be null; a missing file gives null. The cursor is closed in finally on all three
     * returns.
     */
    private static Uri getMediaUri(Context context, File file) { // Gets the content:// URI from the given corresponding path to a file
        String filePath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileName(String location, String filename, String extension) { //append a number to the filename if a file with that name already exists
        File newFile;
        String currentFilename = String.format("%s%s", filename, extension);

        newFile = new File(location, currentFilename);
        int c = 0;
        while (newFile.exists()) {
            c++;
            currentFilename = String.format("%s%s%s", filename, c, extension);
            newFile = new File(location, currentFilename);
        }

        return String.format("file://%s%s%s", location, File.separator, currentFilename);
    }

    private void refreshFragment(int position, boolean captionsAndTitlesVisible, boolean invalidate) { //refresh the fragment at position
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            // Returns the fragment the adapter already holds for this position, or has the adapter
            // create it. Out-of-range positions are ignored, so callers may pass position + 1 past
            // the last page.
            PhotoViewerFragment fragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                // invalidate is passed straight through; page scroll and selection pass false,
                // while the captions menu item passes true for the current page.
                fragment.setCaptionsVisible(captionsAndTitlesVisible, invalidate);
            }
        }
    }

    /**
     * Streams the asset's bytes through an 8 KB buffer until read returns -1. I/O errors are
     * printed and rethrown to the caller, and both streams are closed in finally, input first.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFile, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buff = new byte[8192];
            int len;
            in = new BufferedInputStream(assetFile.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            while ((len = in.read(buff)) != -1) {
                out.write(buff, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener is attached to both buttons, so it receives BUTTON_POSITIVE or
     * BUTTON_NEGATIVE in which; the listener passed by requestStoragePermission acts only on the
     * positive one, so Cancel just closes the dialog.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener positiveButton) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, positiveButton)
                .setNegativeButton(android.R.string.cancel, positiveButton);
        builder.create().show();
    }

    /**
     * Builds an ACTION_SEND intent for the photo at position by copying its asset into the app's
     * private files folder and exposing that copy through a content URI with read access granted.
     * The copy is named from the current time in milliseconds plus the asset's extension, for
     * example digits followed by .jpg. Returns null when sharing is disabled, the position has no
     * photo, or any step throws.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (this.shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetFile = this.getPhotoPath(position);
            if (assetFile != "") {
                String fileExtension = assetFile.substring(assetFile.lastIndexOf("."));
                String externalFileName = System.currentTimeMillis() + fileExtension;
                File assetCopy = new File(this.getFilesDir(), externalFileName); // create a copy of the file we can share

                //Copy the file into the created file...
                InputStream in = null;
                FileOutputStream fos = null;
                try {
                    in = this.getAssets().open(assetFile);
                    byte[] buff = new byte[1024];
                    int read = 0;
                    fos = new FileOutputStream(assetCopy);

                    //read from the input stream and the output stream through the array created above
                    try {
                        // Stops on a return of -1 at end of stream, and also on 0 because of the
                        // greater-than-zero test.
                        while ((read = in.read(buff, 0, 1024)) > 0) {
                            fos.write(buff, 0, read);
                        }
                        // Both streams are closed here so that the copy is completely written
                        // before its URI is handed to another app; the finally block closes them
                        // again.
                        fos.close();
                        in.close();

                        // The authority is the package name followed by .provider, here
                        // com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel.provider.
                        Uri assetUri = FileProviderWrapper.getUriForFile(this.getApplicationContext(),
                                this.getPackageName() + ".provider",
                                assetCopy);

                        //Grant read access and attach the stream to the intent
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, assetUri);
                        return shareIntent;

                    } catch (Exception e) {
                        return null;
                    }
                } catch (Exception e) { //unable to get the asset
                    return null;
                } finally {
                    try {
                        if (in != null) {
                            in.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using; returns null when sharing is
     * disabled or the intent could not be built, and both callers check for null before starting
     * it.
     */
    private Intent createShareChooser(int position) {
        Intent shareChooser = null;
        if (this.shareEnabled) {
            Intent shareIntent = this.createShareIntent(position);
            if (shareIntent != null) {
                shareChooser = Intent.createChooser(shareIntent,
                        this.getString(R.string.share_using));
            }
        }
        return shareChooser;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Refreshes both this page and the page after it, since both can be partly visible
        // between pages.
        this.refreshFragment(position, this.captionState, false);
        this.refreshFragment(position + 1, this.captionState, false);
    }

    @Override
    protected final boolean isContentActivity() {

        return true;
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.currentView = null;

        this.refreshFragment(position, this.captionState, false);
    }

    @Override
    public final String[] getActivityClasses() {

        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityType() {

        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {

        return this.getString(R.string.Gallery227860_activity_title);
    }

    @Override
    protected final boolean checkActivity() {

        return activityHelper.check(this, "none");
    }

    @Override
    protected final void setContentLayout() {

        setContentView(R.layout.photo_main);
    }

    @Override
    protected final int getThemeId() {
        // Switches the two unpinned detail styles to their pinned versions and returns any other
        // theme unchanged; for example, DetailOverrides_UnpinnedNoImage becomes
        // DetailOverrides_PinnedNoImage.
        int themeID = super.getThemeId();

        if (themeID == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            themeID = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (themeID == R.style.DetailOverrides_UnpinnedNoImage) {
            themeID = R.style.DetailOverrides_PinnedNoImage;
        }

        return themeID;
    }

    @Override
    public final void setupAds() {
        // The base ad setup runs before the content ad is requested through AdHelper.
        super.setupAds();

        findViewById(R.id.contentAdLayout);
        int adProvider = AdSettings.Provider.type;

        AdHelper.loadContentAd();
    }

    /**
     * Maps a pager position to an asset path of the form Gallery227860/gallery_0/ plus the array
     * entry; for example, an entry beach.jpg gives Gallery227860/gallery_0/beach.jpg. A position
     * outside the photo_files array gives an empty string, which callers test before opening
     * anything.
     */
    private String getPhotoPath(int position) {
        String photoFile = "";

        Resources res = getResources();

        String[] photoFiles = res.getStringArray(R.array.Gallery227860_photo_files);
        if (position >= 0 && position < photoFiles.length) {
            photoFile = photoFiles[position];
            if (photoFile != "") {
                photoFile = "Gallery227860/gallery_" + 0 +
                        "/" + photoFile;
            }
        }

        return photoFile;
    }

    /**
     * On API level 9 and later, or when WallpaperHelper asks for it, the wallpaper goes through
     * the "set as" chooser in launchSetAsIntent. Otherwise the asset is streamed straight into
     * WallpaperManager; an IOException clears the pending flag and shows a failure toast. Nothing
     * happens when wallpaper support is disabled.
     */
    private void setWallpaper(int position) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
                    WallpaperHelper.useSetAsIntent()) {
                //send intent to actually set the wallpaper
                this.launchSetAsIntent(position);
            } else {
                String assetPath = this.getPhotoPath(position);
                if (assetPath != "") {
                    try {
                        // Set before setStream because the resulting wallpaper-changed broadcast
                        // is what WallpaperSetReceiver checks this flag against.
                        this.wallpaperPending = true;
                        InputStream imageIS = this.getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(imageIS); // Requires the SET_WALLPAPER permission.
                        } finally {
                            imageIS.close();
                        }
                        this.getString(R.string.Gallery227860_activity_title);
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy of the photo under Pictures, resolves its media content URI and offers an
     * ACTION_ATTACH_DATA chooser with read and write access granted. If no activity can handle the
     * chooser, WallpaperHelper's fallback runs when it has one; otherwise the asset is set
     * directly through WallpaperManager. When no media URI can be obtained, nothing is launched.
     */
    private void launchSetAsIntent(int position) {
        if (this.wallpaperEnabled) {
            String assetPath = this.getPhotoPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is true inside this block, so the copy uses the wallpaper
                // naming in saveToPictures.
                Uri targetFileUri = this.saveToPictures(position, this.wallpaperEnabled);
                File targetFile = new File(targetFileUri.getPath());
                Uri fileContentUri = getMediaUri(this, targetFile);

                if (fileContentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(fileContentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent,
                            this.getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getString(R.string.Gallery227860_activity_title);

                    try {
                        // startActivity throws ActivityNotFoundException when nothing can handle
                        // the chooser, which leads to the fallbacks below.
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.startFallback(this);
                            return;
                        }

                        // Fall back to setting the wallpaper directly
                        try {
                            if (assetPath != "") {
                                this.wallpaperPending = true;
                                InputStream imageIS = this.getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(imageIS); // Requires the SET_WALLPAPER permission.
                                } finally {
                                    imageIS.close();
                                }
                                this.getString(R.string.Gallery227860_activity_title);
                            }
                        } catch (IOException e1) {
                            this.wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e1) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Entry point for both wallpaper menu items. If write permission is already granted, it sets
     * the current page as wallpaper at once; otherwise it either shows the rationale dialog, whose
     * OK button makes the request, or requests directly. In both request cases the result arrives
     * in onRequestPermissionsResult with code 2.
     */
    private void requestStoragePermission() {
        this.permissionRequestCode = 2;

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showMessageDialog(this.getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public final void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Gallery227860_Content.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                Gallery227860_Content.this.permissionRequestCode);
                                        break;
                                }
                            }
                        });
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        this.permissionRequestCode);
            }
        } else {
            this.setWallpaper(this.pager.getCurrentItem());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Acts on the pager's current page, not on the view the menu was opened from. The group ids
     * match the ones added in onCreateContextMenu: 1 for wallpaper and 3 for share, while group 2
     * is consumed with no action.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPhotoPosition = this.pager.getCurrentItem();

        if (currentPhotoPosition != GridView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case 1:
                    if (this.wallpaperEnabled) {
                        this.requestStoragePermission();
                    }
                    return true;

                case 2:
                    return true;

                case 3:
                    if (this.shareEnabled) {
                        Intent shareChooser = this.createShareChooser(currentPhotoPosition);
                        if (shareChooser != null) {
                            this.startActivity(shareChooser);
                        }
                    }
                    return true;

                default:
                    return super.onContextItemSelected(item);
            }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setActivityTitle(R.string.Gallery227860_activity_title);

        //restore the caption visibility state
        this.captionState = savedInstanceState != null ?
                savedInstanceState.getBoolean("CaptionState", true) :
                this.captionsEnabled;

        this.imageLoader = ImageLoader.getInstance(this);

        // Register for the wallpaper changed intent
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Stays registered until onDestroy, so wallpaper changes are seen while the activity
        // exists, even when it is paused.
        this.registerReceiver(this.wallpaperReceiver, wallpaperIntentFilter);

        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        this.pager = (PhotoViewPager) this.findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current screen; at a density of 2.0 that is a 32 pixel
        // gap between pages.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);

        //get the index of the first photo selected from the intent
        if (this.useIntentIndex) {
            int photoIndex = GridView.INVALID_POSITION;
            Bundle bundle = this.getIntent().getExtras();
            if (bundle != null) {
                // A missing extra yields GridView.INVALID_POSITION, so the pager stays on its
                // first page.
                photoIndex = bundle.getInt("index_position", GridView.INVALID_POSITION);
            }

            //select photo
            if (photoIndex != GridView.INVALID_POSITION) {
                // false jumps without the smooth-scroll animation; ViewPager clamps an index
                // outside the adapter's range to the nearest page.
                this.pager.setCurrentItem(photoIndex, false);
            }
        }

        findViewById(R.id.contentAdLayout);
        int adProvider = AdSettings.Provider.type;

        AdHelper.loadContentAd();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // Names will be from external resources
        if (this.wallpaperEnabled) {
            // Group id 1 is what onContextItemSelected maps to the wallpaper action; share uses
            // group 3 below.
            menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = this.getMenuInflater();
        // The inflated menu contains the captions and set_as_wallpaper items, which are removed
        // below when their feature is off, so onOptionsItemSelected can only receive them when
        // enabled.
        mi.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            //hide the caption option if there are no captions
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (this.shareEnabled) {
            //Standard share menu item
            MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                }
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                this.requestStoragePermission();
                return true;

            case R.id.captions:
                // Applies the new state to the current page with invalidate set to true, then to
                // the other live pages without it; pages whose fragments are gone pick up
                // captionState when getItem rebuilds them.
                this.captionState = !this.captionState; //flip the state
                int currentPosition = this.pager.getCurrentItem();
                this.refreshFragment(currentPosition, this.captionState, true);
                //cycle through all the fragments extant and update their visibility as well
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment existing = null;
                    // Positions never instantiated have no map entry, and destroyed ones hold a
                    // cleared reference; both give a null fragment and are skipped.
                    WeakReference<Fragment> ref = this.pagerAdapter.fragments.get(i);
                    if (ref != null) {
                        existing = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) existing;
                    if (i != currentPosition) {
                        if (fragment != null) {
                            fragment.setCaptionsVisible(this.captionState, false);
                        }
                    }
                }
                return true;

            case R.id.share:
                Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    this.startActivity(shareChooser);
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                // An empty results array means the request was interrupted, so nothing is done; a
                // denial also does nothing.
                if (grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        this.setWallpaper(this.pager.getCurrentItem());
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Runs after onCreate and reads the same key with the same default, so captionState
            // ends up matching what onCreate already restored.
            this.captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (outState != null) {
            // Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read
            // back.
            outState.putBoolean("CaptionState", this.captionState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED and reads the activity's pending flag; the chooser path
     * leaves the flag false, so wallpapers set through another app produce no toast here.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            //Only display a toast if we were the ones who requested it
            if (Gallery227860_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery227860_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Provides one page per entry in the photo_files array and records a weak reference to each
     * fragment it hands out, keyed by position, for the captions toggle. Being a state adapter, it
     * lets fragments of pages far from the current one be destroyed and rebuilt through getItem.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Weak references keep this map from holding destroyed fragments alive; entries are
         * cleared or replaced, not removed.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clears the reference after the base class removes the fragment, so the captions loop
            // sees null for this position.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = this.fragments.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        @Override
        public final int getCount() {
            // Reads the array on each call; the titles and captions arrays are indexed by the same
            // positions in getItem, so they need at least this many entries.
            return Gallery227860_Content.this.getResources().getStringArray(R.array.Gallery227860_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment = null;

            Resources res = Gallery227860_Content.this.getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Gallery227860_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Gallery227860_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Gallery227860_photo_captions);

                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // Builds the same asset path form as getPhotoPath, but without its range and
                    // empty-entry checks.
                    String photoFile = "Gallery227860/gallery_" + 0 + "/" + photoFiles[position];
                    // Passes the current captionState so rebuilt pages match the latest toggle,
                    // and shares the activity's single image loader.
                    fragment = PhotoViewerFragment.newInstance(photoFile, photoTitles[position], photoCaptions[position], Gallery227860_Content.this.captionState, Gallery227860_Content.this.imageLoader);
                }
            }

            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment it already holds for this position or creates
            // one through getItem; the cast below relies on getItem producing PhotoViewerFragment
            // instances.
            Object object = super.instantiateItem(container, position);

            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                //WeakReferences for fragments
                WeakReference<Fragment> oldRef = this.fragments.get(position);
                if (oldRef != null) {
                    oldRef.clear();
                }
                // Replaces any earlier entry, so the map holds the most recent fragment for each
                // position.
                this.fragments.put(position, new WeakReference<>(fragment));
            }

            return object;
        }
    }
}
