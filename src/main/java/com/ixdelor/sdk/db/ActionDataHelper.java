/*
 * Fills the action table of an SQLite database with fixed rows, each linking an action name to a
 * device type, a cmd or data value, a display order and an icon name. insertActions takes the old
 * schema version as a starting point and runs v1, v5 and v9 in that order from the matching case
 * onward. A database at version 1 gets every batch, while one at version 5 gets only v5 and v9.
 * Each batch method just runs its insert statements on the database it is given, and no state is
 * kept between calls. Across the three batches the ids are all distinct.
 */
package com.ixdelor.sdk.db;

import android.database.sqlite.SQLiteDatabase;

public class ActionDataHelper {
	/**
	 * Any oldversion other than 1, 5 or 9 matches no case and inserts nothing. For example,
	 * oldversion 5 runs v5 and then v9, adding ids 78, 79 and 80. execSQL throws when a statement
	 * fails, so after a failure the later batches are not reached.
	 */
	public static void insertActions(SQLiteDatabase db, int oldversion) {
		// Cases fall through so every later version's actions are inserted as well
		switch (oldversion) {
		case 1 :
			v1(db);
		case 5 :
			v5(db);
		case 9 :
			v9(db);
			
			// This break ends the fall-through chain, so a case added below it would not run for
			// older versions.
			break;
		}
	}

	/**
	 * Adds open and close rows for device type 67, with cmd '1' and '2'. Their orders values equal
	 * their ids, 79 and 80.
	 */
	public static void v9(SQLiteDatabase db) {
		String action1 = "insert into action (id,name,deviceType,cmd,orders,icon) values (79,'open',67,'1',79,'zq_scene_control_open')";
		String action2 = "insert into action (id,name,deviceType,cmd,orders,icon) values (80,'close',67,'2',80,'zq_scene_control_close')";
		db.execSQL(action1);
		db.execSQL(action2);
	}
	
	/**
	 * Adds one open row for device type 112 with id 78. Its orders value of 44 is the same as row
	 * 76 in v1, so sorting by orders alone puts the two rows side by side in no fixed order.
	 */
	public static void v5(SQLiteDatabase db) {
		String sqaction19 = "insert into action (id,name,deviceType,cmd,orders,icon) values (78,'open',112,'1',44,'zq_scene_control_open')";
		db.execSQL(sqaction19);
	}

	/**
	 * Declares every statement first and runs them in a different order further down. Each insert
	 * names its own id, so the ids stored do not depend on the order of execution. The number in a
	 * variable name is not always the row id: sqaction20 inserts id 19.
	 */
	public static void v1(SQLiteDatabase db) {
		String sqaction1 = "insert into action (id,name,deviceType,cmd,orders,icon) values (1,'open',16,1,1,'zq_scene_control_open')";
		String sqaction2 = "insert into action (id,name,deviceType,cmd,orders,icon) values (2,'close',16,2,2,'zq_scene_control_close')";
		// The only row for device type 16 with a data value. It is stored as text of eight
		// hyphen-separated byte values, and cmd is 3.
		String sqaction3 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (3,'color1',16,3,3,'zq_light_currentcolor-mask','00-00-00-00-00-00-ff-ff')";
		String sqaction11 = "insert into action (id,name,deviceType,cmd,orders,icon) values (11,'open',64,1,11,'zq_scene_control_open')";
		String sqaction12 = "insert into action (id,name,deviceType,cmd,orders,icon) values (12,'close',64,2,12,'zq_scene_control_close')";
		String sqaction13 = "insert into action (id,name,deviceType,cmd,orders,icon) values (13,'open',65,1,13,'zq_scene_control_open')";
		String sqaction14 = "insert into action (id,name,deviceType,cmd,orders,icon) values (14,'close',65,2,14,'zq_scene_control_close')";
		// These device types set data instead of cmd, so cmd gets whatever the column defaults to.
		// The open and close rows carry the same data '100' and differ only in id, name, orders
		// and icon.
		String sqaction15 = "insert into action (id,name,deviceType,data,orders,icon) values (15,'open',62752,'100',15,'zq_scene_control_open')";
		String sqaction16 = "insert into action (id,name,deviceType,data,orders,icon) values (16,'close',62752,'100',16,'zq_scene_control_close')";
		String sqaction17 = "insert into action (id,name,deviceType,data,orders,icon) values (17,'open',62496,'100',17,'zq_scene_control_open')";
		String sqaction18 = "insert into action (id,name,deviceType,data,orders,icon) values (18,'close',62496,'100',18,'zq_scene_control_close')";
		String sqaction20 = "insert into action (id,name,deviceType,data,orders,icon) values (19,'open',62240,'100',20,'zq_scene_control_open')";
		String sqaction21 = "insert into action (id,name,deviceType,data,orders,icon) values (20,'close',62240,'100',21,'zq_scene_control_close')";
		// The mute rows use data '101', setting them apart from the open and close rows of the
		// same type, which use '100'.
		String sqaction22 = "insert into action (id,name,deviceType,data,orders,icon) values (21,'mute',62240,'101',22,'zq_scene_control_btn2')";

		String sqaction23 = "insert into action (id,name,deviceType,data,orders,icon) values (22,'open',61728,'100',23,'zq_scene_control_open')";
		String sqaction24 = "insert into action (id,name,deviceType,data,orders,icon) values (23,'close',61728,'100',24,'zq_scene_control_close')";
		String sqaction25 = "insert into action (id,name,deviceType,data,orders,icon) values (24,'mute',61728,'101',25,'zq_scene_control_btn2')";

		// Device type 61984 has no open row. Its close row uses data '22' and its custom row uses
		// '100' with a blank icon.
		String sqaction28 = "insert into action (id,name,deviceType,data,orders,icon) values (25,'close',61984,'22',28,'zq_scene_control_close')";
		String sqaction29 = "insert into action (id,name,deviceType,data,orders,icon) values (26,'custom',61984,'100',29,'zq_scene_control_blank')";

		// Here cmd is given as quoted text, while the rows for types 16, 64 and 65 pass it as a
		// bare number. SQLite stores either form according to the column's declared type.
		String sqaction30 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (27,'open',29,'1',30,'zq_scene_control_open','0')";
		String sqaction31 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (28,'close',29,'2',31,'zq_scene_control_close','0')";
		String sqaction32 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (29,'open',30,'1',32,'zq_scene_control_open','0')";
		String sqaction33 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (30,'close',30,'2',33,'zq_scene_control_close','0')";
		String sqaction36 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (33,'open',31,'1',36,'zq_scene_control_open','0')";
		String sqaction37 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (34,'close',31,'2',37,'zq_scene_control_close','0')";
		String sqaction42 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (39,'open',28,'1',42,'zq_scene_control_open','0')";
		String sqaction43 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (40,'close',28,'2',43,'zq_scene_control_close','0')";

		// Rows with deviceType 0 are told apart only by data: '32' for these two and '16' for the
		// master and branch rows further down.
		String sqaction76 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (76,'open',0,'1',44,'zq_scene_control_open','32')";
		String sqaction77 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (77,'close',0,'2',45,'zq_scene_control_close','32')";

		String sqaction53 = "insert into action (id,name,deviceType,cmd,orders,icon) values (50,'open',61986,1,53,'zq_scene_control_open')";
		String sqaction54 = "insert into action (id,name,deviceType,cmd,orders,icon) values (51,'close',61986,2,54,'zq_scene_control_close')";
		// The open row for device type 61985 has data '38', while its close row has '34'. This is
		// the only open/close pair in this batch whose data values differ.
		String sqaction55 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (52,'open',61985,1,55,'zq_scene_control_open','38')";
		String sqaction56 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (53,'close',61985,2,56,'zq_scene_control_close','34')";

		String sqaction58 = "insert into action(id,name,deviceType,cmd,orders,icon) values (54,'open',66,1,57,'zq_scene_control_open')";
		String sqaction59 = "insert into action(id,name,deviceType,cmd,orders,icon) values (55,'close',66,2,58,'zq_scene_control_close')";
		String sqaction60 = "insert into action(id,name,deviceType,cmd,orders,icon) values (56,'set_up_defence',62322,1,59,'zq_scene_control_open')";
		String sqaction61 = "insert into action(id,name,deviceType,cmd,orders,icon) values (57,'remove_defence',62322,2,60,'zq_scene_control_close')";

		String sqaction62 = "insert into action (id,name,deviceType,data,orders,icon) values (58,'open',63776,'100',61,'zq_scene_control_open')";
		String sqaction63 = "insert into action (id,name,deviceType,data,orders,icon) values (59,'close',63776,'100',62,'zq_scene_control_close')";
		String sqaction64 = "insert into action (id,name,deviceType,data,orders,icon) values (60,'open',64032,'100',63,'zq_scene_control_open')";
		String sqaction65 = "insert into action (id,name,deviceType,data,orders,icon) values (61,'close',64032,'100',64,'zq_scene_control_close')";

		String sqaction66 = "insert into action (id,name,deviceType,cmd,orders,icon) values (62,'open',69,1,65,'zq_scene_control_open')";
		String sqaction67 = "insert into action (id,name,deviceType,cmd,orders,icon) values (63,'close',69,2,66,'zq_scene_control_close')";

		String sqaction68 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (64,'open_master',0,1,67,'zq_scene_control_open','16')";
		String sqaction69 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (65,'close_master',0,2,68,'zq_scene_control_close','16')";
		// The branch actions use cmd 35 and 36 instead of the 1 and 2 used by the master rows of
		// the same deviceType 0 and data '16'.
		String sqaction70 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (66,'open_branch',0,35,69,'zq_scene_control_open','16')";
		String sqaction71 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (67,'close_branch',0,36,70,'zq_scene_control_close','16')";

		// Device types 24 to 27 reuse the orders values 30 to 33, 36, 37, 42 and 43 already given
		// to types 29, 30, 31 and 28. Each of those values is therefore shared by two rows.
		String sqaction301 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (68,'open',24,'1',30,'zq_scene_control_open','0')";
		String sqaction311 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (69,'close',24,'2',31,'zq_scene_control_close','0')";
		String sqaction321 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (70,'open',25,'1',32,'zq_scene_control_open','0')";
		String sqaction331 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (71,'close',25,'2',33,'zq_scene_control_close','0')";

		String sqaction361 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (72,'open',26,'1',36,'zq_scene_control_open','0')";
		String sqaction371 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (73,'close',26,'2',37,'zq_scene_control_close','0')";

		String sqaction421 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (74,'open',27,'1',42,'zq_scene_control_open','0')";
		String sqaction431 = "insert into action (id,name,deviceType,cmd,orders,icon,data) values (75,'close',27,'2',43,'zq_scene_control_close','0')";

		// Running starts with the deviceType 0 and numbered-type rows. If a statement throws, the
		// statements after it are skipped, but the rows already inserted are not undone by this
		// method.
		db.execSQL(sqaction76);
		db.execSQL(sqaction77);
		db.execSQL(sqaction30);
		db.execSQL(sqaction31);
		db.execSQL(sqaction32);
		db.execSQL(sqaction33);
		db.execSQL(sqaction36);
		db.execSQL(sqaction37);
		db.execSQL(sqaction42);
		db.execSQL(sqaction43);
		db.execSQL(sqaction301);
		db.execSQL(sqaction311);
		db.execSQL(sqaction321);
		db.execSQL(sqaction331);
		db.execSQL(sqaction361);
		db.execSQL(sqaction371);
		db.execSQL(sqaction421);
		db.execSQL(sqaction431);

		db.execSQL(sqaction53);
		db.execSQL(sqaction54);
		db.execSQL(sqaction55);
		db.execSQL(sqaction56);
		db.execSQL(sqaction58);
		db.execSQL(sqaction59);
		db.execSQL(sqaction60);
		db.execSQL(sqaction61);
		db.execSQL(sqaction62);
		db.execSQL(sqaction63);
		db.execSQL(sqaction64);
		db.execSQL(sqaction65);
		db.execSQL(sqaction66);
		db.execSQL(sqaction67);

		db.execSQL(sqaction68);
		db.execSQL(sqaction69);
		db.execSQL(sqaction70);
		db.execSQL(sqaction71);

		// The type 16 rows have the lowest ids but are inserted near the end. This has no effect
		// on the stored ids, since each insert names its id explicitly.
		db.execSQL(sqaction1);
		db.execSQL(sqaction2);
		db.execSQL(sqaction3);

		db.execSQL(sqaction11);
		db.execSQL(sqaction12);

		db.execSQL(sqaction13);
		db.execSQL(sqaction14);

		db.execSQL(sqaction15);
		db.execSQL(sqaction16);

		db.execSQL(sqaction17);
		db.execSQL(sqaction18);

		db.execSQL(sqaction20);
		db.execSQL(sqaction21);
		db.execSQL(sqaction22);

		db.execSQL(sqaction23);
		db.execSQL(sqaction24);
		db.execSQL(sqaction25);
		// The last two statements add the type 61984 close and custom rows with ids 25 and 26,
		// completing the batch.
		db.execSQL(sqaction28);
		db.execSQL(sqaction29);

	}
}
