/*
 * Binds each ApplicationInfoToShow in the list to an item_app row, filling its icon, name and
 * checkbox from the item at that position. A recycled row view is reused when the list passes one
 * in, and a new one is inflated otherwise.
 */
package com.example.mprog.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mprog.R;
import com.example.mprog.datamodel.ApplicationInfoToShow;

import java.util.ArrayList;

/**
 * One row per app: its icon, its name and whether it is selected.
 */
public class ApplicationAdapter extends ArrayAdapter<ApplicationInfoToShow> {

    public ApplicationAdapter(Context context, int resource, ArrayList<ApplicationInfoToShow> apps) {
        super(context, resource, apps);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a new one is inflated;
        // attachToRoot false leaves attaching the row to the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_app, parent, false);
        }
        // All three widgets are set on every call, so a reused row never keeps the previous app's
        // icon or check state.
        ApplicationInfoToShow app = getItem(position);
        ((ImageView) convertView.findViewById(R.id.ivAppIcon)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.tvAppName)).setText(app.getName());
        ((CheckBox) convertView.findViewById(R.id.cbAppSelected)).setChecked(app.isSelected());
        return convertView;
    }
}
