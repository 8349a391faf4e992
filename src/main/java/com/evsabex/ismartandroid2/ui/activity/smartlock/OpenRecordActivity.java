/*
 * Shows a smart lock's open records a page at a time, with a loading row kept as the last list
 * entry. onCreate builds the lock from the intent's device info and gateway, registers the
 * activity as its listener and queues queryTask on a single-thread executor. queryTask asks the
 * lock for the next page; onSuccess inserts the returned records before the loading row, and
 * onScroll queues another query when the loading row comes into view. The list is complete when
 * its size equals mTotalCount, and mLoadingObject.user1 holds the state the loading row shows.
 */
package com.evsabex.ismartandroid2.ui.activity.smartlock;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.DeviceListener;
import com.ixdelor.ismartandroid2.device.SmartLock;
import com.ixdelor.ismartandroid2.device.SmartLock.OpenRecord;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.networkingProtocol.LockCMD;
import com.ixdelor.ismartandroid2.response.SmartLockResponse;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.ImageUtil;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.service.PushHandlerService;
import com.evsabex.ismartandroid2.ui.widge.CustomeImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class OpenRecordActivity extends Activity implements DeviceListener<SmartLockResponse>, OnScrollListener {
    private static final String TAG = "OpenRecordActivity";

    /**
     * Largest number of records asked for in one query.
     */
    static final int EACH_COUNT = 5;
    /**
     * States stored in mLoadingObject.user1 and read by the loading row in getView.
     */
    private static final int LOADING_STATE_LOADING = 1;
    private static final int LOADING_STATE_FAILED = 2;
    private static final int LOADING_STATE_NOMORE = 3;
    /**
     * Target list size that marks the list as complete; it starts from the intent's "count" (0
     * when absent), and a READ_STATUS reply sets it to the lock's record count plus one for the
     * loading row.
     */
    int mTotalCount;
    SmartLock mLock;
    List<OpenRecord> mDataList = new ArrayList<>();
    ListView mListView;
    RecordAdapter mAdapter;
    DeviceInfo mDeviceInfo;
    /**
     * Number of pages received, used to decide whether a page starts the next query at once.
     */
    int mQueryCount = 0;
    /**
     * One worker thread, so queued queryTask runs never overlap one another.
     */
    Executor mQueryService = Executors.newSingleThreadExecutor();
    /**
     * Placeholder entry standing for the loading row; its user1 field holds a loading state rather
     * than a user number.
     */
    OpenRecord mLoadingObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_lock_alarm_history);
        findViewById(R.id.editBtn).setVisibility(View.INVISIBLE);
        mListView = (ListView) findViewById(R.id.record_list);
        mAdapter = new RecordAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnScrollListener(this);

        // The placeholder goes in before any record, so it starts at the end of mDataList and
        // stays there as records are inserted ahead of it.
        mLoadingObject = new OpenRecord();
        mLoadingObject.user1 = LOADING_STATE_LOADING;
        mDataList.add(mLoadingObject);

        ((TextView) findViewById(R.id.title)).setText(R.string.open_lock_history);
        findViewById(R.id.front).setVisibility(View.GONE);
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("deviceinfo");
        String gw = getIntent().getStringExtra("gateway");
        mTotalCount = getIntent().getIntExtra("count", 0);
        mLock = (SmartLock) DeviceFactory.buildDevice(mDeviceInfo, gw);
        mLock.setListener(this);
        // The first query runs on the executor, off the UI thread.
        mQueryService.execute(queryTask);
    }

    public void back(View view) {
        finish();
    }

    @Override
    public void onSuccess(SmartLockResponse smartLockResponse) {
        // A READ_OPEN_RECORD reply carries a page of records; a READ_STATUS reply the total count.
        if (smartLockResponse.getFunc() == LockCMD.READ_OPEN_RECORD) {
            //get open record
            final List<OpenRecord> lor = smartLockResponse.getOpenRecords();
            // The page is taken on the UI thread, where the list view reads the adapter's list.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    isQuerying = false;
                    for (OpenRecord or : lor) {
                        //add at last except loading item
                        mDataList.add(mDataList.size() - 1, or);
                    }
                    GLog.i(TAG, "current total count:" + mDataList.size());
                    // A READ_STATUS count includes the placeholder. For example, 12 records give
                    // mTotalCount 13, so a list of 12 records plus the placeholder means everything
                    // is loaded.
                    if (mDataList.size() == mTotalCount) {
                        mNoMore = true;
                        mLoadingObject.user1 = LOADING_STATE_NOMORE;
                    }
                    mAdapter.notifyDataSetChanged();
                    // Odd-numbered pages queue the next query straight away, so pages come in
                    // pairs: page 1 fetches page 2, page 3 fetches page 4, and after an even page
                    // the next query waits for a scroll.
                    mQueryCount++;
                    if (mQueryCount % 2 != 0) {
                        mQueryService.execute(queryTask);
                    }
                }
            });
        } else if (smartLockResponse.getFunc() == LockCMD.READ_STATUS) {
            //get open count; one extra slot for the loading item
            mTotalCount = smartLockResponse.getOpenRecordCount() + 1;
            GLog.i(TAG, "total count:" + mTotalCount);
            // With the count now known, a query is queued at once.
            mQueryService.execute(queryTask);
        }
    }

    /**
     * True while a request is outstanding; onScroll queues no query while it is set.
     */
    boolean isQuerying;

    @Override
    public void onFail(SmartLockResponse smartLockResponse) {
        // A failure ends the query and puts the failure text in the loading row, unless the list
        // is already complete.
        isQuerying = false;
        if (mDataList.size() != mTotalCount) {
            mLoadingObject.user1 = LOADING_STATE_FAILED;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {

    }

    /**
     * Set once every record is held; onScroll then queues no more queries.
     */
    boolean mNoMore;
    private Runnable queryTask = new Runnable() {
        @Override
        public void run() {
            if (mLock != null) {
                // remain counts records not yet fetched. For example, with mTotalCount 13 and only
                // the placeholder held, remain is 12 and the lock is asked for 5 records from
                // offset 0, then 5 from offset 5, then the last 2 from offset 10.
                int remain = (mTotalCount - mDataList.size());
                isQuerying = true;
                if (remain != 0 && mTotalCount != 0) {
                    // The offset is the number of records already held, which is the list size
                    // minus the placeholder.
                    mLock.getOpenRecords(mDataList.size() - 1, remain > EACH_COUNT ? EACH_COUNT : remain);
                    mLoadingObject.user1 = LOADING_STATE_LOADING;
                } else if (remain == 0) {
                    // Every record is held, none at all for a lock without records.
                    isQuerying = false;
                    mNoMore = true;
                    mLoadingObject.user1 = LOADING_STATE_NOMORE;
                }
                // Either branch, and a run that takes neither, ends with a redraw so the loading
                // row shows the current state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.notifyDataSetChanged();
                    }
                });
            }
        }
    };

    @Override
    public void onScroll(AbsListView absListView, int start, int visibleCount, int totalItemCount) {
        // The end is reached when the last visible row is the last item, the loading row. For
        // example, start 8 with 4 visible rows out of 12 gives 12 >= 12 and queues a query, unless
        // one is running or all records are held.
        if (start + visibleCount >= totalItemCount && !isQuerying && !mNoMore) {
            GLog.i(TAG, "onScroll,get new ");
            mQueryService.execute(queryTask);
        }
    }

    /**
     * Each open-way code from 1 to 6 maps to one label, followed by a space except for "App"; any
     * other code gives an empty string.
     */
    private String getOpenWay(int way) {
        String result = "";
        if (way == 1) {
            result += getString(R.string.fingerprint) + " ";
        }
        if (way == 2) {
            result += getString(R.string.password) + " ";
        }
        if (way == 3) {
            result += getString(R.string.ic_card) + " ";
        }
        if (way == 4) {
            result += getString(R.string.remote_control) + " ";
        }
        if (way == 5) {
            result += getString(R.string.key) + " ";
        }
        if (way == 6) {
            result += "App";
        }
        return result;
    }

    public class RecordAdapter extends BaseAdapter {
        public class ViewHolder {
            public CustomeImageView img;
            public TextView type;
            public TextView room;
            public TextView time;
            public TextView date;
            public CustomeImageView isNewImg;
        }

        public class LoadingHolder {
            public View loadingView;
            public TextView tip;
        }

        static final int VIEW_TYPE_ITEM = 0;
        static final int VIEW_TYPE_LOADING = 1;

        @Override
        public int getCount() {
            return mDataList != null ? mDataList.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return mDataList != null ? mDataList.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the loading row, since records are inserted before it
            // and it is never removed.
            return position == (getCount() - 1) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            int viewType = getItemViewType(position);
            // With two view types, a recycled view passed in here always matches the row's type,
            // so each branch can cast the tag to its own holder.
            if (viewType == VIEW_TYPE_ITEM) {
                ViewHolder holder;
                if (view == null) {
                    holder = new ViewHolder();
                    view = LayoutInflater.from(OpenRecordActivity.this).inflate(R.layout.security_record_history_item, null);
                    holder.img = (CustomeImageView) view.findViewById(R.id.record_type_img);
                    holder.type = (TextView) view.findViewById(R.id.record_type);
                    holder.room = (TextView) view.findViewById(R.id.record_room);
                    holder.time = (TextView) view.findViewById(R.id.record_time);
                    holder.date = (TextView) view.findViewById(R.id.record_date);
                    holder.isNewImg = (CustomeImageView) view.findViewById(R.id.versionHint);
                    // The lock icon is set once, at creation, because every record row shows the
                    // same device type.
                    holder.img.setImageResource(ImageUtil.getDeviceIconByType("SMART_LOCK"));
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                OpenRecord s = mDataList.get(position);
                holder.isNewImg.setVisibility(View.INVISIBLE);
                String devName = mDeviceInfo.getName();

                // User numbers are zero-padded to three digits: 7 becomes "007", 42 becomes "042",
                // and 123 stays as it is.
                String u1 = "" + s.user1;
                if (s.user1 < 10) {
                    u1 = "00" + u1;
                } else if (s.user1 < 100) {
                    u1 = "0" + u1;
                }
                String useName = u1;
                // A second, padded user number is appended only when user2 is not 65535.
                if (s.user2 != 65535) {
                    String u2 = "" + s.user2;
                    if (s.user2 < 10) {
                        u2 = "00" + u2;
                    } else if (s.user2 < 100) {
                        u2 = "0" + u2;
                    }
                    useName += (" " + u2);
                }
                String txt = PushHandlerService.buildLockMsg(OpenRecordActivity.this, devName, useName, 4);
                holder.type.setText(txt);
                // Both open ways are shown side by side, each as its label from getOpenWay.
                holder.room.setText(getOpenWay(s.openWay1) + " " + getOpenWay(s.openWay2));
                holder.time.setText(s.time);
                holder.date.setText(s.date);
            } else {
                LoadingHolder holder;
                if (view == null) {
                    holder = new LoadingHolder();
                    view = LayoutInflater.from(OpenRecordActivity.this).inflate(R.layout.widget_loading, null);
                    holder.loadingView = view.findViewById(R.id.loading);
                    holder.tip = (TextView) view.findViewById(R.id.tip);
                    view.setTag(holder);
                } else {
                    holder = (LoadingHolder) view.getTag();
                }
                // The loading row shows nothing once all records are held, the failure text after
                // a failed query, and the spinner with the loading text while a query runs.
                if (mLoadingObject.user1 == LOADING_STATE_NOMORE) {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.tip.setText("");
                } else if (mLoadingObject.user1 == LOADING_STATE_FAILED) {
                    holder.loadingView.setVisibility(View.GONE);
                    holder.tip.setText(R.string.load_fail);
                } else if (mLoadingObject.user1 == LOADING_STATE_LOADING) {
                    holder.loadingView.setVisibility(View.VISIBLE);
                    holder.tip.setText(R.string.loading);
                }
            }

            return view;
        }

    }
}
