/*
 * Each start request spawns a thread that calls NetService open, so repeated starts open again.
 * onDestroy closes the connection on the main thread.
 */
package com.evsabex.ismartandroid2.controlService;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ixdelor.ismartandroid2.networkingProtocol.NetService;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.io.IOException;

/** Keeps the device layer's connection to the relay open while it runs; stopping closes it. */
public class PublicNetworkService extends Service {

    private static final String TAG = "PublicNetworkService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // open performs network I/O, so it runs off the main thread and onStartCommand returns at
        // once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    NetService.getInstance().open();
                } catch (IOException e) {
                    // A failed open is only logged; the service keeps running, and a later start
                    // tries again.
                    GLog.d(TAG, "relay not reachable: " + e);
                }
            }
        }).start();
        // Sticky: if the process is killed, the system recreates the service and calls
        // onStartCommand again, which opens the connection again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        NetService.getInstance().close();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
