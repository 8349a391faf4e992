/*
 * Fills the light group's channel rows: the ArrayAdapter inflates or reuses each device_check_item
 * row, then getView writes the channel's device name and picks the ticked or unticked icon from
 * isChecked.
 */
package com.evsabex.ismartandroid2.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.LightGroupEditActivity.LightDeviceStatus;
import com.evsabex.ismartandroid2.ui.widge.CustomeImageView;

import java.util.List;

/** The light group page; only its channel list adapter is held here. */
public class LightGroupFragment extends Fragment {

    /** Rows of device channels: the channel's name and a tick when it is chosen. */
    public static class StandardArrayAdapter extends ArrayAdapter<LightDeviceStatus> {

        /**
         * Id of the TextView inside device_check_item that gets the device name; the layout must
         * contain a view with this id.
         */
        private final int textViewId;

        public StandardArrayAdapter(Context context, int textViewId, List<LightDeviceStatus> items) {
            super(context, R.layout.device_check_item, textViewId, items);
            this.textViewId = textViewId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base adapter inflates or reuses the row and sets the text from the item's
            // toString; the next line overwrites that text with the model's name.
            View view = super.getView(position, convertView, parent);
            LightDeviceStatus item = getItem(position);
            ((TextView) view.findViewById(textViewId)).setText(item.deviceModel.getName());
            // The same icon goes in both states of CustomeImageView, so pressing the row does not
            // change it.
            int icon = item.isChecked ? R.drawable.zq_setting_ok_icon : R.drawable.zq_radius;
            ((CustomeImageView) view.findViewById(R.id.status)).setImageResource(icon, icon);
            return view;
        }
    }
}
