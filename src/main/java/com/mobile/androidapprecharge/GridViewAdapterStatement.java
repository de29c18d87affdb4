/*
 * Fills the three columns of a statement_row from each GridItem's date2, type2 and amount2.
 * Position 0 is drawn in bold as the header, and every other row in normal weight.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/** Rows of the AePS mini statement; the first entry is the header row. */
public class GridViewAdapterStatement extends RecyclerView.Adapter<GridViewAdapterStatement.ViewHolder> {
    private final Context context;
    private final ArrayList<GridItem> mGridData;

    public GridViewAdapterStatement(Context context, ArrayList<GridItem> mGridData) {
        this.context = context;
        this.mGridData = mGridData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.statement_row, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GridItem item = mGridData.get(position);
        // The style is set on every bind because holders are recycled; otherwise a holder that
        // once showed the header would stay bold on a later row. Example: position 0 gives BOLD
        // and position 3 gives NORMAL.
        int style = position == 0 ? Typeface.BOLD : Typeface.NORMAL;
        holder.date.setText(item.getDate2());
        // A null typeface with a style keeps the default font family in that style.
        holder.date.setTypeface(null, style);
        holder.type.setText(item.getType2());
        holder.type.setTypeface(null, style);
        holder.amount.setText(item.getAmount2());
        holder.amount.setTypeface(null, style);
    }

    @Override
    public int getItemCount() {
        return mGridData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView date, type, amount;

        ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.tvDate);
            type = itemView.findViewById(R.id.tvType);
            amount = itemView.findViewById(R.id.tvAmount);
        }
    }
}
