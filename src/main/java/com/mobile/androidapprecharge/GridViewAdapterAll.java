/*
 * Shows the service tiles held in mGridData in a RecyclerView and handles taps on them. Tapping
 * the tile titled "More" removes it from the shown list, appends every item of mGridDataRest and
 * redraws everything. The adapter keeps the caller's list objects rather than copies, so that
 * expansion also changes the lists the caller holds.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** The home screen's service tiles; the "More" tile makes way for the rest of the services. */
public class GridViewAdapterAll extends RecyclerView.Adapter<GridViewAdapterAll.ViewHolder> {
    private final Context context;
    private final ArrayList<GridItem> mGridData;
    /**
     * The tiles are added after "More" is removed, so the expansion happens once unless this list
     * itself contains a "More" tile.
     */
    private final ArrayList<GridItem> mGridDataRest;

    public GridViewAdapterAll(Context context, ArrayList<GridItem> mGridData, ArrayList<GridItem> mGridDataRest, HomeFragment fragment) {
        this.context = context;
        this.mGridData = mGridData;
        this.mGridDataRest = mGridDataRest;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.service_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GridItem item = mGridData.get(position);
        holder.title.setText(item.getTitle());
        holder.image.setImageResource(item.getOpimage());
        // The listener captures the bound item, not the position, so a tap acts on the tile the
        // holder showed when it was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Putting the literal first copes with a null title. Appending only when remove
                // succeeds keeps a second tap on an outdated "More" holder from adding the rest
                // again. Example: 8 tiles with "More" last and 12 in the rest give 7 + 12 = 19
                // tiles.
                if ("More".equals(item.getTitle()) && mGridData.remove(item)) {
                    mGridData.addAll(mGridDataRest);
                    // Every later position shifts, so the whole list is redrawn.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ImageView image;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvTitle);
            image = itemView.findViewById(R.id.ivImage);
        }
    }
}
