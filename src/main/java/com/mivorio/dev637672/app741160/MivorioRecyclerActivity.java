/*
 * Shows a screen's sections as text tiles. onCreate runs the base setup, then the adapter binds
 * each class name to that activity's manifest label and to a click that starts it. Names go
 * through componentOf, the same way CategoryIndexer resolves them.
 */
package com.mivorio.dev637672.app741160;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A grid of tiles, one for each of getActivityClassNames(); a tap starts that activity.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    @Override
    protected void inflateLayout() {
        setContentView(R.layout.recycler_main);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate, so the layout and action bar exist for the title and Up.
        setupActivity();
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        // Passes 2 as the span count to ColumnGridLayoutManager.
        recycler.setLayoutManager(new ColumnGridLayoutManager(this, 2));
        recycler.setAdapter(new TileAdapter(getActivityClassNames()));
    }

    private final class TileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final String[] entries;

        TileAdapter(String[] entries) {
            this.entries = entries;
        }

        @Override
        public int getItemCount() {
            return entries.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView tile = new TextView(parent.getContext());
            // Converts 24 dp to pixels: at density 2.0 this gives 48 px of padding on every side.
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            tile.setPadding(padding, padding, padding, padding);
            // ViewHolder is abstract, so an empty anonymous subclass wraps the tile.
            return new RecyclerView.ViewHolder(tile) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ComponentName component = componentOf(entries[position]);
            TextView tile = (TextView) holder.itemView;
            try {
                PackageManager packageManager = getPackageManager();
                // The tile shows the activity's label from the manifest, which the dashboard test
                // expects to read "Photos".
                tile.setText(packageManager.getActivityInfo(component, 0).loadLabel(packageManager));
            } catch (PackageManager.NameNotFoundException e) {
                // An entry with no matching activity still gets a tile, titled with the raw entry.
                tile.setText(entries[position]);
            }
            // The listener is set on every bind because a recycled tile must start the component
            // of its new position.
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent().setComponent(component));
                }
            });
        }
    }
}
