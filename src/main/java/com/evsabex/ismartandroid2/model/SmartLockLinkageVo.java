/*
 * A plain mutable holder for one lock linkage: the lock's MAC, a helper record, its list of helper
 * items and the owning user's name. Each field stays null until its setter is called, and the
 * getters return exactly what was set.
 */
package com.evsabex.ismartandroid2.model;

import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;

import java.util.List;

/** One lock linkage as the cloud holds it: the lock's MAC, its helper, items and owner. */
public class SmartLockLinkageVo {

    private String lockMac;
    private SmartLockMagicHelper smartLockMagicHelper;
    /**
     * The caller's list object itself is kept, so later changes to that list show through this
     * holder.
     */
    private List<SmartLockMagicHelperItem> smartLockMagicHelperItems;
    private String userName;

    public String getLockMac() {
        return lockMac;
    }

    public void setLockMac(String lockMac) {
        this.lockMac = lockMac;
    }

    public SmartLockMagicHelper getSmartLockMagicHelper() {
        return smartLockMagicHelper;
    }

    public void setSmartLockMagicHelper(SmartLockMagicHelper smartLockMagicHelper) {
        this.smartLockMagicHelper = smartLockMagicHelper;
    }

    public List<SmartLockMagicHelperItem> getSmartLockMagicHelperItems() {
        return smartLockMagicHelperItems;
    }

    public void setSmartLockMagicHelperItems(List<SmartLockMagicHelperItem> smartLockMagicHelperItems) {
        this.smartLockMagicHelperItems = smartLockMagicHelperItems;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
