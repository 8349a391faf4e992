/*
 * A drop-down selector showing a fixed caption and a separate chosen-value text, with its rows in
 * a ListView inside a PopupWindow placed over the combo area. The XML constructor can take a
 * background drawable for the comboLin view from the ComboCameraBox styleable. setContents(String)
 * sets the caption, and setContents with a list binds the rows and writes the current item's
 * "name" into the chosen-value text. Clicks on the arrow or comboLin build the popup on first use
 * and toggle it through the shared open flag; choosing a row updates the chosen text, calls the
 * optional listener and closes the popup.
 */
package com.evsabex.ismartandroid2.ui.widge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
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

import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.ismartandroid2.utils.SystemUtil;
import com.evsabex.ismartandroid2.R;

import java.util.List;
import java.util.Map;

public class ComboCameraBox extends LinearLayout {


    public interface listItemClickListenerCamera {
        void onItemClick(AdapterView<?> parent, View view, int position,
                         long id);
    }


    private ListView list;
    private LinearLayout layout_main;
    private TextView text;
    /**
     * Shows the selected row; only a "name" key is ever copied here, so rows labelled solely by
     * "room" appear in the list but never in this text.
     */
    private TextView choosedText;
    private PopupWindow popupWindow;
    private Context mContext;
    private RelativeLayout layout_combo;
    private ImageView iv_arrow;
    private listItemClickListenerCamera itemClickListener;
    private List<Map<String, String>> maps;
    private Animation anim_up;
    private Animation anim_down;
    /**
     * True when the next toggle click should show the popup, false when it should dismiss it;
     * first set true when the popup is built.
     */
    private boolean open = false;
    /**
     * Optional background for comboLin, set only by the XML constructor; with the one-argument
     * constructor it stays null and the layout's own background remains.
     */
    private Drawable backDrawable;

    public ComboCameraBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 is the first attribute declared in the ComboCameraBox styleable; when that
        // attribute is not set, getDrawable returns null.
        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.ComboCameraBox);
        // read before init so that init can apply it
        backDrawable = type.getDrawable(0);
        init(context);
        type.recycle();
    }

    public ComboCameraBox(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        LinearLayout.LayoutParams lParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout_main = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.combo_camera_box, null);
        layout_main.setLayoutParams(lParams);
        this.addView(layout_main);
        LinearLayout lin = (LinearLayout) layout_main.findViewById(R.id.comboLin);
        // setBackgroundDrawable is the older form of setBackground; the log lines only record
        // which branch ran.
        if (backDrawable != null) {
            GLog.v("LZP", "backDrawable != null");
            lin.setBackgroundDrawable(backDrawable);
        } else {
            GLog.v("LZP", "backDrawable == null");
        }
        iv_arrow = (ImageView) layout_main.findViewById(R.id.arrow);
        text = (TextView) layout_main.findViewById(R.id.comboName);
        layout_combo = (RelativeLayout) layout_main.findViewById(R.id.comboRel);
        choosedText = (TextView) layout_main.findViewById(R.id.zq_camera_message);
        list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        // The shared listener only acts on the arrow and comboLin ids, so clicks on comboRel
        // itself are ignored.
        lin.setOnClickListener(clickListener);
        layout_combo.setOnClickListener(clickListener);
        iv_arrow.setOnClickListener(clickListener);
        initAnim();
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (maps.get(position).get("name") != null) {
                    choosedText.setText(maps.get(position).get("name"));
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                // dismiss also fires the dismiss listener, which sets open to true too, so the
                // next click shows the popup again.
                popDismiss();
                open = true;
            }
        });
    }

    /**
     * Sets only the caption; it does not touch the rows or the chosen-value text.
     */
    public void setContents(String tag) {
        text.setText(tag);
    }

    /**
     * A null list throws at maps.size(). An index outside 0..size-1 binds the rows but leaves the
     * chosen text untouched; with two maps and currentItem 0, the first map's "name" is shown if
     * it has one.
     */
    public void setContents(List<Map<String, String>> maps, int currentItem) {
        this.maps = maps;
        if (currentItem >= 0 && currentItem < maps.size()) {
            if (maps.get(currentItem).get("name") != null) {
                choosedText.setText(maps.get(currentItem).get("name"));
            }
        }
        // Rows use the same combo_box_item layout; getView reads the maps field, which refers to
        // the same list given to the adapter.
        ArrayAdapter<Map<String, String>> adapter = new SpinnerArrayAdapter(
                mContext, R.layout.combo_box_item, maps);
        list.setAdapter(adapter);
    }

    public void setItemClickListener(listItemClickListenerCamera clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Makes sure the popup exists before toggling it, because showPop and popDismiss do nothing
     * while popupWindow is null.
     */
    View.OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.arrow:
                case R.id.comboLin:
                    initPopUpWindow();
                    operatePop();
                    break;
            }
        }
    };

    /**
     * Linear rotations that fill after, so the arrow stays at its end angle until the opposite
     * animation replaces it.
     */
    private void initAnim() {
        anim_up = AnimationUtils.loadAnimation(mContext, R.anim.rotate_in);
        LinearInterpolator lin = new LinearInterpolator();
        anim_up.setInterpolator(lin);
        anim_up.setFillAfter(true);
        anim_down = AnimationUtils.loadAnimation(mContext, R.anim.rotate_out);
        anim_down.setInterpolator(lin);
        anim_down.setFillAfter(true);
    }

    /**
     * Built once, on the first click: its width is the comboRel width at that moment and is never
     * updated, and its height is four item heights, so a 48 px item height gives 192 px and longer
     * lists scroll. The focusable flag sends touches and back presses to the popup.
     */
    private void initPopUpWindow() {
        if (null == popupWindow) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            LinearLayout pop_layout = new LinearLayout(mContext);
            pop_layout.setOrientation(LinearLayout.VERTICAL);
            pop_layout.addView(list, lp);
            popupWindow = new PopupWindow(pop_layout, layout_combo.getWidth(),
                    (int) getResources().getDimension(
                            R.dimen.combo_box_item_height) * 4, true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(
                    R.drawable.rounded_corners_pop));
            popupWindow.setAnimationStyle(R.style.scaleStyle);
            popupWindow.setOutsideTouchable(true);
            // Runs however the popup closes, outside touches included, so the arrow and the flag
            // go back to the closed state.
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
     * Decides from the flag, not from isShowing: open true shows and clears it, otherwise it
     * dismisses and sets it.
     */
    private void operatePop() {
        if (open) {
            showPop();
            open = false;
        } else {
            popDismiss();
            open = true;
        }
    }

    private void popDismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            startDownAnim();
            popupWindow.dismiss();
        }
    }

    /**
     * Gravity 0 with the combo's screen position lines up the popup's top-left with the combo's
     * top-left, covering the box.
     */
    private void showPop() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            startUpAnim();
            int[] location = new int[2];
            layout_combo.getLocationOnScreen(location);
            popupWindow.showAtLocation(layout_combo, 0, location[0],
                    location[1]);
        }
    }

    /**
     * clearAnimation cancels a rotation in progress before the new one starts, and the up-arrow
     * image is set along with it.
     */
    private void startUpAnim() {
        iv_arrow.clearAnimation();
        iv_arrow.startAnimation(anim_up);
        iv_arrow.setImageResource(R.drawable.zq_add_controlbox_arrow_up);
    }

    private void startDownAnim() {
        iv_arrow.clearAnimation();
        iv_arrow.startAnimation(anim_down);
        iv_arrow.setImageResource(R.drawable.zq_add_controlbox_arrow_down);
    }

    /**
     * Row adapter that inflates combo_box_item views and fills their name TextView from the outer
     * maps list.
     */
    private class SpinnerArrayAdapter extends ArrayAdapter<Map<String, String>> {
        private int mResource;
        private LayoutInflater mInflater;

        public SpinnerArrayAdapter(Context context, int resource,
                                   List<Map<String, String>> objects) {
            super(context, resource, objects);
            this.mResource = resource;
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            // Inflates only when no recycled row is offered.
            if (convertView == null) {
                view = mInflater.inflate(mResource, parent, false);
            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(R.id.name);
            // Rows prefer "name" and fall back to "room", looking up "ixdelor_" rooms as string
            // resources. A recycled row whose map has neither key keeps its earlier text.
            if (maps.get(position).get("name") != null) {
                textView.setText(maps.get(position).get("name"));
            } else if (maps.get(position).get("room") != null) {
                String room = maps.get(position).get("room");
                if (room.contains("ixdelor_")) {
                    room = SystemUtil.getStringByName(mContext, room);
                }
                textView.setText(room);
            }
            return view;
        }
    }

}
