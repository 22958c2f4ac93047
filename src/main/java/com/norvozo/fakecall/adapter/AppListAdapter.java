/*
 * Backs a grid with one cell per entry of three parallel lists. The count comes from names,
 * getItem hands back the link at that position for click listeners, and getView reuses or inflates
 * a cell, sets the name and starts an asynchronous icon load.
 */
package com.norvozo.fakecall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvozo.fakecall.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The more-apps grid: a cell an app, its icon loaded from its URL and its name under it. The
 * three lists are index-aligned; the links are read by the screens' click listeners.
 */
public class AppListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> links;
    private final ArrayList<String> imageUrls;
    private final ArrayList<String> names;

    public AppListAdapter(Context context, ArrayList<String> links, ArrayList<String> imageUrls,
                          ArrayList<String> names) {
        this.context = context;
        this.links = links;
        this.imageUrls = imageUrls;
        this.names = names;
    }

    @Override
    public int getCount() {
        // Only names sets the count, so links and imageUrls must be at least as long, or their
        // position lookups throw IndexOutOfBoundsException.
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the link rather than the name, so a listener can open the result of getItem
        // directly.
        return links.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is; attachToRoot false leaves adding the view to the grid.
        View cell = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
        ((TextView) cell.findViewById(R.id.app_name)).setText(names.get(position));
        // Picasso shows the placeholder while it loads. Loading into a reused ImageView replaces
        // that view's earlier request, so a recycled cell does not end up with another row's icon.
        Picasso.with(context).load(imageUrls.get(position)).placeholder(R.drawable.sslc)
                .into((ImageView) cell.findViewById(R.id.app_icon));
        return cell;
    }
}
