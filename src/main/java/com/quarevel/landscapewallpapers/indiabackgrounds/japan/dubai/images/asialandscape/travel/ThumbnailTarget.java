/*
 * A Glide target that remembers the view and the file name it was started for.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Shows a loaded bitmap in its view only while the view's tag still names the file loaded, so a
 * view rebound to another file meanwhile keeps that one.
 */
public class ThumbnailTarget extends SimpleTarget<Bitmap> {
    private final ImageView view;
    private final String filename;

    public ThumbnailTarget(ImageView view, String filename) {
        this.view = view;
        this.filename = filename;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
        // Calls equals on the file name, not on the tag, so a null or non-String tag simply fails
        // the check. For example, a view retagged "b.jpg" ignores a late "a.jpg" bitmap.
        if (filename.equals(view.getTag())) {
            view.setImageBitmap(bitmap);
        }
    }
}
