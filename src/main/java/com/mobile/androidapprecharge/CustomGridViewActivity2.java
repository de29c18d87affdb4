/*
 * Turns two parallel arrays into grid cells: position i pairs the text gridViewString[i] with the
 * image gridViewImageId[i]. The grid's size comes from the string array alone, so the image array
 * must be at least as long or getView throws for the extra positions.
 */
package com.mobile.androidapprecharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/** Grid cells of the home screen's reports: one per name, with its image. */
public class CustomGridViewActivity2 extends BaseAdapter {
    private final Context context;
    private final String[] gridViewString;
    private final int[] gridViewImageId;

    public CustomGridViewActivity2(Context context, String[] gridViewString, int[] gridViewImageId) {
        this.context = context;
        this.gridViewString = gridViewString;
        this.gridViewImageId = gridViewImageId;
    }

    @Override
    public int getCount() {
        return gridViewString.length;
    }

    @Override
    public Object getItem(int i) {
        return gridViewString[i];
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so ids are stable only while the arrays stay
        // unchanged.
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // A recycled cell is reused and only a missing one is inflated; text and image are reset
        // on every call, so a reused cell never keeps another position's content.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.gridview_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.gridview_text)).setText(gridViewString[i]);
        ((ImageView) convertView.findViewById(R.id.gridview_image)).setImageResource(gridViewImageId[i]);
        return convertView;
    }
}
