package com.ixdelor.sdk.db;

import android.database.sqlite.SQLiteDatabase;

public class SceneDataHelper {
    /**
     * Seeds the built-in scenes of every schema version up to ver. All of them came with version 1,
     * so any version from 1 on inserts the same four rows. scene.name is UNIQUE, so a second run
     * throws on the first insert.
     */
    public static void insertData(SQLiteDatabase db, int ver) {
        if (ver >= 1) {
            v1(db);
        }
    }

    /**
     * Inserts four scenes with orders 0 to 3. Their names are string resource keys.
     */
    private static void v1(SQLiteDatabase db) {
        String home_sql = "insert into scene (name, icon, orders) values ('ixdelor_go_home','zq_scene_icon1',0)";
        String leave_sql = "insert into scene (name, icon, orders) values ('ixdelor_leave_home','zq_scene_icon2',1)";
        String sleep_sql = "insert into scene (name, icon, orders) values ('ixdelor_sleep','zq_scene_icon3',2)";
        String getup_sql = "insert into scene (name, icon, orders) values ('ixdelor_get_up','zq_scene_icon4',3)";
        db.execSQL(home_sql);
        db.execSQL(leave_sql);
        db.execSQL(sleep_sql);
        db.execSQL(getup_sql);
    }
}
