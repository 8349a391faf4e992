/*
 * On create, registers for GPS updates at most every 10 s or 10 m; on destroy, removes them and
 * stops the worker. Each fix is handed to a single-thread executor, so fixes are checked one at a
 * time, in order and off the main thread, and the inside map is touched only there. For every
 * location scene, the distance from the fix to its gateway's coordinates decides inside or
 * outside. A change from the previous fix runs the configs for arriving or leaving.
 */
package com.evsabex.ismartandroid2.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.ixdelor.ismartandroid2.device.AbstarctDevice;
import com.ixdelor.ismartandroid2.device.DeviceFactory;
import com.ixdelor.ismartandroid2.device.SmartDevice;
import com.ixdelor.ismartandroid2.model.DeviceInfo;
import com.ixdelor.ismartandroid2.utils.GLog;
import com.ixdelor.sdk.db.DbLibHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Follows the phone's location. When it crosses a location scene's distance around that scene's
 * gateway, the enabled configs of the crossing (schemaType 1 arriving, 2 leaving) run their
 * scene: each of the scene's actions goes to its device through executeCMD.
 */
public class SenceAutoExcuteByLocationService extends Service implements LocationListener {

    private static final String TAG = "SenceAutoExcuteByLocation";
    static final int SCHEMA_ARRIVE = 1;
    static final int SCHEMA_LEAVE = 2;
    /**
     * Minimum time between updates in milliseconds and minimum distance in metres, the units
     * requestLocationUpdates takes.
     */
    private static final long MIN_TIME = 10000;
    private static final float MIN_DISTANCE = 10;

    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    /** location scene id -> whether the last position was within its distance */
    private final Map<Integer, Boolean> inside = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Without location permission the service still runs but receives no fixes, so no scene is
        // triggered.
        try {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, MIN_TIME, MIN_DISTANCE, this);
        } catch (SecurityException e) {
            GLog.d(TAG, "no location permission");
        }
    }

    @Override
    public void onDestroy() {
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
        // shutdown lets checks already queued finish but takes no new ones.
        worker.shutdown();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(final Location location) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                checkCrossings(location);
            }
        });
    }

    private void checkCrossings(Location location) {
        SQLiteDatabase db = DbLibHelper.getInstance(this).getReadableDatabase();
        // Scenes whose gateway or gateway device row is missing drop out of the inner joins. The
        // gateway coordinates are stored as text and parsed below.
        Cursor c = db.rawQuery("SELECT ls.id, ls.distance, g.latitude, g.longitude, d.addr FROM location_scene ls"
                + " JOIN gateway g ON g.id = ls.gatewayId JOIN device d ON d.id = g.deviceid", null);
        try {
            while (c.moveToNext()) {
                // distanceBetween writes the distance in metres into meters[0].
                float[] meters = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        Double.parseDouble(c.getString(2)), Double.parseDouble(c.getString(3)), meters);
                // The boundary counts as inside. With a distance of 100, a fix 100 m away is
                // inside and one 100.5 m away is outside.
                boolean now = meters[0] <= c.getInt(1);
                // put returns the previous state, which is null for a scene seen for the first
                // time.
                Boolean before = inside.put(c.getInt(0), now);
                // The first fix for a scene only records its state, so being inside already at
                // start is not an arrival. For example, if the last fix was outside and a new fix
                // is 80 m away with distance 100, now is true and before is false, so the arriving
                // configs run.
                if (before != null && before != now) {
                    // The gateway device's address is passed on as the MAC used to build every
                    // action's device.
                    runScenes(db, c.getInt(0), now ? SCHEMA_ARRIVE : SCHEMA_LEAVE, c.getString(4));
                }
            }
        } finally {
            c.close();
        }
    }

    private void runScenes(SQLiteDatabase db, int locationSceneId, int schemaType, String gatewayMac) {
        // Actions from all enabled configs matching this scene and crossing come back as one list,
        // sorted by orders.
        Cursor c = db.rawQuery("SELECT a.cmd, a.devType, a.devVer, a.devMac, a.data FROM location_scene_config cfg"
                        + " JOIN sceneAction a ON a.sceneId = cfg.sceneId"
                        + " WHERE cfg.locationSceneId = ? AND cfg.schemaType = ? AND cfg.status = 1 ORDER BY a.orders",
                new String[]{String.valueOf(locationSceneId), String.valueOf(schemaType)});
        try {
            while (c.moveToNext()) {
                DeviceInfo info = new DeviceInfo();
                info.setDeviceType(c.getInt(1));
                info.setDeviceVersion(c.getInt(2));
                info.setDeviceAddr(c.getString(3));
                AbstarctDevice device = DeviceFactory.buildDevice(info, gatewayMac);
                // Only a SmartDevice can take a command; any other device type is passed over.
                if (device instanceof SmartDevice) {
                    ((SmartDevice) device).executeCMD(c.getInt(0), c.getString(4));
                }
            }
        } finally {
            c.close();
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
