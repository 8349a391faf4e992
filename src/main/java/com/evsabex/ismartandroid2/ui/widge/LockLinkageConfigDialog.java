/*
 * Modal dialog that lists smart-lock linkages through the adapter in dialog mode. Tapping a row
 * records that linkage and dismisses. The add text view dismisses without recording anything, so
 * the selection stays null. Callers read getSelectSmartLockLinkage once the dialog is gone.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.model.SmartLockLinkageVo;

import java.util.List;

public class LockLinkageConfigDialog extends Dialog {
	
	private final String TAG="LockLinkageConfigDialog";
	
	private Context context;
	
	private LockLinkageConfigListViewAdapter adapter;
	
	private ListView listView;
	
	private TextView addTv;
	/** 智能锁联动列表*/
	private List<SmartLockLinkageVo> smartLockLinkageVo;
	
	private View view;
	
	/** 选中的智能锁联动*/
	private SmartLockLinkageVo selectSmartLockLinkage;
	
	public LockLinkageConfigDialog(Context context,List<SmartLockLinkageVo> smartLockLinkageVo) {
		super(context, R.style.dialog_transparent);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.dialog_lock_linkage_layout, null);
		setContentView(view);
		// Touches outside do not dismiss, so a choice or the add view is the only way out through
		// this class.
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the window behind the dialog to half strength.
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);
		this.smartLockLinkageVo = smartLockLinkageVo;
		// initView builds the adapter from smartLockLinkageVo, so the list must be assigned first.
		initView();
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void dismiss() {
		super.dismiss();

	}
	
	/**
	 * Null until a row is tapped; it is not cleared by show or dismiss.
	 */
	public SmartLockLinkageVo getSelectSmartLockLinkage() {
		return selectSmartLockLinkage;
	}

	private void initView() {
		
		addTv =  (TextView) view.findViewById(R.id.dialog_lock_linkage_add_config_tv); 
		listView = (ListView) view.findViewById(R.id.dialog_lock_linkage_listview);
		adapter = new LockLinkageConfigListViewAdapter(context, smartLockLinkageVo);
		// 2 is the adapter's dialog mode, which clears each row's background.
		adapter.setType(2);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		addTv.setOnClickListener(onClickListener);
	}
	
	private android.view.View.OnClickListener onClickListener = new android.view.View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			dismiss();
		}
	};
	
	private AdapterView.OnItemClickListener onItemClickListener  =new  android.widget.AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			GLog.i(TAG,"-position="+position);
			// The position indexes the same list the adapter was built from, so it maps straight
			// to the row shown.
			selectSmartLockLinkage = smartLockLinkageVo.get(position);
			dismiss();
		}
	};
	
	
}
