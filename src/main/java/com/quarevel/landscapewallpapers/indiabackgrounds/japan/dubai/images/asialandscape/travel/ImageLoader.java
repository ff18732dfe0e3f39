/*
 * Serves photos from the app's assets through one shared loader per process. getDrawable answers
 * from an LRU cache keyed by asset path when it can. Otherwise it asks Glide to decode the asset,
 * and the request listener stores the bitmap in the cache before Glide passes it on to the
 * ThumbnailTarget. A later call for the same path then returns at once. Callers must handle both
 * outcomes: a drawable now, or null with the image arriving later through the target.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads photos from the app's assets through Glide and keeps the loaded ones in memory.
 */
public final class ImageLoader {
    private static ImageLoader instance;
    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageLoader(Context context) {
        this.context = context;
        // The cache is sized in bytes, matching sizeOf's getByteCount, at an eighth of the heap
        // limit. With a 256 MB limit it holds 32 MB of bitmaps and evicts the least recently used
        // beyond that.
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, because the singleton
            // outlives any one screen; later calls ignore the context they pass.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Gives the asset's drawable at once when it is cached; else starts loading it into target
     * and gives null.
     */
    public BitmapDrawable getDrawable(final String assetPath, ThumbnailTarget target) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }
        Glide.with(context).load("file:///android_asset/" + assetPath).asBitmap()
                .listener(new RequestListener<String, Bitmap>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's usual handling of the
                        // target, and nothing is cached.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, String model, Target<Bitmap> target,
                            boolean isFromMemoryCache, boolean isFirstResource) {
                        cache.put(assetPath, new BitmapDrawable(context.getResources(), bitmap));
                        return false;
                    }
                })
                .into(target);
        return null;
    }
}
