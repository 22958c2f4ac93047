/*
 * Turns each ContactEntry into a list row. getView reuses or inflates call_list_item, decodes the
 * entry's stored image bytes into a bitmap when there are any, and otherwise shows the placeholder
 * drawable. It then sets the name and number. getItem returns the whole entry, so a click handler
 * gets the name, number and image together.
 */
package com.norvozo.fakecall.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvozo.fakecall.Activity.ContactEntry;
import com.norvozo.fakecall.R;

import java.util.ArrayList;

/**
 * Rows of saved callers: the photo (the placeholder when none was saved), the name and the number.
 */
public class CallListAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<ContactEntry> entries;

    public CallListAdapter(Context context, ArrayList<ContactEntry> entries) {
        this.context = context;
        this.entries = entries;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int position) {
        // Hands back the ContactEntry itself rather than a copy of its fields.
        return entries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.call_list_item, parent, false);
        // The entry is read fresh for each call, so a recycled row always shows the current
        // position's data.
        ContactEntry entry = entries.get(position);
        ImageView photo = (ImageView) row.findViewById(R.id.contact_photo);
        byte[] image = entry.getImage();
        // An entry saved without a photo has null image bytes. It takes the else branch, so a
        // recycled row never keeps a previous caller's bitmap.
        if (image != null) {
            // Decodes the whole array. If the bytes are not a decodable image, BitmapFactory
            // returns null and the view is left empty.
            photo.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        } else {
            photo.setImageResource(R.drawable.sslc);
        }
        ((TextView) row.findViewById(R.id.contact_name)).setText(entry.getName());
        ((TextView) row.findViewById(R.id.contact_number)).setText(entry.getNumber());
        return row;
    }
}
