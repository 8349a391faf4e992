package com.ixdelor.ismartandroid2.manager;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.model.SceneTimer;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelper;
import com.ixdelor.ismartandroid2.model.SmartLockMagicHelperItem;
import com.ixdelor.sdk.db.DBTable.SceneTimerCollections;
import com.ixdelor.sdk.db.DbLibHelper;

/** Scene timers and smart-lock linkages ("magics") of the library database. */
public class MagicManager {
	private static final String HELPER_TABLE = "smartLockMagicHelper";
	private static final String ITEM_TABLE = "smartLockMagicHelperConfig";
	private static volatile MagicManager mInstance;
	private final Context mContext;

	private MagicManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static MagicManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (MagicManager.class) {
				if (mInstance == null) {
					mInstance = new MagicManager(context);
				}
			}
		}
		return mInstance;
	}

	private SQLiteDatabase db() {
		return DbLibHelper.getInstance(mContext).getWritableDatabase();
	}

	private static ContentValues timerValues(SceneTimer timer) {
		ContentValues values = new ContentValues();
		values.put(SceneTimerCollections.NAME, timer.getName());
		values.put(SceneTimerCollections.SCENE_ID, timer.getSceneId());
		values.put(SceneTimerCollections.TIME, timer.getTime());
		values.put(SceneTimerCollections.TIME_ZONE, timer.getTimeZone());
		values.put(SceneTimerCollections.REPEAT, timer.getRepeat());
		values.put(SceneTimerCollections.STATUS, timer.getStatus());
		return values;
	}

	/** Inserts the timer and gives it its new id. */
	public void addSceneTimer(SceneTimer timer, DataModifyHandler<SceneTimer> handler) {
		Exception error = null;
		try {
			timer.setId((int) db().insertOrThrow(SceneTimerCollections.TABLE_NAME, null, timerValues(timer)));
		} catch (Exception e) {
			error = e;
		}
		if (handler != null) {
			handler.onResult(timer, error);
		}
	}

	public void updateSceneTimer(SceneTimer timer, DataModifyHandler<SceneTimer> handler) {
		Exception error = null;
		try {
			db().update(SceneTimerCollections.TABLE_NAME, timerValues(timer), SceneTimerCollections.ID + "=?",
					new String[] { String.valueOf(timer.getId()) });
		} catch (Exception e) {
			error = e;
		}
		if (handler != null) {
			handler.onResult(timer, error);
		}
	}

	public void getSmartLockMagicHelperList(DataModifyHandler<List<SmartLockMagicHelper>> handler) {
		List<SmartLockMagicHelper> helpers = new ArrayList<SmartLockMagicHelper>();
		Exception error = null;
		try {
			Cursor c = db().query(HELPER_TABLE, null, null, null, null, null, "id");
			try {
				while (c.moveToNext()) {
					SmartLockMagicHelper h = new SmartLockMagicHelper();
					h.setId(c.getInt(c.getColumnIndexOrThrow("id")));
					h.setServiceId(c.getInt(c.getColumnIndexOrThrow("serviceId")));
					h.setType(c.getInt(c.getColumnIndexOrThrow("type")));
					h.setUserName(c.getString(c.getColumnIndexOrThrow("userName")));
					h.setName(c.getString(c.getColumnIndexOrThrow("name")));
					h.setSmartLockId(c.getInt(c.getColumnIndexOrThrow("SMARTLOCKId")));
					h.setStartTime(c.getString(c.getColumnIndexOrThrow("startTime")));
					h.setEndTime(c.getString(c.getColumnIndexOrThrow("endTime")));
					h.setTimeZone(c.getString(c.getColumnIndexOrThrow("timeZone")));
					h.setStatus(c.getInt(c.getColumnIndexOrThrow("status")));
					helpers.add(h);
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			error = e;
		}
		if (handler != null) {
			handler.onResult(helpers, error);
		}
	}

	public void getSmartLockMagicHelperItem(SmartLockMagicHelper helper,
			DataModifyHandler<List<SmartLockMagicHelperItem>> handler) {
		List<SmartLockMagicHelperItem> items = new ArrayList<SmartLockMagicHelperItem>();
		Exception error = null;
		try {
			Cursor c = db().query(ITEM_TABLE, null, "smartLockMagicHelperId=?",
					new String[] { String.valueOf(helper.getId()) }, null, null, "id");
			try {
				while (c.moveToNext()) {
					SmartLockMagicHelperItem item = new SmartLockMagicHelperItem();
					item.setId(c.getInt(c.getColumnIndexOrThrow("id")));
					item.setSmartLockMagicHelperId(c.getInt(c.getColumnIndexOrThrow("smartLockMagicHelperId")));
					item.setLockScenceId(c.getInt(c.getColumnIndexOrThrow("lockScenceId")));
					item.setNumber(c.getInt(c.getColumnIndexOrThrow("number")));
					items.add(item);
				}
			} finally {
				c.close();
			}
		} catch (Exception e) {
			error = e;
		}
		if (handler != null) {
			handler.onResult(items, error);
		}
	}

	/**
	 * Inserts a new helper (id 0) or updates an existing one; a non-null item list replaces the
	 * helper's items.
	 */
	public void addorUpdateSmartLockMagicHelper(SmartLockMagicHelper helper, List<SmartLockMagicHelperItem> items,
			DataModifyHandler<SmartLockMagicHelper> handler) {
		Exception error = null;
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put("serviceId", helper.getServiceId());
			values.put("type", helper.getType());
			values.put("userName", helper.getUserName());
			values.put("name", helper.getName());
			values.put("SMARTLOCKId", helper.getSmartLockId());
			values.put("startTime", helper.getStartTime());
			values.put("endTime", helper.getEndTime());
			values.put("timeZone", helper.getTimeZone());
			values.put("status", helper.getStatus());
			if (helper.getId() == 0) {
				helper.setId((int) db.insertOrThrow(HELPER_TABLE, null, values));
			} else {
				db.update(HELPER_TABLE, values, "id=?", new String[] { String.valueOf(helper.getId()) });
			}
			if (items != null) {
				db.delete(ITEM_TABLE, "smartLockMagicHelperId=?", new String[] { String.valueOf(helper.getId()) });
				for (SmartLockMagicHelperItem item : items) {
					item.setSmartLockMagicHelperId(helper.getId());
					ContentValues itemValues = new ContentValues();
					itemValues.put("smartLockMagicHelperId", helper.getId());
					itemValues.put("lockScenceId", item.getLockScenceId());
					itemValues.put("number", item.getNumber());
					item.setId((int) db.insertOrThrow(ITEM_TABLE, null, itemValues));
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			error = e;
		} finally {
			db.endTransaction();
		}
		if (handler != null) {
			handler.onResult(helper, error);
		}
	}
}
