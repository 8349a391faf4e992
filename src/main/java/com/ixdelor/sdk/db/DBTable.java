/*
 * Defines the local SQLite schema as string constants. Each nested class holds one table's name,
 * its column names and a CREATE_SQL statement built from those names, so the SQL and any code that
 * reads or writes rows share one spelling for every column. Each statement uses CREATE TABLE IF
 * NOT EXISTS, so running it again is a no-op, and editing a statement does not change a table that
 * already exists. Tables link through FOREIGN KEY clauses, most of them to device.id, so deleting
 * a device can cascade into gateway, group, IR key, scene action, helper and link rows.
 */
package com.ixdelor.sdk.db;

/**
 * Has no members of its own. Every string here is a compile-time constant, so a nested class can
 * use another's TABLE_NAME or ID even when that class is declared further down, as the reminder
 * link table does.
 */
public class DBTable {
    /**
     * A gateway row hangs off a device. The deviceid column is required and references device.id
     * with both delete and update cascades, so removing or renumbering the device removes or
     * follows its gateway rows.
     */
    public static class GatewayCollection {
        public static final String TABLE_NAME = "gateway";
        public static final String ID = "id";
        public static final String DEVICE_ID = "deviceid";
        public static final String LONGITUDE = "longitude";
        public static final String LATITUDE = "latitude";
        public static final String ALTITUDE = "altitude";
        public static final String ADDRESS_CN = "addressCN";
        public static final String ADDRESS_EN = "addressEN";
        public static final String ORDERS = "orders";

        /**
         * AUTOINCREMENT keeps SQLite from reusing the id of a deleted row. Longitude, latitude and
         * altitude are TEXT, so the stored precision is whatever string the writer supplies. The
         * orders column has no default and must be given on every insert.
         */
        public static final String CREATE_SQL =
                "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                    	+ ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                    	+ DEVICE_ID + " INTEGER NOT NULL,"
                        + LONGITUDE + " TEXT," + LATITUDE + " TEXT," + ALTITUDE + " TEXT,"
                        + ADDRESS_CN + " TEXT," + ADDRESS_EN + " TEXT,"
                        + ORDERS + " INTEGER NOT NULL,"
                        + "FOREIGN KEY(" + DEVICE_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

    /**
     * Both name and addr are NOT NULL UNIQUE, so inserting a second device with an existing name
     * or address fails the constraint. roomId is a plain INTEGER with no foreign key, so deleting
     * a room leaves its devices and their roomId values untouched.
     */
    public static class DevicesCollection {
        public static final String TABLE_NAME = "device";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DEVICE_TYPE = "devicetype";
        public static final String RC_TYPE = "rctype";
        /**
         * The constant DEVICE_VERISON maps to the column "ver", and VISIABLE below maps to
         * "visible". Code must use the constants, because the column names differ from them.
         */
        public static final String DEVICE_VERISON = "ver";
        public static final String ADDRESS = "addr";
        public static final String ICON = "icon";
        public static final String ROOM_ID = "roomId";
        public static final String SYSTEM_ID = "systemid";
        public static final String VISIABLE = "visible";
        public static final String ORDERS = "orders";

        /**
         * Only icon, roomId, systemid and visible may be null. Every other column, including
         * orders, must be supplied on insert.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
                + ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + NAME + " TEXT NOT NULL UNIQUE, " + DEVICE_TYPE + " INTEGER NOT NULL, "
                + RC_TYPE + " TEXT NOT NULL, " + DEVICE_VERISON + " INTEGER NOT NULL,"
                + ADDRESS + " TEXT NOT NULL UNIQUE, " + ICON + " TEXT,"+ ROOM_ID + " INTEGER, " +SYSTEM_ID +" TEXT, "+ VISIABLE +" INTEGER, "
                + ORDERS + " INTEGER NOT NULL" + ")";
    }

    /**
     * Room names are unique and img is required. devId is a nullable INTEGER with no foreign key,
     * so nothing cascades into or out of it.
     */
    public static class RoomCollection {
        public static final String TABLE_NAME = "room";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String IMG = "img";
        public static final String DEVICE_ID = "devId";
        public static final String ORDERS = "orders";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + "("
                +ID
                + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT,"
                +NAME
                + " TEXT NOT NULL UNIQUE,"
                + IMG
                + " TEXT NOT NULL," + DEVICE_ID + " INTEGER," + ORDERS + " INTEGER NOT NULL" + ")";
    }

    /**
     * Only deviceType and orders are required. name, cmd, icon and data may be left null, and no
     * foreign keys are declared, so a deleted action cascades only into the sceneAction rows that
     * point at it.
     */
    public static class ActionCollection {
        public static final String TABLE_NAME = "action";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DEVICE_TYPE = "deviceType";
        public static final String CMD = "cmd";
        public static final String ICON = "icon";
        public static final String DATA = "data";
        public static final String ORDERS = "orders";
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + " ( "
                + ID
                + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + NAME
                + " TEXT, "
                + DEVICE_TYPE
                + " INTEGER NOT NULL, "
                + CMD
                + " INTEGER, "
                + ICON
                + " TEXT , "
                + DATA
                + " TEXT , " + ORDERS + " INTEGER NOT NULL)";
    }

    /**
     * Scene names must be unique and icon is required. Deleting a scene cascades into sceneAction
     * and sceneTimer rows, because both of those tables reference scene.id.
     */
    public static class SceneCollection {
        public static final String TABLE_NAME = "scene";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String ICON = "icon";
        public static final String ORDERS = "orders";
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME
                + " (" + ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, " + NAME + " TEXT NOT NULL UNIQUE, " + ICON + " TEXT NOT NULL, " + ORDERS + " INTEGER NOT NULL" + ")";
    }

    /**
     * Each row ties one scene step to an action and, optionally, a device. It also stores
     * actionName, devMac, devType and devVer, so a step carries copies of those values alongside
     * its ids.
     */
    public static class SceneActionCollection {
        public static final String TABLE_NAME = "sceneAction";
        public static final String ID = "id";
        public static final String SCENE_ID = "sceneId";
        public static final String ACTION_ID = "actionId";
        public static final String ACTION_NAME = "actionName";
        public static final String CMD = "cmd";
        public static final String DEVICE_ID = "devId";
        public static final String DEVICE_MAC = "devMac";
        public static final String DEVICE_TYPE = "devType";
        public static final String DEVICE_VERSION = "devVer";
        public static final String DATA = "data";
        public static final String ORDERS = "orders";
        /**
         * Three cascades apply: deleting the scene, the action or the device removes the row.
         * devId is nullable, and SQLite does not check a NULL foreign key, so a step may have no
         * device at all. devType and devVer are still required in that case.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME
                + " ( "
                + ID
                + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + SCENE_ID
                + " INTEGER NOT NULL,"
                + ACTION_ID
                + " INTEGER NOT NULL, "
                + ACTION_NAME
                + " TEXT NOT NULL,"
                + CMD
                + " INTEGER NOT NULL,"
                + DEVICE_ID + " INTEGER,"
                + DEVICE_MAC + " TEXT, "
                + DEVICE_TYPE
                + " INTEGER NOT NULL, "
                + DEVICE_VERSION + " INTEGER NOT NULL, "
                + DATA
                + " TEXT, " + ORDERS + " INTEGER NOT NULL,"
                + "FOREIGN KEY(" + SCENE_ID + ") REFERENCES " + SceneCollection.TABLE_NAME + "(" + SceneCollection.ID + ") ON DELETE CASCADE ON UPDATE CASCADE,"
                + "FOREIGN KEY(" + ACTION_ID + ") REFERENCES " + ActionCollection.TABLE_NAME + "(" + ActionCollection.ID + ") ON DELETE CASCADE ON UPDATE CASCADE,"
                + "FOREIGN KEY(" + DEVICE_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE ON UPDATE CASCADE)";
    }


    /**
     * Each row pairs one main device with one member device of a given type, so a main device with
     * three members takes three rows.
     */
    public static class DeviceGroupCollection {
    	public static final String TABLE_NAME = "deviceGroup";
        public static final String ID = "id";
        public static final String DEVICE_TYPE = "deviceType";
        public static final String MAIN_ID = "mainDevId";
        public static final String MEMBER_ID = "memberDevId";
        public static final String ORDERS = "orders";

        /**
         * Both id columns reference device.id, so deleting either the main device or the member
         * device deletes the pairing row.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + ID + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
                + DEVICE_TYPE + " INTEGER NOT NULL, "
                + MAIN_ID + " INTEGER NOT NULL, "
                + MEMBER_ID + " INTEGER NOT NULL, "
                + ORDERS + " INTEGER NOT NULL,"
                + "FOREIGN KEY(" + MAIN_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE ON UPDATE CASCADE,"
                + "FOREIGN KEY(" + MEMBER_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

    /**
     * The id column is INTEGER PRIMARY KEY without AUTOINCREMENT. It aliases the SQLite rowid, so
     * an insert without an id gets one more than the current maximum, and the id of a deleted top
     * row can be handed out again.
     */
    public static class IRKeyCollection {
        public static final String TABLE_NAME = "IRKey";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String DEVICE_ID = "deviceid";
        public static final String CODE_TYPE = "codeType";
        public static final String CONTROL_CMD = "cmd";

        /**
         * name is declared INTEGER here, while the other tables use TEXT names. codeType may be
         * null and cmd is stored as TEXT. Deleting the device removes its keys through the
         * cascade.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ( "
                + ID + " INTEGER NOT NULL PRIMARY KEY, "
                + NAME + " INTEGER NOT NULL, "
                + DEVICE_ID + " INTEGER NOT NULL, "
                + CODE_TYPE + " INTEGER, "
                + CONTROL_CMD + " TEXT,"+
                "FOREIGN KEY(" + DEVICE_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

    /**
     * Same device link as IRKey, but codeGroup and data are both required. A row cannot be stored
     * without its code group number and a non-null data string.
     */
    public static class IRKeyHXDCollection {
        public static final String TABLE_NAME = "IRKeyHXD";
        public static final String ID = "id";
        public static final String DEVICE_ID = "deviceid";
        public static final String CODE_GROUP = "codeGroup";
        public static final String DATA = "data";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                DEVICE_ID + " INTEGER NOT NULL," +
                CODE_GROUP + " INTEGER NOT NULL," +
                DATA + " TEXT NOT NULL," +
                "FOREIGN KEY(" + DEVICE_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE ON UPDATE CASCADE" +
                ")";
    }

    /**恒温配置表
     * 与room表关联，删除房间级联删除*/
    public static class ConstantTemperatureCollection {
        /**
         * startTime, endTime and timeZone are all required TEXT columns, so a schedule row is
         * stored as strings plus a separate zone. status and temperature are required integers.
         */
        public static final String TABLE_NAME = "constantTemperature";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String TEMPERATURE = "temperature";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String ROOM_ID = "roomId";
        public static final String STATUS = "status";

        /**
         * Only ON DELETE CASCADE is given. With foreign-key enforcement on, changing a room id
         * that rows here still reference is refused rather than followed.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                NAME + " TEXT," +
                TEMPERATURE + " INTEGER NOT NULL," +
                START_TIME + " TEXT NOT NULL," +
                END_TIME + " TEXT NOT NULL," +
                TIME_ZONE + " TEXT NOT NULL," +
                ROOM_ID + " INTEGER NOT NULL," +
                STATUS + " INTEGER NOT NULL," +
                "FOREIGN KEY(" + ROOM_ID + ")" + " REFERENCES " + RoomCollection.TABLE_NAME + "(" + RoomCollection.ID + ") ON DELETE CASCADE)";
    }

    /**常湿配置表
     * 与room表关联，删除房间级联删除*/
    public static class ConstantHumidityTable {
        /**
         * Mirrors the temperature table column for column, with humidity in place of temperature.
         * Both tables are cleared for a room when the room row is deleted.
         */
        public static final String TABLE_NAME = "constantHumidity";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String HUMIDITY = "humidity";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String ROOM_ID = "roomId";
        public static final String STATUS = "status";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                NAME + " TEXT," +
                HUMIDITY + " INTEGER NOT NULL," +
                START_TIME + " TEXT NOT NULL," +
                END_TIME + " TEXT NOT NULL," +
                TIME_ZONE + " TEXT NOT NULL," +
                ROOM_ID + " INTEGER NOT NULL," +
                STATUS + " INTEGER NOT NULL," +
                "FOREIGN KEY(" + ROOM_ID + ")" + " REFERENCES " + RoomCollection.TABLE_NAME + "(" + RoomCollection.ID + ") ON DELETE CASCADE)";
    }

    /**常湿附属设备表，关联常湿表和设备表，删除常湿表或设备表的记录时级联删除*/
    public static class ConstantHumidityDeviceTable{
        /**
         * A link table: one row attaches one device to one humidity schedule. A schedule with
         * several devices takes several rows.
         */
        public static final String TABLE_NAME = "constantHumidityDevice";
        public static final String ID = "id";
        public static final String MAIN_ID = "mainId";
        public static final String DEVICE_ID = "deviceId";

        /**
         * The referenced column name comes from ConstantTemperatureCollection.ID. That constant is
         * "id", the same as this table's own key column, so the clause resolves to
         * constantHumidity(id). Deleting the schedule or the device removes the link row.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                MAIN_ID + " INTEGER NOT NULL," +
                DEVICE_ID + " INTEGER NOT NULL," +
                "FOREIGN KEY(" + MAIN_ID+ ") REFERENCES "+ ConstantHumidityTable.TABLE_NAME + "(" + ConstantTemperatureCollection.ID + ") ON DELETE CASCADE " +
                "FOREIGN KEY(" + DEVICE_ID+ ") REFERENCES "+ DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE)";
    }



    /**
     * time is a single required TEXT value with a separate timeZone. repeat and status are
     * required integers. Deleting the scene removes its timers.
     */
    public static class SceneTimerCollections {
        public static final String TABLE_NAME = "sceneTimer";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String SCENE_ID = "sceneId";
        public static final String TIME = "time";
        public static final String TIME_ZONE = "timeZone";
        public static final String REPEAT = "repeat";
        public static final String STATUS = "status";

        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                NAME + " TEXT," +
                SCENE_ID + " INTEGER NOT NULL," +
                TIME + " TEXT NOT NULL," +
                TIME_ZONE + " TEXT NOT NULL," +
                REPEAT + " INTEGER NOT NULL," +
                STATUS + " INTEGER NOT NULL," +
                "FOREIGN KEY(" + SCENE_ID + ") REFERENCES " + SceneCollection.TABLE_NAME + "(" + SceneCollection.ID + ") ON DELETE CASCADE)";
    }

    /**
     * PIRId references device.id, so deleting the sensor device deletes its helper rows. Those
     * deletions then cascade into the nightHelperConfig rows that point at them.
     */
    public static class NightHelperCollection {
        public static final String TABLE_NAME = "nightHelper";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String PIR_ID = "PIRId";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String STATUS = "status";

        /**
         * All columns except name are required, so a helper cannot be saved without a time window,
         * a zone and a status.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                NAME + " TEXT," +
                PIR_ID + " INTEGER NOT NULL," +
                START_TIME + " TEXT NOT NULL," +
                END_TIME + " TEXT NOT NULL," +
                TIME_ZONE + " TEXT NOT NULL," +
                STATUS + " INTEGER NOT NULL," +
                "FOREIGN KEY(" + PIR_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE)";

    }

    /**
     * The constant INDEX maps to the column "number", which is nullable. Each row links one helper
     * to one device, and number may carry its position.
     */
    public static class NightHelperDetailTable{
        public static final String TABLE_NAME = "nightHelperConfig";
        public static final String ID = "id";
        public static final String NIGHT_HELPER_ID = "nightHelperId";
        public static final String DEVICE_ID = "deviceId";
        public static final String INDEX = "number";

        /**
         * Two cascades: deleting the helper or the device removes the row.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                NIGHT_HELPER_ID + " INTEGER NOT NULL," +
                DEVICE_ID + " INTEGER NOT NULL," +
                INDEX + " INTEGER," +
                "FOREIGN KEY(" + NIGHT_HELPER_ID + ") REFERENCES " + NightHelperCollection.TABLE_NAME + "(" + NightHelperCollection.ID + ") ON DELETE CASCADE " +
                "FOREIGN KEY(" + DEVICE_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE)";
    }

    /**
     * The only foreign key is PIRId to device.id. haveBodySceneId and nobodySceneId are plain
     * required integers, so deleting a scene does not clear or remove a linkage row that names it.
     */
    public static class PIRLinkageHelperCollection{
        public static final String TABLE_NAME = "PIRLinkage";
        public static final String ID = "id";
        public static final String PIR_LINKAGE_HELPER_ID = "PIRLinkageId";
        public static final String USER_NAME = "userName";
        public static final String NAME = "name";
        public static final String CONFIG_ID = "configId";
        public static final String PIR_ID = "PIRId";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String STATUS = "status";
        public static final String HAVE_BODY_SCENE_ID = "haveBodySceneId";
        public static final String NO_BODY_SECENE_ID = "nobodySceneId";
        public static final String TO_NOBODY_TIMEINTERVAL = "toNobodyTimeInterval";

        /**
         * Apart from name and userName, every column is NOT NULL with no default. An insert must
         * supply configId, the time window, zone, status, both scene ids and toNobodyTimeInterval.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                NAME + " TEXT," +
                CONFIG_ID + " INTEGER NOT NULL," +
                USER_NAME + " TEXT," +
                PIR_ID + " INTEGER NOT NULL," +
                START_TIME + " TEXT NOT NULL," +
                END_TIME + " TEXT NOT NULL," +
                TIME_ZONE + " TEXT NOT NULL," +
                STATUS + " INTEGER NOT NULL," +
                HAVE_BODY_SCENE_ID + " INTEGER NOT NULL," +
                NO_BODY_SECENE_ID + " INTEGER NOT NULL," +
                TO_NOBODY_TIMEINTERVAL + " INTEGER NOT NULL," +
                "FOREIGN KEY(" + PIR_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE)";
    }


    /**记录reminder下的设备列表*/
    public static class RLReminderDeviceCollection {
        /**
         * Each row links one device to one reminder. Deleting either side removes only the link,
         * and the other row remains.
         */
        public static final String TABLE_NAME = "rl_reminder_device";
        public static final String ID = "id";
        public static final String DEVICE_ID = "deviceId";
        public static final String REMINDER_ID = "reminderId";

        /**
         * The reminder reference uses ReminderCollection, declared below. This compiles because
         * both names are compile-time constants.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                REMINDER_ID + " INTEGER NOT NULL," +
                DEVICE_ID + " INTEGER NOT NULL," +
                "FOREIGN KEY(" + DEVICE_ID+ ") REFERENCES "+ DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE " +
                "FOREIGN KEY(" + REMINDER_ID+ ") REFERENCES "+ ReminderCollection.TABLE_NAME + "(" + ReminderCollection.ID + ") ON DELETE CASCADE)";
    }


    /**提示的表*/
    public static class ReminderCollection{
        /**
         * Holds no foreign keys, so a reminder outlives its devices. Deleting a device removes
         * only its rl_reminder_device rows.
         */
        public static final String TABLE_NAME = "reminder";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String STATUS = "status";
        /**
         * name, type and status are all required. The key has no AUTOINCREMENT, so a deleted top
         * id can be reused.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                NAME + " TEXT NOT NULL," +
                TYPE + " INTEGER NOT NULL," +
                STATUS + " INTEGER NOT NULL)";
    }

    /**设备和网关的绑定关系表*/
    public static class RlDeviceGatewayCollection{
        /**
         * deviceId is UNIQUE, so a device can be bound to at most one gateway. A second insert for
         * the same device fails, while rows with a null deviceId are not checked by SQLite's
         * unique rule.
         */
        public static final String TABLE_NAME = "rl_device_gateway";
        public static final String ID = "id";
        public static final String DEVICE_ID = "deviceId";
        public static final String GATEWAY_ID = "gatewayId";

        /**
         * Both id columns are TEXT, and gatewayId has no foreign key. Only the device side
         * cascades, and that includes updates to device.id.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                GATEWAY_ID + " TEXT," +
                DEVICE_ID + " TEXT UNIQUE," +
                "FOREIGN KEY(" + DEVICE_ID+ ") REFERENCES "+ DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE ON UPDATE CASCADE)";
    }

    /**
     * gatewayId and distance are nullable integers with no foreign key, so a location scene can
     * exist without a gateway. Only name is required.
     */
    public static class LocationSceneCollections{
        public static final String TABLE_NAME = "location_scene";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String GATEWAY_ID = "gatewayId";
        public static final String DISTANCE = "distance";
        /**
         * Deleting a row here cascades into location_scene_config through that table's foreign
         * key.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                NAME + " TEXT NOT NULL," +
                GATEWAY_ID + " INTEGER," +
                DISTANCE + " INTEGER)";
    }

    /**
     * 用于存储location的配置信息表，与location_scene表关联，删除时级联删除
     */
    public static class LocationSceneConfigCollections{
        /**
         * sceneId is a required integer with no foreign key to scene, so removing a scene leaves
         * these rows in place. status is nullable.
         */
        public static final String TABLE_NAME = "location_scene_config";
        public static final String ID = "id";
        public static final String LOCATION_SCENE_ID = "locationSceneId";
        public static final String SCHEMA_TYPE = "schemaType";
        public static final String SCENE_ID = "sceneId";
        public static final String STATUS = "status";
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                LOCATION_SCENE_ID + " INTEGER NOT NULL," +
                SCHEMA_TYPE + " INTEGER NOT NULL," +
                SCENE_ID + " INTEGER NOT NULL," +
                STATUS + " INTEGER," +
                "FOREIGN KEY(" + LOCATION_SCENE_ID+ ") REFERENCES "+ LocationSceneCollections.TABLE_NAME + "(" + LocationSceneCollections.ID + ") ON DELETE CASCADE)";
    }

    /**
     * SMARTLOCKId references device.id, so deleting the lock device deletes its helper rows. That
     * deletion cascades further into smartLockMagicHelperConfig.
     */
    public static class SmartLockMagicHelperCollection{
        public static final String TABLE_NAME = "smartLockMagicHelper";
        public static final String ID = "id";
        public static final String SERVICE_ID = "serviceId";
        public static final String USER_NAME = "userName";
        public static final String NAME = "name";
        public static final String TYPE = "type";
        public static final String SMARTLOCK_ID = "SMARTLOCKId";
        public static final String START_TIME = "startTime";
        public static final String END_TIME = "endTime";
        public static final String TIME_ZONE = "timeZone";
        public static final String STATUS = "status";

        /**
         * serviceId and type are required, as are the time window, zone and status. userName and
         * name may be null.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " +
                TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                SERVICE_ID + " INTEGER NOT NULL," +
                TYPE + " INTEGER NOT NULL," +
                USER_NAME + " TEXT," +
                NAME + " TEXT," +
                SMARTLOCK_ID + " INTEGER NOT NULL," +
                START_TIME + " TEXT NOT NULL," +
                END_TIME + " TEXT NOT NULL," +
                TIME_ZONE + " TEXT NOT NULL," +
                STATUS + " INTEGER NOT NULL," +
                "FOREIGN KEY(" + SMARTLOCK_ID + ") REFERENCES " + DevicesCollection.TABLE_NAME + "(" + DevicesCollection.ID + ") ON DELETE CASCADE)";

    }
    /**
     * The constant INDEX again maps to the column "number". lockScenceId is required but has no
     * foreign key, so only the helper link cascades.
     */
    public static class SmartLockMagicHelperDetailTable{
        public static final String TABLE_NAME = "smartLockMagicHelperConfig";
        public static final String ID = "id";
        public static final String SMARTLOCK_MAGIC_HELPER_ID = "smartLockMagicHelperId";
        public static final String LOCK_SCENCE_ID = "lockScenceId";
        public static final String INDEX = "number";

        /**
         * Deleting the parent helper removes its config rows. Nothing here reacts to changes in
         * the scene that lockScenceId names.
         */
        public static final String CREATE_SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (" +
                ID + " INTEGER NOT NULL PRIMARY KEY," +
                SMARTLOCK_MAGIC_HELPER_ID + " INTEGER NOT NULL," +
                LOCK_SCENCE_ID + " INTEGER NOT NULL," +
                INDEX + " INTEGER," +
                "FOREIGN KEY(" + SMARTLOCK_MAGIC_HELPER_ID + ") REFERENCES " + SmartLockMagicHelperCollection.TABLE_NAME + "(" + SmartLockMagicHelperCollection.ID + ") ON DELETE CASCADE )";

    }


}
