/*
 * A drop-down selector built on a LinearLayout: it inflates a fixed layout holding a label and an
 * arrow, and shows a ListView of string maps in a PopupWindow placed over the combo area. Callers
 * pass the rows and a starting index to setContents, which fills the label and binds the adapter;
 * each row is labelled from its "name" or "room" key. Clicks on the arrow or on comboLin build the
 * popup on first use and then toggle it through the shared open flag, and the arrow image and
 * rotation follow each show and dismiss. A chosen row updates the label, is passed to the optional
 * listener and closes the popup.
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

public class ComboBoxRectangle extends LinearLayout {

    /**
     * Callback for row selection; it gets the ListView's arguments unchanged, after the label has
     * been updated and before the popup closes.
     */
    public interface listItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position,
                         long id);
    }

    private ListView list;
    private LinearLayout layout_main;
    private TextView text;
    private PopupWindow popupWindow;
    private Context mContext;
    private RelativeLayout layout_combo;
    private ImageView iv_arrow;
    private listItemClickListener itemClickListener;
    private List<Map<String, String>> maps;
    private Animation anim_up;
    private Animation anim_down;
    /**
     * True when the next toggle click should show the popup, false when it should dismiss it. It
     * starts false and becomes true when the popup is first built.
     */
    private boolean open = false;

    public ComboBoxRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ComboBoxRectangle(Context context) {
        super(context);
        init(context);
    }

    /**
     * Builds the view tree once per instance; the ListView is created here but is only placed in a
     * window later by initPopUpWindow, so it exists before the popup does.
     */
    private void init(Context context) {
        mContext = context;
        LinearLayout.LayoutParams lParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        layout_main = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.combo_box_rectangle, null);
        layout_main.setLayoutParams(lParams);
        this.addView(layout_main);
        LinearLayout lin = (LinearLayout) layout_main.findViewById(R.id.comboLin);
        iv_arrow = (ImageView) layout_main.findViewById(R.id.arrow);
        text = (TextView) layout_main.findViewById(R.id.comboName);
        layout_combo = (RelativeLayout) layout_main.findViewById(R.id.comboRel);
        list = new ListView(context);
        list.setBackgroundColor(Color.WHITE);
        // All three views share one listener, but its switch only acts on the arrow and comboLin
        // ids, so a click on comboRel itself changes nothing.
        lin.setOnClickListener(clickListener);
        layout_combo.setOnClickListener(clickListener);
        iv_arrow.setOnClickListener(clickListener);
        initAnim();
        // Rows can only be clicked once setContents has set an adapter, so maps is non-null
        // whenever this runs.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The label prefers "name". Otherwise it uses "room", and a room containing
                // "ixdelor_" is looked up as a string resource name. With neither key the label
                // stays as it was. setContents and getView apply the same rule.
                if (maps.get(position).get("name") != null) {
                    text.setText(maps.get(position).get("name"));
                } else if (maps.get(position).get("room") != null) {
                    String room = maps.get(position).get("room");
                    if (room.contains("ixdelor_")) {
                        room = SystemUtil.getStringByName(mContext, room);
                    }
                    text.setText(room);
                }
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                // dismiss also fires the popup's dismiss listener, which sets open to true as
                // well; either way the next click is a show request.
                popDismiss();
                open = true;
            }
        });
    }

    /**
     * Stores the list that the adapter and item clicks share; a null list throws at maps.size().
     * An index outside 0..size-1, such as -1 or size, binds the rows but leaves the label as it
     * was. For three maps and currentItem 1, the label shows the second map's "name", or its
     * "room" if it has no name.
     */
    public void setContents(List<Map<String, String>> maps, int currentItem) {
        this.maps = maps;
        if (currentItem >= 0 && currentItem < maps.size()) {
            if (maps.get(currentItem).get("name") != null) {
                text.setText(maps.get(currentItem).get("name"));
            } else if (maps.get(currentItem).get("room") != null) {
                String room = maps.get(currentItem).get("room");
                if (room.contains("ixdelor_")) {
                    room = SystemUtil.getStringByName(mContext, room);
                }
                text.setText(room);
            }
        }
        // A new adapter is built on every call; getView reads the maps field rather than the
        // adapter's items, which matches because both refer to the list passed here.
        ArrayAdapter<Map<String, String>> adapter = new SpinnerArrayAdapter(
                mContext, R.layout.combo_box_item, maps);
        list.setAdapter(adapter);
    }

    public void setItemClickListener(listItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Each handled click first makes sure the popup exists, then flips it between shown and
     * hidden.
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
     * Both rotations use a linear interpolator and fill after, so the arrow keeps its end angle
     * until the opposite animation replaces it.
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
     * Builds the popup on the first click only. Its width is the comboRel width measured at that
     * moment and never updated; its height is four item heights, so an item height of 40 px gives
     * 160 px and longer lists scroll. The true focusable flag lets the popup take touches and back
     * presses. Setting open to true here makes the first operatePop call show the popup.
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
            // Also runs for outside touches and back presses, so the arrow turns down and the next
            // click shows again however the popup was closed.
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
     * Toggles from the flag rather than from isShowing: with open true it shows and clears the
     * flag, otherwise it dismisses and sets it.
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
     * Gravity 0 with the combo's screen coordinates puts the popup's top-left corner on the
     * combo's top-left, so it opens over the box itself.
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
     * clearAnimation stops a rotation still running so the new one starts from its first frame;
     * the image is switched to the up arrow at the same time.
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
     * Adapter that inflates combo_box_item rows and fills their name TextView with the same
     * name-or-room rule as the label.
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
            // Reuses the recycled row when one is passed and inflates only otherwise; a reused row
            // whose map has neither key keeps its previous text.
            if (convertView == null) {
                view = mInflater.inflate(mResource, parent, false);
            } else {
                view = convertView;
            }
            TextView textView = (TextView) view.findViewById(R.id.name);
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
