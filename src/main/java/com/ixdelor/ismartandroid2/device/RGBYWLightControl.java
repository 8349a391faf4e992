/*
 * Drives an RGB plus white/yellow light through the network service: public operations take
 * sequence numbers, turn colour and brightness requests into command frames, and send them through
 * sendCMD. Colour changes go through the private setColor, which first copies the values into the
 * cached status and then sends the five channel bytes built by calcData. Brightness steps run in
 * two phases: a status query is sent, and when its reply reaches callbackSuccess, the adjustment
 * is computed from the fresh status and sent. setCMD rewrites incoming replies by the high byte of
 * their sequence, so they carry the function and sequence the caller was given. The synchronous
 * on/off calls wait on a latch for the reply that the callbacks store with addResponse.
 */
package com.ixdelor.ismartandroid2.device;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.ixdelor.ismartandroid2.networkingProtocol.RGBLightCMD;
import com.ixdelor.ismartandroid2.response.RGBYWLightControlStatus;
import com.ixdelor.ismartandroid2.response.Status;
import com.ixdelor.ismartandroid2.utils.ConvertUtils;
import com.ixdelor.ismartandroid2.utils.GLog;

import java.util.Random;

public class RGBYWLightControl extends SmartDevice<RGBYWLightControlStatus> {

    private static final String TAG = "RGBYWLight";
    private static final byte FUNC_COLOR = 3;
    private static final byte FUNC_FREE = 4;
    /**
     * As a byte this is 0xFF on the wire, and replies to it are recognised by comparing their func
     * with 0xff in callbackSuccess and setCMD.
     */
    private static final byte FUNC_GETSTATUS = (byte) -1;

    private static final byte FUNC_BLINK = 0x40;

    private static final byte FUNC_TOGGLE = 0x10;
    /**
     * Sequence high bytes for colour and free-mode commands, taken from netService on first use; 0
     * means not yet taken, and setCMD uses them to recognise replies.
     */
    private int colorSeqH;
    private int freeSeqH;
    /**
     * Volatile because the blink thread reads them on every loop pass while blink() may overwrite
     * them from another thread.
     */
    private volatile int blinkTimes;
    private volatile int blinkInterval;
    /**
     * Snapshot taken by saveStatus at the start of a blink run and used to restore the colour when
     * the run ends.
     */
    private RGBYWLightControlStatus preStatus;
    private Thread blinkThread;
    /**
     * Each brightness step has its own high byte. The matching SeqTemp field holds the sequence of
     * the pending step-1 status query, which callbackSuccess uses to trigger step 2 and setCMD
     * writes back onto the step-2 reply.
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
     * Sequence of the status query that blink() sends when no status is cached; the reply to it
     * re-enters blink.
     */
    private int blinkSeqTemp;

    @Override
    public RGBYWLightControlStatus getStatus() {
        return status;
    }

    public RGBYWLightControl(String mac, String gwId) {
        super((byte) 0x10, 0x85, mac, gwId);
    }

    /**
     * Registers a latch for the sequence before sending func 1, so the latch exists before any
     * reply can arrive. It then calls requireWait and reads the JSON that callbackSuccess or
     * callbackFail stored for that sequence with addResponse. If no latch can be registered,
     * nothing is sent and {"result":false} is returned.
     */
    public String turnOnSyn() {
        int seq = netService.getSeq(seqH);
        LatchSeqUion latchUion = addLatchSeqUion(seq);
        JSONObject jsonObj;
        if (latchUion != null) {
            sendCmd(seq, (byte) 1, null);
            requireWait(latchUion);
            jsonObj = getResponse(seq);
            // Releases the latch registered above once its response has been read.
            deleteLatchSeqUion(latchUion);
            return jsonObj.toString();
        }

        jsonObj = new JSONObject();
        try {
            jsonObj.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * Same flow as turnOnSyn, but with func 2 and a sequence from offSeqH.
     */
    public String turnOffSyn() {
        int seq = netService.getSeq(offSeqH);
        LatchSeqUion latchUion = addLatchSeqUion(seq);
        JSONObject jsonObj;
        if (latchUion != null) {
            sendCmd(seq, (byte) 2, null);
            requireWait(latchUion);
            jsonObj = getResponse(seq);
            deleteLatchSeqUion(latchUion);
            return jsonObj.toString();
        }

        jsonObj = new JSONObject();
        try {
            jsonObj.put("result", false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString();
    }

    /**
     * No sequence is returned, so the caller has nothing to match the reply against.
     */
    public void toggle() {
        int seq = netService.getSeq(seqH);
        sendCmd(seq, FUNC_TOGGLE, null);
    }

    /**
     * Returns the sequence so the caller can match the reply, which setCMD tags as FUNC_FREE by
     * its high byte.
     */
    public int setFreeMode(boolean free) {
        if (freeSeqH == 0) {
            freeSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(freeSeqH);
        byte[] data = new byte[1];
        if (free) {
            data[0] = 1;
        } else {
            data[0] = 0;
        }
        sendCmd(seq, FUNC_FREE, data);
        return seq;
    }

    /**
     * Only the low 8 bits of seconds are sent, so 300 becomes 44.
     */
    public void setTimer(int seconds) {
        int seq = netService.getSeq(seqH);
        byte[] data = new byte[1];
        data[0] = (byte) seconds;
        sendCmd(seq, (byte) 7, data);
    }

    /**
     * Takes a colour sequence, which lets setCMD tag the reply as FUNC_COLOR, and returns it for
     * matching.
     */
    public int setColor(int red, int green, int blue,
                        int rgbBrightness, int ywRatio, int ywBrightness) {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        GLog.i(TAG, "set color," + "red:" + red + " green:" + green + " blue:" + blue
                + " rgbBrightness:"
                + rgbBrightness + " ywRatio:" + ywRatio + " ywBrightness:" + ywBrightness
                + " seq:" + seq);
        setColor(seq, red, green, blue, rgbBrightness, ywRatio, ywBrightness);
        return seq;
    }

    /**
     * Picks one of the first three channels at random and forces it to redfixfull, while the other
     * two get random values below their maxima. Both brightnesses fall in 15..100 (15 +
     * nextInt(86)), and ywRatio is the random white level as a truncated percentage of
     * whitefixfull.
     */
    public int randomColor() {
        if (colorSeqH == 0) {
            colorSeqH = netService.getSeqH();
        }
        int seq = netService.getSeq(colorSeqH);
        int[] tmp = new int[5];
        Random r = new Random();
        int index = r.nextInt(3);
        int rgbBrightness = 15 + r.nextInt(16 + 70);
        tmp[0] = r.nextInt(RGBYWLightControlStatus.redfixfull);
        tmp[1] = r.nextInt(RGBYWLightControlStatus.greenfixfull);
        tmp[2] = r.nextInt(RGBYWLightControlStatus.bluefixfull);
        tmp[index] = RGBYWLightControlStatus.redfixfull;
        int ywBrightness = 15 + r.nextInt(16 + 70);
        tmp[3] = r.nextInt(RGBYWLightControlStatus.whitefixfull);
        tmp[4] = 255 - tmp[3];
        int ywRatio = tmp[3] * 100 / RGBYWLightControlStatus.whitefixfull;
        setColor(seq, tmp[0], tmp[1], tmp[2], rgbBrightness, ywRatio, ywBrightness);
        return seq;
    }

    // clickType 1 first queries the status; the reply triggers the actual change with clickType 2
    public int darker(int clickType) {
        if (darkerSeqH == 0) {
            darkerSeqH = netService.getSeqH();
        }
        // Step 2 reads status, which callbackSuccess sets from the query reply just before calling
        // this with 2.
        if (clickType == 1) {
            darkerSeqTemp = netService.getSeq(darkerSeqH);
            sendCmd(darkerSeqTemp, FUNC_GETSTATUS, null);
        } else {
            // Both brightnesses drop by 11 with a floor of 11, so 50 becomes 39 and 15 becomes 4
            // and then 11. Colour and ratio are taken unchanged from the status just received.
            int rgbBrightness = status.getRGBBrightness();
            rgbBrightness -= 11;
            if (rgbBrightness < 11) {
                rgbBrightness = 11;
            }
            int ywBrightness = status.getYWBrightness();
            ywBrightness -= 11;
            if (ywBrightness < 11) {
                ywBrightness = 11;
            }
            int seq = netService.getSeq(darkerSeqH);
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(),
                    rgbBrightness, status.getYWRatio(), ywBrightness);
        }
        // Both phases return the step-1 query sequence. setCMD gives the final reply this same
        // sequence, so the value the caller holds matches it.
        return darkerSeqTemp;
    }

    public int brighter(int clickType) {
        if (brighterSeqH == 0) {
            brighterSeqH = netService.getSeqH();
        }
        if (clickType == 1) {
            brighterSeqTemp = netService.getSeq(brighterSeqH);
            sendCmd(brighterSeqTemp, FUNC_GETSTATUS, null);
        } else {
            // Raises both brightnesses by 10, capped at 100, so 40 becomes 50 and 95 becomes 100.
            int rgbBrightness = status.getRGBBrightness();
            rgbBrightness += 10;
            if (rgbBrightness >= 100) {
                rgbBrightness = 100;
            }
            int ywBrightness = status.getYWBrightness();
            ywBrightness += 10;
            if (ywBrightness >= 100) {
                ywBrightness = 100;
            }
            int seq = netService.getSeq(brighterSeqH);
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(),
                    rgbBrightness, status.getYWRatio(), ywBrightness);
        }

        return brighterSeqTemp;
    }

    public int brightest(int clickType) {
        if (brightestSeqH == 0) {
            brightestSeqH = netService.getSeqH();
        }
        if (clickType == 1) {
            brightestSeqTemp = netService.getSeq(brightestSeqH);
            sendCmd(brightestSeqTemp, FUNC_GETSTATUS, null);
        } else {
            // Step 2 sets both brightnesses to 100 and keeps the colour and ratio from the fresh
            // status.
            int seq = netService.getSeq(brightestSeqH);
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(),
                    100, status.getYWRatio(), 100);
        }
        return brightestSeqTemp;
    }

    public int darkest(int clickType) {
        if (darkestSeqH == 0) {
            darkestSeqH = netService.getSeqH();
        }
        if (clickType == 1) {
            darkestSeqTemp = netService.getSeq(darkestSeqH);
            sendCmd(darkestSeqTemp, FUNC_GETSTATUS, null);
        } else {
            // Uses 11, the same floor that darker applies, rather than 0.
            int seq = netService.getSeq(darkestSeqH);
            setColor(seq, status.getRed(), status.getGreen(), status.getBlue(), 11, status.getYWRatio(), 11);
        }
        return darkestSeqTemp;
    }

    /**
     * Updates the cached status before sending, so code that reads status afterwards, such as the
     * brightness steps, sees the values just sent.
     */
    private void setColor(int seq, int red, int green, int blue,
                          int rgbBrightness, int ywRatio, int ywBrightness) {
        setStatusColor(red, green, blue, rgbBrightness, ywRatio, ywBrightness);
        byte[] data = calcData(red, green, blue, rgbBrightness, ywRatio, ywBrightness);
        sendCmd(seq, FUNC_COLOR, data);
    }

    @Override
    public void callbackSuccess(RGBYWLightControlStatus obj) {
        // The reply replaces the cached status before any step-2 handler runs, because those
        // handlers compute from status.
        status = obj;
        GLog.v("LZP", "callbackSuccess");
        // A 0xff reply whose sequence matches a pending step-1 query finishes that step. Such
        // replies are not stored with addResponse and not passed to callbackInterface.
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
    public void callbackFail(RGBYWLightControlStatus obj) {
        // Failures are forwarded and stored without checking the pending step-1 or blink
        // sequences, so a failed query starts no step 2.
        super.callbackFail(obj);
        if (callbackInterface != null) {
            callbackInterface.onFail(obj);
        }
        if (obj != null) {
            addResponse(obj.getSeq(), obj.getModelJSONObj(), false);
        }
    }

    @Override
    protected void setCMD(Status cmd) {
        super.setCMD(cmd);
        // the high byte of the sequence tells which request the status belongs to
        int index = cmd.getSeq() >> 8 & 0xFF;
        // Checked in order. The free and colour high bytes come first, then a 0xff status reply is
        // left as it is. Last come the brightness high bytes, whose replies get that step's
        // function and the step-1 sequence the caller holds.
        if (index == freeSeqH) {
            cmd.setFunc(FUNC_FREE);
        } else if (index == colorSeqH) {
            cmd.setFunc(FUNC_COLOR);
        } else if (cmd.getFunc() == 0xff) {
            // A step-1 status reply keeps func 0xff, so callbackSuccess tells it from the step-2 reply.
        } else if (index == darkerSeqH) {
            cmd.setFunc(RGBLightCMD.BRIGHTNESS_LESS);
            cmd.setSeq(darkerSeqTemp);
        } else if (index == brighterSeqH) {
            cmd.setFunc(RGBLightCMD.BRIGHTNESS_MORE);
            cmd.setSeq(brighterSeqTemp);
        } else if (index == brightestSeqH) {
            cmd.setFunc(RGBLightCMD.BRIGHTNESS_MOST);
            cmd.setSeq(brightestSeqTemp);
        } else if (index == darkestSeqH) {
            cmd.setFunc(RGBLightCMD.BRIGHTNESS_LEAST);
            cmd.setSeq(darkestSeqTemp);
        }
    }

    @Override
    public int executeCMD(int func, String data) {
        GLog.i("xgw", "------func=" + func);
        int seq = 0;
        // Maps protocol command codes to local operations and returns the sequence used to match
        // the reply. The preset colours return theirs from the public setColor.
        if (func == RGBLightCMD.COLOR_PINK) {
            seq = pink();
        } else if (func == RGBLightCMD.COLOR_PURPLE) {
            seq = purple();
        } else if (func == RGBLightCMD.COLOR_YELLOW) {
            seq = yellow();
        } else if (func == RGBLightCMD.COLOR_WHITE) {
            seq = white();
        } else if (func == RGBLightCMD.COLOR_BLUE) {
            seq = blue();
        } else if (func == RGBLightCMD.COLOR_GREEN) {
            seq = green();
        } else if (func == RGBLightCMD.COLOR_RED) {
            seq = red();
        } else if (func == RGBLightCMD.BRIGHTNESS_LESS) {
            seq = darker(1);
        } else if (func == RGBLightCMD.BRIGHTNESS_MORE) {
            seq = brighter(1);
        } else if (func == RGBLightCMD.BRIGHTNESS_LEAST) {
            seq = darkest(1);
        } else if (func == RGBLightCMD.BRIGHTNESS_MOST) {
            seq = brightest(1);
        } else if (func == FUNC_FREE) {
            seq = setFreeMode(true);
        } else if (func == RGBLightCMD.COLOR_CHANGE) {
            seq = randomColor();
        } else if (func == FUNC_COLOR) {
            // For a raw colour, data is converted with ConvertUtils.boxAddrStringToByteArray and
            // sent as it is, bypassing calcData and leaving the cached status unchanged.
            if (colorSeqH == 0) {
                colorSeqH = netService.getSeqH();
            }
            seq = netService.getSeq(colorSeqH);
            sendCmd(seq, (byte) func, ConvertUtils.boxAddrStringToByteArray(data));
        } else {
            // Codes not handled here go to the base class.
            seq = super.executeCMD(func, data);
        }
        return seq;
    }

    private void sendCmd(int seq, byte func, byte[] data) {
        sendCMD(false, func, seq, data, null);
    }

    /**
     * Without a cached status, this only sends a query, and callbackSuccess re-enters blink when
     * the reply arrives. With the light off, nothing happens. If a blink thread is still running,
     * no new one starts, but the running loop picks up the new times and interval because it reads
     * the volatile fields on each pass. Always returns 0.
     */
    public int blink(int times, int interval) {
        blinkTimes = times;
        blinkInterval = interval;
        if (status == null) {
            blinkSeqTemp = queryStatus();
        } else if (status.isOn()) {
            if (blinkThread == null || !blinkThread.isAlive()) {
                blinkThread = new Thread() {
                    @Override
                    public void run() {
                        // The snapshot is taken before the first random colour so that the
                        // original colour can be restored.
                        saveStatus();
                        while (blinkTimes > 0) {
                            blinkTimes--;
                            randomColor();
                            try {
                                // This is Thread.sleep, so blinkInterval is in milliseconds; each
                                // of the times passes sends one random colour.
                                sleep(blinkInterval);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // restore the color saved before blinking
                        setColor(preStatus.getRed(), preStatus.getGreen(), preStatus.getBlue(), preStatus.getRGBBrightness(),
                                preStatus.getYWRatio(), preStatus.getYWBrightness());
                    }
                };
                blinkThread.start();
            }
        }
        return 0;
    }


    /**
     * Builds a 34-byte payload of big-endian 16-bit fields at offsets 8, 16, 24, 26, 28, 30 and
     * 32, with all other bytes zero. Only the low 16 bits of times are sent.
     */
    public int alarm(int times, int interval) {

        int ftype = 0x0200;

        int fparam0 = 0x0005;

        int fparam1 = 0x0200;

        int fparam2 = 0x0002;

        int fparam3 = 0x0010;

        byte[] data = new byte[34];
        int seq = netService.getSeq(seqH);
        data[8] = (byte) (ftype >> 8);
        data[9] = (byte) ftype;
        data[16] = (byte) (fparam0 >> 8);
        data[17] = (byte) fparam0;
        data[24] = (byte) (fparam1 >> 8);
        data[25] = (byte) fparam1;
        data[26] = (byte) (fparam2 >> 8);
        data[27] = (byte) fparam2;
        data[28] = (byte) (fparam3 >> 8);
        data[29] = (byte) fparam3;
        data[30] = (byte) (times >> 8);
        data[31] = (byte) times;
        // interval is sent in units of 40
        data[32] = (byte) ((interval / 40) >> 8);
        // Integer division: an interval of 1000 sends 25, and anything under 40 sends 0.
        data[33] = (byte) (interval / 40);
        sendCmd(seq, FUNC_BLINK, data);
        return seq;
    }

    /**
     * Each preset colour goes through the public setColor, so it takes a colour sequence and
     * returns it.
     */
    private int pink() {
        return setColor(255, 72, 253, 80, 0, 0);
    }

    private int purple() {
        return setColor(139, 0, 255, 80, 0, 0);
    }

    private int yellow() {
        return setColor(255, 216, 0, 80, 0, 0);
    }

    /**
     * Uses only the white/yellow channels at ratio 0, which is all white. Red, green and blue are
     * all 0, so calcData's per-channel ratios are 0/0 = NaN, and Math.round of NaN gives 0, so
     * every RGB byte is 0.
     */
    private int white() {
        return setColor(0, 0, 0, 0, 0, 80);
    }

    private int blue() {
        return setColor(0, 1, 255, 80, 0, 0);
    }

    private int green() {
        return setColor(0, 255, 0, 80, 0, 0);
    }

    private int red() {
        return setColor(255, 0, 0, 80, 0, 0);
    }

    private void saveStatus() {
        // Values are copied into a separate object so later colour changes to status do not alter
        // the snapshot.
        preStatus = new RGBYWLightControlStatus(null);
        preStatus.setRed(status.getRed());
        preStatus.setGreen(status.getGreen());
        preStatus.setBlue(status.getBlue());
        preStatus.setRGBBrightness(status.getRGBBrightness());
        preStatus.setWhite(status.getWhite());
        preStatus.setYellow(status.getYellow());
        preStatus.setYWRatio(status.getYWRatio());
        preStatus.setYWBrightness(status.getYWBrightness());
    }

    private void setStatusColor(int red, int green, int blue,
                                int rgbBrightness, int ywRatio, int ywBrightness) {
        // Does nothing while no status is cached. ywRatio 25 gives white = 75% of whitefixfull,
        // truncated, and yellow gets the rest; ywRatio is stored unclamped here, unlike in
        // calcData.
        if (status != null) {
            status.setRed(red);
            status.setGreen(green);
            status.setBlue(blue);
            status.setRGBBrightness(rgbBrightness);

            int white = (100 - ywRatio) * RGBYWLightControlStatus.whitefixfull / 100;
            int yellow = RGBYWLightControlStatus.whitefixfull - white;
            status.setWhite(white);
            status.setYellow(yellow);
            status.setYWRatio(ywRatio);
            status.setYWBrightness(ywBrightness);
        }
    }

    private byte[] calcData(int red, int green, int blue,
                            int rgbBrightness, int ywRatio, int ywBrightness) {
        int rednum, greennum, bluenum;
        int whitenum, yellownum;
        float rgbPerc, ywPerc;

        if (rgbBrightness <= 0) {
            rgbBrightness = 0;
        } else if (rgbBrightness >= 100) {
            rgbBrightness = 100;
        }
        // Brightness is clamped to 0..100 and then used as a fraction.
        rgbPerc = rgbBrightness / 100.0f;

        int pre_r = red;
        int pre_g = green;
        int pre_b = blue;

        // Each channel is scaled by its ratio to the largest of the three, so the strongest
        // channel reaches brightness × its full-scale value and the others keep their proportions.
        // For red 255 and green 72 at 80%, rednum is round(0.8 × redfixfull) and greennum is
        // round(round(0.8 × greenfixfull) × 72/255).
        int rgbmax = pre_r > pre_g ? pre_r : pre_g;
        rgbmax = rgbmax > pre_b ? rgbmax : pre_b;

        float redperc = (float) pre_r / rgbmax;
        float greenperc = (float) pre_g / rgbmax;
        float blueperc = (float) pre_b / rgbmax;

        rednum = (int) Math.round(rgbPerc * RGBYWLightControlStatus.redfixfull);
        rednum = (int) Math.round(rednum * redperc);
        if (rednum < 0)
            rednum = 0;
        if (rednum > RGBYWLightControlStatus.redfixfull)
            rednum = RGBYWLightControlStatus.redfixfull;

        greennum = (int) Math.round(rgbPerc * RGBYWLightControlStatus.greenfixfull);
        greennum = (int) Math.round(greennum * greenperc);
        if (greennum < 0)
            greennum = 0;
        if (greennum > RGBYWLightControlStatus.greenfixfull)
            greennum = RGBYWLightControlStatus.greenfixfull;

        bluenum = (int) Math.round(rgbPerc * RGBYWLightControlStatus.bluefixfull);
        bluenum = (int) Math.round(bluenum * blueperc);
        if (bluenum < 0)
            bluenum = 0;
        if (bluenum > RGBYWLightControlStatus.bluefixfull)
            bluenum = RGBYWLightControlStatus.bluefixfull;

        if (ywRatio <= 0) {
            ywRatio = 0;
        } else if (ywRatio >= 100) {
            ywRatio = 100;
        }
        // whitefixfull is split by the ratio before brightness is applied: ratio 0 is all white
        // and 100 is all yellow. Both parts are then scaled by ywBrightness and clamped.
        whitenum = (100 - ywRatio) * RGBYWLightControlStatus.whitefixfull / 100;
        yellownum = RGBYWLightControlStatus.whitefixfull - whitenum;

        if (ywBrightness <= 0) {
            ywBrightness = 0;
        } else if (ywBrightness >= 100) {
            ywBrightness = 100;
        }
        ywPerc = ywBrightness / 100.0f;
        whitenum = (int) Math.round(whitenum * ywPerc);
        if (whitenum < 0) {
            whitenum = 0;
        }
        if (whitenum > RGBYWLightControlStatus.whitefixfull) {
            whitenum = RGBYWLightControlStatus.whitefixfull;
        }
        yellownum = (int) Math.round(yellownum * ywPerc);
        if (yellownum < 0) {
            yellownum = 0;
        }
        if (yellownum > RGBYWLightControlStatus.yellowfixfull) {
            yellownum = RGBYWLightControlStatus.yellowfixfull;
        }
        GLog.d("xgw", "rednum:" + rednum + ",greennum:" + greennum + ",bluenum:"
                + bluenum + ",whitenum:" + whitenum + ",yellownum:" + yellownum);
        // The order is red, green, blue, white, yellow. The cast keeps the low 8 bits, so values
        // above 127 become negative Java bytes with the same bit pattern.
        return new byte[]{(byte) rednum, (byte) greennum, (byte) bluenum, (byte) whitenum, (byte) yellownum};
    }
}
