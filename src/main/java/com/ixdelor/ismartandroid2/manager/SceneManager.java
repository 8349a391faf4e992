/*
 * Reads, updates and deletes scene rows in the shared DbLibHelper database. getScenes lets
 * exceptions reach the caller. deleteScene and updateScene catch them and pass them, with the
 * scene, to the optional handler.
 */
package com.ixdelor.ismartandroid2.manager;

import java.util.ArrayList;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixdelor.ismartandroid2.model.Scene;
import com.ixdelor.sdk.db.DBTable.SceneCollection;
import com.ixdelor.sdk.db.DbLibHelper;

/** Scenes of the library database, in their display order. */
public class SceneManager {
	private static volatile SceneManager mInstance;
	private final Context mContext;

	private SceneManager(Context context) {
		mContext = context.getApplicationContext();
	}

	public static SceneManager getInstance(Context context) {
		if (mInstance == null) {
			synchronized (SceneManager.class) {
				if (mInstance == null) {
					mInstance = new SceneManager(context);
				}
			}
		}
		return mInstance;
	}

	private SQLiteDatabase db() {
		return DbLibHelper.getInstance(mContext).getWritableDatabase();
	}

	public List<Scene> getScenes() {
		List<Scene> scenes = new ArrayList<Scene>();
		// ID breaks ties in ORDERS so that equal orders keep a fixed sequence. Example: orders 1,
		// 0, 1 with ids 5, 7, 3 come back as ids 7, 3, 5.
		Cursor c = db().query(SceneCollection.TABLE_NAME, null, null, null, null, null,
				SceneCollection.ORDERS + "," + SceneCollection.ID);
		try {
			while (c.moveToNext()) {
				Scene scene = new Scene();
				scene.setId(c.getInt(c.getColumnIndexOrThrow(SceneCollection.ID)));
				scene.setName(c.getString(c.getColumnIndexOrThrow(SceneCollection.NAME)));
				scene.setIcon(c.getString(c.getColumnIndexOrThrow(SceneCollection.ICON)));
				scene.setOrders(c.getInt(c.getColumnIndexOrThrow(SceneCollection.ORDERS)));
				scenes.add(scene);
			}
		} finally {
			c.close();
		}
		return scenes;
	}

	/** Deletes the scene; the schema's cascade removes its actions and timers. */
	public void deleteScene(Scene scene, DataModifyHandler<Scene> handler) {
		Exception error = null;
		try {
			// scene.getId() is read inside the try, so a null scene reaches the handler as the
			// exception. An id with no row deletes nothing and reports no error.
			db().delete(SceneCollection.TABLE_NAME, SceneCollection.ID + "=?",
					new String[] { String.valueOf(scene.getId()) });
		} catch (Exception e) {
			error = e;
		}
		if (handler != null) {
			handler.onResult(scene, error);
		}
	}

	public void updateScene(Scene scene, DataModifyHandler<Scene> handler) {
		Exception error = null;
		try {
			// Only name, icon and orders are written. The id selects the row and is itself never
			// changed.
			ContentValues values = new ContentValues();
			values.put(SceneCollection.NAME, scene.getName());
			values.put(SceneCollection.ICON, scene.getIcon());
			values.put(SceneCollection.ORDERS, scene.getOrders());
			db().update(SceneCollection.TABLE_NAME, values, SceneCollection.ID + "=?",
					new String[] { String.valueOf(scene.getId()) });
		} catch (Exception e) {
			error = e;
		}
		if (handler != null) {
			handler.onResult(scene, error);
		}
	}
}
