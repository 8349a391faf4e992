/*
 * Drop-down control built on a LinearLayout: an inflated combo_box row shows the current label and
 * an arrow, and a ListView inside a PopupWindow lists the choices. setContents supplies the rows
 * as maps and sets the first label. A tap on the row or the arrow builds the popup on first use
 * and then toggles it, turning the arrow up or down. Choosing a row updates the label, passes the
 * tap to the registered listener and closes the popup. The open flag records whether the next tap
 * should show the popup.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;

import java.util.List;
import java.util.Map;

public class ComboBox extends LinearLayout{
	private ListView list;
	private PopupWindow popupWindow;
	private LinearLayout layout_main;
	private RelativeLayout layout_combo;
	private ImageView iv_arrow;
	private TextView text;
	private List<Map<String, String>> maps;
	/**
	 * True when the next tap should show the popup; each place that closes the popup sets it back
	 * to true.
	 */
	private boolean open = false;
	private Context mContext;
	private listItemClickListener itemClickListener;
	private Animation anim_up, anim_down;
	/**
	 * A non-null entry under this key selects the name branch of the label rules, but the label
	 * text is still read from the "name" entry.
	 */
	private String colName = "name";
	public interface listItemClickListener{
		void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}
	
	public void setColName(String colName) {
		this.colName = colName;
	}

	public ComboBox(Context context) {
		super(context);
		init(context);
	}

	public ComboBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	/**
	 * comboRel also gets this listener, but its id is not one of the matched cases, so a tap there
	 * does nothing.
	 */
	OnClickListener clickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.comboLin:
			case R.id.arrow:
				// Builds the popup only on the first tap; later taps just toggle it.
				initPopUpWindow();
				operatePop();
				break;
			}
		}
	};

	private void init(Context context){
		mContext = context;
		LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		layout_main = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.combo_box, null);
		layout_main.setLayoutParams(lParams);
		addView(layout_main);
		
		LinearLayout lin = (LinearLayout) layout_main.findViewById(R.id.comboLin);
		iv_arrow = (ImageView) layout_main.findViewById(R.id.arrow);
		text = (TextView) layout_main.findViewById(R.id.comboName);
		layout_combo =  (RelativeLayout) layout_main.findViewById(R.id.comboRel);
		// The list is created once and later moved into the popup, so setContents can fill it
		// before the popup exists.
		list =  new ListView(context);
		list.setBackgroundColor(Color.WHITE);
		lin.setOnClickListener(clickListener);
		layout_combo.setOnClickListener(clickListener);
		iv_arrow.setOnClickListener(clickListener);
		initAnim();
		//popOnclickListener
		list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Label rules, in order: a non-null colName entry shows the "name" value, then a
				// room (translated when it contains ixdelor_), then a type; a row with none of
				// these leaves the label unchanged.
				if(maps.get(position).get(colName) != null){
					text.setText(maps.get(position).get("name"));
				}else if(maps.get(position).get("room") != null){
					String room = maps.get(position).get("room");
					// A room containing "ixdelor_" is treated as a string resource name and
					// replaced by its localized text.
					if(room.contains("ixdelor_")){
						room = SystemUtil.getStringByName(mContext, room);
					}
					text.setText(room);
				}else if(maps.get(position).get("type") != null){
					text.setText(maps.get(position).get("type"));
				}
				
				if(itemClickListener != null){
					itemClickListener.onItemClick(parent, view, position, id);
				}
				popDismiss();
				// Reset so the next tap on the row opens the popup again.
				open = true;
			}

		});

	}
	
	/**
	 * maps must not be null. An index outside 0 to size-1, such as -1, keeps the current label but
	 * still installs the list.
	 */
	public void setContents(List<Map<String, String>> maps,int currentItem){
		this.maps = maps;
		
		if(currentItem >= 0 && currentItem < maps.size()){
			if(maps.get(currentItem).get(colName) != null){
				text.setText(maps.get(currentItem).get("name"));
			}else if(maps.get(currentItem).get("room") != null){
				String room = maps.get(currentItem).get("room");
				if(room.contains("ixdelor_")){
					room = SystemUtil.getStringByName(mContext, room);
				}
				text.setText(room);
			}else if(maps.get(currentItem).get("type") != null){
				text.setText(maps.get(currentItem).get("type"));
			}
		}
		// A new adapter is made on every call, and the row views read the maps field set just
		// above.
		ArrayAdapter<Map<String, String>> adapter = new SpinnerArrayAdapter(mContext, R.layout.combo_box_item, maps);
		list.setAdapter(adapter);
	}
	public void setItemClickListener(listItemClickListener itemClickListener){
		this.itemClickListener = itemClickListener;
	}
	
	private void initAnim(){
		anim_up = AnimationUtils.loadAnimation(mContext, R.anim.rotate_in);
		LinearInterpolator linearInterpolator = new LinearInterpolator();
		anim_up.setInterpolator(linearInterpolator);
		anim_up.setFillAfter(true);
		anim_down = AnimationUtils.loadAnimation(mContext, R.anim.rotate_out);
		anim_down.setInterpolator(linearInterpolator);
		anim_down.setFillAfter(true);
	}
	
	/**
	 * Runs on the first tap, after layout, so layout_combo.getWidth() gives the real width; the
	 * popup keeps that width and a height of four item heights from then on.
	 */
	private void initPopUpWindow(){
		if(popupWindow == null){
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			LinearLayout pop_layout = new LinearLayout(mContext);
			pop_layout.setOrientation(LinearLayout.VERTICAL);
			pop_layout.addView(list, lp);
			popupWindow = new PopupWindow(pop_layout,layout_combo.getWidth()
					,(int)getResources().getDimension(R.dimen.combo_box_item_height)*4, true);	
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_pop));
			popupWindow.setAnimationStyle(R.style.scaleStyle);
			// With focus and outside touch enabled, a tap elsewhere dismisses the popup, and the
			// dismiss listener then turns the arrow down and resets open.
			popupWindow.setOutsideTouchable(true);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					startDownAnim();
					open = true;					
				}
			});	
			open = true;
		}
	}
	
	/**
	 * When open is true this shows the popup and clears the flag; otherwise it closes the popup
	 * and sets the flag again.
	 */
	private void operatePop(){
		if(open){
			showPop();
			open = false;
		}else{
			popDismiss();
			open = true;
		}
	}
	
	private void popDismiss(){
		if(popupWindow != null && popupWindow.isShowing()){
			startDownAnim();
			popupWindow.dismiss();
		}
	}
	
	private void showPop(){
		if(popupWindow != null && !popupWindow.isShowing()){
			startUpAnim();
			int[] location = new int[2];  
            layout_combo.getLocationOnScreen(location);  
            // Gravity 0 with the anchor's screen coordinates places the popup's top-left corner on
            // the row's top-left, so the popup covers the row.
            popupWindow.showAtLocation(layout_combo, 0, location[0], location[1]);
		}
	}
	
	private void startUpAnim(){
		iv_arrow.clearAnimation();
		iv_arrow.startAnimation(anim_up);
		// setFillAfter keeps the rotated end state, and the image switches to the up arrow at the
		// same moment.
		iv_arrow.setImageResource(R.drawable.zq_add_controlbox_arrow_up);
	}
	private void startDownAnim(){
		iv_arrow.clearAnimation();
		iv_arrow.startAnimation(anim_down);
		iv_arrow.setImageResource(R.drawable.zq_add_controlbox_arrow_down);
	}
	
	private class SpinnerArrayAdapter extends ArrayAdapter<Map<String, String>>{
		private int mResource;
		private LayoutInflater mInflater;
		public SpinnerArrayAdapter(Context context, int textViewResourceId,List<Map<String, String>> objects) {
			super(context, textViewResourceId, objects);
			mResource = textViewResourceId;
			mInflater = LayoutInflater.from(context);
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;
            // Reuses a recycled row when the list supplies one.
            if (convertView == null) {
                view = mInflater.inflate(mResource, parent, false);
            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(R.id.name);
            // Rows always test the "name" key rather than colName, and translate a room only when
            // it starts with ixdelor_.
            if(maps.get(position).get("name") != null){
            	textView.setText(maps.get(position).get("name"));
            }else if(maps.get(position).get("room") != null){
            	String room = maps.get(position).get("room");
            	if(room.startsWith("ixdelor_")){
            		room = SystemUtil.getStringByName(mContext, room);
            	}
            	textView.setText(room);
            }else if(maps.get(position).get("type") != null){
            	textView.setText(maps.get(position).get("type"));
            }
            return view;
		}		
	}
}
