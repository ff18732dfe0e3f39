/*
 * Shows the bundled photos as a grid (or a list) of square thumbnails; tapping one opens
 * Gallery227860_Content at that index, and a long press offers a context menu to set the photo as
 * wallpaper or share it. onCreate sizes the columns from the display and builds PhotoAdapter,
 * whose view holders report taps through PhotoClickListener to onPhotoClick. The same holders
 * build menu items whose item id is the adapter position and whose group id selects the action,
 * and onContextItemSelected reads that pair back. The wallpaper path first asks for storage write
 * permission and keeps pendingPosition so onRequestPermissionsResult can resume. It then either
 * copies the asset into the public Pictures folder and offers it to an attach-data chooser, or
 * streams it straight to WallpaperManager. wallpaperSetPending links a direct set to the receiver
 * registered in onCreate and unregistered in onDestroy, which shows a success toast when the
 * wallpaper-changed broadcast arrives.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo Index
 */
public class Gallery227860 extends AndromoActivity
implements PhotoClickListener {
    /**
     * Evaluated once, when the class loads. It gates the wallpaper menu item, the holder's
     * context-menu listener, and both setAsWallpaper and setAsImage.
     */
    private static final boolean wallpaperEnabled = !LinkHelper.isWallpaperDisabled();
    /**
     * A constant true, so every share branch below is live and each view holder gets a
     * context-menu listener.
     */
    private static final boolean shareEnabled = true;
    /**
     * String array of photo file names; getAssetPath turns the entry at a position into
     * "Gallery227860/gallery_0/<name>".
     */
    private static final int fileArrayId = R.array.Gallery227860_photo_files;
    /**
     * Thumbnail names read by PhotoAdapter; the same adapter position indexes this array and
     * fileArrayId, so both arrays must list the photos in the same order.
     */
    private static final int indexFileArrayId = R.array.Gallery227860_photo_index_files;
    private static final AndromoActivity.ActivityHelper activityHelper = new AndromoActivity.ActivityHelper();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    Gallery227860.PhotoAdapter photoAdapter;

    /**
     * -1 means not yet loaded; onCreate fills it from IndexStore only while it still holds -1.
     */
    int initialIndex = -1;
    private int selectedIndex = -1;
    /**
     * Set to 2 before a permission request; the rationale dialog reuses it, and case 2 in
     * onRequestPermissionsResult matches it.
     */
    int pendingRequestCode;
    /**
     * Photo position waiting for the permission result, replayed by onRequestPermissionsResult on
     * a grant.
     */
    private int pendingPosition;
    /**
     * True only from the start of a direct WallpaperManager set until that set fails or the
     * receiver handles the next wallpaper-changed broadcast.
     */
    private boolean wallpaperSetPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Square thumbnail side and number of grid columns, both computed in onCreate from the display
     * size.
     */
    private int columnWidth = 0;
    private int columnCount = 0;
    // 0 = linear list, 1 = grid
    private int layoutType = 1;

    private Uri saveToPictures(int position, boolean isWallpaper) {
        Uri uri = null;
        String assetPath = getAssetPath(position);

        if (assetPath != "") {
            Uri attachUri = Uri.parse(assetPath);
            if (attachUri != null) {
                String filename = attachUri.getLastPathSegment();
                // Takes everything from the last dot, so "beach.jpg" gives ".jpg" and "a.b.png"
                // gives ".png".
                String extension = filename.substring(filename.lastIndexOf("."));
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        extension = filename.substring(filename.lastIndexOf("."));
                        // For example, "beach.jpg" becomes "wallpaper" + ".jpg"; if wallpaper.jpg
                        // already exists, uniqueFilePath picks wallpaper1.jpg.
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    extension = ".jpg";
                }

                File targetFile = null;
                File targetDir;
                // From API 8 the platform supplies the public Pictures directory; older builds
                // assemble the same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Asian Landscape Wallpaper");
                } else {
                        targetDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Asian Landscape Wallpaper");

                }

                // Creates the folder tree the first time a photo is saved.
                if (!targetDir.exists()) {
                    targetDir.mkdirs();
                }
                String targetFilePath = targetDir.getAbsolutePath();
                if (targetFilePath != null) {
                    targetFilePath = uniqueFilePath(targetFilePath, filename, extension);
                }

                if (targetFilePath != null) {
                    uri = Uri.parse(targetFilePath);
                    if (uri != null) {
                        targetFile = new File(uri.getPath());
                    }
                }

                if (targetFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), targetFile);
                        // Asks the media scanner to index the new file so it appears in
                        // MediaStore, which findOrInsertMediaUri then queries.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Finds the MediaStore row whose DATA column equals the file's absolute path and builds a
     * content Uri from its _ID (for example, id 42 gives EXTERNAL_CONTENT_URI/42). Because the
     * scan broadcast may not have been processed yet, a file that exists but has no row is
     * inserted with only DATA set. Returns null when there is no row and no file. The cursor is
     * closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File targetFile) {
        Uri uri = null;
        String targetFilePath = targetFile.getAbsolutePath();
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{ targetFilePath }, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (targetFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, targetFilePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (c != null) {
            c.close();
        }
        return uri;
    }

    private static String uniqueFilePath(String directory, String basename, String extension) {
        String name = basename + extension;
        File tmpFile = new File(directory, name);
        for (int i = 1; tmpFile.exists(); i++) {
            name = basename + i + extension;
            tmpFile = new File(directory, name);
        }
        return "file://" + directory + File.separator + name;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1, writing only the i bytes actually read. Errors
     * are printed and rethrown to the caller. Both streams are closed in finally, and closing the
     * buffered output writes out its remaining bytes.
     */
    private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8*1024];
            inputStream = new BufferedInputStream(src.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dst));
            for (int i = inputStream.read(buffer); i != -1; i = inputStream.read(buffer)) {
                outputStream.write(buffer, 0, i);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to its asset path, or "" when the stored name is empty; the position must
     * lie inside the file array.
     */
    private String getAssetPath(int index) {
        String result = "";
        String[] fileArray = getResources().getStringArray(fileArrayId);
        String filename = fileArray[index];
        if (filename != "") {
            result = "Gallery227860/gallery_0/" + filename;
        }
        return result;
    }

    /**
     * On Gingerbread or later, or when WallpaperHelper.useSetAsIntent() holds, delegates to
     * setAsImage's attach-data chooser. Otherwise it streams the asset straight into
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (WallpaperHelper.useSetAsIntent() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                setAsImage(position);
            } else {
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so the wallpaper-changed broadcast that follows
                        // finds the flag and shows the success toast; an IOException lowers it
                        // again and shows a failure toast.
                        wallpaperSetPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try {
                            wallpaperManager.setStream(stream);
                        } finally {
                            // The asset stream is closed whether or not setStream succeeded.
                            stream.close();
                        }
                        getString(R.string.Gallery227860_activity_title);
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a renamed copy of the photo, resolves a MediaStore content Uri for it, and opens an
     * ACTION_ATTACH_DATA chooser with read and write grants on that Uri. wallpaperEnabled is
     * always true inside this block, so the copy is always named "wallpaper…". When no content Uri
     * can be found or inserted, nothing is launched.
     */
    private void setAsImage(int position) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                Uri uri = saveToPictures(position, wallpaperEnabled);
                File targetFile = new File(uri.getPath());
                Uri contentUri = findOrInsertMediaUri(this, targetFile);
                if (contentUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(contentUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String assetTitle = getString(R.string.Gallery227860_activity_title);
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        // if no other app handles attaching an image, try to set the wallpaper
                        if (WallpaperHelper.hasFallback()) {
                            // When no activity handles the chooser, WallpaperHelper's fallback is
                            // used if it has one; otherwise the asset is set directly, as in
                            // setAsWallpaper.
                            WallpaperHelper.startFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Same flag protocol as setAsWallpaper: raised before the
                                        // set so the receiver can confirm it, and lowered on
                                        // IOException.
                                        wallpaperSetPending = true;
                                        InputStream stream = getResources().getAssets().open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try {
                                            wallpaperManager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        getString(R.string.Gallery227860_activity_title);
                                    } catch (IOException ioException) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code 2 comes from the wallpaper menu action; it resumes with pendingPosition only
     * when the first result is a grant, and a denial does nothing further. Other codes go to the
     * superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // write external storage request
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingPosition);
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Loads the content activity class by name and starts it with the tapped position as
     * "index_position". FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance in the task and clears
     * the activities above it instead of stacking another. If the class cannot be found, the tap
     * does nothing.
     */
    @Override
    public void onPhotoClick(int position) {
        try {
            Class contentClass = Class.forName("com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel.Gallery227860_Content");
            Intent activityIntent = new Intent(this, contentClass);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityIntent.putExtra("index_position", position);
            ActivityLauncher.launch(this, activityIntent);
        }
        catch (ClassNotFoundException e) {}
    }

    /**
     * No ads on this screen.
     */
    @Override
    protected boolean isAdEnabled() {
        return false;
    }

    /**
     * Builds an image/jpeg ACTION_SEND whose stream is the provider authority followed by the
     * asset path, for example ".../FileAssetProvider/Gallery227860/gallery_0/beach.jpg", wrapped
     * in a chooser. Returns null when the asset path is empty.
     */
    private Intent getShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/jpeg");
            String assetPath = getAssetPath(position);
            if (assetPath != "") {
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel.provider.FileAssetProvider/" + assetPath));
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * The item id carries the adapter position and the group id the action: 1 sets the wallpaper
     * and 3 shares. Handled groups return true so the menu event stops here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent = null;
        int position = item.getItemId();
        // -1 is RecyclerView's NO_POSITION, used when the holder was no longer bound at the time
        // the menu was built.
        if (position != -1) {
            int groupId = item.getGroupId();
            switch (groupId) {
                // set as wallpaper
                case 1:
                    if (wallpaperEnabled) {
                        pendingRequestCode = 2;
                        pendingPosition = position;
                        // When the permission is already granted, the wallpaper is set at once.
                        // Otherwise a rationale dialog comes first when the system asks for one,
                        // or the permission is requested directly. In both cases the result
                        // arrives in onRequestPermissionsResult.
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Only OK requests the permission; Cancel falls through
                                        // and simply closes the dialog.
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE: {
                                                ActivityCompat.requestPermissions(Gallery227860.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                                                break;
                                            }
                                        }
                                    }
                                };
                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, clickListener)
                                        .setNegativeButton(android.R.string.cancel, clickListener)
                                        .create()
                                        .show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, pendingRequestCode);
                            }
                        } else {
                            setAsWallpaper(position);
                        }
                    }
                    return true;
                // no menu item is added with this group
                case 2:
                    return true;
                // share
                case 3:
                    if (shareEnabled) {
                        intent = getShareIntent(position);
                        if (intent != null) {
                            startActivity(intent);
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

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity.
        registerReceiver(wallpaperReceiver, filter);

        if (initialIndex == -1) {
            initialIndex = IndexStore.getSavedIndex(this);
        }
        setActivityTitle(R.string.Gallery227860_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // The grid is set up only when the layout contains R.id.recycler.
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // For example, a 1080x1920 display gives min(360, 640) = 360 and 1080/360 = 3 columns
            // exactly. A 1920x1080 display gives 360, and 1920/360 = 5 with a remainder, so the
            // count rounds up to 6.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount =  display.getWidth() / columnWidth;
            // round the column count up when the width doesn't divide evenly
            if (columnCount < (double) display.getWidth() / (double) columnWidth) {
                columnCount++;
            }
            // Recomputes the width so the rounded-up column count fills the display width, for
            // example 1920/6 = 320; any leftover pixels from integer division are dropped.
            columnWidth = display.getWidth() / columnCount;

            // The RecyclerView's own size does not change when adapter contents change.
            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The adapter uses columnWidth as the square thumbnail side and this activity as the
            // tap listener.
            photoAdapter = new Gallery227860.PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(photoAdapter);
        }

        findViewById(R.id.contentAdLayout);

        AdHelper.loadContentAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Pairs with registerReceiver in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Delegates the check to the shared static helper with the argument "none".
     */
    @Override
    protected boolean checkActivity() {
        return activityHelper.check(this, "none");
    }

    @Override
    protected String getActivityType() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery227860_activity_title);
    }

    @Override
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * This layout must contain R.id.recycler for onCreate to build the grid.
     */
    @Override
    protected void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void setupAds() {
        super.setupAds();

        findViewById(R.id.contentAdLayout);
        AdHelper.loadContentAd();
    }

    /**
     * An inner class, so it reads and clears the activity's wallpaperSetPending. Wallpaper changes
     * that arrive while the flag is false show no toast, and each direct set shows at most one.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * Reads the thumbnail name array once, in the constructor; the item count is that array's
     * length.
     */
    public static final class PhotoAdapter
            extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        String[] photoFiles;
        /**
         * Shadows the activity's fileArrayId and holds the thumbnail (index) array id.
         */
        int fileArrayId = indexFileArrayId;
        private int imageSize;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int imageSize, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(fileArrayId);
            this.imageSize = imageSize;
            this.clickListener = clickListener;
        }

        @Override public int getItemCount() {
            return photoFiles.length;
        }

        /**
         * Tags the ImageView with the asset path before asking imageLoader for a drawable. A
         * drawable returned at once is shown and the tag is cleared; with a null result the tag
         * stays set and the image is left to the ThumbnailTarget passed to getDrawable.
         */
        @Override public void onBindViewHolder(PhotoAdapter.PhotoViewHolder holder, int position) {
            if (holder != null) {
                if (holder.thumbnail != null) {
                    String filename = "Gallery227860/gallery_0/" + photoFiles[position];
                    ThumbnailTarget target = new ThumbnailTarget(holder.thumbnail, filename);
                    holder.thumbnail.setTag(filename);
                    BitmapDrawable bd = imageLoader.getDrawable(filename, target);
                    if (bd != null) {
                        holder.thumbnail.setImageDrawable(bd);
                        holder.thumbnail.setTag(null);
                    }
                }
            }
        }

        @Override
        public PhotoAdapter.PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching; the parent only supplies layout parameters.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(itemView, imageSize, clickListener);
        }

        /**
         * Forwards taps to the listener with the current adapter position and builds the
         * long-press menu.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnCreateContextMenuListener {
            private PhotoClickListener listener;
            ImageView thumbnail = null;

            public PhotoViewHolder(View itemView, int imageSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // shareEnabled is true, so the context-menu listener is always set.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The params must be LinearLayout params, which requires the thumbnail's
                    // parent in index_grid_entry to be a LinearLayout; they fix the thumbnail to
                    // imageSize by imageSize.
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(imageSize, imageSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override public void onClick(View view) {
                if (listener != null) {
                    listener.onPhotoClick(getAdapterPosition());
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The group ids (1 for wallpaper, 3 for share) and the position used as the item
                // id are what onContextItemSelected reads back.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, ContextMenu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, ContextMenu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
