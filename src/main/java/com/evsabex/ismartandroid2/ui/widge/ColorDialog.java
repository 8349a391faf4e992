/*
 * Shows a grid of stored light colors and returns the tapped one to the caller. loadData fills two
 * parallel lists at creation: eight localized titles, and one ColorObj for each stored ColorModel.
 * The adapter pairs the two lists by position. Tapping a cell sends its red, green, blue and white
 * values back with result code 1 and closes the screen.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.ColorObj;
import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.manager.ColorManager;
import com.evsabex.ismartandroid2.model.ColorModel;

import java.util.ArrayList;
import java.util.List;

public class ColorDialog extends Activity implements View.OnClickListener {
	private GridView gridview;
	private ArrayList<String> colorTitles = new ArrayList<String>();
	private ArrayList<ColorObj> colorObjs = new ArrayList<ColorObj>();
	private ColorAdapter dapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_color_dialog);
		initView();
	}

	private void initView() {
		gridview = (GridView) findViewById(R.id.gridview);
		loadData();

		dapter = new ColorAdapter(this);
		gridview.setAdapter(dapter);
		gridview.setSelector(new ColorDrawable((Color.TRANSPARENT)));
		gridview.setOnItemClickListener(new ItemClickListener());
	}

	private void loadData() {
		// Titles come from string resources named color1 to color8, resolved through
		// getStringByName, so the list always holds eight entries.
		for (int i = 1; i < 9; i++) {
			String namekey = "color" + Integer.toString(i);
			namekey = SystemUtil.getStringByName(this, namekey);
			colorTitles.add(namekey);
		}

		List<ColorModel> colorList = ColorManager.getInstance().getAllColor();
		for (int i = 0; i < colorList.size(); i++) {
			int redValue = colorList.get(i).getRed();
			int greenValue = colorList.get(i).getGreen();
			int blueValue = colorList.get(i).getBlue();
			int whiteValue = colorList.get(i).getWhite();
			// The stored percentage is a string; a value that is not a number makes parseFloat
			// throw NumberFormatException inside onCreate.
			float percValue = Float.parseFloat(colorList.get(i).getPerc());
			GLog.d("TAG", "reb====" + redValue + "  greenValue===="
					+ greenValue + "  blueValue====" + blueValue
					+ "  whiteValue=========" + whiteValue);

			ColorObj obj = new ColorObj(redValue, greenValue, blueValue,
					whiteValue, percValue);
			colorObjs.add(obj);
		}
	}

	@Override
	public void onClick(View v) {
	}

	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent data = new Intent();
			data.putExtra("red", colorObjs.get(position).getRedValue());
			data.putExtra("green", colorObjs.get(position).getGreenValue());
			data.putExtra("blue", colorObjs.get(position).getBlueValue());
			data.putExtra("white", colorObjs.get(position).getWhiteValue());
			// Result code 1 marks a pick for the caller; the percentage is not passed back.
			setResult(1, data);
			finish();
		}
	}

	public class ColorAdapter extends BaseAdapter {
		private ImageView gridBg;
		private TextView titleStr;
		private ImageView lightCurrentColor;
		private Context context;

		public ColorAdapter(Context mContext) {
			context = mContext;
		}

		@Override
		public int getCount() {
			// The count follows the stored colors while getView reads titles at the same position,
			// so there must be no more stored colors than the eight titles.
			return colorObjs.size();
		}

		// 当前关联的位置对象
		@Override
		public Object getItem(int position) {
			return colorTitles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inflates a new cell on every call instead of reusing convertView.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.add_color_dialog_grid, null);
			gridBg = (ImageView) convertView.findViewById(R.id.grid_bg);
			lightCurrentColor = (ImageView) convertView
					.findViewById(R.id.lightCurrentColor);
			titleStr = (TextView) convertView.findViewById(R.id.text);
			titleStr.setText(colorTitles.get(position));

			//获取到上传的值，用来绘制颜色，用白色光或当前的位置颜色
			if (colorObjs.get(position).getWhiteValue() > 0) {
				lightCurrentColor.setBackgroundColor(Color.WHITE);
			}else{
				lightCurrentColor.setBackgroundColor(Color.rgb(colorObjs.get(position).getRedValue(), 
						colorObjs.get(position).getGreenValue(), colorObjs.get(position).getBlueValue()));
			}
			return convertView;
		}
	}
}
