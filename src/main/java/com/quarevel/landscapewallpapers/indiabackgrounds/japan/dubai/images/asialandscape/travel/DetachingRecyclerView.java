/*
 * RecyclerView that drops its adapter whenever it leaves the window, so a detached list keeps no
 * adapter.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {
   public DetachingRecyclerView(Context context) {
      super(context);
   }

   public DetachingRecyclerView(Context context, AttributeSet attrs) {
      super(context, attrs);
   }

   public DetachingRecyclerView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
   }

   public void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      // Passing true removes and recycles the current item views during the swap to a null
      // adapter.
      this.swapAdapter(null, true);
   }
}
