/*
 * Callback that receives the position of a tapped photo.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

public interface PhotoClickListener {
    void onPhotoClick(int position);
}
