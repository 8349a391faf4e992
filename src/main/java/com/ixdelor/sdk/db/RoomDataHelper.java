/*
 * Seeds the room table with four default rooms, choosing the rows by the version number it is
 * given.
 */
package com.ixdelor.sdk.db;

import android.database.sqlite.SQLiteDatabase;

public class RoomDataHelper {
    /**
     * Only ver 1 inserts rows; every other value falls to default and does nothing.
     */
    public static void insertRoom(SQLiteDatabase db, int ver) {
        switch (ver) {
            case 1:
                v1(db);
                break;
            default:
                break;
        }
    }

    private static void v1(SQLiteDatabase db) {
        String parlor_sql = "insert into room (name,  img, orders) values ('ixdelor_parlor','zq_house_setting_skin0',0)";
        String bedroom_sql = "insert into room (name,  img, orders) values ('ixdelor_bedroom','zq_house_setting_skin4',1)";
        String kitchen_sql = "insert into room (name,  img, orders) values ('ixdelor_kitchen','zq_house_setting_skin5',2)";
        String toilet_sql = "insert into room (name,  img, orders) values ('ixdelor_toilet','zq_house_setting_skin8',3)";
        // orders takes 0 to 3 in insert order. name is UNIQUE in room, so a second call throws on
        // the first insert.
        db.execSQL(parlor_sql);
        db.execSQL(bedroom_sql);
        db.execSQL(kitchen_sql);
        db.execSQL(toilet_sql);
    }
}
