/*
 * Wraps a single int value d, which is zero when constructed.
 */
package com.ss001.ss001002;

public class REPLAYDATA {

    public int d;

    public REPLAYDATA() {
        d=0;
    }

}
