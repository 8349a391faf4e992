package com.ixdelor.ismartandroid2.device;

/** Told of each reply to a device's commands; onFail also when no reply came in time. */
public interface DeviceListener<T> {

    void onSuccess(T status);

    void onFail(T status);
}
