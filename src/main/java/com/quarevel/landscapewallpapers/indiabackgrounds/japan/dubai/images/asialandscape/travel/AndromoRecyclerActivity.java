/*
 * Fills the dashboard layout's recycler with one text row per title and turns a tap on a row into
 * IndexStore.open at that row's position. super.onCreate runs first, so the layout is already set,
 * or the screen is already finishing, when the recycler is looked up. Row positions must line up
 * with the activity's classes array, because IndexStore indexes that array with the same position.
 */
package com.quarevel.landscapewallpapers.indiabackgrounds.japan.dubai.images.asialandscape.travel;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the app's entries (R.array.activity_000_titles), one row each; a tap
 * opens the entry.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity {

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.dashboard_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Null when AndromoActivity's check refused the screen, since setContentLayout never ran;
        // the list is then simply not set up.
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.setAdapter(new EntryAdapter(getResources().getStringArray(R.array.activity_000_titles)));
        }
    }

    final class EntryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] titles;

        EntryAdapter(String[] titles) {
            this.titles = titles;
        }

        @Override
        public int getItemCount() {
            return titles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_row, parent, false);
            // An anonymous holder is enough: each row is a bare TextView, and onBindViewHolder
            // reaches its text through itemView.
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(row) { };
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time, not captured when the holder is made,
                    // because one holder is rebound to other rows. NO_POSITION means the row is
                    // leaving the list, and the tap is ignored.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        IndexStore.open(AndromoRecyclerActivity.this, position);
                    }
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(titles[position]);
        }
    }
}
