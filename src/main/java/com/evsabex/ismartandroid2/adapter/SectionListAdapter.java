/*
 * Wraps the fragment's channel adapter and adds room sections without adding rows. Counts, items
 * and views all come from the wrapped adapter, and each row's own section label is shown only
 * where the room changes. Room names are read once at construction, so the map holds the rooms as
 * they were then. The pinned header is filled from the top position, and every scroll event
 * invalidates the list view so it redraws.
 */
package com.evsabex.ismartandroid2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.ui.activity.LightGroupEditActivity.LightDeviceStatus;
import com.evsabex.ismartandroid2.ui.fragment.LightGroupFragment;
import com.evsabex.ismartandroid2.ui.widge.PinnedHeaderListView;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Room;
import com.ixdelor.ismartandroid2.utils.SystemUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel rows sectioned by room. A section's name shows inside its first row, so positions
 * stay those of the wrapped adapter, and the pinned header shows the section of the top row.
 */
public class SectionListAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        PinnedHeaderListView.PinnedHeaderAdapter {

    private final LightGroupFragment.StandardArrayAdapter linked;
    /**
     * Maps room id to display name. A name with the "ixdelor_" prefix is passed through
     * SystemUtil.getStringByName in the constructor.
     */
    private final Map<Integer, String> roomNames = new HashMap<>();

    public SectionListAdapter(Context context, LayoutInflater inflater, LightGroupFragment.StandardArrayAdapter linked) {
        this.linked = linked;
        for (Room room : RoomManager.getInstance(context).getRooms()) {
            String name = room.getName();
            roomNames.put(room.getId(), name.startsWith("ixdelor_") ? SystemUtil.getStringByName(context, name) : name);
        }
    }

    /**
     * Returns the room name of the row's device, looked up by its room id.
     */
    private String section(int position) {
        return roomNames.get(linked.getItem(position).deviceModel.getRoomId());
    }

    @Override
    public int getCount() {
        return linked.getCount();
    }

    @Override
    public LightDeviceStatus getItem(int position) {
        return linked.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, which matches the wrapped adapter because no rows are
        // inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = linked.getView(position, convertView, parent);
        TextView header = (TextView) view.findViewById(R.id.section);
        // A row starts a section when it is row 0 or when its room name differs from the row
        // above. For rooms A, A, B the labels show at positions 0 and 2. Rows of one room must be
        // adjacent in the wrapped adapter, or that room's label appears more than once.
        boolean first = position == 0 || !section(position).equals(section(position - 1));
        header.setVisibility(first ? View.VISIBLE : View.GONE);
        // The text is set even on hidden labels, because convertView may be a recycled row that
        // still carries another room's name.
        header.setText(section(position));
        return view;
    }

    @Override
    public void configurePinnedHeader(View header, int position) {
        ((TextView) header.findViewById(R.id.section)).setText(section(position));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        view.invalidate();
    }
}
