/*
 * Stand-in for the multi-select album library's grid (not served): a thumbnail of each picked
 * image, then one add cell at index Bimp.bmp.size() while fewer than max are picked.
 */
package com.sslcs.multiselectalbum;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GridAdapter extends BaseAdapter {
    private final Context context;
    private int max = 9;

    public GridAdapter(Context context) {
        this.context = context;
    }

    public void setMax(int max) {
        this.max = max;
    }

    /** Makes the thumbnails of Bimp.drr again. */
    public void update() {
        Bimp.bmp.clear();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        for (String path : Bimp.drr) Bimp.bmp.add(BitmapFactory.decodeFile(path, options));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.min(Bimp.bmp.size() + 1, max);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = convertView == null ? new ImageView(context) : (ImageView) convertView;
        image.setLayoutParams(new AbsListView.LayoutParams(-1, (int) (80 * context.getResources().getDisplayMetrics().density)));
        if (position < Bimp.bmp.size()) image.setImageBitmap(Bimp.bmp.get(position));
        else image.setImageResource(android.R.drawable.ic_input_add);
        return image;
    }
}
