package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.networkingProtocol.NetService;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A device behind a gateway, reached through the shared NetService. Replies arrive in reply(),
 * which makes the status T from the reply's data, passes it to setCMD and then to callbackSuccess
 * or callbackFail. A device whose createTimeTask gives a task runs it on a timer.
 */
public abstract class AbstarctDevice<T> {

    protected static final long TIME_TASK_PERIOD = 10000;

    protected NetService netService;
    protected int seqH;
    protected int deviceType;
    protected int ver;
    protected String deviceMac;
    protected String gatewayMac;
    protected T status;
    protected DeviceListener<T> callbackInterface;

    public AbstarctDevice(int deviceType, int ver, String mac, String gatewayMac) {
        this.netService = NetService.getInstance();
        this.seqH = netService.getSeqH();
        this.deviceType = deviceType;
        this.ver = ver;
        this.deviceMac = mac;
        this.gatewayMac = gatewayMac;
        TimerTask task = createTimeTask();
        if (task != null) {
            new Timer("device-task", true).schedule(task, 0, TIME_TASK_PERIOD);
        }
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setListener(DeviceListener<T> listener) {
        callbackInterface = listener;
    }

    protected TimerTask createTimeTask() {
        return null;
    }

    protected void sendFindDeviceCMD(byte type, byte ver, byte func, int seq, byte[] data) {
        byte[] mac = ConvertUtils.boxAddrStringToByteArray(deviceMac);
        sendFrame(seq, NetService.buildFrame(type, ver, func, mac, data));
    }

    protected void sendFrame(int seq, byte[] frame) {
        netService.send(this, seq, ConvertUtils.boxAddrStringToByteArray(gatewayMac), frame);
    }

    /** Called with each reply, or with ok false and no data when none came in time. */
    @SuppressWarnings("unchecked")
    public void reply(int seq, int func, boolean ok, byte[] data) {
        Status s;
        try {
            s = (Status) statusClass().getConstructor(byte[].class).newInstance((Object) data);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        s.setSeq(seq);
        s.setFunc(func);
        setCMD(s);
        if (ok) {
            callbackSuccess((T) s);
        } else {
            callbackFail((T) s);
        }
    }

    /** T of the nearest superclass that names it; Status when none does. */
    private Class<?> statusClass() {
        for (Class<?> c = getClass(); c != AbstarctDevice.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
            }
        }
        return Status.class;
    }

    protected void setCMD(Status status) {
    }

    public abstract void callbackSuccess(T obj);

    public abstract void callbackFail(T obj);
}
