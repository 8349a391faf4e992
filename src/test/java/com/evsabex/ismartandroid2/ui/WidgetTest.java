/*
 * Robolectric tests for the app's custom widgets, run against a plain Activity built once per test
 * instance. ComboBox variants are checked by tapping their field and picking from the latest popup
 * window. WheelView is driven by real touch events on a wheel measured and laid out by hand, and
 * the other views are measured and drawn into a bitmap. Several tests subclass Canvas to record
 * what a view passes to drawCircle or drawBitmap, so positions, widths, scales and the chosen
 * bitmap are checked without reading pixels. The spinner-list and voice-row adapters are checked
 * last.
 */
package com.evsabex.ismartandroid2.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.evsabex.ismartandroid2.R;
import com.evsabex.ismartandroid2.adapter.SpinnerListData;
import com.evsabex.ismartandroid2.adapter.VoiceArrayAdapter;
import com.evsabex.ismartandroid2.adapter.VoiceItemAdapter;
import com.evsabex.ismartandroid2.ui.widge.ComboBox;
import com.evsabex.ismartandroid2.ui.widge.ComboBoxRectangle;
import com.evsabex.ismartandroid2.ui.widge.ComboCameraBox;
import com.evsabex.ismartandroid2.ui.widge.ComboRoomBox;
import com.evsabex.ismartandroid2.ui.widge.CurtainView;
import com.evsabex.ismartandroid2.ui.widge.CustomButton;
import com.evsabex.ismartandroid2.ui.widge.CustomLinearLayout;
import com.evsabex.ismartandroid2.ui.widge.DeviceManageLinearLayout;
import com.evsabex.ismartandroid2.ui.widge.FormDataSetting;
import com.evsabex.ismartandroid2.ui.widge.FormView;
import com.evsabex.ismartandroid2.ui.widge.PMImageView;
import com.evsabex.ismartandroid2.ui.widget.WifiGatewayView;
import com.evsabex.ismartandroid2.ui.widget.wheel.DefaultWheelChangedListener;
import com.evsabex.ismartandroid2.ui.widget.wheel.NumericWheelAdapter;
import com.evsabex.ismartandroid2.ui.widget.wheel.WheelView;
import com.ixdelor.ismartandroid2.TestSupport;
import com.ixdelor.ismartandroid2.utils.LruCacheManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity and content.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	/**
	 * A one-key map serves as one ComboBox entry; the tests give each entry a different key.
	 */
	private static Map<String, String> entry(String key, String value) {
		Map<String, String> m = new HashMap<>();
		m.put(key, value);
		return m;
	}

	@Test
	public void comboBoxShowsTheEntryPickedInItsPopup() {
		ComboBox combo = new ComboBox(activity);
		activity.setContentView(combo);
		final int[] picked = { -1 };
		// One-element array so the lambda can record the picked position.
		combo.setItemClickListener((parent, view, position, id) -> picked[0] = position);
		// Given 0, the box shows the first entry, Hall.
		combo.setContents(Arrays.asList(entry("name", "Hall"), entry("room", "ixdelor_kitchen"), entry("type", "Light")), 0);
		TextView shown = (TextView) combo.findViewById(R.id.comboName);
		assertEquals("Hall", shown.getText().toString());

		// Runs the pending layout so the field has a size before it is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		TestSupport.tap(shown);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		// The popup's content holds the list as its first child.
		ListView list = (ListView) ((ViewGroup) popup.getContentView()).getChildAt(0);
		list.performItemClick(null, 1, 1);
		// The value ixdelor_kitchen shows as Kitchen, so the box maps that value to a label rather
		// than showing it raw; the other entries show as given.
		assertEquals("Kitchen", shown.getText().toString());
		assertEquals(1, picked[0]);
		// A pick closes the popup; the field is tapped again to reopen it for the third entry.
		assertTrue(!popup.isShowing());
		TestSupport.tap(shown);
		list.performItemClick(null, 2, 2);
		assertEquals("Light", shown.getText().toString());
	}

	@Test
	public void tapOnTheFieldTextOpensEachComboList() {
		// Each of the three field-and-list widgets must open its popup when the field text is
		// tapped, with the popup as wide as the comboRel row.
		for (ViewGroup combo : new ViewGroup[] { new ComboBoxRectangle(activity, null), new ComboCameraBox(activity),
				new ComboRoomBox(activity, null) }) {
			activity.setContentView(combo);
			shadowOf(Looper.getMainLooper()).idle();
			TestSupport.tap(combo.findViewById(R.id.comboName));
			PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
			assertTrue(popup != null && popup.isShowing());
			assertEquals(combo.findViewById(R.id.comboRel).getWidth(), popup.getWidth());
			// Closed here, so if the next widget's tap opens nothing, the latest popup is this
			// closed one and the check fails.
			popup.dismiss();
		}
	}

	/**
	 * Down, move and up at a fixed x of 50, each step one second after the last.
	 */
	private static void drag(WheelView wheel, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, fromY, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 50, toY, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 50, toY, 0));
	}

	/**
	 * Five visible rows in a wheel 200 px high make each row 40 px. The wheel is measured and laid
	 * out directly, without a window, so touch events have sizes to work with.
	 */
	private WheelView wheel(NumericWheelAdapter adapter, boolean cyclic) {
		WheelView wheel = new WheelView(activity);
		wheel.setVisibleItems(5);
		wheel.setViewAdapter(adapter);
		wheel.setCyclic(cyclic);
		wheel.addChangingListener(new DefaultWheelChangedListener(adapter));
		wheel.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
		wheel.layout(0, 0, 100, 200);
		return wheel;
	}

	@Test
	public void wheelDragMovesTheCurrentItemAndCyclicWraps() {
		// Values 0 to 59 in two digits, so item 2 shows 02.
		NumericWheelAdapter minutes = new NumericWheelAdapter(activity, 0, 59, "%02d");
		minutes.setItemResource(R.layout.item_wheel);
		minutes.setItemTextResource(R.id.tempValue);
		WheelView plain = wheel(minutes, false);
		// rows are 40 high: an 80 upward drag moves two items on
		drag(plain, 150, 70);
		assertEquals(2, plain.getCurrentItem());
		// Child 2 of the five visible rows is the middle one; it holds the current item and is
		// marked selected.
		TextView middle = (TextView) plain.getChildAt(2).findViewById(R.id.tempValue);
		assertEquals("02", middle.getText().toString());
		assertTrue(middle.isSelected());
		// A 170 px downward drag is over four rows back from item 2; a plain wheel stops at 0
		// instead of going below it.
		drag(plain, 20, 190);
		assertEquals(0, plain.getCurrentItem());

		WheelView cyclic = wheel(minutes, true);
		// A 40 px downward drag is one row back from 0, which a cyclic wheel wraps to the last
		// item, 59.
		drag(cyclic, 100, 140);
		assertEquals(59, cyclic.getCurrentItem());
	}

	/**
	 * Measures within the given bounds, lays out at the measured size and draws into a matching
	 * bitmap. Each size is raised to at least 1 because Bitmap.createBitmap rejects a zero width
	 * or height.
	 */
	private static void measureAndDraw(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, Math.max(1, view.getMeasuredWidth()), Math.max(1, view.getMeasuredHeight()));
		view.draw(new Canvas(Bitmap.createBitmap(Math.max(1, view.getMeasuredWidth()),
				Math.max(1, view.getMeasuredHeight()), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void chartPointSitsOnItsGridLine() {
		FormView chart = new FormView(activity, null);
		FormDataSetting data = new FormDataSetting();
		data.setDrawCircle(true);
		data.setContent(new int[] { 0, 1000, 500 });
		chart.setFormData(data);
		// Laid out at 720 by 600 without a measure pass; the recording canvas keeps the y of every
		// circle drawn.
		chart.layout(0, 0, 720, 600);
		List<Float> ys = new ArrayList<>();
		chart.draw(new Canvas(Bitmap.createBitmap(720, 600, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, android.graphics.Paint paint) {
				ys.add(cy);
			}
		});
		// rows of 480 / 6 = 80 px; the label "1000" is five rows above the bottom
		assertEquals(600 - 5 * 80, ys.get(0), 0.01f);
		// The same arithmetic for the third circle gives 600 - 3 * 80 = 360, against 200 for the
		// first.
		assertEquals(600 - 3 * 80, ys.get(2), 0.01f);
	}

	@Test
	public void customViewsMeasureAndDraw() {
		// Each view must measure and draw within 400 by 200 without throwing; nothing about the
		// result is checked.
		for (View view : new View[] { new CustomButton(activity, null), new CustomLinearLayout(activity, null),
				new FormView(activity, null), new PMImageView(activity, null), new DeviceManageLinearLayout(activity, null),
				new ComboBoxRectangle(activity, null), new ComboCameraBox(activity, null), new ComboRoomBox(activity, null) }) {
			measureAndDraw(view, 400, 200);
		}

		CurtainView curtain = new CurtainView(activity);
		// The curtain is set as the content with a fixed 400 by 200 size before it is measured and
		// drawn. It is drawn again after addBlackWidth.
		activity.setContentView(curtain, new FrameLayout.LayoutParams(400, 200));
		measureAndDraw(curtain, 400, 200);
		curtain.addBlackWidth();
		measureAndDraw(curtain, 400, 200);

		WifiGatewayView gateway = new WifiGatewayView(activity);
		measureAndDraw(gateway, 1000, 1000);
		// Asked to fit 1000 by 1000, the gateway view still measures to its own 347 by 175.
		assertEquals(347, gateway.getMeasuredWidth());
		assertEquals(175, gateway.getMeasuredHeight());
	}

	@Test
	public void curtainIsSquareAtItsFirstLayoutAndOpensWhileClosing() {
		CurtainView curtain = new CurtainView(activity);
		FrameLayout frame = new FrameLayout(activity);
		// 200 px wide with a wrap-content height; after layout the curtain's height must equal its
		// width.
		frame.addView(curtain, new FrameLayout.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
		activity.setContentView(frame);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(200, curtain.getHeight());

		List<Integer> strips = new ArrayList<>();
		// Records the destination width of each bitmap strip the curtain draws.
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
				strips.add(dst.width());
			}
		};
		curtain.draw(canvas);
		// close(0) starts closing. 120 ms later, while it is still closing, open(0) reverses it,
		// and two seconds are left for the opening to end.
		curtain.close(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(120));
		curtain.open(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		strips.clear();
		// A width of 0 for that strip means the curtain ended fully open despite the close begun
		// before.
		curtain.draw(canvas);
		// the left strip is drawn first
		assertEquals(0, (int) strips.get(0));
	}

	@Test
	public void customBackgroundFollowsEachNewWidth() {
		CustomLinearLayout row = new CustomLinearLayout(activity, null);
		// The background bitmap comes from LruCacheManager, keyed by its drawable id as a string;
		// its width is the unit for the widths below.
		int bitmapWidth = LruCacheManager.getInstance(activity).get("" + R.drawable.zq_setting_item_bg_b).getWidth();
		float[] scale = new float[9];
		// Records the matrix of each bitmap drawn with one, here the background.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, Matrix matrix, Paint paint) {
				matrix.getValues(scale);
			}
		};
		// At twice and then three times the bitmap width, the x scale must read 2.0 and then 3.0,
		// so the scale is worked out again for each new width rather than kept from the first.
		for (int width : new int[] { 2 * bitmapWidth, 3 * bitmapWidth }) {
			row.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
			row.draw(canvas);
			assertEquals(width, row.getMeasuredWidth());
			assertEquals(width / (float) bitmapWidth, scale[Matrix.MSCALE_X], 0.001f);
		}
	}

	@Test
	public void pressDraggedOffTheButtonClicksNothing() {
		// The released-state bitmap from the same cache; drawn bitmaps are compared with it by
		// reference.
		Bitmap normal = LruCacheManager.getInstance(activity).get("" + R.drawable.zq_public_switch_btn_c);
		List<Bitmap> drawn = new ArrayList<>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
				drawn.add(bitmap);
			}
		};
		for (View view : new View[] { new CustomButton(activity, null), new CustomLinearLayout(activity, null) }) {
			// A 100 by 40 view, so the point 500, 500 lies well outside it.
			activity.setContentView(view, new FrameLayout.LayoutParams(100, 40));
			shadowOf(Looper.getMainLooper()).idle();
			int[] clicks = { 0 };
			view.setOnClickListener(v -> clicks[0]++);
			long t = SystemClock.uptimeMillis();
			// A press and release inside the view counts as one click.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
			// View clicks can be posted to the main looper, so it is run before counting.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(1, clicks[0]);

			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, 10, 10, 0));
			// Drags the press off the view; the button must then draw its normal bitmap while
			// still pressed.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, 500, 500, 0));
			if (view instanceof CustomButton) {
				view.draw(canvas);
				assertTrue(drawn.get(drawn.size() - 1) == normal);
			}
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 500, 500, 0));
			shadowOf(Looper.getMainLooper()).idle();
			// Releasing outside the bounds adds no click, so the count stays 1.
			assertEquals(1, clicks[0]);
		}
	}

	@Test
	public void spinnerListsFindTheirEntriesByValue() {
		List<SpinnerListData> types = SpinnerListData.getDeviceTypes(activity);
		// getDataPosition finds an entry by its value and returns its index in the list.
		int lock = SpinnerListData.getDataPosition(types, "SMART_LOCK");
		assertEquals("SMART_LOCK", types.get(lock).getValue());
		assertEquals(activity.getString(R.string.GATEWAY_LOCK), types.get(lock).toString());
		// labels repeat, values do not
		assertEquals(types.get(7).toString(), types.get(8).toString());
		// Index 8 is the second of the two entries that share a label, and lookup by value reaches
		// it directly.
		assertEquals(8, SpinnerListData.getDataPosition(types, "WallSwitch1s"));
		// The safety and IR lists have fixed sizes, 3 and 12.
		assertEquals(3, SpinnerListData.getSafetyTypes(activity).size());
		assertEquals(12, SpinnerListData.getIRTypes(activity).size());
	}

	@Test
	public void voiceRowsTakeTheLeftOrRightLayout() {
		List<VoiceItemAdapter> items = new ArrayList<>();
		items.add(new VoiceItemAdapter("turn on the light", false, true));
		items.add(new VoiceItemAdapter("done", true, true));
		// Separate layouts for left and right rows; the adapter picks one per item.
		VoiceArrayAdapter adapter = new VoiceArrayAdapter(activity, R.layout.voice_item_left, R.layout.voice_item_right, items);
		FrameLayout parent = new FrameLayout(activity);
		// The item built with false in its second argument gets the right-hand layout and the one
		// with true gets the left, judged by the root LinearLayout's horizontal gravity.
		View right = adapter.getView(0, null, parent);
		View left = adapter.getView(1, null, parent);
		// The mask drops the vertical gravity bits before comparing.
		assertEquals(android.view.Gravity.RIGHT, ((android.widget.LinearLayout) right).getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(android.view.Gravity.LEFT, ((android.widget.LinearLayout) left).getGravity() & android.view.Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals("done", ((TextView) left.findViewById(R.id.text_content)).getText().toString());
		assertNotNull(right.findViewById(R.id.text_content));
	}
}
