/*
 * Lets the user pick individual light outputs, returned as a NightHelperItem list. Each LIGHT,
 * LAMPHOLDER or SWITCH device in every room is split into one row per "&&"-separated name,
 * numbered by position. Rows matching an incoming item's device id and number start checked. Taps
 * toggle rows, and onSave returns the checked ones under "data" with RESULT_OK.
 */
package com.evsabex.ismartandroid2.ui.activity.magic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.NightHelperItem;
import com.ixdelor.ismartandroid2.model.Room;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.SectionListAdapter;
import com.evsabex.ismartandroid2.ui.activity.LightGroupEditActivity;
import com.evsabex.ismartandroid2.ui.fragment.LightGroupFragment;
import com.evsabex.ismartandroid2.ui.widge.CustomeImageView;
import com.evsabex.ismartandroid2.ui.widge.PinnedHeaderListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectNightHelperDeviceActivity extends Activity implements AdapterView.OnItemClickListener {
    private LightGroupFragment.StandardArrayAdapter arrayAdapter;
    private PinnedHeaderListView listView;
    /**
     * One entry per output, not per device. onItemClick indexes it directly by the clicked
     * position.
     */
    private List<LightGroupEditActivity.LightDeviceStatus> deviceModelList = new ArrayList<>();
    private SectionListAdapter sectionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_night_helper_device);
        listView = (PinnedHeaderListView) findViewById(R.id.list);
        ((TextView) findViewById(R.id.title)).setText(R.string.start_choose_device);
        // The list must be filled before the pre-check below, which scans it.
        loadDevice();
        // Absent extra gives null, and then nothing starts checked.
        List<NightHelperItem> nh = (List<NightHelperItem>) getIntent().getSerializableExtra("data");
        if (nh != null) {
            for (NightHelperItem item : nh) {
                for (LightGroupEditActivity.LightDeviceStatus dev : deviceModelList) {
                    // A row matches only when both device id and output number agree. The inner
                    // loop stops at the first match for each item.
                    if (dev.deviceModel.getId() == item.getDeviceId() && dev.deviceModel.switchNum == item.getNumber()) {
                        dev.isChecked = true;
                        break;
                    }
                }
            }
        }
        listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.list_section, listView, false));
        arrayAdapter = new LightGroupFragment.StandardArrayAdapter(this, R.id.text, deviceModelList);
        sectionAdapter = new SectionListAdapter(this, getLayoutInflater(), arrayAdapter);
        listView.setAdapter(sectionAdapter);
        listView.setOnScrollListener(sectionAdapter);
        listView.setOnItemClickListener(this);
    }

    /**
     * A device named "Hall&&Porch" becomes two rows with the same id and switchNum 0 and 1. Each
     * row gets its own Device copy so switchNum can differ, with isOpen false and deviceStatus 0.
     */
    private void loadDevice() {
        List<Room> rooms = RoomManager.getInstance(this).getRooms();
        String[] types = new String[]{"LIGHT", "LAMPHOLDER", "SWITCH"};
        for (Room room : rooms) {
            for (String type : types) {
                List<Device> devices = room.getDeviceByType(this, type);
                for (Device dev : devices) {
                    String name = dev.getName();
                    String[] names = name.split("&&");
                    for (int i = 0; i < names.length; i++) {
                        Device model = new Device();
                        model.setName(names[i]);
                        model.setId(dev.getId());
                        model.setSystemid(dev.getSystemid());
                        model.setVisible(dev.getVisible());
                        model.setAddr(dev.getAddr());
                        model.setVer(dev.getVer());
                        model.setOrders(dev.getOrders());
                        model.setDevicetype(dev.getDevicetype());
                        model.setRctype(dev.getRctype());
                        model.setRoomId(dev.getRoomId());
                        model.switchNum = i;
                        model.isOpen = false;
                        model.deviceStatus = 0;
                        LightGroupEditActivity.LightDeviceStatus lds = new LightGroupEditActivity.LightDeviceStatus();
                        lds.deviceModel = model;
                        deviceModelList.add(lds);
                    }
                }
            }
        }
    }

    public void back(View view) {
        finish();
    }

    /**
     * Items follow deviceModelList order (room, then type, then output), not tap order. If nothing
     * is checked, an empty list is returned.
     */
    public void onSave(View view) {
        List<NightHelperItem> items = new ArrayList<>();
        for (LightGroupEditActivity.LightDeviceStatus ls : deviceModelList) {
            if (ls.isChecked) {
                NightHelperItem it = new NightHelperItem();
                it.setDeviceId(ls.deviceModel.getId());
                it.setNumber(ls.deviceModel.switchNum);
                items.add(it);
            }
        }
        Intent data = new Intent();
        data.putExtra("data", (Serializable) items);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Flips the row's flag and swaps the status icon in the tapped view directly, without
     * refreshing the adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LightGroupEditActivity.LightDeviceStatus lds = deviceModelList.get(position);
        if (lds.isChecked) {
            lds.isChecked = false;
            CustomeImageView deviceIsChoosed = (CustomeImageView) view.findViewById(R.id.status);
            deviceIsChoosed.setImageResource(R.drawable.zq_radius, R.drawable.zq_radius);
        } else {
            lds.isChecked = true;
            CustomeImageView deviceIsChoosed = (CustomeImageView) view.findViewById(R.id.status);
            deviceIsChoosed.setImageResource(R.drawable.zq_setting_ok_icon, R.drawable.zq_setting_ok_icon);
        }
    }
}
