/*
 * Dumps every data table of the library database into one JSON object. Each table name maps to an
 * array of row objects keyed by column name. The tables are listed from sqlite_master, then each
 * one is read in full through its own cursor, and that cursor is closed before the next table.
 */
package com.evsabex.ismartandroid2;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.sdk.db.DbLibHelper;

/** The library database as JSON, for the configuration upload: each table's rows by table name. */
public class SysData {
	private final Context context;

	public SysData(Context context) {
		this.context = context;
	}

	public String getJSONData() {
		SQLiteDatabase db = DbLibHelper.getInstance(context).getReadableDatabase();
		JSONObject data = new JSONObject();
		// Android's metadata table and SQLite's sequence table are left out.
		Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
				+ " AND name NOT IN ('android_metadata', 'sqlite_sequence')", null);
		try {
			while (tables.moveToNext()) {
				String table = tables.getString(0);
				JSONArray rows = new JSONArray();
				Cursor c = db.query(table, null, null, null, null, null, null);
				try {
					while (c.moveToNext()) {
						JSONObject row = new JSONObject();
						for (int i = 0; i < c.getColumnCount(); i++) {
							// Integer columns keep a numeric type as a Long. Every other column
							// type goes through getString, so a REAL 2.5 is written as the text
							// "2.5".
							row.put(c.getColumnName(i), c.getType(i) == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i) : c.getString(i));
						}
						rows.add(row);
					}
				} finally {
					c.close();
				}
				data.put(table, rows);
			}
		} finally {
			tables.close();
		}
		return data.toJSONString();
	}
}
