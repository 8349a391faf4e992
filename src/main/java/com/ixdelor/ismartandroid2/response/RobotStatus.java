package com.ixdelor.ismartandroid2.response;

/** The voice box's answer to a find request. */
public class RobotStatus extends Status {

    public RobotStatus(byte[] data) {
        super(data);
    }
}
