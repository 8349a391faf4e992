/*
 * Collects cameras found during a search into a list of string maps and shows each as a row with
 * its name, its id and a check mark on the selected row. AddCamera fills the list after
 * CheckCameraInfo rejects ids that RoomManager already knows or that are already listed. getView
 * renders rows using the holder kept in each row's tag, and ClearAll empties the list.
 */
package com.evsabex.ismartandroid2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.evsabex.ismartandroid2.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchListAdapter extends BaseAdapter {

    private static final String LOG_TAG = "SearchListAdapter";
    private LayoutInflater listContainer = null;
    private List<Map<String, Object>> listItems;
    /**
     * Defaults to 0, so the first row shows the check mark until setSelected is called.
     */
    private int selected;
    private Context context = null;

    /**
     * The list starts empty, and the inflater is taken once from the given context and reused by
     * getView.
     */
    public SearchListAdapter(Context ct) {

        listItems = new ArrayList<Map<String, Object>>();
        context = ct;
        listContainer = LayoutInflater.from(ct);
    }

    public void setSelected(int position) {
        selected = position;
    }

    @Override
    public int getCount() {

        return listItems.size();
    }

    @Override
    public Object getItem(int position) {

        return null;

    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchListItem searchListItem = null;

        // A new row is inflated only when no recycled view is offered; its TextViews are found
        // once and cached in the tag so later reuse skips findViewById.
        if (null == convertView) {

            searchListItem = new SearchListItem();
            convertView = listContainer.inflate(R.layout.search_list_item, null);
            searchListItem.devName = (TextView) convertView.findViewById(R.id.searchDevName);
            searchListItem.devID = (TextView) convertView.findViewById(R.id.searchDevID);
            searchListItem.check = (TextView) convertView.findViewById(R.id.choosed_flag);
            convertView.setTag(searchListItem);
        } else {

            searchListItem = (SearchListItem) convertView.getTag();
        }

        // Reads the "camera_name" and "cameraid" keys written by AddCamera; "camera_mac" is stored
        // but not shown here.
        searchListItem.devName.setText((String) listItems.get(position).get("camera_name"));
        searchListItem.devID.setText((String) listItems.get(position).get("cameraid"));
        // Every row sets the check visibility both ways, because a recycled view may still show
        // the mark from another position.
        if (position == selected) {
            searchListItem.check.setVisibility(View.VISIBLE);
        } else {
            searchListItem.check.setVisibility(View.GONE);
        }
        return convertView;
    }

    public final class SearchListItem {

        public TextView devName;
        public TextView devID;
        public TextView check;
    }

    /**
     * Returns false and adds nothing when the id is rejected; otherwise appends a map with the
     * three values and returns true, so calling it twice with the same id adds only one row.
     */
    public boolean AddCamera(String camera_mac, String camera_name, String camera_id) {

        if (!CheckCameraInfo(camera_id)) {
            return false;

        } else {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put("camera_mac", camera_mac);
            map.put("camera_name", camera_name);
            map.put("cameraid", camera_id);
            listItems.add(map);
        }
        return true;
    }

    // true if the camera is neither a known device nor already in the list
    private boolean CheckCameraInfo(String camera_id) {

        int length = listItems.size();

        // The known-device lookup runs first; only when it finds nothing are the listed "cameraid"
        // values compared, so either match makes the result false.
        if (RoomManager.getInstance(context).searchDevice(camera_id) == null) {
            for (int i = 0; i < length; i++) {

                String strMac = (String) listItems.get(i).get("cameraid");

                if (camera_id.equals(strMac))
                    return false;
            }
            return true;
        }

        return false;
    }

    public Map<String, Object> getItemContent(int pos) {
        // Only the upper bound is checked here, so any position at or past the list size yields
        // null.
        if (pos >= listItems.size()) {
            return null;
        }
        return listItems.get(pos);
    }

    public void ClearAll() {
        listItems.clear();
    }
}
