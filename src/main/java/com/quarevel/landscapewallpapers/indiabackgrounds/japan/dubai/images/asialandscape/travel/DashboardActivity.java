/*
 * Base screen that either hides its action bar or records where its own class sits in the list
 * from getActivityClasses(), then loads ads. Subclasses decide both steps through two abstract
 * hooks, shouldHideActionBar() and shouldShowContentAd(), which onCreate reads once each. The
 * options menu adds a share item to the inflated dashboard menu. onOptionsItemSelected handles
 * share itself and passes any other item first to IndexStore and then to the superclass.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends AndromoRecyclerActivity {
   /**
    * Holds -1 until onCreate finds a position. It stays -1 when the action bar is hidden or when
    * no entry names this class. onCreate only searches while the value is still -1.
    */
   int matchedIndex = -1;
   private ImageView previewImage;

   public void onBackPressed() {
      super.onBackPressed();
   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      ActionBar actionBar;
      String[] activityNames;
      String candidate;
      int index;
      // A hidden action bar skips the position lookup entirely.
      if (this.shouldHideActionBar()) {
         actionBar = this.getSupportActionBar();
         if (actionBar != null) {
            actionBar.hide();
         }
      } else if (this.matchedIndex == -1) {
         // Runs only when the action bar is shown and no match is stored yet. It stores this
         // class's position among getActivityClasses(), with each entry prefixed by the package
         // name. For example, package "a.b" and entry "Home" match class "a.b.Home".
         activityNames = this.getActivityClasses();
         String className = this.getClass().getName();
         String prefix = this.getPackageName() + ".";
         int count = activityNames.length;
         index = 0;

         // Find this activity's position among the known activity names, or -1 if absent
         while(true) {
            // An empty name array yields -1 at once. With duplicate entries the first match wins.
            if (index >= count) {
               index = -1;
               break;
            }

            candidate = prefix + activityNames[index];
            if (className.equals(candidate)) {
               break;
            }

            ++index;
         }

         this.matchedIndex = index;
      }

      // The content ad is requested only when the subclass opts in.
      if (this.shouldShowContentAd()) {
         this.findViewById(R.id.contentAdLayout);
         AdHelper.loadContentAd();
      }

      // General ads load on every creation, whatever either hook returns.
      AdHelper.loadAds();
   }

   public boolean onCreateOptionsMenu(Menu menu) {
      MenuInflater inflater = this.getMenuInflater();
      if (inflater != null) {
         inflater.inflate(R.menu.dashboard_options_menu, menu);
      }

      // The share item's id is the one onOptionsItemSelected checks before delegating.
      MenuItem shareItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
      if (shareItem != null) {
         // Share stays in the action bar.
         shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
         if (shareItem != null) {
            shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareItem.setIcon(R.drawable.ic_share_black_24dp);
         }
      }

      return super.onCreateOptionsMenu(menu);
   }

   public void onDestroy() {
      super.onDestroy();
      // Both drawables are released before the reference is dropped, so the view no longer holds
      // images once the activity is gone.
      if (this.previewImage != null) {
         this.previewImage.setImageDrawable(null);
         this.previewImage.setBackgroundDrawable(null);
         this.previewImage = null;
      }

   }

   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == R.id.share) {
         this.startActivity(LinkHelper.buildShareIntent(this));
         return true;
      } else {
         // IndexStore gets first claim on the item. The superclass runs only when IndexStore
         // returns false.
         return IndexStore.handleMenuItem(this, item) || super.onOptionsItemSelected(item);
      }
   }

   public void onPause() {
      super.onPause();
   }

   public void onResume() {
      super.onResume();
   }

   public void onStart() {
      super.onStart();
   }

   public void onStop() {
      super.onStop();
   }

   /**
    * A true result also leaves matchedIndex at -1.
    */
   protected abstract boolean shouldHideActionBar();

   protected abstract boolean shouldShowContentAd();
}
