/*
 * Lets the user create or edit a smart-lock linkage: for one lock and one linkage type, a daily
 * time window, an on/off status and a scene to run. onCreate loads the locks, the scenes and the
 * stored helpers. When a helper to edit arrives in the intent, its stored items are read from the
 * local database first; then the server's configs for that lock are fetched and reconciled with
 * the local copy. Wheels in one shared popup pick the lock, the times and the scene, and picking a
 * lock starts a fresh server query. onSave checks the window against the lock's other server
 * configs, posts it to the server and, on success, writes it to the local database and finishes.
 */
package com.evsabex.ismartandroid2.ui.activity.magic;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.manager.DataModifyHandler;
import com.ixdelor.ismartandroid2.manager.MagicManager;
import com.ixdelor.ismartandroid2.manager.RoomManager;
import com.ixdelor.ismartandroid2.manager.SceneManager;
import com.ixdelor.ismartandroid2.model.Device;
import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.ismartandroid2.remoteControlService.AsyncHttpResponseHandler;
import com.ixdelor.ismartandroid2.remoteControlService.RemoteDeviceControlService;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.ixdelor.ismartandroid2.utils.TimeUtil;
import com.ixdelor.ismartandroid2.utils.TimeUtils;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.SceneWheelAdapter;
import com.evsabex.ismartandroid2.interaction.SmartLockLinkageMagicControl;
import com.evsabex.ismartandroid2.manager.ActivityManager;
import com.evsabex.ismartandroid2.model.SmartLockLinkageVo;
import com.evsabex.ismartandroid2.ui.widge.LockLinkageConfigDialog;
import com.evsabex.ismartandroid2.ui.widge.LockLinkageConfigListViewAdapter;
import com.evsabex.ismartandroid2.ui.widge.RegularListView;
import com.evsabex.ismartandroid2.ui.widge.RemindDialog;
import com.evsabex.ismartandroid2.ui.widge.Switch;
import com.evsabex.ismartandroid2.ui.widget.wheel.AbstractWheelTextAdapter;
import com.evsabex.ismartandroid2.ui.widget.wheel.DefaultWheelChangedListener;
import com.evsabex.ismartandroid2.ui.widget.wheel.DefaultWheelScrollListener;
import com.evsabex.ismartandroid2.ui.widget.wheel.NumericWheelAdapter;
import com.evsabex.ismartandroid2.ui.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//智能门锁联动魔法
public class SmartLockLinkageMagicActivity extends Activity implements SmartLockLinkageMagicControl.QueryMagicListListener{
	private static final String TAG = "SmartLockLinkageMagicActivity";
	/**
	 * Wheel adapter over mSmartLockList for the lock picker; its positions are the same indices
	 * stored in mSelectedSmartLockIdx.
	 */
	private SmartLockAdapter mSmartLockAdapter;
	
	/*
	 * 用于动态选择小时或者分钟
	 */
	private NumericWheelAdapter mHourAdapter;
	private NumericWheelAdapter mMinAdapter;
	/**
	 * Scene wheel adapter; its positions are read as indices into mSceneList through
	 * mSelectedScene.
	 */
	private SceneWheelAdapter mScenedapter;
	
	/**
	 * Checked means enabled. Saving stores a checked switch as status 1 and an unchecked one as 2,
	 * and display code treats only 1 as on.
	 */
	private Switch mSwitch;
	
	private TextView mTVSmartLock;
	private TextView mTVStartTime;
	private TextView mTVEndTime;
	private TextView mSceneTV;
		
	private RegularListView listview;
	private LockLinkageConfigListViewAdapter mListViewAdapter;
	
	private List<Device> mSmartLockList;
	/**
	 * Index into mSmartLockList of the chosen lock, -1 while none is chosen. While it is negative,
	 * onSave refuses to save and loadDeviceDataOnServer skips the query.
	 */
	private int mSelectedSmartLockIdx=-1;
	/**
	 * Index into mSceneList, not a scene id. It is set by the scene wheel or by getSceneName, and
	 * stays -1 until one of them runs.
	 */
	private int mSelectedScene=-1;
	
	private List<Scene> mSceneList;
	
	/**
	 * Id of the last clicked row. showPopupWindow builds its content from it, and the time save
	 * button uses it to choose between the start and end label.
	 */
	private int mCurrentClickId;
	private View mTimeWheel;//保存时间选择控件,重复利用
	/**
	 * Service id of a server config adopted in the picker dialog while creating. saveToServer
	 * reuses it only when it is positive.
	 */
	private int mSelectedConfigId = -1;

	/**
	 * One popup is shared by every picker; each opening replaces its content view.
	 */
	private PopupWindow window;
	
	private View mLoadingView;
	
	private MagicManager mMagicManager;
	/**
	 * Scene id sent to the server as "value". While it is -1, the items are left out of the local
	 * write after a successful save.
	 */
	private int mSceneId = -1;
	
	/**
	 * Stored helpers from the local database, replaced by getlockLinkageHelperListResultFormDB.
	 * saveToServer searches them for an adopted server config.
	 */
	private List<SmartLockMagicHelper> mSmartLockMagicHelperList = new ArrayList<SmartLockMagicHelper>();
	/**
	 * Items of the edited helper. Saving forces the first item to number 1 and to the chosen scene
	 * id.
	 */
	private List<SmartLockMagicHelperItem> mSmartLockMagicHelperItemList = new ArrayList<SmartLockMagicHelperItem>();
	
	private SmartLockLinkageMagicControl smartLockLinkageMagicControl = null;
	
	/**
	 * The helper being edited, taken from the intent. It stays null while creating until
	 * saveToServer finds a stored one or builds a new one.
	 */
	private SmartLockMagicHelper mSmartLockMagicHelper;
	/**
	 * Last successful server result for the selected lock and linkage type. It feeds the
	 * other-config list and the next free service id.
	 */
	private List<SmartLockLinkageVo> smartLoackLikageVos = new ArrayList<SmartLockLinkageVo>();
	
	/**
	 * Linkage type sent to the server; the open-lock linkage when the intent gives none.
	 */
	private int lockLinkageType = SmartLockLinkageMagicControl.TYPE_LOCK_LINKAGE_OPEN;
	/**
	 * Wires the views, pickers and control, then loads locks and scenes synchronously. The stored
	 * helper list is requested and arrives through its own callback. A "smartLockHelper" extra
	 * switches the screen to editing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_smartlock_magic_opened);
		((TextView) findViewById(R.id.title)).setText(R.string.magic_smartlock_action);
		// This is only a default: initView replaces it with the edited helper's own type.
		lockLinkageType = getIntent().getIntExtra("lock_linkage_type", SmartLockLinkageMagicControl.TYPE_LOCK_LINKAGE_OPEN);
		mTVSmartLock = (TextView) this.findViewById(R.id.smartlock);
		mSwitch = (Switch) this.findViewById(R.id.openBtn);
		mTVStartTime = (TextView) this.findViewById(R.id.startTime);
		mTVEndTime = (TextView) this.findViewById(R.id.endTime);
		mSceneTV = (TextView) findViewById(R.id.scene_tv);
		mLoadingView = this.findViewById(R.id.loading);
		// The popup spans the full width and wraps its height; it is later shown at the bottom,
		// and a touch outside it dismisses it.
		window = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.shape_bg));
		window.setAnimationStyle(R.style.popuStyle);
		window.setOutsideTouchable(true);
		
		// Minutes run 0 to 59, and hours 0 to 23 below, so a wheel position equals the value. For
		// example, position 5 on the minute wheel shows "05" and means minute 5.
		mMinAdapter = new NumericWheelAdapter(this, 0, 59,"%02d");
		mMinAdapter.setItemResource(R.layout.item_wheel);
		mMinAdapter.setItemTextResource(R.id.tempValue);
		
        mHourAdapter = new NumericWheelAdapter(this,0,23);
        mHourAdapter.setItemResource(R.layout.item_wheel);
        mHourAdapter.setItemTextResource(R.id.tempValue);
        
        smartLockLinkageMagicControl = new SmartLockLinkageMagicControl(this);
        smartLockLinkageMagicControl.setLockLinkageListener(this);
        
        mSmartLockAdapter =  new SmartLockAdapter(this);
        mScenedapter = new SceneWheelAdapter(this);
        
        mSmartLockList = RoomManager.getInstance(this).getDeviceByType("SMART_LOCK");
        mSceneList = SceneManager.getInstance(this).getScenes();
        
        mMagicManager = MagicManager.getInstance(this);
        // The result arrives in getlockLinkageHelperListResultFormDB and is needed only later,
        // when saving.
        smartLockLinkageMagicControl.queryLockLinkageMagicHelperListFormDB();
        
        mSmartLockMagicHelper = (SmartLockMagicHelper) getIntent().getSerializableExtra("smartLockHelper");
        initView();
    }
	
	/**
	 * Fills the screen from the edited helper and does nothing while creating. In the edit case it
	 * starts the chain of DB item query, then server query, then reconciliation in
	 * lockLinkageMagicResultFormHttp.
	 */
	private void initView()
	{
		if (mSmartLockMagicHelper != null){
			lockLinkageType = mSmartLockMagicHelper.getType();
			
			// A lock deleted since leaves the lock field empty until another lock is picked.
			Device smartlock=RoomManager.getInstance(this).searchDevice(mSmartLockMagicHelper.getSmartLockId());
			if (smartlock != null) {
				mTVSmartLock.setText(smartlock.getName());
			}
			
			mTVStartTime.setText(mSmartLockMagicHelper.getStartTime());
			mTVEndTime.setText(mSmartLockMagicHelper.getEndTime());
			mSwitch.setChecked(mSmartLockMagicHelper.getStatus() == 1 ? true : false);
			// Finds the lock's position by device id. If the lock is not in the list, the index
			// stays -1, and loadDeviceDataOnServer will then hide the loading view without
			// querying.
			for (int i = 0; i < mSmartLockList.size(); i++) {
				Device p = mSmartLockList.get(i);
				if (p.getId()==mSmartLockMagicHelper.getSmartLockId()) {
					mSelectedSmartLockIdx=i;
					break;
				}
			}		
				// The loading view stays up until loadDeviceDataOnServer or the server callback
				// hides it.
				mLoadingView.setVisibility(View.VISIBLE);
				smartLockLinkageMagicControl.queryLockLinkageMagicHelperItemListFormDB(mSmartLockMagicHelper);
		}

	}

	/**
	 * Queries the server for the selected lock's configs of the current linkage type. It is
	 * reached after the DB item callback and after each lock picked on the wheel.
	 */
	private void loadDeviceDataOnServer(){		
		// With no lock selected (the edited helper's lock was deleted) there is nothing to query.
		if (mSelectedSmartLockIdx < 0) {
			mLoadingView.setVisibility(View.GONE);
			return;
		}
		mLoadingView.setVisibility(View.VISIBLE);
		// Only the selected lock's address is queried.
		String[] mac = {mSmartLockList.get(mSelectedSmartLockIdx).getAddr()};
		smartLockLinkageMagicControl.queryLockLinkageMagicListFormHttp(mac, lockLinkageType, false ,true);

	}

	/**
	 * A null or empty result keeps the previous list instead of clearing it.
	 */
	@Override
	public void getlockLinkageHelperListResultFormDB(
			List<SmartLockMagicHelper> smartLockMagicHelpers) {
		if (smartLockMagicHelpers != null && smartLockMagicHelpers.size() > 0) {
			if (mSmartLockMagicHelperList.size() > 0) {
				mSmartLockMagicHelperList.clear();
			}
			mSmartLockMagicHelperList.addAll(smartLockMagicHelpers);
		}
	}

	/**
	 * Stores the edited helper's items and shows the scene of the items that belong to it; when
	 * several match, the last one decides the label. While creating, nothing is stored, but the
	 * server query below still runs.
	 */
	@Override
	public void getlockLinkageHelperItemListResultFormDB(
			List<SmartLockMagicHelperItem> smartLockMagicHelperItems) {
		if (smartLockMagicHelperItems != null && mSmartLockMagicHelper != null) {
			if (mSmartLockMagicHelperItemList.size() > 0) {
				mSmartLockMagicHelperItemList.clear();
			}
			mSmartLockMagicHelperItemList.addAll(smartLockMagicHelperItems);
			for (SmartLockMagicHelperItem smartLockMagicHelperItem : mSmartLockMagicHelperItemList) {
				if (smartLockMagicHelperItem.getSmartLockMagicHelperId() == mSmartLockMagicHelper.getId()) {
					int scenceId = smartLockMagicHelperItem.getLockScenceId();	
					mSceneTV.setText(getSceneName(scenceId));
				}
			}
			
			}
		// This runs whatever the DB returned, so the server query always follows the DB item
		// query.
		loadDeviceDataOnServer();
	
	}
	
	/**
	 * Returns "" for a negative id or an unknown scene. Names starting with "ixdelor_" are string
	 * resource names and are shown localized. As a side effect, it sets mSelectedScene so the
	 * scene wheel opens on this scene.
	 */
	private String getSceneName(int scenceId){
		String sceneName = "";
		if (scenceId >= 0) {
			List<Scene> sceneList = SceneManager.getInstance(this).getScenes();
			if (sceneList.size() > 0) {
				for (int i = 0; i < sceneList.size(); i++) {
					Scene scene = sceneList.get(i);
					if (scene.getId() == scenceId) {
						sceneName = scene.getName();
						if (sceneName.startsWith("ixdelor_")) {
							sceneName = SystemUtil.getStringByName(this, sceneName);
						}
						mSelectedScene = i;
						break;
					}
				}
			}
		}
		return sceneName;
	}

	/**
	 * Handles the server's configs for the selected lock. The loading view is hidden first, even
	 * for an answer that is then ignored.
	 */
	@Override
	public void lockLinkageMagicResultFormHttp(int type,boolean result,
			List<SmartLockLinkageVo> smartLoackLikages) {
		mLoadingView.setVisibility(View.GONE);
		// Ignores an answer for a different linkage type than the one this screen edits.
		if (type != lockLinkageType) {
			return;
		}
		// On success, the cached list is replaced even by an empty answer. On failure, it keeps
		// its last contents.
		if (result) {
			smartLoackLikageVos.clear();
			if (smartLoackLikages != null && smartLoackLikages.size() > 0) {
				smartLoackLikageVos.addAll(smartLoackLikages);
				
				// When editing, the server entry for the edited helper is found and, if it differs
				// from the local copy, the local copy is rewritten from it.
				if (mSmartLockMagicHelper != null) {
					for (int i = 0; i < smartLoackLikages.size(); i++) {
						SmartLockLinkageVo smartLockLinkageVo = smartLoackLikages.get(i);
						if (smartLockLinkageVo != null) {
							SmartLockMagicHelper smartLockMagicHelper = smartLockLinkageVo.getSmartLockMagicHelper();
							Device d=RoomManager.getInstance(this).searchDevice(mSmartLockMagicHelper.getSmartLockId());
							// The server entry is matched to the edited helper by service id and
							// by the lock's MAC address; a deleted lock matches none.
							if (smartLockMagicHelper!=null && smartLockMagicHelper.getServiceId() == mSmartLockMagicHelper.getServiceId() && d != null && d.getAddr().equals(smartLockLinkageVo.getLockMac())) {
								boolean isUpdate = false;
								// Any difference in start time, end time, status or time zone
								// makes the server's times and status win. The stored time zone
								// then becomes the device's current one, not the server's.
								if (!mSmartLockMagicHelper.getEndTime().equals(smartLockMagicHelper.getEndTime()) || !mSmartLockMagicHelper.getStartTime().equals(smartLockMagicHelper.getStartTime()) || 
				    					mSmartLockMagicHelper.getStatus() != smartLockMagicHelper.getStatus() || !mSmartLockMagicHelper.getTimeZone().equals(smartLockMagicHelper.getTimeZone())) {
				    				
						    		//不同登录账号时,服务端数据与本地数据显示不一样时处理
						    		isUpdate = true;
					    			mSmartLockMagicHelper.setTimeZone(TimeUtils.getCurTimeZone());
					    			mSmartLockMagicHelper.setStartTime(smartLockMagicHelper.getStartTime());
					    			mSmartLockMagicHelper.setStatus(smartLockMagicHelper.getStatus());
					    			mSmartLockMagicHelper.setEndTime(smartLockMagicHelper.getEndTime());
						    	}
								List<SmartLockMagicHelperItem> smartLockMagicHelperItems = smartLockLinkageVo.getSmartLockMagicHelperItems();
    		    		    	// Items are synced only when both lists have the same length, and
    		    		    	// then by position: server item j updates local item j.
    		    		    	if (smartLockMagicHelperItems != null && smartLockMagicHelperItems.size() == mSmartLockMagicHelperItemList.size()) {
    		    		    		for (int j = 0; j < mSmartLockMagicHelperItemList.size(); j++) {
    		    		    			SmartLockMagicHelperItem smartLockMagicHelperItem = mSmartLockMagicHelperItemList.get(j);
    		    		    			//当前账号是此魔法的创建账号，根据数据对比得到的结果更新
										if (mSmartLockMagicHelper.getUserName().equals(smartLockLinkageVo.getUserName())) {
											smartLockMagicHelperItem.setLockScenceId(smartLockMagicHelperItems.get(j).getLockScenceId());
										}
										//不是当前账号创建的魔法,其他账号修改的提示
										else{
											//不是当前账号创建的魔法
											RemindDialog remindDialog = new RemindDialog(this);
											remindDialog.setRemindContent(R.string.lock_config_change_remind);
											remindDialog.show();															
										}
    		    		    		}
    		    		    		// Equal item counts always count as an update, even when no
    		    		    		// scene id changed.
    		    		    		isUpdate = true;
    		    		    	}
    		    		    	// The reconciled helper is written locally, and result code 1001
    		    		    	// tells the caller local data changed, even if the user leaves
    		    		    	// without saving.
    		    		    	if (isUpdate) {
    		    		    		//更新到本地数据库
    		    		    		mMagicManager.addorUpdateSmartLockMagicHelper(mSmartLockMagicHelper, mSmartLockMagicHelperItemList, null);
    		    		    		setResult(1001);
    		    		    	}
    		    		    	
	    		    		    	//显示
	    		    		    	mTVStartTime.setText(smartLockMagicHelper.getStartTime());
	    	                    	mTVEndTime.setText(smartLockMagicHelper.getEndTime());
	    		    				mSwitch.setChecked(smartLockMagicHelper.getStatus() == 1 ? true : false);
	    		    				
	    		    				for (SmartLockMagicHelperItem smartLockMagicHelperItem : mSmartLockMagicHelperItemList) {
	    		    					if (smartLockMagicHelperItem.getSmartLockMagicHelperId() == mSmartLockMagicHelper.getId()) {
	    		    						int scenceId = smartLockMagicHelperItem.getLockScenceId();	
	    		    						mSceneTV.setText(getSceneName(scenceId));
	    		    					}
	    		    				}
							}
						}
					}
				}
				// When editing, the edited config is left out of the other-config list. When
				// creating, the user may first adopt one of the server configs in a dialog.
				if (mSmartLockMagicHelper != null) {
					showOtherConfigView(smartLoackLikageVos,mSmartLockMagicHelper.getServiceId());
				}else {
					// The dialog's choice is read only when it is dismissed.
					final LockLinkageConfigDialog condigDialog = new LockLinkageConfigDialog(this, smartLoackLikageVos);
					condigDialog.show();
					condigDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							SmartLockLinkageVo smartLockLinkageVo = condigDialog.getSelectSmartLockLinkage();
							if (smartLockLinkageVo != null) {
								SmartLockMagicHelper smartLockMagicHelper = smartLockLinkageVo.getSmartLockMagicHelper();
								// Adopting a config records its service id, so the next save
								// updates that server config instead of adding a new one.
								mSelectedConfigId = smartLockMagicHelper.getServiceId();
								mTVStartTime.setText(smartLockMagicHelper.getStartTime());
								mTVEndTime.setText(smartLockMagicHelper.getEndTime());
								mSwitch.setChecked(smartLockMagicHelper.getStatus() == 1 ? true : false);
								// Only the first item's scene is shown; this assumes the adopted
								// config has at least one item.
								int scenceId = smartLockLinkageVo.getSmartLockMagicHelperItems().get(0).getLockScenceId();
								mSceneTV.setText(getSceneName(scenceId));
								showOtherConfigView(smartLoackLikageVos,smartLockMagicHelper.getServiceId());//显示其他锁联动配置
							}else {
								showOtherConfigView(smartLoackLikageVos,-1);//显示其他锁联动配置
							}
						}
					});
				}
			} else {
				// An empty answer hides the other-config section.
				showOtherConfigView(smartLoackLikageVos, -1);
			}
		} else {
			// The cached list and the current fields stay as they were.
			SystemUtil.toast(SmartLockLinkageMagicActivity.this, R.string.query_server_failed, Toast.LENGTH_SHORT);
		}
	}

	
	/**
	 * 点击
	 */
	public void onClick(View view){
		// Called from the layout's click handlers; a view whose id is not listed only records its
		// id.
		mCurrentClickId = view.getId();
		switch(mCurrentClickId){
		case R.id.startTime_layout:
		case R.id.endTime_layout:
		case R.id.scene_layout:
		case R.id.smartlock_layout:
			showPopupWindow();
    		break;
		}
	}
	
	//显示不同的
	private void showOtherConfigView(List<SmartLockLinkageVo> smartLoackLikageVos, int id){
		// Keeps every config whose service id differs from id. Passing -1 keeps all configs except
		// those whose service id is -1.
		final List<SmartLockLinkageVo> tmpSmartLockLinkageVos = new ArrayList<SmartLockLinkageVo>();
		for (SmartLockLinkageVo smartLockLinkageVo : smartLoackLikageVos) {
			if (id != smartLockLinkageVo.getSmartLockMagicHelper().getServiceId()) {
				tmpSmartLockLinkageVos.add(smartLockLinkageVo);
			}
		}
		
		LinearLayout listLayout = (LinearLayout) this.findViewById(R.id.lock_linkage_other_config);
		//此处用于： 点击保存当前时间, 在去时间的冲突检测
		if (this.smartLoackLikageVos.size() > 0) {
			listLayout.setVisibility(View.VISIBLE);
			listview = (RegularListView) this.findViewById(R.id.listview);
			mListViewAdapter = new LockLinkageConfigListViewAdapter(this, tmpSmartLockLinkageVos);
			listview.setAdapter(mListViewAdapter);
		}else {
			mListViewAdapter = null;
			listLayout.setVisibility(View.GONE);			
		}
	}
	
	
	/**
	 * Fills the shared popup with the picker for mCurrentClickId: hour and minute wheels, the lock
	 * wheel, or the scene wheel. It then shows the popup at the bottom of the screen.
	 */
	private void showPopupWindow(){
		// Closes a popup that is already open before its content is replaced.
		if(window != null && window.isShowing()) window.dismiss();
		
		if(mCurrentClickId==R.id.startTime_layout||mCurrentClickId==R.id.endTime_layout){
    		// The time picker is inflated once and reused for both start and end time; its wheels
    		// and buttons are rewired on each opening.
    		if(mTimeWheel==null){
    			 mTimeWheel = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_wheel, null);
    		}
    		window.setContentView(mTimeWheel);
    		final WheelView hours = (WheelView) mTimeWheel.findViewById(R.id.hour);
    		hours.setViewAdapter(mHourAdapter);
    		hours.addScrollingListener(new DefaultWheelScrollListener(mHourAdapter));
            hours.addChangingListener(new DefaultWheelChangedListener(mHourAdapter));
            
            final WheelView mins = (WheelView) mTimeWheel.findViewById(R.id.mins);
            mins.setViewAdapter(mMinAdapter);
            mins.addScrollingListener(new DefaultWheelScrollListener(mMinAdapter));
            mins.addChangingListener(new DefaultWheelChangedListener(mMinAdapter));
            mins.setCyclic(true);
            
            Button saveBtn = (Button) mTimeWheel.findViewById(R.id.save_btn);
            saveBtn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View view) {
    				// Wheel positions are the hour and minute themselves, because both adapters
    				// start at 0.
    				int h = hours.getCurrentItem();
					int m = mins.getCurrentItem();
					if (mCurrentClickId == R.id.startTime_layout) {
						mTVStartTime.setText(TimeUtil.timeConversion(h, m));
					}else {
						mTVEndTime.setText(TimeUtil.timeConversion(h, m));
					}
					window.dismiss();
				}
    		});

            Button cancleBtn = (Button) mTimeWheel.findViewById(R.id.cancle_btn);
            cancleBtn.setOnClickListener(new View.OnClickListener() {
    			@Override
    			public void onClick(View v) {
    				window.dismiss();
    			}
    		});
            
            // The wheels open on the current time of the field being changed. When editing, it
            // comes from the helper's stored time; when creating, from the label.
            String time = "";
            int h=0;
			int m=0;
            if (mCurrentClickId == R.id.startTime_layout) {
            	if (mSmartLockMagicHelper != null) {
            		time = mSmartLockMagicHelper.getStartTime();
	            }else {
	                time = mTVStartTime.getText().toString();				}
			}else {
				if (mSmartLockMagicHelper != null) {
					time = mSmartLockMagicHelper.getEndTime();
				}else {
					time = mTVEndTime.getText().toString();	            
				}
			}

			// An empty time falls back to the current time. For example, at 14:07 the wheels open
			// on hour 14 and minute 7.
			if (time.equals("")) {
				time = TimeUtil.formatDate(new Date(), "HH:mm");
			}
			// A value without a colon leaves both wheels at 0. "08:30" gives h = 8 and m = 30,
			// which are also the wheel positions.
			String[] times = time.split(":");
            if (times.length > 1) {
            	h = Integer.parseInt(times[0]);
    			m = Integer.parseInt(times[1]);
			}
            mHourAdapter.setCurrentIndex(h);
            mMinAdapter.setCurrentIndex(m);
            //默认选中
            hours.setCurrentItem(h);
            mins.setCurrentItem(m);
	    }else if(mCurrentClickId==R.id.smartlock_layout){
	    	// The lock and scene pickers inflate a new single-wheel layout each time.
	    	View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_wheel_sigle, null);
	    	window.setContentView(view);

	        final WheelView wheel = (WheelView) view.findViewById(R.id.wheel);
	        wheel.setViewAdapter(mSmartLockAdapter);
	        // With no lock chosen yet, the wheel opens on the first lock.
	        wheel.setCurrentItem(mSelectedSmartLockIdx<0?0:mSelectedSmartLockIdx);
	        mSmartLockAdapter.setCurrentIndex(mSelectedSmartLockIdx<0?0:mSelectedSmartLockIdx);
	        wheel.addScrollingListener(new DefaultWheelScrollListener(mSmartLockAdapter));
	        wheel.addChangingListener(new DefaultWheelChangedListener(mSmartLockAdapter));
	        
	        Button saveBtn = (Button) view.findViewById(R.id.save_btn);
	        saveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// With no smart locks, saving only closes the popup. Otherwise, the chosen
					// lock's configs are fetched from the server.
					if (mSmartLockList.size() > 0){
						mSelectedSmartLockIdx = wheel.getCurrentItem();
						mTVSmartLock.setText(mSmartLockAdapter.getItemText(mSelectedSmartLockIdx));
						loadDeviceDataOnServer();
						}
					window.dismiss();
				}
			});

	        Button cancleBtn = (Button) view.findViewById(R.id.cancle_btn);
	        cancleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
	    }else if(mCurrentClickId==R.id.scene_layout){
	    	View view = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popup_wheel_sigle, null);
	    	window.setContentView(view);
    		
	        final WheelView wheel = (WheelView) view.findViewById(R.id.wheel);
	        // Shows five scene rows at once.
	        wheel.setVisibleItems(5);
	        wheel.setViewAdapter(mScenedapter);
	        wheel.setCurrentItem(mSelectedScene<0?0:mSelectedScene);
	        mScenedapter.setCurrentIndex(mSelectedScene<0?0:mSelectedScene);
	        wheel.addScrollingListener(new DefaultWheelScrollListener(mScenedapter));
	        wheel.addChangingListener(new DefaultWheelChangedListener(mScenedapter));
	        
	        Button saveBtn = (Button) view.findViewById(R.id.save_btn);
	        saveBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Stores the scene's position; the scene id is looked up in mSceneList only
					// when saving.
					mSelectedScene = wheel.getCurrentItem();
					mSceneTV.setText(mScenedapter.getItemText(mSelectedScene));
					window.dismiss();
				}
			});

	        Button cancleBtn = (Button) view.findViewById(R.id.cancle_btn);
	        cancleBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					window.dismiss();
				}
			});
	    }
		// The popup is anchored to the screen's root container.
		window.showAtLocation((View) findViewById(R.id.constant_temperature_main), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Handler for the layout's back button; it closes the screen without saving.
	 */
	public void back(View view)
	{
		finish();
	}

	/**
	 * The first back press only closes an open picker popup; a back press with no popup open is
	 * handled normally.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handler = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {  
			if (window!=null && window.isShowing()) {
				window.dismiss();
			}else {
				handler = super.onKeyUp(keyCode, event);
			}
		  }else{
			  handler = super.onKeyUp(keyCode, event);
		  }
		return handler;
	}

	/**
	 * Validates in order: a lock is selected, the start and end labels are not empty, and the
	 * window does not overlap another config. Only then does it send the config to the server.
	 */
	public void onSave(View view) {
		if (mSelectedSmartLockIdx < 0){
			SystemUtil.toast(this, R.string.pls_select_smartlock, Toast.LENGTH_SHORT);
    		return;
    	}
		if (mTVStartTime.getText().toString().equals("")) {
			SystemUtil.toast(this, R.string.no_start_time_select, Toast.LENGTH_SHORT);
    		return;
		}
		if (mTVEndTime.getText().toString().equals("")) {
			SystemUtil.toast(this, R.string.no_end_time_select, Toast.LENGTH_SHORT);
    		return;
		}
		if (!checkTimeisAviable(mTVStartTime.getText().toString(), mTVEndTime.getText().toString())) {
			SystemUtil.toast(this, R.string.lock_linkage_time_config, Toast.LENGTH_SHORT);
	    	return;
		}
		saveToServer();
	}
	
	/**
	 * Checks both ends of the new window against every config in the "other configs" list, and
	 * each config's start against the new window, which catches a config the new window encloses.
	 * With no list adapter yet, every time passes.
	 */
	private boolean checkTimeisAviable(String startTime,String endTime) {
		boolean isTure = true;
		
		// Example: new 07:00–11:00 against an existing 08:00–10:00. Neither new end lies inside
		// 08–10, but 08:00 lies inside 07–11, so the third check rejects it.
		if (mListViewAdapter != null) {
			List<SmartLockLinkageVo> smartLockLinkageVos = mListViewAdapter.getSmartLockLinkageVo();
			for (SmartLockLinkageVo smartLockLinkageVo : smartLockLinkageVos) {
				String tmpStartTime = smartLockLinkageVo.getSmartLockMagicHelper().getStartTime();
				String tmpEndTime = smartLockLinkageVo.getSmartLockMagicHelper().getEndTime();
				if (checkTime(startTime, tmpStartTime, tmpEndTime)) {
					return false;
				}
				if (checkTime(endTime, tmpStartTime, tmpEndTime)) {
					return false;
				}
				if (checkTime(tmpStartTime, startTime, endTime)) {
					return false;
				}
			}
		}
		return isTure;
	}
	
	/**
	 * Tells whether checkTime lies in the window from startTime to endTime, given as "H:mm" style
	 * strings. A window that ends before it starts wraps past midnight. A string without a colon
	 * counts as 0:00, and a non-numeric part throws NumberFormatException.
	 */
	private boolean checkTime(String checkTime,String startTime,String endTime) {
		boolean isTure = false;
		int checkHour = 0;
		int checkMin = 0;
		
		int startHour = 0;
		int startMin = 0;
		
		int endHour = 0;
		int endMin = 0;
		
		String[] checks = checkTime.split(":");
		if (checks.length > 1) {
			checkHour = Integer.parseInt(checks[0]);
			checkMin = Integer.parseInt(checks[1]);
		}
		
		String[] starts = startTime.split(":");
		if (starts.length > 1) {	
			startHour = Integer.parseInt(starts[0]);
			startMin = Integer.parseInt(starts[1]);
		}
		
		String[] ends = endTime.split(":");
		if (ends.length > 1) {
			endHour = Integer.parseInt(ends[0]);
			endMin = Integer.parseInt(ends[1]);
		}

		// A window whose start equals its end covers every time, so any check against it returns
		// true.
		if (startHour == endHour && startMin == endMin) {
			isTure = true;
		}else if (startHour <= endHour && (startHour != endHour || startMin <= endMin)){
			if ((checkHour > startHour || (checkHour == startHour && checkMin >= startMin)) && (checkHour < endHour || (checkHour == endHour && checkMin <= endMin))) {
				isTure = true;
			}
		}else if(checkHour > startHour || (checkHour == startHour && checkMin > startMin) || checkHour < endHour || (checkHour == endHour && checkMin < endMin)){
			isTure = true;
		}
		return isTure;
	}

	/**
	 * Builds or finds the helper, fills it from the screen, and posts it to the server; the local
	 * write follows only a successful answer. It needs a valid mSelectedSmartLockIdx, which onSave
	 * checks.
	 */
	public void saveToServer() {
		mLoadingView.setVisibility(View.VISIBLE);
		int smartLockId = mSmartLockList.get(mSelectedSmartLockIdx).getId();
		if (mSmartLockMagicHelper == null) 
		{
			// When creating with an adopted server config, a stored helper with the same lock,
			// type and service id is reused instead of a new object.
			if (mSelectedConfigId > 0) {
				for (int i = 0; i < mSmartLockMagicHelperList.size(); i++) {
					SmartLockMagicHelper smartLockMagicHelper = mSmartLockMagicHelperList.get(i);
					if ((smartLockId == smartLockMagicHelper.getSmartLockId()) && (smartLockMagicHelper.getType() == lockLinkageType)) {
						if (mSelectedConfigId == mSmartLockMagicHelperList.get(i).getServiceId()) {
							mSmartLockMagicHelper = mSmartLockMagicHelperList.get(i);
							break;
						}
					}
				}
			}
			
			// A new helper takes the adopted service id, or else the next one after the cached
			// server configs.
			if (mSmartLockMagicHelper == null) {
				mSmartLockMagicHelper = new SmartLockMagicHelper();
				if (mSelectedConfigId > 0) {
					mSmartLockMagicHelper.setServiceId(mSelectedConfigId);
				}else {
					// A new config with no adopted server entry gets the number after the highest
					// one returned. With configs 1 and 3 from the server, the id becomes 4.
					int maxServiceId = 0;
					for (SmartLockLinkageVo smartLockLinkageVo : smartLoackLikageVos) {
						maxServiceId = Math.max(maxServiceId, smartLockLinkageVo.getSmartLockMagicHelper().getServiceId());
					}
					mSmartLockMagicHelper.setServiceId(maxServiceId + 1);
				}
			}
		}
		
		// The current login name stamps the helper. lockLinkageMagicResultFormHttp compares it
		// with a config's user name to decide who may overwrite scene ids.
		SharedPreferences share =  getSharedPreferences("CONFIG", MODE_PRIVATE);
		String curAccountUserName = share.getString("login_name","");
		mSmartLockMagicHelper.setUserName(curAccountUserName);
		
		// The helper's fields are overwritten from the screen on every save, including when
		// editing.
		mSmartLockMagicHelper.setStatus(mSwitch.isChecked() ? 1 : 2);
		mSmartLockMagicHelper.setEndTime(mTVEndTime.getText().toString());
		mSmartLockMagicHelper.setType(lockLinkageType);
		mSmartLockMagicHelper.setName("magic_smartlock_linkage");
		mSmartLockMagicHelper.setSmartLockId(smartLockId);
		mSmartLockMagicHelper.setStartTime(mTVStartTime.getText().toString());
		mSmartLockMagicHelper.setTimeZone(TimeUtils.getCurTimeZone());
		
		// A scene index out of range leaves mSceneId at its previous value, which is -1 until a
		// scene is chosen.
		if (mSelectedScene >= 0 && mSceneList.size() > 0 && mSelectedScene < mSceneList.size())
        {	
        	mSceneId = mSceneList.get(mSelectedScene).getId();
        }
		
		// Only the first item is kept in step with the chosen scene; any further items are sent to
		// the local store unchanged.
		if (mSmartLockMagicHelperItemList.size() == 0) {
			SmartLockMagicHelperItem smartLockMagicHelperItem = new SmartLockMagicHelperItem();
			smartLockMagicHelperItem.setLockScenceId(mSceneId);
			smartLockMagicHelperItem.setNumber(1);
			mSmartLockMagicHelperItemList.add(smartLockMagicHelperItem);
		}else {
			mSmartLockMagicHelperItemList.get(0).setNumber(1);
			mSmartLockMagicHelperItemList.get(0).setLockScenceId(mSceneId);
		}
		
		//保存到服务端
		JSONObject data = new JSONObject();
		data.put("id", mSmartLockMagicHelper.getServiceId());
		data.put("enable", mSmartLockMagicHelper.getStatus());
        data.put("deviceAddr", mSmartLockList.get(mSelectedSmartLockIdx).getAddr());
        // The window is sent as one string, such as "08:00-18:00" for start 08:00 and end 18:00.
        data.put("time", mSmartLockMagicHelper.getStartTime() + "-" + mSmartLockMagicHelper.getEndTime());
        data.put("value", mSceneId); 
        data.put("timeZone", TimeUtils.getCurTimeZone()); 
        GLog.i(TAG,"----data.toJSONString()="+data.toJSONString());
        // The loading view is hidden on every exit path, always through runOnUiThread.
        RemoteDeviceControlService.getinstance().addOrUpdateMagic(data.toJSONString(), lockLinkageType, new AsyncHttpResponseHandler() {
			
			@Override
			public void onFailure(Throwable throwable, String s) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mLoadingView.setVisibility(View.GONE);
					}
				});
				SystemUtil.toast(SmartLockLinkageMagicActivity.this, R.string.save_to_server_failed, Toast.LENGTH_SHORT);
			}
			@Override
			public void onSuccess(int i, String s) {
				// The server answers with JSON whose "result" flag tells success; on failure it
				// carries an "errno".
				JSONObject jo = JSON.parseObject(s);
		        boolean result = jo.getBoolean("result");
		        if (result){
		        	List<SmartLockMagicHelperItem> smartLockMagicHelperItemList = null;
		        	// Without a chosen scene, the helper is saved locally with a null item list.
		        	if (mSceneId >= 0) {
		        		smartLockMagicHelperItemList = mSmartLockMagicHelperItemList;
					}
		        	//更新到本地数据库
		        	mMagicManager.addorUpdateSmartLockMagicHelper(mSmartLockMagicHelper, smartLockMagicHelperItemList, new DataModifyHandler<SmartLockMagicHelper>() {

						@Override
						public void onResult(SmartLockMagicHelper mSmartLockMagicHelper,
								Exception e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									mLoadingView.setVisibility(View.GONE);
								}
							});
							// A failed local write keeps the activity open.
							if(e != null){
								GLog.i(TAG, "----local save failed: " + e);
								return;
							}
							// Result code 1000 tells the caller a config was saved, then the
							// screen closes.
							setResult(1000);
	                        finish();
						}
					});
		        }else{
		        	runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mLoadingView.setVisibility(View.GONE);
						}
					});
		            // Error 100004 sends the user to the login screen; any other error only shows
		            // a toast.
		            int errno = jo.getIntValue("errno");
		            if(errno==100004) {//relogin
		                SystemUtil.toast(SmartLockLinkageMagicActivity.this, R.string.relogin, Toast.LENGTH_SHORT);
		                ActivityManager.gotoActivity(SmartLockLinkageMagicActivity.this,"ACTIVITY_LOGIN",null);
		            } else 
		            	SystemUtil.toast(SmartLockLinkageMagicActivity.this, R.string.save_to_server_failed, Toast.LENGTH_SHORT);
		        }
			}
		});
	}
	
	/**
	 * A child activity returning RESULT_OK replaces the item list with its serializable "data"
	 * extra.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			mSmartLockMagicHelperItemList = (List<SmartLockMagicHelperItem>) data.getSerializableExtra("data");
			if (mSmartLockMagicHelperItemList != null) {
			}
		}
	}
	
	
	/**
	 * Text wheel over mSmartLockList using the shared item layout. It reads the outer list on each
	 * call, so it always reflects the current list.
	 */
	private class SmartLockAdapter extends AbstractWheelTextAdapter{
		private Context mCtx;
        protected SmartLockAdapter(Context context) {
        	super(context, R.layout.item_wheel);
        	setItemTextResource(R.id.tempValue);
        mCtx=context;
		}

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }
		@Override
		public int getItemsCount() {
			// The count follows the outer lock list, which onCreate loads.
			return mSmartLockList.size();
		}
		@Override
		protected CharSequence getItemText(int index) {
			String name = "";
			// An index past the end yields an empty name instead of throwing.
			if(index<mSmartLockList.size()){
				name = mSmartLockList.get(index).getName();
				}
				return name;
		}
	}
	
	/**
	 * Detaches this activity from the control it registered as listener in onCreate.
	 */
	@Override
    protected void onDestroy() {
        super.onDestroy();
        smartLockLinkageMagicControl.setLockLinkageListener(null);
    }
}
