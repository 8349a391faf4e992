/*
 * Creates and migrates the app's local SQLite database of rooms, devices, IR codes, gateways,
 * scenes, actions and automation rules, and hands out one shared helper for it. getInstance builds
 * the helper once. Android's SQLiteOpenHelper then calls onCreate for a new file, or onUpgrade
 * when the stored version is below version, and calls onOpen on every open to turn on foreign
 * keys. onCreate writes the full current schema and seeds default rows. onUpgrade starts at the
 * stored version and falls through every later case, so both paths must end at the same tables.
 * SqlCondition only holds keyword strings.
 */
package com.ixdelor.sdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixdelor.ismartandroid2.utils.GLog;

/**
 * The framework decides between onCreate and onUpgrade by comparing the file's stored user version
 * with version.
 */
public class DbLibHelper extends SQLiteOpenHelper {
    /**
     * The super call and the openOrCreateDatabase call in the constructor both use this file name,
     * so both address the same database file in the app's private storage.
     */
    public static String name = "iSmartLibDB.db";
    /**
     * Target schema version. Raising it makes the framework call onUpgrade with the old number, so
     * each new step needs a case in onUpgrade, placed before default, and matching statements in
     * onCreate.
     */
    private static int version = 10;
    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully constructed
     * helper.
     */
    private static volatile DbLibHelper mInstance = null;
    private static final String TAG = "DbLibHelper";

    /**
     * Public, so callers can also build helpers outside getInstance; each one points at the same
     * named file.
     */
    public DbLibHelper(Context context) {
        super(context, name, null, version);
        // Opening and at once closing the file makes sure it exists once construction ends. A file
        // created this way has user version 0, which SQLiteOpenHelper treats as new, so the first
        // real open still runs onCreate.
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        db.close();
    }

    /**
     * Returns the single shared helper and builds it on the first call only; later calls ignore
     * ctx. The unlocked null check keeps the common path free of locking. The second check inside
     * the lock stops two threads that both saw null from each building a helper.
     */
    public static DbLibHelper getInstance(Context ctx) {
        if (mInstance == null) {
            synchronized (DbLibHelper.class) {
                if (mInstance == null) {
                    mInstance = new DbLibHelper(ctx);
                }
            }
        }
        return mInstance;
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        db.execSQL("PRAGMA foreign_keys=ON");
    }

    /**
     * Builds the whole version 10 schema on a new file. SQLiteOpenHelper runs this inside one
     * transaction and stores version only after it returns. If any statement throws, the file is
     * still treated as new on the next open. IF NOT EXISTS lets each statement pass when its table
     * is already there.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        GLog.i(TAG, "onCreate database.");
        // room.name is UNIQUE, so a second insert with the same name throws; orders has no default
        // and must be given on each insert.
        String room = "CREATE TABLE IF NOT EXISTS room(" +
                "id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT," +
                "name TEXT NOT NULL UNIQUE," +
                "img TEXT NOT NULL," +
                "devId INTEGER," +
                "orders INTEGER NOT NULL)";
        db.execSQL(room);

        // name and addr are both UNIQUE, so no two devices can share either value. Many tables
        // below point at device.id, so once foreign keys are on, deleting a device cascades
        // widely.
        String device = "CREATE TABLE IF NOT EXISTS device " +
                "(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT NOT NULL UNIQUE, " +
                "devicetype INTEGER NOT NULL, " +
                "rctype TEXT NOT NULL, " +
                "ver INTEGER NOT NULL," +
                "addr TEXT NOT NULL UNIQUE, " +
                "icon TEXT," +
                "roomId INTEGER, " +
                "systemid TEXT, " +
                "visible INTEGER, " +
                "orders INTEGER NOT NULL)";
        db.execSQL(device);

        // Each row links a main device to one member device. Both keys cascade, so deleting either
        // device removes the link.
        String deviceGroup = "CREATE TABLE IF NOT EXISTS deviceGroup " +
                "( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "deviceType INTEGER NOT NULL, " +
                "mainDevId INTEGER NOT NULL, " +
                "memberDevId INTEGER NOT NULL, " +
                "orders INTEGER NOT NULL," +
                "FOREIGN KEY(mainDevId) REFERENCES device(id) " +
                "ON DELETE CASCADE ON UPDATE CASCADE," +
                "FOREIGN KEY(memberDevId) REFERENCES device(id) " +
                "ON DELETE CASCADE ON UPDATE CASCADE)";
        db.execSQL(deviceGroup);

        // INTEGER PRIMARY KEY without AUTOINCREMENT is an alias of the rowid, so SQLite may reuse
        // the id of the highest deleted row; the AUTOINCREMENT tables never reuse ids.
        String IRKey = "CREATE TABLE IF NOT EXISTS IRKey " +
                "( id INTEGER NOT NULL PRIMARY KEY, " +
                "name INTEGER NOT NULL, " +
                "deviceid INTEGER NOT NULL, " +
                "codeType INTEGER, " +
                "cmd TEXT," +
                "FOREIGN KEY(deviceid) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)";
        db.execSQL(IRKey);

        // Rows hang off one device and are removed with it; data is required, while IRKey leaves
        // cmd nullable.
        String IRKeyHXD = "CREATE TABLE IF NOT EXISTS IRKeyHXD (id INTEGER NOT NULL PRIMARY KEY," +
                "deviceid INTEGER NOT NULL," +
                "codeGroup INTEGER NOT NULL," +
                "data TEXT NOT NULL," +
                "FOREIGN KEY(deviceid) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)";
        db.execSQL(IRKeyHXD);


        // Gateway details tied to one device row and removed with it by the cascade; coordinates
        // and addresses are stored as text.
        String gateway = "CREATE TABLE IF NOT EXISTS gateway " +
                "( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "deviceid INTEGER NOT NULL," +
                "longitude TEXT," +
                "latitude TEXT," +
                "altitude TEXT," +
                "addressCN TEXT," +
                "addressEN TEXT," +
                "orders INTEGER NOT NULL," +
                "FOREIGN KEY(deviceid) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)";
        db.execSQL(gateway);

        // scene.name is UNIQUE. Deleting a scene cascades to its sceneAction and sceneTimer rows.
        String scene = "CREATE TABLE IF NOT EXISTS scene " +
                "(id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT NOT NULL UNIQUE, " +
                "icon TEXT NOT NULL, " +
                "orders INTEGER NOT NULL)";
        db.execSQL(scene);

        // action has no foreign key of its own. sceneAction rows point at it, so deleting an
        // action cascades to every scene step that uses it.
        String action = "CREATE TABLE IF NOT EXISTS action " +
                "( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, " +
                "deviceType INTEGER NOT NULL, " +
                "cmd INTEGER, " +
                "icon TEXT , " +
                "data TEXT , " +
                "orders INTEGER NOT NULL)";
        db.execSQL(action);

        // sceneAction cascades from three parents: deleting its scene, its action or its device
        // removes the row. devId may be NULL, and SQLite does not check a NULL foreign key.
        String sceneAction = "CREATE TABLE IF NOT EXISTS sceneAction " +
                "( id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " +
                "sceneId INTEGER NOT NULL," +
                "actionId INTEGER NOT NULL, " +
                "actionName TEXT NOT NULL," +
                "cmd INTEGER NOT NULL," +
                "devId INTEGER," +
                "devMac TEXT, " +
                "devType INTEGER NOT NULL, " +
                "devVer INTEGER NOT NULL, " +
                "data TEXT, orders INTEGER NOT NULL," +
                "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                "FOREIGN KEY(actionId) REFERENCES action(id) ON DELETE CASCADE ON UPDATE CASCADE," +
                "FOREIGN KEY(devId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)";
        db.execSQL(sceneAction);

        // deviceId is UNIQUE, so a device appears in at most one row of this table.
        String rl_device_gateway = "CREATE TABLE IF NOT EXISTS rl_device_gateway (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "gatewayId TEXT," +
                "deviceId TEXT UNIQUE," +
                "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE ON UPDATE CASCADE)";
        db.execSQL(rl_device_gateway);

        // These seed calls run after the tables above exist, since RoomDataHelper inserts into
        // room. Here the action seed gets 1, while onUpgrade calls each version's own seed.
        ActionDataHelper.insertActions(db, 1);
        RoomDataHelper.insertRoom(db, version);
        SceneDataHelper.insertData(db, version);

        // Every table from here on is also created by a case in onUpgrade. Its definition must
        // match in both methods, or upgraded files and new files end with different schemas.
        String reminder = "CREATE TABLE IF NOT EXISTS reminder (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT NOT NULL," +
                "type INTEGER NOT NULL," +
                "status INTEGER NOT NULL)";
        db.execSQL(reminder);

        // No comma separates the two FOREIGN KEY clauses. SQLite's grammar accepts table
        // constraints without a separator, so this still parses as two constraints.
        String reminder_rl_device = "CREATE TABLE IF NOT EXISTS rl_reminder_device (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "reminderId INTEGER NOT NULL," +
                "deviceId INTEGER NOT NULL," +
                "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE " +
                "FOREIGN KEY(reminderId) REFERENCES reminder(id) ON DELETE CASCADE)";
        db.execSQL(reminder_rl_device);

        String location_scene = "CREATE TABLE IF NOT EXISTS location_scene (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT NOT NULL," +
                "gatewayId INTEGER," +
                "distance INTEGER)";
        db.execSQL(location_scene);


        // Only locationSceneId is a foreign key. sceneId has no REFERENCES clause, so deleting a
        // scene leaves these rows in place.
        String location_scene_config = "CREATE TABLE IF NOT EXISTS location_scene_config (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "locationSceneId INTEGER NOT NULL," +
                "schemaType INTEGER NOT NULL," +
                "sceneId INTEGER NOT NULL," +
                "status INTEGER," +
                "FOREIGN KEY(locationSceneId) REFERENCES location_scene(id) ON DELETE CASCADE)";
        db.execSQL(location_scene_config);

        // Timers belong to one scene and go with it on delete once foreign keys are on.
        String sceneTimer = "CREATE TABLE IF NOT EXISTS sceneTimer (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "sceneId INTEGER NOT NULL," +
                "time TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "repeat INTEGER NOT NULL," +
                "status INTEGER NOT NULL," +
                "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE)";
        db.execSQL(sceneTimer);

        // Each rule belongs to one room and is removed with that room.
        String constantTemperature = "CREATE TABLE IF NOT EXISTS constantTemperature (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "temperature INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "roomId INTEGER NOT NULL," +
                "status INTEGER NOT NULL," +
                "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)";
        db.execSQL(constantTemperature);

        // PIRId points at a device row, so the rule is removed with that device.
        String nightHelper = "CREATE TABLE IF NOT EXISTS nightHelper (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "PIRId INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "status INTEGER NOT NULL," +
                "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)";
        db.execSQL(nightHelper);


        // Joins a night helper to a device. Removing either side removes the row; it uses the same
        // comma-free constraint pair as rl_reminder_device.
        String nightHelperConfig = "CREATE TABLE IF NOT EXISTS nightHelperConfig (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "nightHelperId INTEGER NOT NULL," +
                "deviceId INTEGER NOT NULL," +
                "number INTEGER," +
                "FOREIGN KEY(nightHelperId) REFERENCES nightHelper(id) ON DELETE CASCADE " +
                "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)";
        db.execSQL(nightHelperConfig);

        String constantHumidity = "CREATE TABLE IF NOT EXISTS constantHumidity (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "humidity INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "roomId INTEGER NOT NULL," +
                "status INTEGER NOT NULL," +
                "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)";
        db.execSQL(constantHumidity);

        // Links a humidity rule to a device, with a cascade from each side.
        String constantHumidityDevice = "CREATE TABLE IF NOT EXISTS constantHumidityDevice (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "mainId INTEGER NOT NULL," +
                "deviceId INTEGER NOT NULL," +
                "FOREIGN KEY(mainId) REFERENCES constantHumidity(id) ON DELETE CASCADE " +
                "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)";
        db.execSQL(constantHumidityDevice);

        // SMARTLOCKId points at a device row, so these rules go when the lock device is deleted.
        String smartLockMagicHelper = "CREATE TABLE IF NOT EXISTS smartLockMagicHelper (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "serviceId INTEGER NOT NULL," +
                "type INTEGER NOT NULL," +
                "userName TEXT," +
                "name TEXT," +
                "SMARTLOCKId INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "status INTEGER NOT NULL," +
                "FOREIGN KEY(SMARTLOCKId) REFERENCES device(id) ON DELETE CASCADE)";
        db.execSQL(smartLockMagicHelper);


        // lockScenceId has no foreign key, so only deleting the parent helper removes these rows.
        String smartLockMagicHelperConfig = "CREATE TABLE IF NOT EXISTS smartLockMagicHelperConfig (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "smartLockMagicHelperId INTEGER NOT NULL," +
                "lockScenceId INTEGER NOT NULL," +
                "number INTEGER," +
                "FOREIGN KEY(smartLockMagicHelperId) REFERENCES smartLockMagicHelper(id) ON DELETE CASCADE )";
        db.execSQL(smartLockMagicHelperConfig);


        // Also created by case 9 of onUpgrade. haveBodySceneId and nobodySceneId are plain
        // integers without REFERENCES, so deleting a scene does not touch these rows.
        String pir = "CREATE TABLE IF NOT EXISTS PIRLinkage (" +
                "id INTEGER NOT NULL PRIMARY KEY," +
                "name TEXT," +
                "configId INTEGER NOT NULL," +
                "userName TEXT," +
                "PIRId INTEGER NOT NULL," +
                "startTime TEXT NOT NULL," +
                "endTime TEXT NOT NULL," +
                "timeZone TEXT NOT NULL," +
                "status INTEGER NOT NULL," +
                "haveBodySceneId INTEGER NOT NULL," +
                "nobodySceneId INTEGER NOT NULL," +
                "toNobodyTimeInterval INTEGER NOT NULL," +
                "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)";
        db.execSQL(pir);
    }

    /**
     * Brings a file from verOld up to version. The switch has no break before default, so entering
     * at case verOld runs that case and every later one; verNew is only logged. For example,
     * verOld 4 adds version 5's actions and creates the smart lock tables. It then skips case 6,
     * rebuilds four tables in case 7 (all but smartLockMagicHelper), adds version 9's actions and
     * creates PIRLinkage. SQLiteOpenHelper wraps the call in one transaction, so a failing
     * statement rolls the whole upgrade back.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int verOld, int verNew) {

        GLog.i("olife", "-----verOld=" + verOld + "----verNew=" + verNew);
        // An old version outside 1 to 9 matches only default and changes nothing.
        switch (verOld) {
            // Creates every table from reminder through constantTemperature for files at version
            // 1. IF NOT EXISTS keeps these creates harmless when a table is already present.
            case 1:
                String reminder = "CREATE TABLE IF NOT EXISTS reminder (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT NOT NULL," +
                        "type INTEGER NOT NULL," +
                        "status INTEGER NOT NULL)";
                db.execSQL(reminder);

                String reminder_rl_device = "CREATE TABLE IF NOT EXISTS rl_reminder_device (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "reminderId INTEGER NOT NULL," +
                        "deviceId INTEGER NOT NULL," +
                        "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE " +
                        "FOREIGN KEY(reminderId) REFERENCES reminder(id) ON DELETE CASCADE)";
                db.execSQL(reminder_rl_device);

                String location_scene = "CREATE TABLE IF NOT EXISTS location_scene (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT NOT NULL," +
                        "gatewayId INTEGER," +
                        "distance INTEGER)";
                db.execSQL(location_scene);


                String location_scene_config = "CREATE TABLE IF NOT EXISTS location_scene_config (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "locationSceneId INTEGER NOT NULL," +
                        "schemaType INTEGER NOT NULL," +
                        "sceneId INTEGER NOT NULL," +
                        "status INTEGER," +
                        "FOREIGN KEY(locationSceneId) REFERENCES location_scene(id) ON DELETE CASCADE)";
                db.execSQL(location_scene_config);

                String sceneTimer = "CREATE TABLE IF NOT EXISTS sceneTimer (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "sceneId INTEGER NOT NULL," +
                        "time TEXT NOT NULL," +
                        "timeZone TEXT NOT NULL," +
                        "repeat INTEGER NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE)";
                db.execSQL(sceneTimer);

                String constantTemperature = "CREATE TABLE IF NOT EXISTS constantTemperature (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "temperature INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "timeZone TEXT NOT NULL," +
                        "roomId INTEGER NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)";
                db.execSQL(constantTemperature);
            // Reached directly from version 2, or by fall-through from 1, and adds the night
            // helper tables.
            case 2:
                String nightHelper = "CREATE TABLE IF NOT EXISTS nightHelper (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "PIRId INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "timeZone TEXT NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)";
                db.execSQL(nightHelper);


                String nightHelperConfig = "CREATE TABLE IF NOT EXISTS nightHelperConfig (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "nightHelperId INTEGER NOT NULL," +
                        "deviceId INTEGER NOT NULL," +
                        "number INTEGER," +
                        "FOREIGN KEY(nightHelperId) REFERENCES nightHelper(id) ON DELETE CASCADE " +
                        "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)";
                db.execSQL(nightHelperConfig);

            // Adds the humidity tables for any file at version 3 or below.
            case 3:

                String constantHumidity = "CREATE TABLE IF NOT EXISTS constantHumidity (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "humidity INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "timeZone TEXT NOT NULL," +
                        "roomId INTEGER NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)";
                db.execSQL(constantHumidity);

                String constantHumidityDevice = "CREATE TABLE IF NOT EXISTS constantHumidityDevice (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "mainId INTEGER NOT NULL," +
                        "deviceId INTEGER NOT NULL," +
                        "FOREIGN KEY(mainId) REFERENCES constantHumidity(id) ON DELETE CASCADE " +
                        "FOREIGN KEY(deviceId) REFERENCES device(id) ON DELETE CASCADE)";
                db.execSQL(constantHumidityDevice);

            case 4:
                // This case is also reached from versions 1 to 3; it adds version 5's action.
                ActionDataHelper.v5(db);
            // Creates the smart lock helper tables for any file at version 5 or below.
            case 5:
                String smartLockMagicHelper = "CREATE TABLE IF NOT EXISTS smartLockMagicHelper (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "serviceId INTEGER NOT NULL," +
                        "type INTEGER NOT NULL," +
                        "userName TEXT," +
                        "name TEXT," +
                        "SMARTLOCKId INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "timeZone TEXT NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "FOREIGN KEY(SMARTLOCKId) REFERENCES device(id) ON DELETE CASCADE)";
                db.execSQL(smartLockMagicHelper);


                String smartLockMagicHelperConfig = "CREATE TABLE IF NOT EXISTS smartLockMagicHelperConfig (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "smartLockMagicHelperId INTEGER NOT NULL," +
                        "lockScenceId INTEGER NOT NULL," +
                        "number INTEGER," +
                        "FOREIGN KEY(smartLockMagicHelperId) REFERENCES smartLockMagicHelper(id) ON DELETE CASCADE )";
                db.execSQL(smartLockMagicHelperConfig);

            case 6:
                // Only a file stored at exactly version 6 rebuilds smartLockMagicHelperConfig.
                // Files from 1 to 5 reach this point just after creating that table in case 5, and
                // version 7 enters at the next case.
                if (verOld == 6) {
                    String alter_config_table_name_sql = "ALTER TABLE smartLockMagicHelperConfig RENAME TO temp";
                    String create_config_table_sql = "CREATE TABLE IF NOT EXISTS smartLockMagicHelperConfig (" +
                            "id INTEGER NOT NULL PRIMARY KEY," +
                            "smartLockMagicHelperId INTEGER NOT NULL," +
                            "lockScenceId INTEGER NOT NULL," +
                            "number INTEGER," +
                            "FOREIGN KEY(smartLockMagicHelperId) REFERENCES smartLockMagicHelper(id) ON DELETE CASCADE )";
                    // SELECT * copies by column position, so temp must have as many columns as the
                    // new table, here four.
                    String insert_data_sql = "INSERT INTO smartLockMagicHelperConfig SELECT * FROM temp";
                    String drop_table_temp_sql = "DROP TABLE temp";
                    db.execSQL(alter_config_table_name_sql);
                    db.execSQL(create_config_table_sql);
                    db.execSQL(insert_data_sql);
                    // Dropping temp here frees the name for the rebuilds in case 7; a leftover
                    // temp table would make their RENAME fail.
                    db.execSQL(drop_table_temp_sql);
                }
            // Each rebuild below runs only if its table existed before this upgrade. A table
            // created by an earlier case in the same run already has the current layout and no
            // rows. constantTemperature and sceneTimer come from case 1, hence verOld >= 2.
            // nightHelper comes from case 2, hence >= 3. constantHumidity comes from case 3, hence
            // >= 4. smartLockMagicHelper comes from case 5, hence >= 6.
            case 7:
                if (verOld >= 2) {
                    String alter_constant_table_name_sql = "ALTER TABLE constantTemperature RENAME TO temp";
                    String create_constant_table_sql = "CREATE TABLE IF NOT EXISTS constantTemperature (" +
                            "id INTEGER NOT NULL PRIMARY KEY," +
                            "name TEXT," +
                            "temperature INTEGER NOT NULL," +
                            "startTime TEXT NOT NULL," +
                            "endTime TEXT NOT NULL," +
                            "timeZone TEXT NOT NULL," +
                            "roomId INTEGER NOT NULL," +
                            "status INTEGER NOT NULL," +
                            "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)";
                    // SELECT *,'' appends one empty string to each copied row, so the copy only
                    // succeeds when temp has exactly seven columns, one fewer than the eight
                    // declared here. Values go in by position, and the '' lands in status, the
                    // last column.
                    String insert_constant_data_sql = "INSERT INTO constantTemperature SELECT *,'' FROM temp";
                    String drop_table_constant_sql = "DROP TABLE temp";
                    // The four statements must run in this order: the rename frees the name for
                    // the create, the copy needs both tables, and the drop frees temp for the next
                    // rebuild.
                    db.execSQL(alter_constant_table_name_sql);
                    db.execSQL(create_constant_table_sql);
                    db.execSQL(insert_constant_data_sql);
                    db.execSQL(drop_table_constant_sql);
                }


                if (verOld >= 4) {
                    String alter_constantHumidity_table_name_sql = "ALTER TABLE constantHumidity RENAME TO temp";
                    String create_constantHumidity_table_sql = "CREATE TABLE IF NOT EXISTS constantHumidity (" +
                            "id INTEGER NOT NULL PRIMARY KEY," +
                            "name TEXT," +
                            "humidity INTEGER NOT NULL," +
                            "startTime TEXT NOT NULL," +
                            "endTime TEXT NOT NULL," +
                            "timeZone TEXT NOT NULL," +
                            "roomId INTEGER NOT NULL," +
                            "status INTEGER NOT NULL," +
                            "FOREIGN KEY(roomId) REFERENCES room(id) ON DELETE CASCADE)";
                    // Same positional copy: temp needs seven columns against the eight declared
                    // here, and '' fills status.
                    String insert_constantHumidity_data_sql = "INSERT INTO constantHumidity SELECT *,'' FROM temp";
                    String drop_table_constantHumidity_sql = "DROP TABLE temp";
                    db.execSQL(alter_constantHumidity_table_name_sql);
                    db.execSQL(create_constantHumidity_table_sql);
                    db.execSQL(insert_constantHumidity_data_sql);
                    db.execSQL(drop_table_constantHumidity_sql);
                }


                if (verOld >= 2) {
                    String alter_table_name_sql = "ALTER TABLE sceneTimer RENAME TO temp";
                    String create_table_sql = "CREATE TABLE IF NOT EXISTS sceneTimer (" +
                            "id INTEGER NOT NULL PRIMARY KEY," +
                            "name TEXT," +
                            "sceneId INTEGER NOT NULL," +
                            "time TEXT NOT NULL," +
                            "timeZone TEXT NOT NULL," +
                            "repeat INTEGER NOT NULL," +
                            "status INTEGER NOT NULL," +
                            "FOREIGN KEY(sceneId) REFERENCES scene(id) ON DELETE CASCADE)";
                    // Here seven columns are declared, so temp must have six; '' again fills
                    // status.
                    String insert_data_sql = "INSERT INTO sceneTimer SELECT *,'' FROM temp";
                    String drop_table_temp_sql = "DROP TABLE temp";
                    db.execSQL(alter_table_name_sql);
                    db.execSQL(create_table_sql);
                    db.execSQL(insert_data_sql);
                    db.execSQL(drop_table_temp_sql);
                }
                if (verOld >= 3) {
                    String alter_table_name_sql = "ALTER TABLE nightHelper RENAME TO temp";
                    String create_table_sql = "CREATE TABLE IF NOT EXISTS nightHelper (" +
                            "id INTEGER NOT NULL PRIMARY KEY," +
                            "name TEXT," +
                            "PIRId INTEGER NOT NULL," +
                            "startTime TEXT NOT NULL," +
                            "endTime TEXT NOT NULL," +
                            "timeZone TEXT NOT NULL," +
                            "status INTEGER NOT NULL," +
                            "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)";
                    // nightHelper declares seven columns, so temp must have six, with '' going
                    // into status.
                    String insert_data_sql = "INSERT INTO nightHelper SELECT *,'' FROM temp";
                    String drop_table_temp_sql = "DROP TABLE temp";
                    db.execSQL(alter_table_name_sql);
                    db.execSQL(create_table_sql);
                    db.execSQL(insert_data_sql);
                    db.execSQL(drop_table_temp_sql);
                }
                if (verOld >= 6) {
                    String alter_table_name_sql = "ALTER TABLE smartLockMagicHelper RENAME TO temp";
                    String create_table_sql = "CREATE TABLE IF NOT EXISTS smartLockMagicHelper (" +
                            "id INTEGER NOT NULL PRIMARY KEY," +
                            "serviceId INTEGER NOT NULL," +
                            "type INTEGER NOT NULL," +
                            "userName TEXT," +
                            "name TEXT," +
                            "SMARTLOCKId INTEGER NOT NULL," +
                            "startTime TEXT NOT NULL," +
                            "endTime TEXT NOT NULL," +
                            "timeZone TEXT NOT NULL," +
                            "status INTEGER NOT NULL," +
                            "FOREIGN KEY(SMARTLOCKId) REFERENCES device(id) ON DELETE CASCADE)";
                    // Ten columns are declared, so temp must have nine; the appended '' fills
                    // status.
                    String insert_data_sql = "INSERT INTO smartLockMagicHelper SELECT *,'' FROM temp";
                    String drop_table_temp_sql = "DROP TABLE temp";
                    db.execSQL(alter_table_name_sql);
                    db.execSQL(create_table_sql);
                    db.execSQL(insert_data_sql);
                    db.execSQL(drop_table_temp_sql);
                }
            case 8:
                // This case is also entered from every lower version; it adds version 9's actions.
                ActionDataHelper.v9(db);
            // Entered from version 9 or by fall-through from any older version, so every upgrade
            // path ends by creating PIRLinkage.
            case 9:
                //add pir linkage table
                String pir = "CREATE TABLE IF NOT EXISTS PIRLinkage (" +
                        "id INTEGER NOT NULL PRIMARY KEY," +
                        "name TEXT," +
                        "configId INTEGER NOT NULL," +
                        "userName TEXT," +
                        "PIRId INTEGER NOT NULL," +
                        "startTime TEXT NOT NULL," +
                        "endTime TEXT NOT NULL," +
                        "timeZone TEXT NOT NULL," +
                        "status INTEGER NOT NULL," +
                        "haveBodySceneId INTEGER NOT NULL," +
                        "nobodySceneId INTEGER NOT NULL," +
                        "toNobodyTimeInterval INTEGER NOT NULL," +
                        "FOREIGN KEY(PIRId) REFERENCES device(id) ON DELETE CASCADE)";
                db.execSQL(pir);
            // A stored version equal to version never calls onUpgrade, and a higher one goes to
            // onDowngrade, which this class does not override.
            default:
                break;
        }

    }

    /**
     * String constants for SQL keywords, for callers that assemble where clauses and select
     * options as text; this class does not use them itself.
     */
    public static class SqlCondition {
        public static final String AND = "and";
        public static final String OR = "or";
        public static final String DISTINCT = "DISTINCT";
    }


}
