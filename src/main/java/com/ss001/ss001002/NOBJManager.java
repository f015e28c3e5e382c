/*
 * Shows integers as words through the inherited addWord and records each displayed value in pd,
 * indexed by the word index that addWord returns. setPoint replaces a word by deleting it and
 * adding a new one, keeping its type, colour and size. keta is the digit count passed to
 * numbertostr; it is capped at 9, and a negative keta passes -1 instead.
 */
package com.ss001.ss001002;

public class NOBJManager extends WOBJManager{

    /**
     * Fixed-point scale for object positions: a p.x of 51200 reads back as 50.0.
     */
    private final int MPOINT = 1024;
    private int keta;

    public int pd[];

    public NOBJManager(int lcd, int worg, int keta){
        super(lcd, worg);
        if(keta > 9) keta = 9;
        this.keta = keta;
        pd = new int[lcd];
        clearAllWObj();
    }

    /**
     * The base class gets 1 as its first argument, and pd has a single slot.
     */
    public NOBJManager(int termobjmax, int keta){
        super(1, termobjmax);
        if(keta > 9) keta = 9;
        this.keta = keta;
        pd = new int[1];
        clearAllWObj();
    }

    public void mNObjFree(){
        if(pd!=null) pd = null;
        mWObjFree();
    }

    /**
     * When addWord returns a negative value, pd is left unchanged.
     */
    public int makeNumber(byte mLCD[], int data, int vtype, float x, float y, int tc, float size){
        int mtype;

        if(keta < 0){
            mtype = addWord(vtype, mLCD, numbertostr(mLCD,0,-1,data), x, y, tc, size);
            if(mtype>=0) pd[mtype] = data;
            return mtype;
        }

        if((9-keta)<0) return -1;

        mtype = addWord(vtype, mLCD, numbertostr(mLCD,0,keta,data), x, y, tc, size);
        if(mtype>=0) pd[mtype] = data;
        return mtype;
    }

    public int makeNumber(byte mLCD[], int data, int vtype, float x, float y, int tc, float size, float size2){
        int mtype;

        if(keta < 0){
            mtype = addWord(vtype, mLCD, numbertostr(mLCD,0,-1,data), x, y, tc, size, size2);
            if(mtype>=0) pd[mtype] = data;
            return mtype;
        }

        if((9-keta)<0) return -1;

        mtype = addWord(vtype, mLCD, numbertostr(mLCD,0,keta,data), x, y, tc, size, size2);
        if(mtype>=0) pd[mtype] = data;
        return mtype;
    }

    /**
     * Returns -1 unless the word has f above 0 and its first object has f above 1.
     */
    public int setPoint(byte mLCD[], int mtype, int data){
        if(wd[mtype].f<=0) return -1;

        int wwn = wd[mtype].objindex[0];
        if(obj[wwn].f<=1) return -1;

        float x, y;
        int vtype, tc;
        float size;
        x = obj[wwn].p.x/(float)MPOINT;
        y = obj[wwn].p.y/(float)MPOINT;
        vtype = obj[wwn].mtype;
        tc = wd[mtype].col;
        size = wd[mtype].size;
        // The old word is deleted first, so the returned index can differ from mtype and callers
        // must use the new one.
        delWord(mtype);

        if(keta < 0){
            int msgidx = addWord(vtype, mLCD, numbertostr(mLCD,0,-1,data), x, y, tc, size);
            if(msgidx>=0) pd[msgidx] = data;
            return msgidx;
        }

        int msgidx = addWord(vtype, mLCD, numbertostr(mLCD,0,keta,data), x, y, tc, size);
        if(msgidx>=0) pd[msgidx] = data;
        return msgidx;
    }

    /**
     * The given x and y replace the stored position.
     */
    public int setPoint(byte mLCD[], int mtype, int data, float x, float y){
        if(wd[mtype].f<=0) return -1;

        int wwn = wd[mtype].objindex[0];
        if(obj[wwn].f<=1) return -1;

        int vtype, tc;
        float size;
        vtype = obj[wwn].mtype;
        tc = wd[mtype].col;
        size = wd[mtype].size;
        delWord(mtype);

        if(keta < 0){
            int msgidx = addWord(vtype, mLCD, numbertostr(mLCD,0,-1,data), x, y, tc, size);
            if(msgidx>=0) pd[msgidx] = data;
            return msgidx;
        }

        int msgidx = addWord(vtype, mLCD, numbertostr(mLCD,0,keta,data), x, y, tc, size);
        if(msgidx>=0) pd[msgidx] = data;
        return msgidx;
    }

    /**
     * size2 goes to the eight-argument addWord.
     */
    public int setPoint(byte mLCD[], int mtype, int data, float x, float y, float size2){
        if(wd[mtype].f<=0) return -1;

        int wwn = wd[mtype].objindex[0];
        if(obj[wwn].f<=1) return -1;

        int vtype, tc;
        float size;
        vtype = obj[wwn].mtype;
        tc = wd[mtype].col;
        size = wd[mtype].size;
        delWord(mtype);

        if(keta < 0){
            int msgidx = addWord(vtype, mLCD, numbertostr(mLCD,0,-1,data), x, y, tc, size, size2);
            if(msgidx>=0) pd[msgidx] = data;
            return msgidx;
        }

        int msgidx = addWord(vtype, mLCD, numbertostr(mLCD,0,keta,data), x, y, tc, size, size2);
        if(msgidx>=0) pd[msgidx] = data;
        return msgidx;
    }

    public int getPoint(int mtype){
        return pd[mtype];
    }

    //内部カウンタ変更
    public void setPnt(int mtype, int pn){
        // Changes only the stored value; the displayed text stays until setPoint rebuilds it.
        pd[mtype] = pn;
    }
}
