/*
 * Builds one photo page from its arguments bundle. newInstance packs the path, title, caption and
 * caption visibility, and onCreateView reads them back to fill the views and start the photo load
 * through ImageLoader. Everything except the loader lives in the arguments, which the framework
 * keeps when it recreates the fragment. The loader is set directly on the object and is lost on
 * recreation. The photo view's tag holds the path, so a late ThumbnailTarget delivery lands only
 * while the view still shows that photo.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";
    private ImageLoader imageLoader;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionsVisible, ImageLoader imageLoader) {
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Stored on this object rather than in the bundle, so it lasts only as long as this
        // instance does.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        showCaptions(view, args.getBoolean(ARG_CAPTIONS_VISIBLE));

        // A page the pager recreates after a configuration change gets no loader handed in.
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(inflater.getContext());
        }
        String path = args.getString(ARG_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag must be set before the load starts, because ThumbnailTarget compares it with the
        // path when the bitmap arrives.
        photo.setTag(path);
        BitmapDrawable drawable = imageLoader.getDrawable(path, new ThumbnailTarget(photo, path));
        // A cache hit is shown at once; on a miss the target fills the view later.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
        }
        registerForContextMenu(photo);
        return view;
    }

    /**
     * The state is kept in the arguments, so it holds for a view not made yet and for a page
     * the pager recreates.
     */
    public void setCaptionsVisible(boolean visible, boolean invalidate) {
        // Relies on the arguments bundle that newInstance always sets. The visible views change
        // only once onCreateView has made them; before that, the stored value takes effect when
        // the view is built.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        View view = getView();
        if (view != null) {
            showCaptions(view, visible);
            if (invalidate) {
                view.invalidate();
            }
        }
    }

    private static void showCaptions(View view, boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        view.findViewById(R.id.title).setVisibility(visibility);
        view.findViewById(R.id.caption).setVisibility(visibility);
    }
}
