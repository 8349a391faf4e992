package com.ixdelor.ismartandroid2.response;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The room sensor's reply: UTF-8 texts separated by zero bytes. getUserInfo gives the user and
 * the room name, the scene queries the scenes, getVoiceOrders the voice orders.
 */
public class SmartRoomSenorResponse extends Status {

    private final List<String> values = new ArrayList<>();

    public SmartRoomSenorResponse(byte[] data) {
        super(data);
        int start = 0;
        for (int i = 0; data != null && i <= data.length; i++) {
            if (i == data.length || data[i] == 0) {
                if (i > start) {
                    values.add(new String(data, start, i - start, StandardCharsets.UTF_8));
                }
                start = i + 1;
            }
        }
    }

    public List<String> getValues() {
        return values;
    }
}
