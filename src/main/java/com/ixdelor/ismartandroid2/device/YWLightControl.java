/*
 * Controls a yellow/white light whose color is set as a yellow ratio percent plus a brightness
 * percent, sent over netService. Absolute changes go through setColor, which first updates the
 * cached status and then sends the 5-byte SETCOLOR payload from calcData under a shared color high
 * seq byte. Relative brightness takes two steps: step 1 queries with func 0xff, and
 * callbackSuccess spots the stored seq and calls step 2. Step 2 reads brightness and ratio from
 * the fresh status and sends a new color; setCMD relabels that reply with the relative func and
 * the step-1 seq. turnOnSyn and turnOffSyn wait on a latch for their seq and return the recorded
 * response. Blink sends random colors on a thread and then restores the saved values.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.networkingProtocol.RGBLightCMD;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.YWLightControlStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

public class YWLightControl extends SmartDevice<YWLightControlStatus> {

    private static final String TAG = YWLightControl.class.getSimpleName();
    /**
     * Same two-step seq scheme as the relative commands, but here each method allocates its high
     * byte on any call, not only on step 1.
     */
    private int darkerSeqH;
    private int darkerSeqTemp;
    private int brighterSeqH;
    private int brighterSeqTemp;
    private int darkestSeqH;
    private int darkestSeqTemp;
    private int brightestSeqH;
    private int brightestSeqTemp;
    private int blinkSeqTemp;
    private int freeSeqH;

    private YWLightControlStatus preStatus;
    private int colorSeqH;
    private Thread blinkThread;
    private volatile int blinkTimes;
    private volatile int blinkInterval;

    public YWLightControl(String addr, String boxMAC) {
        super(0x10, 0x82, addr, boxMAC);
    }

    @Override
    public YWLightControlStatus getStatus() {
        return status;
    }

    /**
     * Sends on (func 0x01), waits through requireWait on a latch registered for its seq, then
     * returns the JSON getResponse holds for that seq; callbackSuccess and callbackFail record
     * replies with addResponse under the seq. If no latch could be registered, nothing is sent and
     * the result is {"result":false}.
     */
    public String turnOnSyn() {
        int seq = netService.getSeq(seqH);
        JSONObject json;
        LatchSeqUion latchUion = addLatchSeqUion(seq);
        if (latchUion != null) {//如果成功创建一个对象
            sendCmd(seq, (byte) 0x01, null);//发送开启命令
            requireWait(latchUion);
            json = getResponse(seq);
            deleteLatchSeqUion(latchUion);
        } else {//如果为null则返回false的字符
            json = new JSONObject();
            try {
                json.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    public String turnOffSyn() {
        // Off draws its seq from the inherited offSeqH high byte rather than seqH.
        int seq = netService.getSeq(offSeqH);
        LatchSeqUion latchUion = addLatchSeqUion(seq);
        JSONObject json;
        if (latchUion != null) {//如果成功创建一个对象
            sendCmd(seq, (byte) 0x02, null);//发送关闭命令
            requireWait(latchUion);
            json = getResponse(seq);
            deleteLatchSeqUion(latchUion);
        } else {//如果为null则返回false的字符
            json = new JSONObject();
            try {
                json.put("result", false);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Sends func 0x10 with no data and does not wait for a reply.
     */
    public void toggle() {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, (byte) 0x10, null);
    }

    public void setTimer(int delay) {
        int seq = netService.getSeq(seqH);
        byte[] data = new byte[1];
        // Only the low 8 bits of delay are sent, so 300 arrives as 44.
        data[0] = (byte) delay;
        sendCmd(seq, (byte) 0x07, data);
    }

    /**
     * 设置灯的黄白比例和灯的亮度
     * ywBrightness为灯的亮度
     * ywRatio为百分数
     *
     * @param ywRatio
     * @param ywBrightness
     * @return
     */
    public int setColor(int ywRatio, int ywBrightness) {
        if (colorSeqH == 0) {//存放色彩的程序序列
            colorSeqH = netService.getSeqH();
        }
        // Drawn from the shared color high byte, so setCMD labels the reply SETCOLOR.
        int colorSeq = netService.getSeq(colorSeqH);
        GLog.i(TAG, "set color,ywRatio:" + ywRatio + " ywBrightness:" + ywBrightness + " seq:" + colorSeq);
        setColor(colorSeq, 0, 0, 0, 0, ywRatio, ywBrightness);
        return colorSeq;
    }

    private void setColor(int seq, int r, int g, int b, int bright, int ywRatio, int ywBrightness) {
        // The cached status changes before sending, so a following relative step or saveStatus
        // sees the new ratio and brightness even before the light replies.
        setStatusColor(r, g, b, bright, ywRatio, ywBrightness);
        byte[] data = calcData(r, g, b, bright, ywRatio, ywBrightness);
        sendCmd(seq, RGBLightCMD.SETCOLOR, data);
    }

    private int setColor(int r, int g, int b, int bright, int ywRatio, int ywBrightness) {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        setColor(seq, r, g, b, bright, ywRatio, ywBrightness);
        return seq;
    }

    public int randomColor() {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        Random ran = new Random();
        // Brightness is 15 to 100 inclusive; the ratio is a random level below whitefixfull scaled
        // to percent, so 0 to 99.
        int ywBright = ran.nextInt(86) + 15;
        float[] f = new float[1];
        f[0] = ran.nextInt(YWLightControlStatus.whitefixfull);
        // ratio is a percentage (0-100)
        int ywRatio = (int) (f[0] * 100 / YWLightControlStatus.whitefixfull);
        setColor(seq, 0, 0, 0, 0, ywRatio, ywBright);
        return seq;
    }

    public int darker(int step) {//变暗
        int seq;
        if (darkerSeqH == 0) {
            darkerSeqH = netService.getSeqH();
        }
        if (step == 1) {
            darkerSeqTemp = netService.getSeq(darkerSeqH);
            sendCmd(darkerSeqTemp, (byte) 0xff, null);
        } else {
            // Brightness steps from 100 to 50, then 15, then 5; each later step subtracts 10, and
            // calcData clamps results below 0 to 0. The ratio is kept.
            int bright = status.getYWBrightness();
            bright -= 10;
            if (bright > 50) {
                bright = 50;
            } else if (bright > 15) {
                bright = 15;
            }
            seq = netService.getSeq(darkerSeqH);
            setColor(seq, 0, 0, 0, 0, status.getYWRatio(), bright);
        }
        return darkerSeqTemp;
    }

    public int brighter(int step) {
        int seq;
        if (brighterSeqH == 0) {
            brighterSeqH = netService.getSeqH();
        }
        if (step == 1) {
            brighterSeqTemp = netService.getSeq(brighterSeqH);
            sendCmd(brighterSeqTemp, (byte) 0xff, null);
        } else {
            int bright = status.getYWBrightness();
            // Levels climb 11 to 50 to 100: 11 + 10 = 21 becomes 50 and 50 + 10 = 60 becomes 100,
            // while 1 gives 11 and stays there.
            bright += 10;
            if (bright >= 50) {
                bright = 100;
            } else if (bright > 11) {
                bright = 50;
            }
            seq = netService.getSeq(brighterSeqH);
            setColor(seq, 0, 0, 0, 0, status.getYWRatio(), bright);
        }
        return brighterSeqTemp;
    }

    public int brightest(int step) {
        int seq;
        if (brightestSeqH == 0) {
            brightestSeqH = netService.getSeqH();
        }
        if (step == 1) {
            brightestSeqTemp = netService.getSeq(brightestSeqH);
            sendCmd(brightestSeqTemp, (byte) 0xff, null);
        } else {
            seq = netService.getSeq(brightestSeqH);
            // Keeps the current ratio at brightness 100.
            setColor(seq, 0, 0, 0, 0, status.getYWRatio(), 100);
        }
        return brightestSeqTemp;
    }

    public int darkest(int step) {
        int seq;
        if (darkestSeqH == 0) {
            darkestSeqH = netService.getSeqH();
        }
        if (step == 1) {
            darkestSeqTemp = netService.getSeq(darkestSeqH);
            sendCmd(darkestSeqTemp, (byte) 0xff, null);
        } else {
            seq = netService.getSeq(darkestSeqH);
            // Brightness 11 at the current ratio, which brighter(2) lifts to 50.
            setColor(seq, 0, 0, 0, 0, status.getYWRatio(), 11);
        }
        return darkestSeqTemp;
    }

    public int yellow() {
        // Ratio 100 is all yellow and ratio 0 all white, both at brightness 80.
        return setColor(100, 80);
    }

    public int white() {
        return setColor(0, 80);
    }

    @Override
    public void callbackSuccess(YWLightControlStatus obj) {
        status = obj;
        // Func 0xff with a stored step-1 seq marks a relative command's status reply; it starts
        // step 2 instead of reaching the listener.
        if (obj.getFunc() == 0xff && obj.getSeq() == darkerSeqTemp) {
            darker(2);
        } else if (obj.getFunc() == 0xff && obj.getSeq() == brighterSeqTemp) {
            brighter(2);
        } else if (obj.getFunc() == 0xff && obj.getSeq() == brightestSeqTemp) {
            brightest(2);
        } else if (obj.getFunc() == 0xff && obj.getSeq() == darkestSeqTemp) {
            darkest(2);
        } else if (obj.getSeq() == blinkSeqTemp) {
            blink(blinkTimes, blinkInterval);
        } else {
            if (obj != null) {
                addResponse(obj.getSeq(), obj.getModelJSONObj(), true);
            }
            super.callbackSuccess(obj);
            if (callbackInterface != null) {
                callbackInterface.onSuccess(obj);
            }
        }
    }

    @Override
    public void callbackFail(YWLightControlStatus obj) {
        // Failures go to the listener and are recorded under the reply's seq with a false flag.
        super.callbackFail(obj);
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
        }
    }

    //区分action
    @Override
    protected void setCMD(Status c) {
        super.setCMD(c);
        int seqH = c.getSeq() >> 8;
        // Only the low 8 bits of the high part are compared with the stored high bytes.
        seqH = seqH & 0xff;
        if (seqH == colorSeqH) {
            c.setFunc(RGBLightCMD.SETCOLOR);
        } else if (c.getFunc() == 0xff) {
            // A step-1 status reply keeps func 0xff, so callbackSuccess tells it from the step-2 reply.
        } else if (seqH == darkerSeqH) {
            c.setFunc(RGBLightCMD.BRIGHTNESS_LESS);
            // Rewriting the seq to the step-1 value records the response under the seq darker(1)
            // returned.
            c.setSeq(darkerSeqTemp);
        } else if (seqH == brighterSeqH) {
            c.setFunc(RGBLightCMD.BRIGHTNESS_MORE);
            c.setSeq(brighterSeqTemp);
        } else if (seqH == brightestSeqH) {
            c.setFunc(RGBLightCMD.BRIGHTNESS_MOST);
            c.setSeq(brightestSeqTemp);
        } else if (seqH == darkestSeqH) {
            c.setFunc(RGBLightCMD.BRIGHTNESS_LEAST);
            c.setSeq(darkestSeqTemp);
        }
    }

    @Override
    public int executeCMD(int func, String data) {
        // COLOR_YELLOW and COLOR_WHITE are yellow and white at brightness 80. The relative funcs start
        // step 1. SETCOLOR sends the parsed data string.
        int seq;
        if (func == RGBLightCMD.COLOR_YELLOW) {
            seq = yellow();
        } else if (func == RGBLightCMD.COLOR_WHITE) {
            seq = white();
        } else if (func == RGBLightCMD.BRIGHTNESS_LESS) {
            seq = darker(1);
        } else if (func == RGBLightCMD.BRIGHTNESS_MORE) {
            seq = brighter(1);
        } else if (func == RGBLightCMD.BRIGHTNESS_LEAST) {
            seq = darkest(1);
        } else if (func == RGBLightCMD.BRIGHTNESS_MOST) {
            seq = brightest(1);
        } else if (func == RGBLightCMD.SETCOLOR) {
            if (colorSeqH == 0) {
                colorSeqH = netService.getSeqH();
            }
            seq = netService.getSeq(colorSeqH);
            sendCmd(seq, (byte) func, ConvertUtils.boxAddrStringToByteArray(data));
        } else {
            seq = super.executeCMD(func, data);
        }
        return seq;
    }

    private void sendCmd(int seq, byte func, byte[] data) {
        sendCMD(false, func, seq, data, null);
    }

    /**
     * Without a status it queries first, and callbackSuccess re-enters blink with the stored count
     * and interval. Once the light reports on and no thread is alive, the thread sends one random
     * color per tick, each under a new color seq.
     */
    public int blink(int times, final int interval) {
        this.blinkTimes = times;
        this.blinkInterval = interval;
        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else {
            if (status.isOn() && (blinkThread == null || !blinkThread.isAlive())) {
                blinkThread = new Thread() {
                    @Override
                    public void run() {
                        saveStatus();
                        while (blinkTimes > 0) {
                            blinkTimes--;
                            randomColor();
                            try {
                                Thread.sleep(blinkInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Restores the ratio and brightness saved when the thread started.
                        setColor(0, 0, 0, 0, preStatus.getYWRatio(), preStatus.getYWBrightness());
                    }
                };
                blinkThread.start();
            }
        }
        return 0;
    }

    /**
     * Sends a 34-byte payload under func 0x40 with the base seqH, holding times as a big-endian
     * 16-bit value in bytes 30-31 and intervals divided by 40 in bytes 32-33, so 400 gives 10.
     */
    public int alarm(int times, int intervals) {
        byte[] data = new byte[34];
        int seq = netService.getSeq(seqH);
        data[8] = (byte) 0x02;
        data[17] = (byte) 0x05;
        data[24] = (byte) 0x02;
        data[27] = (byte) 0x02;
        data[29] = (byte) 0x10;
        data[30] = (byte) (times >> 8);
        data[31] = (byte) times;
        times = intervals / 40;
        data[32] = (byte) (times >> 8);
        data[33] = (byte) times;
        sendCmd(seq, (byte) 0x40, data);
        return seq;
    }

    private void saveStatus() {
        preStatus = new YWLightControlStatus(null);
        // Copies the four cached fields so the restore after blinking is not affected by
        // setStatusColor and callbacks changing status.
        preStatus.setWhite(status.getWhite());
        preStatus.setYellow(status.getYellow());
        preStatus.setYWRatio(status.getYWRatio());
        preStatus.setYWBrightness(status.getYWBrightness());

    }

    private void setStatusColor(int r, int g, int b, int brightness, int ywRatio, int ywBrightness) {
        if (status != null) {
            // Integer division splits the full scale by ratio, so white and yellow always add up
            // to whitefixfull; ratio 25 gives white = 75 * full / 100 and yellow the rest.
            // Brightness is stored but not applied to these cached levels.
            int whitenum = (100 - ywRatio) * YWLightControlStatus.whitefixfull / 100;
            int yellownum = YWLightControlStatus.whitefixfull - whitenum;
            status.setWhite(whitenum);
            status.setYellow(yellownum);
            status.setYWRatio(ywRatio);
            status.setYWBrightness(ywBrightness);
        }
    }

    private byte[] calcData(int red, int green, int blue, int brightness, int ywRatio, int ywBrightness) {
        // Ratio and brightness are clamped to 0-100 before use.
        if (ywRatio <= 0) {
            ywRatio = 0;
        } else if (ywRatio >= 100) {
            ywRatio = 100;
        }
        int whitenum = (100 - ywRatio) * YWLightControlStatus.whitefixfull / 100;
        int yellownum = YWLightControlStatus.whitefixfull - whitenum;
        if (ywBrightness <= 0) {
            ywBrightness = 0;
        } else if (ywBrightness >= 100) {
            ywBrightness = 100;
        }
        // Both channels scale by the brightness percent with rounding: ratio 100 at brightness 50
        // gives white 0 and yellow round(full / 2).
        float ywPerc = ywBrightness / 100f;
        whitenum = Math.round(whitenum * ywPerc);
        if (whitenum < 0) {
            whitenum = 0;
        }
        if (whitenum > YWLightControlStatus.whitefixfull) {
            whitenum = YWLightControlStatus.whitefixfull;
        }
        yellownum = Math.round(yellownum * ywPerc);
        if (yellownum < 0) {
            yellownum = 0;
        }
        if (yellownum > YWLightControlStatus.yellowfixfull) {
            yellownum = YWLightControlStatus.yellowfixfull;
        }
        GLog.d("xgw", ",whitenum:" + whitenum + ",yellownum:" + yellownum);
        // Five-byte payload with bytes 0-2 zero; each (byte) cast keeps only the low 8 bits of its
        // level, white in byte 3 and yellow in byte 4.
        byte[] data = new byte[5];
        data[3] = (byte) whitenum;
        data[4] = (byte) yellownum;
        return data;
    }
}
