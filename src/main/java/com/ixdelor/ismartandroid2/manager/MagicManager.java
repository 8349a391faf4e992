/*
 * Reads and writes scene timers, and smart-lock helpers with their items, through the shared
 * DbLibHelper database. Each public method runs synchronously on the calling thread, catches the
 * exceptions its database work throws, and then calls the handler, if one is given, with the
 * object it worked on and the exception or null. addorUpdateSmartLockMagicHelper is the one
 * exception: opening the database and beginning its transaction happen outside its try. That
 * method wraps a helper row and its item rows in one transaction, so they change together or not
 * at all.
 */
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
import com.ixdelor.sdk.db.DBTable.SmartLockMagicHelperCollection;
import com.ixdelor.sdk.db.DBTable.SmartLockMagicHelperDetailTable;
import com.ixdelor.sdk.db.DbLibHelper;

/** Scene timers and smart-lock linkages ("magics") of the library database. */
public class MagicManager {
	/**
	 * volatile lets the double-checked lock in getInstance publish a fully built instance to other
	 * threads.
	 */
	private static volatile MagicManager mInstance;
	private final Context mContext;

	private MagicManager(Context context) {
		// The application context is kept so the singleton does not hold on to the Activity or
		// Service passed in.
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

	/**
	 * Asks DbLibHelper for the writable database on every call rather than keeping it in a field.
	 */
	private SQLiteDatabase db() {
		return DbLibHelper.getInstance(mContext).getWritableDatabase();
	}

	/**
	 * Leaves out the id, so an insert lets the table assign it and an update by id never changes
	 * it.
	 */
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
			// insertOrThrow returns the new row id as a long, cast to int here. If it throws,
			// setId is skipped and the timer keeps its old id.
			timer.setId((int) db().insertOrThrow(SceneTimerCollections.TABLE_NAME, null, timerValues(timer)));
		} catch (Exception e) {
			error = e;
		}
		if (handler != null) {
			// The handler gets the same timer whether or not the insert worked, so it has to check
			// the exception first.
			handler.onResult(timer, error);
		}
	}

	public void updateSceneTimer(SceneTimer timer, DataModifyHandler<SceneTimer> handler) {
		Exception error = null;
		try {
			// Matches by id. When no row has that id nothing changes and the handler still gets no
			// exception, since the returned row count is not checked.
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
			// Reads every helper, ordered by id.
			Cursor c = db().query(SmartLockMagicHelperCollection.TABLE_NAME, null, null, null, null, null, SmartLockMagicHelperCollection.ID);
			try {
				while (c.moveToNext()) {
					SmartLockMagicHelper h = new SmartLockMagicHelper();
					h.setId(c.getInt(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.ID)));
					h.setServiceId(c.getInt(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.SERVICE_ID)));
					h.setType(c.getInt(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.TYPE)));
					h.setUserName(c.getString(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.USER_NAME)));
					h.setName(c.getString(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.NAME)));
					h.setSmartLockId(c.getInt(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.SMARTLOCK_ID)));
					h.setStartTime(c.getString(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.START_TIME)));
					h.setEndTime(c.getString(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.END_TIME)));
					h.setTimeZone(c.getString(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.TIME_ZONE)));
					h.setStatus(c.getInt(c.getColumnIndexOrThrow(SmartLockMagicHelperCollection.STATUS)));
					helpers.add(h);
				}
			} finally {
				// Closing in finally frees the cursor even when a getColumnIndexOrThrow call fails
				// on a missing column.
				c.close();
			}
		} catch (Exception e) {
			error = e;
		}
		if (handler != null) {
			// On failure the list holds the helpers read before the error, passed along with the
			// exception.
			handler.onResult(helpers, error);
		}
	}

	public void getSmartLockMagicHelperItem(SmartLockMagicHelper helper,
			DataModifyHandler<List<SmartLockMagicHelperItem>> handler) {
		List<SmartLockMagicHelperItem> items = new ArrayList<SmartLockMagicHelperItem>();
		Exception error = null;
		try {
			// helper.getId() is read inside the try, so a null helper reaches the handler as the
			// exception. Items come back ordered by id.
			Cursor c = db().query(SmartLockMagicHelperDetailTable.TABLE_NAME, null, SmartLockMagicHelperDetailTable.SMARTLOCK_MAGIC_HELPER_ID + "=?",
					new String[] { String.valueOf(helper.getId()) }, null, null, SmartLockMagicHelperDetailTable.ID);
			try {
				while (c.moveToNext()) {
					SmartLockMagicHelperItem item = new SmartLockMagicHelperItem();
					item.setId(c.getInt(c.getColumnIndexOrThrow(SmartLockMagicHelperDetailTable.ID)));
					item.setSmartLockMagicHelperId(c.getInt(c.getColumnIndexOrThrow(SmartLockMagicHelperDetailTable.SMARTLOCK_MAGIC_HELPER_ID)));
					item.setLockScenceId(c.getInt(c.getColumnIndexOrThrow(SmartLockMagicHelperDetailTable.LOCK_SCENCE_ID)));
					// The number comes from the INDEX column, the same column
					// addorUpdateSmartLockMagicHelper writes it to.
					item.setNumber(c.getInt(c.getColumnIndexOrThrow(SmartLockMagicHelperDetailTable.INDEX)));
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
		// db() and beginTransaction run outside the try, so their failures are thrown to the
		// caller and the handler is not called.
		SQLiteDatabase db = db();
		db.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(SmartLockMagicHelperCollection.SERVICE_ID, helper.getServiceId());
			values.put(SmartLockMagicHelperCollection.TYPE, helper.getType());
			values.put(SmartLockMagicHelperCollection.USER_NAME, helper.getUserName());
			values.put(SmartLockMagicHelperCollection.NAME, helper.getName());
			values.put(SmartLockMagicHelperCollection.SMARTLOCK_ID, helper.getSmartLockId());
			values.put(SmartLockMagicHelperCollection.START_TIME, helper.getStartTime());
			values.put(SmartLockMagicHelperCollection.END_TIME, helper.getEndTime());
			values.put(SmartLockMagicHelperCollection.TIME_ZONE, helper.getTimeZone());
			values.put(SmartLockMagicHelperCollection.STATUS, helper.getStatus());
			// Id 0 marks a helper not yet stored. Any other id updates the row with that id, and
			// if no such row exists the update changes nothing.
			if (helper.getId() == 0) {
				helper.setId((int) db.insertOrThrow(SmartLockMagicHelperCollection.TABLE_NAME, null, values));
			} else {
				db.update(SmartLockMagicHelperCollection.TABLE_NAME, values, SmartLockMagicHelperCollection.ID + "=?", new String[] { String.valueOf(helper.getId()) });
			}
			// A null list leaves stored items untouched, while an empty list deletes them all. Old
			// rows are deleted first so the list replaces rather than adds: three stored items and
			// a list of two leave exactly two rows, with fresh ids.
			if (items != null) {
				db.delete(SmartLockMagicHelperDetailTable.TABLE_NAME, SmartLockMagicHelperDetailTable.SMARTLOCK_MAGIC_HELPER_ID + "=?", new String[] { String.valueOf(helper.getId()) });
				for (SmartLockMagicHelperItem item : items) {
					// Each item is tied to the helper's id here; for a new helper that is the id
					// just inserted.
					item.setSmartLockMagicHelperId(helper.getId());
					ContentValues itemValues = new ContentValues();
					itemValues.put(SmartLockMagicHelperDetailTable.SMARTLOCK_MAGIC_HELPER_ID, helper.getId());
					itemValues.put(SmartLockMagicHelperDetailTable.LOCK_SCENCE_ID, item.getLockScenceId());
					itemValues.put(SmartLockMagicHelperDetailTable.INDEX, item.getNumber());
					item.setId((int) db.insertOrThrow(SmartLockMagicHelperDetailTable.TABLE_NAME, null, itemValues));
				}
			}
			// Without this mark, endTransaction rolls back every insert, update and delete above.
			// Ids already set on the helper and items stay set on the objects even then.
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
