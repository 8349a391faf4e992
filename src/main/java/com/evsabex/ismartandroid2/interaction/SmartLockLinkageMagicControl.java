/*
 * Loads smart-lock linkage settings from two sources and hands them to a single
 * QueryMagicListListener. One source is a server query through RemoteDeviceControlService, whose
 * JSON is parsed into SmartLockLinkageVo objects. The other is local database reads through
 * MagicManager. Results arrive either on the Activity's UI thread, checked through a WeakReference
 * so a collected Activity just drops them, or, for the HTTP path with isReturnOnUiThread false,
 * directly on the callback thread. The listener is read at delivery time, so
 * setLockLinkageListener must be called before results arrive or they are discarded.
 */
package com.evsabex.ismartandroid2.interaction;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.TimeUtils;
import com.evsabex.ismartandroid2.model.SmartLockLinkageVo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 智能锁---联动界面控制类
 */
public class SmartLockLinkageMagicControl {
    private static final String TAG = "SmartLockLinkageMagicControl";
    public final static int TYPE_LOCK_LINKAGE_OPEN = 5;
    public final static int TYPE_LOCK_LINKAGE_SERCURITY = 6;
    /**
     * Lets each delivery helper check whether the Activity is still alive before calling
     * runOnUiThread.
     */
    private WeakReference<Activity> weakReference = null;
    /**
     * Used for the SharedPreferences lookup while parsing HTTP results, and re-set by each
     * delivery helper.
     */
    private Activity activity = null;
    private List<SmartLockLinkageVo> smartLockLinkageVos = null;
    /**
     * Single receiver for all three result kinds; while it is null, every result is silently
     * dropped.
     */
    private QueryMagicListListener lockLinkageListener;
    private int lockLinkageCount = 0;
    private MagicManager mMagicManager;


    /**
     * Keeps the Activity through the weak reference and gets the MagicManager that serves the
     * database queries.
     */
    public SmartLockLinkageMagicControl(Activity activity) {
        weakReference = new WeakReference<Activity>(activity);
        this.activity = weakReference.get();
        mMagicManager = MagicManager.getInstance(activity);
    }

    /**
     * Delivers DB results to the listener on the UI thread. On error the listener is still called
     * with whatever list came back, and the error is logged.
     */
    private DataModifyHandler<List<SmartLockMagicHelper>> lockLinkageHelperHandler = new DataModifyHandler<List<SmartLockMagicHelper>>() {
        @Override
        public void onResult(List<SmartLockMagicHelper> smartLockMagicHelpers, Exception e) {
            if (e != null) {
                runSmartLockMagicHelpersOnUi(smartLockMagicHelpers);

                GLog.i(TAG, "----query failed: " + e);
            } else {
                GLog.i(TAG, "----smartLockMagicHelpers=" + smartLockMagicHelpers.size());
                runSmartLockMagicHelpersOnUi(smartLockMagicHelpers);
            }
        }
    };

    /**
     * Same pattern as the helper-list handler but for the detail items of one linkage: the list is
     * forwarded on both success and error, so receiving a call does not mean the query succeeded.
     */
    private DataModifyHandler<List<SmartLockMagicHelperItem>> lockLinkageHelperItemHandler = new DataModifyHandler<List<SmartLockMagicHelperItem>>() {
        @Override
        public void onResult(List<SmartLockMagicHelperItem> smartLockMagicHelperItems, Exception e) {
            if (e != null) {
                runOnUi(smartLockMagicHelperItems);
                GLog.i(TAG, "----query failed: " + e);
            } else {
                runOnUi(smartLockMagicHelperItems);
            }
        }
    };

    /**
     * 获取联动列表
     */
    public void queryLockLinkageMagicListFormHttp(final String[] value, final int type, final boolean accountByUser, final boolean isReturnOnUiThread) {

        // value and type go straight to queryMagicList; type is also echoed back unchanged so the
        // listener can tell which request answered.
        RemoteDeviceControlService.getinstance().queryMagicList(value, type, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(Throwable arg0, String responsedatas) {
                // A network failure reports result false with a null list, on the thread chosen by
                // isReturnOnUiThread.
                if (isReturnOnUiThread)
                    runOnUi(type, false, null);
                else {
                    if (lockLinkageListener != null)
                        lockLinkageListener.lockLinkageMagicResultFormHttp(type, false, null);
                }
            }

            @Override
            public void onSuccess(int arg0, String responsedatas) {
                // Expected body is a boolean result and, when true, a value array of per-lock
                // objects, each holding deviceAddr and a config array.
                JSONObject jo = JSON.parseObject(responsedatas);
                boolean result = jo.getBooleanValue("result");
                SmartLockLinkageVo smartLoackLikageVo;
                // Stays null unless result is true and value is non-empty. It can still end up
                // empty when every config array is empty or every entry is filtered out, so
                // listeners may see null, empty or filled lists.
                List<SmartLockLinkageVo> smartLoackLikageVos = null;


                if (result) {

                    JSONArray ja = jo.getJSONArray("value");

                    if (ja != null && ja.size() > 0) {
                        smartLoackLikageVos = new ArrayList<SmartLockLinkageVo>();
                        for (int i = 0; i < ja.size(); i++) {

                            // Each config entry becomes its own SmartLockLinkageVo tagged with the
                            // lock's deviceAddr, so one lock with three configs yields three
                            // objects.
                            JSONArray ja1 = ja.getJSONObject(i).getJSONArray("config");
                            String lockMac = ja.getJSONObject(i).getString("deviceAddr");
                            if (ja1 != null && ja1.size() > 0) {
                                for (int j = 0; j < ja1.size(); j++) {
                                    JSONObject o = ja1.getJSONObject(j);
                                    smartLoackLikageVo = new SmartLockLinkageVo();
                                    //Lock Mac Address
                                    smartLoackLikageVo.setLockMac(lockMac);
                                    //联动设置
                                    SmartLockMagicHelper smartLockMagicHelper = new SmartLockMagicHelper();
                                    //状态
                                    int state = o.getIntValue("enable");
                                    smartLockMagicHelper.setStatus(state);
                                    //ID
                                    int id = o.getIntValue("id");
                                    smartLockMagicHelper.setServiceId(id);
                                    //Start Time
                                    String[] times = o.getString("time").split("-");
                                    // time must hold a start and end joined by '-': "0800-1800"
                                    // gives start "0800" and end "1800". A value without '-' makes
                                    // times[1] throw ArrayIndexOutOfBoundsException.
                                    smartLockMagicHelper.setStartTime(times[0]);
                                    smartLockMagicHelper.setEndTime(times[1]);
                                    //TimeZone
                                    if (o.containsKey("timeZone")) {
                                        String timeZone = o.getString("timeZone");
                                        if (timeZone == null || timeZone.isEmpty() || timeZone.equals("null")) {
                                            timeZone = TimeUtils.getCurTimeZone();
                                        }
                                        smartLockMagicHelper.setTimeZone(timeZone);
                                    }

                                    smartLoackLikageVo.setSmartLockMagicHelper(smartLockMagicHelper);

                                    // Each server entry carries a single scene id, so the item
                                    // list always has exactly one item, with number 1.
                                    List<SmartLockMagicHelperItem> smartLockMagicHelperItems = new ArrayList<>();
                                    SmartLockMagicHelperItem smartLockMagicHelperItem = new SmartLockMagicHelperItem();
                                    int scendId = o.getIntValue("value");
                                    smartLockMagicHelperItem.setLockScenceId(scendId);
                                    smartLockMagicHelperItem.setNumber(1);
                                    smartLockMagicHelperItems.add(smartLockMagicHelperItem);
                                    smartLoackLikageVo.setSmartLockMagicHelperItems(smartLockMagicHelperItems);

                                    String userName = o.getString("userName");
                                    smartLoackLikageVo.setUserName(userName);

                                    // With accountByUser, only entries whose userName equals
                                    // login_name in the CONFIG preferences are kept. With no
                                    // stored login, the default "" matches only entries whose
                                    // userName is the empty string.
                                    if (accountByUser) {
                                        String curAccountUserName = activity.getSharedPreferences("CONFIG", Context.MODE_PRIVATE).getString("login_name", "");
                                        if (curAccountUserName.equals(userName))
                                            smartLoackLikageVos.add(smartLoackLikageVo);
                                    } else
                                        smartLoackLikageVos.add(smartLoackLikageVo);
                                }
                            }
                        }

                    }
                }
                // When isReturnOnUiThread is false, the listener runs on whatever thread
                // AsyncHttpResponseHandler calls onSuccess on, and any UI work there is the
                // listener's job.
                if (isReturnOnUiThread)
                    runOnUi(type, result, smartLoackLikageVos);
                else {
                    if (lockLinkageListener != null)
                        lockLinkageListener.lockLinkageMagicResultFormHttp(type, result, smartLoackLikageVos);
                }
            }
        });
    }


    /**
     * 从DB中获取智能锁联动列表
     */
    public void queryLockLinkageMagicHelperListFormDB() {
        // Asynchronous: the list comes back through lockLinkageHelperHandler, then reaches
        // getlockLinkageHelperListResultFormDB on the UI thread.
        mMagicManager.getSmartLockMagicHelperList(lockLinkageHelperHandler);
    }

    /**
     * 从DB中获取智能锁联动详情
     *
     * @param smartlockhelper 联动对象
     */
    public void queryLockLinkageMagicHelperItemListFormDB(SmartLockMagicHelper smartlockhelper) {

        // The items come back through lockLinkageHelperItemHandler, then reach
        // getlockLinkageHelperItemListResultFormDB on the UI thread.
        mMagicManager.getSmartLockMagicHelperItem(smartlockhelper, lockLinkageHelperItemHandler);
    }


    /**
     * 获取联动列表
     */
    private void runOnUi(final int type, final boolean result, final List<SmartLockLinkageVo> smartLoackLikageVos) {

        // If the Activity has been collected, the result is dropped without calling the listener.
        if (weakReference != null && weakReference.get() != null) {
            activity = weakReference.get();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The listener is checked inside the Runnable, so one cleared after posting
                    // receives nothing.
                    if (lockLinkageListener != null)
                        lockLinkageListener.lockLinkageMagicResultFormHttp(type, result, smartLoackLikageVos);
                }
            });

        }
    }

    /**
     * 获取的联动列表从DB
     */
    private void runSmartLockMagicHelpersOnUi(final List<SmartLockMagicHelper> smartLockMagicHelpers) {
        // Same delivery rule as the HTTP helper: skipped if the Activity is gone, with the
        // listener checked when the Runnable runs.
        if (weakReference != null && weakReference.get() != null) {
            activity = weakReference.get();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lockLinkageListener != null)
                        lockLinkageListener.getlockLinkageHelperListResultFormDB(smartLockMagicHelpers);

                }
            });
        }
    }

    /**
     * 获取的联动详情从DB
     */
    private void runOnUi(final List<SmartLockMagicHelperItem> smartLockMagicHelperItems) {
        // Same delivery rule again, for the item list of one linkage.
        if (weakReference != null && weakReference.get() != null) {
            activity = weakReference.get();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (lockLinkageListener != null)
                        lockLinkageListener.getlockLinkageHelperItemListResultFormDB(smartLockMagicHelperItems);

                }
            });
        }
    }

    public void setLockLinkageListener(QueryMagicListListener lockLinkageListener) {
        this.lockLinkageListener = lockLinkageListener;
    }

    /**
     * Only two routes call these: the private delivery helpers, and the HTTP response handler
     * directly when UI posting is off.
     */
    public interface QueryMagicListListener {
        void lockLinkageMagicResultFormHttp(int type, boolean result, List<SmartLockLinkageVo> smartLoackLikageVos);//type : 是开锁还是安防联动

        void getlockLinkageHelperListResultFormDB(List<SmartLockMagicHelper> smartLockMagicHelpers);

        void getlockLinkageHelperItemListResultFormDB(List<SmartLockMagicHelperItem> smartLockMagicHelperItems);
    }
}
