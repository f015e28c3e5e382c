/*
 * Paces a frame loop with static timing helpers that share class-level state. getFps averages the
 * frame rate over batches of calls. calcTinterval turns the time between frames into a clamped
 * speed factor, which getTimeTifactInt reads back as fixed point. measWtime, followed later by
 * waitTime, sleeps off the rest of a frame budget. Each helper is meant to be called once per
 * frame.
 */
package com.ss001.ss001002;

import android.os.SystemClock;

class MeasTime {
    private static final MeasTime ourInstance = new MeasTime();

    static long     MEASCOUNT = 30;
    static long     lasttime = 0;
    static long     mcount = 0;
    static float    mfps = 0.0f;

    static float    TINTERVALSTD  = 1000 / 60f;        //試験フレームのインターバル時間計測用ファクター計算指標値
    static float    TINTERVALMINF = 5.5555553f / 16.666666f;         //インターバル時間計測用ファクター最小値
    static float    TINTERVALSTDF = 1.0f;               //インターバル時間計測用ファクタ－中間
    static float    TINTERVALMAXF = 33.333332f / 16.666666f;         //インターバル時間計測用ファクター最大値
    static long     TINTERVALCOUNT = 2;
    static long     ticount = 0;
    static float    tiFact = 1.0f;
    /**
     * Ring of the last TINTERVALCOUNT timestamps; calcTinterval overwrites the slot it reads, so
     * each difference spans two frames.
     */
    static long[]   pretime = {0,0};
    static long     interlasttime = 0;


    static MeasTime getInstance() {
        return ourInstance;
    }

    private MeasTime() {
    }

    public static void mFree() {
    }

    public static float getFps(){
        mcount++;
        mcount %= MEASCOUNT;
        if( 0 == mcount ){
            long ctime = SystemClock.uptimeMillis();
            long difTime = ctime - lasttime;
            if( 0 >= difTime ) { difTime = 1;}
            lasttime = ctime;
            // Only every 30th call recomputes, e.g. 30 frames in 500 ms gives 30000 / 500 = 60.
            mfps = (1000f * MEASCOUNT) / difTime;
        }
        return mfps;
    }

    public static void calcTinterval() {
        ticount++;
        ticount %= TINTERVALCOUNT;
        long ctime  = SystemClock.uptimeMillis();
        long difTime = ctime -pretime[(int)ticount];
        pretime[(int)ticount] = ctime;
        // Halves the two-frame span and divides by the 60 fps frame time: frames 33 ms apart give
        // 66 / 2 / 16.67 ≈ 1.98, then the result is clamped to about 0.33..2.0.
        tiFact = (float)difTime / TINTERVALCOUNT / TINTERVALSTD;
        if (tiFact < TINTERVALMINF) { tiFact = TINTERVALMINF;}
        if (TINTERVALMAXF < tiFact) { tiFact = TINTERVALMAXF;}
    }

    public static void waitTime( int fps){
        long ctime = SystemClock.uptimeMillis();
        long sleeptime = ctime - interlasttime;
        // Sleeps 90% of what remains of the 1000/fps budget since measWtime, e.g. at 60 fps with 6
        // ms used, (16.67 − 6) × 0.9 ≈ 9 ms; waits of 33 ms or more become 29.
        sleeptime = (long) ((1000f / fps - sleeptime) * 0.9f);
        if( sleeptime <= 0 ){
            sleeptime = 0;
        }else{
            if( 33 <= sleeptime){
                sleeptime = 29;
            }
        }
        if( 0 < sleeptime ){
            try {Thread.sleep(sleeptime);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void measWtime() {
        interlasttime = SystemClock.uptimeMillis();
    }

    public static int getTimeTifactInt(){
        // Fixed point with 1024 as 1.0, so the clamped range maps to about 341..2048.
        return (int)(tiFact * 1024f );
    }
}
