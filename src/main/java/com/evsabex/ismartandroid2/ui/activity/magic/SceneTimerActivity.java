/*
 * Lets the user create or edit a timer that runs a chosen scene at a set time on chosen weekdays.
 * onCreate takes an optional SceneTimer from the intent and fills the views through setData. It
 * then asks the server for that timer's current copy; if the server's enable, time, weekDay or
 * timeZone differ, the local record is updated and the screen redrawn. Tapping a row opens the
 * weekday chooser or a bottom wheel popup for time or scene, and these change mHour, mMinute,
 * mRepeat and mSelectedScene. Save writes the timer to the local store first, then sends it to the
 * server, and finishes with result 1000 only when the server reports success.
 */
package com.evsabex.ismartandroid2.ui.activity.magic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.ismartandroid2.utils.TimeUtil;
import com.ixdelor.ismartandroid2.utils.TimeUtils;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.SceneWheelAdapter;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.ui.activity.WeekChooseActivity;
import com.evsabex.ismartandroid2.ui.widge.Switch;
import com.evsabex.ismartandroid2.ui.widget.LoadingView;
import com.evsabex.ismartandroid2.ui.widget.wheel.DefaultWheelChangedListener;
import com.evsabex.ismartandroid2.ui.widget.wheel.DefaultWheelScrollListener;
import com.evsabex.ismartandroid2.ui.widget.wheel.NumericWheelAdapter;
import com.evsabex.ismartandroid2.ui.widget.wheel.WheelView;

import java.util.Date;
import java.util.List;

public class SceneTimerActivity extends Activity {
    /**
     * Wheel positions, 0–23 and 0–59. They are seeded by setData from the timer's "HH:mm" text or
     * the current time, and changed only by the time popup's save button.
     */
    private int mHour, mMinute;
    /**
     * Weekday selection as a byte, passed to and from WeekChooseActivity under "weekly" and shown
     * through TimeUtil.getWeeklyInfo.
     */
    private byte mRepeat;
    private TextView mTimeTV;
    private TextView mSceneTV;
    private TextView mRepeatTV;
    private Button mSaveBtn;
    private Switch mSwitch;
    private List<Scene> mSceneList;
    /**
     * Index into mSceneList, not a scene id. -1 means no scene is chosen, and save refuses to
     * proceed while it stays -1.
     */
    private int mSelectedScene = -1;
    private SceneWheelAdapter mScenedapter;
    private NumericWheelAdapter mHourAdapter;
    private NumericWheelAdapter mMinAdapter;
    /**
     * Id of the row clicked last in onClick; showPopupWindow reads it to decide which wheel to
     * build.
     */
    private int mCurrentViewId;
    private LoadingView mLoadingView;
    /**
     * Null while creating a new timer. The first save creates it and keeps it, so any later save
     * updates it instead of adding again.
     */
    private SceneTimer mSceneTimer;
    /**
     * One popup is reused; showPopupWindow replaces its content view each time it is shown.
     */
    private PopupWindow window;
    /**
     * Handles the query started by queryServerData. View changes go through runOnUiThread, and the
     * loading view is hidden on both success and failure.
     */
    private AsyncHttpResponseHandler queryHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, String content) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.GONE);
                }
            });
            // Expects {"result":bool,"value":[...]}. Only the first element of value is used, and
            // an empty array changes nothing.
            JSONObject jo = JSON.parseObject(content);
            boolean result = jo.getBooleanValue("result");
            if (result) {
                JSONArray ja = jo.getJSONArray("value");

                if (ja.size() > 0) {

                    JSONObject o = ja.getJSONObject(0);
                    int state = o.getIntValue("enable");
                    String time = o.getString("time");
                    int repeat = o.getIntValue("weekDay");

                    // Stays "" when the key is absent. For example, if the stored zone is "GMT+8",
                    // the comparison below sees a difference and "" is written to the local timer.
                    String timeZone = "";
                    if (o.containsKey("timeZone")) {
                        timeZone = o.getString("timeZone");
                        // A missing, empty or literal "null" zone is replaced by the device's
                        // current zone before comparing.
                        if (timeZone == null || timeZone.isEmpty() || timeZone.equals("null")) {
                            timeZone = TimeUtils.getCurTimeZone();
                        }
                    }

                    // The local database write and the redraw happen only when at least one of the
                    // four fields differs from the server copy.
                    if (mSceneTimer != null && (mSceneTimer.getRepeat() != repeat
                            || !mSceneTimer.getTime().equals(time)
                            || mSceneTimer.getStatus() != state
                            || !timeZone.equals(mSceneTimer.getTimeZone()))) {

                        mSceneTimer.setTimeZone(timeZone);
                        mSceneTimer.setTime(time);
                        mSceneTimer.setStatus(state);
                        mSceneTimer.setRepeat(repeat);
                        //更新本地数据库
                        MagicManager.getInstance(SceneTimerActivity.this).updateSceneTimer(mSceneTimer, null);
                        // Result 1001 tells the caller the local timer changed even if the user
                        // backs out; a later successful save overrides it with 1000.
                        setResult(1001);
                        // setData touches views, so it is posted to the UI thread.
                        SceneTimerActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData();
                            }
                        });
                    }
                }

            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            SystemUtil.toast(SceneTimerActivity.this, R.string.query_server_failed, Toast.LENGTH_SHORT);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mLoadingView.setVisibility(View.GONE);
                }
            });
        }
    };
    /**
     * Shared cancel listener, attached to whichever content the popup currently holds.
     */
    private View.OnClickListener onPopUpclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancle_btn:
                    window.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scene_timer);
        mScenedapter = new SceneWheelAdapter(this);
        mTimeTV = (TextView) findViewById(R.id.time);
        mSceneTV = (TextView) findViewById(R.id.scene_tv);
        mRepeatTV = (TextView) findViewById(R.id.repeat_tv);
        mSwitch = (Switch) findViewById(R.id.openBtn);
        mLoadingView = (LoadingView) findViewById(R.id.loading);
        // The scene list must be loaded before setData, which matches the timer's scene id against
        // it to find mSelectedScene.
        mSceneList = SceneManager.getInstance(this).getScenes();

        // A null result here (no "sceneTimer" extra) puts the screen in new-timer mode.
        mSceneTimer = (SceneTimer) getIntent().getSerializableExtra("sceneTimer");
        setData();
        // The popup is configured once here; its content is set later, on each show.
        window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_bg));
        window.setAnimationStyle(R.style.popuStyle);
        window.setOutsideTouchable(true);
        // Values 0..23 shown with two digits, e.g. 7 as "07". Because the range starts at 0, an
        // item index equals its value, so mHour is used directly as an index.
        mHourAdapter = new NumericWheelAdapter(this, 0, 23, "%02d");
        mHourAdapter.setItemResource(R.layout.item_wheel);
        mHourAdapter.setItemTextResource(R.id.tempValue);
        mMinAdapter = new NumericWheelAdapter(this, 0, 59, "%02d");
        mMinAdapter.setItemResource(R.layout.item_wheel);
        mMinAdapter.setItemTextResource(R.id.tempValue);
        ((TextView) findViewById(R.id.title)).setText(R.string.magic_scene_timer);
        mSaveBtn = (Button) findViewById(R.id.editBtn);
        mSaveBtn.setOnClickListener(onSaveClick);
        // Runs after setData, so the local copy is shown until the server answers.
        queryServerData();

    }

    /**
     * Does nothing for a new timer. Otherwise it sends the single timer id with type code 4, the
     * same code saveToServer uses.
     */
    private void queryServerData() {
        if (mSceneTimer != null) {
            String[] id = new String[1];
            id[0] = mSceneTimer.getId() + "";
            mLoadingView.setVisibility(View.VISIBLE);
            RemoteDeviceControlService.getinstance().queryMagicList(id, 4, queryHandler);
        }
    }

    /**
     * If no scene matches the timer's scene id, mSelectedScene keeps its old value and the scene
     * label is left unset. For example, "08:30" gives mHour 8 and mMinute 30; text without a colon
     * leaves both unchanged.
     */
    private void setData() {
        if (mSceneTimer != null) {
            for (int i = 0; i < mSceneList.size(); i++) {
                Scene scene = mSceneList.get(i);
                if (scene.getId() != mSceneTimer.getSceneId()) continue;
                String name = scene.getName();
                // Names starting with "ixdelor_" are looked up as string resources by name.
                if (name.startsWith("ixdelor_")) {
                    name = SystemUtil.getStringByName(this, name);
                }
                mSceneTV.setText(name);
                mSelectedScene = i;
                break;
            }
            // Status 1 means enabled; save writes 2 when the switch is off.
            mSwitch.setChecked(mSceneTimer.getStatus() == 1 ? true : false);
            mTimeTV.setText(mSceneTimer.getTime());
            mRepeat = (byte) mSceneTimer.getRepeat();
            mRepeatTV.setText(TimeUtil.getWeeklyInfo(this, (byte) -1, mRepeat));
            String[] times = mSceneTimer.getTime().split(":");
            if (times.length > 1) {
                mHour = Integer.parseInt(times[0]);
                mMinute = Integer.parseInt(times[1]);
            }
        } else {
            String[] times = TimeUtil.formatDate(new Date(), "HH:mm").split(":");
            if (times.length > 1) {
                mHour = Integer.parseInt(times[0]);
                mMinute = Integer.parseInt(times[1]);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * While the popup is showing, back only closes the popup; otherwise it is handled normally.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && window != null && window.isShowing()) {
            window.dismiss();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }

        return flag;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The repeat row opens the weekday chooser with request code 1, which onActivityResult
     * matches. Every other id goes to showPopupWindow, which builds content only for time_layout
     * and scene_layout.
     */
    public void onClick(View view) {
        mCurrentViewId = view.getId();
        switch (mCurrentViewId) {
            case R.id.repeat_layout:
                Intent it = new Intent(this, WeekChooseActivity.class);
                it.putExtra("weekly", mRepeat);
                startActivityForResult(it, 1);
                break;
            default:
                showPopupWindow();
                break;
        }
    }

    public void back(View view) {
        finish();
    }

    private void showPopupWindow() {
        if (window != null && window.isShowing()) {
            window.dismiss();
        }
        if (mCurrentViewId == R.id.time_layout) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_wheel, null);
            window.setContentView(view);
            final WheelView hours = (WheelView) view.findViewById(R.id.hour);
            // The adapter's current index is set before the wheel is attached, so the highlighted
            // item matches the stored hour.
            mHourAdapter.setCurrentIndex(mHour);
            hours.setViewAdapter(mHourAdapter);
            final WheelView mins = (WheelView) view.findViewById(R.id.mins);
            mins.setViewAdapter(mMinAdapter);
            mMinAdapter.setCurrentIndex(mMinute);
            mins.setCurrentItem(mMinute);
            hours.addScrollingListener(new DefaultWheelScrollListener(mHourAdapter));
            hours.addChangingListener(new DefaultWheelChangedListener(mHourAdapter));
            hours.setCurrentItem(mHour);
            // Minutes wrap around (59 is followed by 0); hours do not.
            mins.setCyclic(true);
            mins.addScrollingListener(new DefaultWheelScrollListener(mMinAdapter));
            mins.addChangingListener(new DefaultWheelChangedListener(mMinAdapter));
            Button saveBtn = (Button) view.findViewById(R.id.save_btn);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mHour = hours.getCurrentItem();
                    mMinute = mins.getCurrentItem();
                    // The label text is what save validates and stores as the timer time, so it
                    // must be rebuilt here from the wheel values.
                    mTimeTV.setText(TimeUtil.timeConversion(mHour, mMinute));
                    window.dismiss();
                }
            });

        } else if (mCurrentViewId == R.id.scene_layout) {
            View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_wheel_sigle, null);
            window.setContentView(view);
            final WheelView wheel = (WheelView) view.findViewById(R.id.wheel);
            wheel.setVisibleItems(5);
            wheel.setViewAdapter(mScenedapter);
            // -1 is clamped to 0 so the wheel opens at the first scene. mSelectedScene itself
            // changes only when this popup's save is pressed.
            wheel.setCurrentItem(mSelectedScene < 0 ? 0 : mSelectedScene);
            mScenedapter.setCurrentIndex(mSelectedScene < 0 ? 0 : mSelectedScene);
            wheel.addScrollingListener(new DefaultWheelScrollListener(mScenedapter));
            wheel.addChangingListener(new DefaultWheelChangedListener(mScenedapter));
            Button saveBtn = (Button) view.findViewById(R.id.save_btn);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSelectedScene = wheel.getCurrentItem();
                    mSceneTV.setText(mScenedapter.getItemText(mSelectedScene));
                    window.dismiss();
                }
            });
        }
        // Looked up on whichever content was set last, so both popup layouts need a cancle_btn.
        Button cancleBtn = (Button) window.getContentView().findViewById(R.id.cancle_btn);
        cancleBtn.setOnClickListener(onPopUpclick);
        window.showAtLocation((View) findViewById(R.id.scene_timer_main), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Checks for a scene and a time, then copies the screen state into mSceneTimer. It stores the
     * timer locally with add or update, and only after that succeeds does it push it to the
     * server.
     */
    private View.OnClickListener onSaveClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (mSelectedScene == -1) {
                SystemUtil.toast(SceneTimerActivity.this, R.string.no_scene_selected, Toast.LENGTH_SHORT);
                return;
            } else if (mTimeTV.getText().toString().equals("")) {
                SystemUtil.toast(SceneTimerActivity.this, R.string.no_time, Toast.LENGTH_SHORT);
                return;
            }
            boolean add;
            // add is true only when no timer existed; the new object is kept in mSceneTimer.
            if ((add = mSceneTimer == null)) {
                mSceneTimer = new SceneTimer();
            }
            mSceneTimer.setRepeat(mRepeat);
            mSceneTimer.setSceneId(mSceneList.get(mSelectedScene).getId());
            mSceneTimer.setStatus(mSwitch.isChecked() ? 1 : 2);
            mSceneTimer.setTime(mTimeTV.getText().toString());
            // The zone is always replaced with the device's current zone, whatever the timer held
            // before.
            mSceneTimer.setTimeZone(TimeUtils.getCurTimeZone());
            mLoadingView.setVisibility(View.VISIBLE);
            if (add)
                MagicManager.getInstance(SceneTimerActivity.this).addSceneTimer(mSceneTimer, new DataModifyHandler<SceneTimer>() {
                    @Override
                    public void onResult(SceneTimer obj, Exception e) {
                        if (e != null) {
                            // A local store failure is rethrown, and saveToServer is then never
                            // reached.
                            throw new RuntimeException(e);
                        }
                        saveToServer();
                    }
                });
            else
                MagicManager.getInstance(SceneTimerActivity.this).updateSceneTimer(mSceneTimer, new DataModifyHandler<SceneTimer>() {
                    @Override
                    public void onResult(SceneTimer obj, Exception e) {
                        if (e != null) {
                            throw new RuntimeException(e);
                        }
                        saveToServer();
                    }
                });
        }
    };

    /**
     * Sends the timer as JSON using the same enable, time, weekDay and timeZone keys that
     * queryHandler reads, plus id and sceneId, under type code 4.
     */
    private void saveToServer() {
        JSONObject jo = new JSONObject();
        jo.put("enable", mSceneTimer.getStatus());
        jo.put("id", mSceneTimer.getId());
        jo.put("sceneId", mSceneTimer.getSceneId());
        jo.put("time", mSceneTimer.getTime());
        jo.put("weekDay", mSceneTimer.getRepeat());
        jo.put("timeZone", mSceneTimer.getTimeZone());

        RemoteDeviceControlService.getinstance().addOrUpdateMagic(jo.toJSONString(), 4, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
                JSONObject jo = JSON.parseObject(content);
                boolean result = jo.getBoolean("result");
                // Only a true result closes the screen with 1000. Any other response leaves the
                // screen open and shows a toast.
                if (result) {
                    setResult(1000);
                    finish();
                } else {
                    // This errno sends the user to the login screen; every other error only shows
                    // the save-failed toast.
                    if (jo.getIntValue("errno") == 100004) {
                        SystemUtil.toast(SceneTimerActivity.this, R.string.relogin, Toast.LENGTH_SHORT);
                        ActivityManager.gotoActivity(SceneTimerActivity.this, "ACTIVITY_LOGIN", null);
                    } else
                        SystemUtil.toast(SceneTimerActivity.this, R.string.save_to_server_failed, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.setVisibility(View.GONE);
                    }
                });
                SystemUtil.toast(SceneTimerActivity.this, R.string.save_to_server_failed, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * Request 1 comes from the repeat row. A missing "weekly" extra resets the selection to 0.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 && resultCode == RESULT_OK) {
            mRepeat = data.getByteExtra("weekly", (byte) 0);
            mRepeatTV.setText(TimeUtil.getWeeklyInfo(this, (byte) -1, mRepeat));
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
