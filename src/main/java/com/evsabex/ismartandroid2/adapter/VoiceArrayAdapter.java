/*
 * Shows voice dialogue lines as chat rows, picking one of two layouts for each row from the item's
 * isLeft flag and filling the text_content TextView with the item's content.
 */
package com.evsabex.ismartandroid2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;

import java.util.List;

public class VoiceArrayAdapter extends ArrayAdapter<VoiceItemAdapter> {

    private LayoutInflater mInflater;
    private int resourceLeft;
    private int resourceRight;
    private List<VoiceItemAdapter> list;

    public VoiceArrayAdapter(Context context, int resourceLeft, int resourceRight, List<VoiceItemAdapter> objects) {
        super(context, resourceLeft, resourceRight, objects);
        mInflater = LayoutInflater.from(context);
        this.resourceLeft = resourceLeft;
        this.resourceRight = resourceRight;
        this.list = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VoiceItemAdapter adapter = list.get(position);
        int resource = adapter.getIsLeft() ? resourceLeft : resourceRight;
        // A fresh view is inflated on every call and convertView is ignored, because a recycled
        // row may have come from the other layout; both layouts must contain R.id.text_content.
        convertView = mInflater.inflate(resource, parent, false);
        TextView tv = (TextView) convertView.findViewById(R.id.text_content);
        tv.setText(adapter.getContent());
        return convertView;

    }

}
