/*
 * Plain holder for one list or grid item: a title given as text or as a resource id, background
 * drawable ids, a device type, an on/off state, a host MAC and host name, and an optional bound
 * View, all set through constructors or setters and read back unchanged.
 */
package com.evsabex.ismartandroid2.adapter;

import android.view.View;

public class ItemAdapter {
    private View view;
    private String title;
    private int titleId;
    private int bgID;
    /**
     * Only the (title, bgID, bgHighLightID) constructor sets this; no setter exists, so it stays 0
     * otherwise.
     */
    private int bgHighLightID;
    private String deviceType;
    /**
     * Starts false, so an item reads as off until setState(true) is called.
     */
    private boolean state = false;
    private String hostMac;
    /**
     * Stored separately from hostMac; neither field is filled by any constructor.
     */
    private String hostName;

    public ItemAdapter(String string) {
        super();
        this.title = string;
    }

    public ItemAdapter() {
        super();
    }

    public ItemAdapter(String string, int bgID, int bgHighLightID) {
        this.title = string;
        this.bgID = bgID;
        this.bgHighLightID = bgHighLightID;
    }

    public ItemAdapter(String string, String type, int bgID) {
        this.title = string;
        this.deviceType = type;
        this.bgID = bgID;
    }

    public void setDeviceType(String type) {
        this.deviceType = type;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setHostMac(String macAddress) {
        this.hostMac = macAddress;
    }

    public String getHostMac() {
        return hostMac;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getHostName() {
        return hostName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String string) {
        this.title = string;
    }

    public void setBgId(int id) {
        this.bgID = id;
    }

    public int getBgId() {
        return bgID;
    }

    public int getBgHighLightId() {
        return bgHighLightID;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int id) {
        this.titleId = id;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public boolean getState() {
        return state;
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return view;
    }
}
