/*
 * Drives a yellow/white light over netService, sending absolute levels as SETCOLOR with a 16-bit
 * value per channel and doing relative brightness changes in two steps. Step 1 sends func 0xff
 * under the command's own high seq byte. Its reply passes setCMD unchanged, and callbackSuccess
 * spots the stored seq and runs step 2, which computes new levels from the just-stored status and
 * sends SETCOLOR under the same high byte. setCMD then relabels that reply with the relative func
 * and the step-1 seq, so the seq returned to the caller gets the response. Blink alternates yellow
 * and white on a thread, querying status first if none is known.
 */
package com.ixdelor.ismartandroid2.device;

import com.ixdelor.ismartandroid2.networkingProtocol.RGBLightCMD;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.response.YwLightStatus;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

public class YWLight extends SmartDevice<YwLightStatus> {

    /**
     * Full-scale channel value for 100 percent; calcData scales percentages against these, so 100
     * becomes 512, sent as high byte 0x02 and low byte 0x00.
     */
    public static int whitefixfull = 512;
    public static int yellowfixfull = 512;

    /**
     * Each relative command keeps a high seq byte, allocated on its first step 1, and in its Temp
     * field the full seq of its latest step 1; setCMD matches the high byte and callbackSuccess
     * matches the Temp seq.
     */
    private int darkerSeqH;
    private int darkerSeqTemp;
    private int brighterSeqH;
    private int brighterSeqTemp;
    private int darkestSeqH;
    private int darkestSeqTemp;
    private int brightestSeqH;
    private int brightestSeqTemp;
    /**
     * Seq of the status query blink sends when no status is known; its reply makes callbackSuccess
     * call blink again with the stored count and interval.
     */
    private int blinkSeqTemp;

    /**
     * Yellow and white levels copied when a blink thread starts, sent again when it ends.
     */
    private YwLightStatus preStatus;
    private YwLightStatus status;
    private int colorSeqH;
    private Thread blinkThread;
    /**
     * Shared with the blink thread, which counts it down; a new blink call overwrites it even
     * while a thread runs, changing how many toggles remain.
     */
    private volatile int blinkTimes;
    private volatile int blinkInterval;

    public YWLight(String addr, String boxMAC) {
        super(0x10, 0x10, addr, boxMAC);
    }

    public YwLightStatus getLightStatus() {
        return status;
    }

    public int setBrightness(int perYellow, int perWhite) {
        // One high seq byte is allocated on first use and shared by all absolute color commands,
        // so setCMD can tag their replies as func SETCOLOR.
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        setBrightness(seq, perYellow, perWhite);
        return seq;
    }

    private void setBrightness(int seq, int perYellow, int perWhite) {
        sendCmd(seq, RGBLightCMD.SETCOLOR, calcData(perYellow, perWhite));
    }

    /**
     * Builds the 8-byte SETCOLOR payload: bytes 0-3 stay zero, yellow goes big-endian into 4-5 and
     * white into 6-7, each rounded from percent of full scale, so 50 percent gives round(0.5 *
     * 512) = 256, sent as 0x01, 0x00.
     */
    public static byte[] calcData(int perYellow, int perWhite) {
        int yellowNum = Math.round(perYellow / 100f * yellowfixfull);
        int whiteNum = Math.round(perWhite / 100f * whitefixfull);

        byte yelloeHigh = (byte) (yellowNum >> 8);
        byte yelloeLow = (byte) yellowNum;

        byte whiteHigh = (byte) (whiteNum >> 8);
        byte whiteLow = (byte) whiteNum;
        byte[] data = new byte[8];
        data[4] = yelloeHigh;
        data[5] = yelloeLow;

        data[6] = whiteHigh;
        data[7] = whiteLow;
        return data;
    }

    private void sendCmd(int seq, byte func, byte[] data) {
        sendCMD(false, func, seq, data, null);
    }

    @Override
    public void callbackSuccess(YwLightStatus obj) {
        // Stored before dispatch so the step-2 methods compute from the level the light just
        // reported.
        status = obj;
        GLog.v("YWLight", "callbackSuccess");
        // Func 0xff with a stored step-1 seq marks the status reply of a relative command; it
        // starts step 2 and is not passed to callers.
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
            // Everything else, including a relabelled step-2 reply, is recorded under its seq and
            // passed to the superclass and the listener.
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
    public void callbackFail(YwLightStatus obj) {
        // Failures go to the listener and are recorded under the reply's seq with a false flag.
        super.callbackFail(obj);
        GLog.v("YWLight", "callbackFail");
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
        // Only the high seq byte is compared, since every seq of one command comes from getSeq
        // with that command's high byte.
        int seqH = c.getSeq() >> 8;
        if (seqH == colorSeqH) {
            c.setFunc(RGBLightCMD.SETCOLOR);
        } else if (c.getFunc() == 0xff) {
            // A step-1 status reply keeps func 0xff, so callbackSuccess tells it from the step-2 reply.
        } else if (seqH == darkerSeqH) {
            c.setFunc(RGBLightCMD.BRIGHTNESS_LESS);
            // Rewriting the seq to the step-1 value records the response under the seq that
            // darker(1) returned to the caller.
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
        // COLOR_YELLOW and COLOR_WHITE are full yellow and full white. The relative funcs start step 1.
        // SETCOLOR sends the parsed data string. Anything else goes to the superclass.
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

    public int darker(int step) {
        int seq;
        if (step == 1) {
            // Step 1 sends func 0xff with no data and remembers the seq; the reply reaches
            // darker(2) through callbackSuccess.
            if (darkerSeqH == 0) {
                darkerSeqH = netService.getSeqH();
            }
            darkerSeqTemp = netService.getSeq(darkerSeqH);
            sendCmd(darkerSeqTemp, (byte) 0xff, null);
        } else {
            // Scales both channels so the larger becomes 1, keeping the yellow-to-white ratio, and
            // takes the larger percent as the brightness.
            float yellow = status.getYellow() / 100f;
            float white = status.getWhite() / 100f;
            float max = yellow > white ? yellow : white;
            float brightness = max * 100;
            yellow /= max;
            white /= max;
            // After -10, anything above 30 snaps to 30 and anything else to 5, so the levels step
            // 100, 30, 5 and stay at 5. From 40/20 this sends 5 and 2.
            brightness -= 10;
            if (brightness > 30) {
                brightness = 30;
            } else {
                brightness = 5;
            }
            // Uses the step-1 high byte, so setCMD relabels the reply as BRIGHTNESS_LESS.
            seq = netService.getSeq(darkerSeqH);
            setBrightness(seq, (int) (yellow * brightness), (int) (white * brightness));
        }
        // Both steps return the seq of the latest step 1.
        return darkerSeqTemp;
    }

    public int brighter(int step) {
        int seq;
        if (step == 1) {
            if (brighterSeqH == 0) {
                brighterSeqH = netService.getSeqH();
            }
            brighterSeqTemp = netService.getSeq(brighterSeqH);
            sendCmd(brighterSeqTemp, (byte) 0xff, null);
        } else {
            float yellow = status.getYellow() / 100f;
            float white = status.getWhite() / 100f;
            float max = yellow > white ? yellow : white;
            float brightness = max * 100;
            yellow /= max;
            white /= max;
            // After +10, anything at 30 or more jumps to 100 and anything above 5 to 30, so levels
            // climb 5, 30, 100; from yellow 30 and white 15 the brightness 40 becomes 100 and this
            // sends 100 and 50.
            brightness += 10;
            if (brightness >= 30) {
                brightness = 100;
            } else if (brightness > 5) {
                brightness = 30;
            }
            seq = netService.getSeq(brighterSeqH);
            setBrightness(seq, (int) (yellow * brightness), (int) (white * brightness));
        }
        return brighterSeqTemp;
    }

    public int brightest(int step) {
        int seq;
        if (step == 1) {
            if (brightestSeqH == 0) {
                brightestSeqH = netService.getSeqH();
            }
            brightestSeqTemp = netService.getSeq(brightestSeqH);
            sendCmd(brightestSeqTemp, (byte) 0xff, null);
        } else {
            float yellow = status.getYellow() / 100f;
            float white = status.getWhite() / 100f;
            float max = yellow > white ? yellow : white;
            // Sets the larger channel to 100 and scales the other by the same factor, so 40/20
            // becomes 100/50.
            float brightness = 100;
            yellow /= max;
            white /= max;
            seq = netService.getSeq(brightestSeqH);
            setBrightness(seq, (int) (yellow * brightness), (int) (white * brightness));
        }
        return brightestSeqTemp;
    }

    public int darkest(int step) {
        int seq;
        if (step == 1) {
            if (darkestSeqH == 0) {
                darkestSeqH = netService.getSeqH();
            }
            darkestSeqTemp = netService.getSeq(darkestSeqH);
            sendCmd(darkestSeqTemp, (byte) 0xff, null);
        } else {
            float yellow = status.getYellow() / 100f;
            float white = status.getWhite() / 100f;
            float max = yellow > white ? yellow : white;
            // Sets the larger channel to 5, so 40/20 becomes 5 and 2 after the int cast.
            float brightness = 5;
            yellow /= max;
            white /= max;
            seq = netService.getSeq(darkestSeqH);
            setBrightness(seq, (int) (yellow * brightness), (int) (white * brightness));
        }
        return darkestSeqTemp;
    }

    public int yellow() {
        // Full yellow with white off; returns the SETCOLOR seq.
        return setBrightness(100, 0);
    }

    public int white() {
        return setBrightness(0, 100);
    }

    public int blink(int times, int intervals) {
        this.blinkTimes = times;
        this.blinkInterval = intervals;
        // With no status yet, a status query goes out first and callbackSuccess calls blink again
        // on its reply, so the isOn check sees a reported status.
        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else {
            // Starts only when the light reports on and no earlier blink thread is still alive.
            if (status.isOn() && (blinkThread == null || !blinkThread.isAlive())) {
                blinkThread = new Thread() {
                    @Override
                    public void run() {
                        saveStatus();
                        while (blinkTimes > 0) {
                            // The decrement comes first, so times 3 shows yellow, white, yellow
                            // (remaining 2, 1, 0), each held for blinkInterval milliseconds.
                            blinkTimes--;
                            if (blinkTimes % 2 == 0) {
                                yellow();
                            } else {
                                white();
                            }
                            try {
                                Thread.sleep(blinkInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // After the loop the levels saved at the start are sent again under a new
                        // color seq.
                        setBrightness(preStatus.getYellow(), preStatus.getWhite());
                    }
                };
                blinkThread.start();
            }
        }
        // Returns 0 whether or not anything was sent.
        return 0;
    }

    /**
     * Sends a 34-byte payload under func 0x40 with the base seqH: fixed bytes, times as a
     * big-endian 16-bit value in bytes 30-31, and intervals divided by 40 in bytes 32-33, so 400
     * gives 10.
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
        // A separate object is needed because callbackSuccess replaces status with each reply
        // while the thread runs.
        preStatus = new YwLightStatus(null);
        preStatus.setYellow(status.getYellow());
        preStatus.setWhite(status.getWhite());
    }

}
