/*
 * Builds a drop-down selector: the inflated combo_box layout shows the current label and an arrow,
 * and clicking the label row or the arrow toggles a PopupWindow that holds a white ListView placed
 * above the box. setContents supplies the list of string maps and the starting label. Each map is
 * labelled from its name, else its room (passed through SystemUtil.getStringByName when it carries
 * the ixdelor_ prefix), else its type. Choosing an item updates the label, forwards the click to
 * the listItemClickListener and closes the popup. The open flag, shared by the click handlers and
 * the dismiss listener, decides whether the next click shows or hides the list, and the arrow
 * rotates to match.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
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

/**
 * 下拉框
 *         <p/>
 * 一个通用控件，弹出选项框样式可以设置style.xml中的scaleStyle
 * 选项点击时的操作通过setItemClickListener设置
 * name 是显示标签
 *
 */
public class ComboRoomBox extends LinearLayout {

    private RelativeLayout layout_combo;
    private LinearLayout layout_main;
    private ImageView iv_arrow;
    private ListView list;
    private LinearLayout lin;
    // 是否展开
    private boolean open = false;
    /**
     * Created lazily on the first click and reused afterwards, so its width stays fixed at the box
     * width measured at that moment.
     */
    private PopupWindow popupWindow;
    private Animation anim_up;
    private Animation anim_down;
    private Context mContext;
    /**
     * Read by the label code, the item-click handler and the adapter; it stays null until
     * setContents, and list positions index straight into it.
     */
    private List<Map<String, String>> maps;
    private listItemClickListener itemClickListener;
    private TextView text;
    /**
     * Key tested first when labelling; the text shown is still read from the name key, so with
     * another key a matching map shows whatever name holds.
     */
    private String colName = "name";

    public ComboRoomBox(Context context) {
        super(context);
        init(context);
    }

    public ComboRoomBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Affects only later setContents calls and item clicks, so call it before setContents for the
     * initial label to use it.
     */
    public void setColName(String name) {
        colName = name;
    }

    private void init(Context context) {

        mContext = context;

        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        //加载布局
        layout_main = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.combo_box, null);
        layout_main.setLayoutParams(lParams);
        addView(layout_main);
        lin = (LinearLayout) layout_main.findViewById(R.id.comboLin);
        iv_arrow = (ImageView) layout_main.findViewById(R.id.arrow);
        text = (TextView) layout_main.findViewById(R.id.comboName);
        layout_combo = (RelativeLayout) layout_main.findViewById(R.id.comboRel);
        // The list is not part of the inflated layout; it is placed inside the popup when the
        // popup is first built.
        list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);

        //绑定监听器
        lin.setOnClickListener(clickListener);
        // The same listener goes on three views, but its switch reacts only to comboLin and arrow,
        // so a click on comboRel itself does nothing.
        layout_combo.setOnClickListener(clickListener);
        iv_arrow.setOnClickListener(clickListener);

        initAnim();

        //设置列表选项监听器
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Falls back from colName to room to type; a map with none of these keys leaves
                // the label unchanged. Here any room that contains the prefix is looked up, while
                // setContents and the adapter require it to start with it.
                if (maps.get(position).get(colName) != null) {//可对调列表项，便于收起后显示<name:显示名称  ,otherName:其他显示名称>
                    text.setText(maps.get(position).get("name"));
                } else if (maps.get(position).get("room") != null) {
                    String room = maps.get(position).get("room");
                    if (room.contains("ixdelor_")) {
                        room = SystemUtil.getStringByName(mContext, room);
                    }
                    text.setText(room);
                } else if (maps.get(position).get("type") != null) {
                    text.setText(maps.get(position).get("type"));
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                // Resetting open after the dismiss means the next click shows the list again; the
                // dismiss listener sets the same value.
                popDismiss();
                open = true;
            }
        });
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.comboLin:
                case R.id.arrow:
                    // The popup is built only on the first click, which also sets open to true so
                    // that this first toggle shows it.
                    initPopUpWindow();
                    operatePop();
                    break;
                default:
                    break;
            }
        }
    };

    public void setContents(List<Map<String, String>> maps, int currentItem) {
        this.maps = maps;
        // An index outside 0..size-1, such as -1, keeps the current label while the list is still
        // loaded.
        if ((currentItem >= 0) && (currentItem < maps.size())) {
            if (maps.get(currentItem).get(colName) != null) {
                text.setText(maps.get(currentItem).get("name"));
            } else if (maps.get(currentItem).get("room") != null) {
                String room = maps.get(currentItem).get("room");
                if (room.startsWith("ixdelor_")) {
                    room = SystemUtil.getStringByName(mContext, room);
                }
                text.setText(room);
            } else if (maps.get(currentItem).get("type") != null) {
                text.setText(maps.get(currentItem).get("type"));
            }
        }
        // A new adapter on each call replaces the previous list contents.
        ArrayAdapter<Map<String, String>> adapter = new SpinnerArrayAdapter(mContext,
                R.layout.combo_box_item,
                maps);
        list.setAdapter(adapter);
    }

    public void setItemClickListener(listItemClickListener clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Receives the ListView's own click arguments after the label has been updated and before the
     * popup closes.
     */
    public interface listItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * 适配器
     *
     *
     */
    private class SpinnerArrayAdapter extends ArrayAdapter<Map<String, String>> {

        private int mResource;
        private LayoutInflater mInflater;

        public SpinnerArrayAdapter(Context context, int textViewResourceId,
                                   List<Map<String, String>> objects) {
            super(context, textViewResourceId, objects);
            mResource = textViewResourceId;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view;
            // Reuses a recycled row when one is given and inflates combo_box_item only otherwise.
            if (convertView == null) {
                view = mInflater.inflate(mResource, parent, false);
            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(R.id.name);
            // Rows are labelled from the name key directly, not from colName, and read from the
            // maps list held by the outer box.
            if (maps.get(position).get("name") != null) {
                textView.setText(maps.get(position).get("name"));
            } else if (maps.get(position).get("room") != null) {
                String room = maps.get(position).get("room");
                if (room.startsWith("ixdelor_")) {
                    room = SystemUtil.getStringByName(mContext, room);
                }
                textView.setText(room);
            } else if (maps.get(position).get("type") != null) {
                textView.setText(maps.get(position).get("type"));
            }
            return view;
        }
    }

    private void initAnim() {
        anim_up = AnimationUtils.loadAnimation(mContext, R.anim.rotate_in);
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        anim_up.setInterpolator(linearInterpolator);
        // fillAfter keeps the arrow at its final rotation instead of letting it snap back when the
        // animation ends.
        anim_up.setFillAfter(true);
        anim_down = AnimationUtils.loadAnimation(mContext, R.anim.rotate_out);
        anim_down.setInterpolator(linearInterpolator);
        anim_down.setFillAfter(true);
    }

    private void initPopUpWindow() {
        if (popupWindow == null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            LinearLayout pop_layout = new LinearLayout(mContext);
            pop_layout.setOrientation(LinearLayout.VERTICAL);
            pop_layout.addView(list, lp);

            // The height is four rows: the item height dimension is truncated to int before the
            // multiply, so 40.5 px gives 160 px.
            popupWindow = new PopupWindow(pop_layout, layout_combo.getWidth(),
                    (int) getResources().getDimension(R.dimen.combo_box_item_height) * 4, true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_corners_pop));
            popupWindow.setAnimationStyle(R.style.scaleStyle);
            popupWindow.setOutsideTouchable(true);
            // Any dismissal, including one from an outside touch, turns the arrow down and resets
            // open so the next click shows the list.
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

    private void operatePop() {
        // When open is true the list is closed and this click shows it; when false it is showing
        // and this click hides it.
        if (open) {
            showPop();
            open = false;
        } else {
            popDismiss();
            open = true;
        }
    }

    private void popDismiss() {
        // The guards let this run before the popup exists or while it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            startDownAnim();
            popupWindow.dismiss();
        }
    }

    // 弹出列表
    private void showPop() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            startUpAnim();
            int[] loc_int = new int[2];
            // Places the popup above the box: for a box at screen y 800, a 160 px popup and a 50
            // px label row, the popup is drawn at y 590.
            layout_combo.getLocationOnScreen(loc_int);
            // Each showing sets this style, replacing the scaleStyle given when the popup was
            // created.
            popupWindow.setAnimationStyle(R.style.scaleStyleOther);
            popupWindow.showAtLocation(layout_combo, Gravity.NO_GRAVITY, loc_int[0],
                    loc_int[1]
                            - popupWindow.getHeight() - lin.getHeight());
        }
    }

    private void startUpAnim() {
        // Clearing first stops any rotation still running before the new one starts.
        iv_arrow.clearAnimation();
        iv_arrow.startAnimation(anim_up);
        iv_arrow.setImageResource(R.drawable.zq_add_controlbox_arrow_up);
    }

    private void startDownAnim() {
        iv_arrow.clearAnimation();
        iv_arrow.startAnimation(anim_down);
        iv_arrow.setImageResource(R.drawable.zq_add_controlbox_arrow_down);
    }
}
