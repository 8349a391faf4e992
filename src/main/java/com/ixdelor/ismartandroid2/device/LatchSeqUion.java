package com.ixdelor.ismartandroid2.device;

import java.util.concurrent.CountDownLatch;

/** A sync call's wait for the reply to one seq. */
public class LatchSeqUion {

    final int seq;
    final CountDownLatch latch = new CountDownLatch(1);

    LatchSeqUion(int seq) {
        this.seq = seq;
    }
}
