/*
 * Keeps a fixed pool of OBJDATA slots for one object kind, hands out free slots, steps their
 * motions and sends the visible ones to a SpriteManager. Slot state lives in f. A value of 0 or
 * less means makeMTN may reuse the slot. Above 1, the moveMTM family steps it through
 * MotionManager.actionMotion. At 5 or more, makeSprite draws it. At exactly 1, the slot is held:
 * it is not moved, drawn or reused. Positions, rotations and scale are fixed point with 1024 per
 * unit. count tracks occupied slots so makeMTN can give up at once on a full pool.
 */
package com.ss001.ss001002;

public class OBJManager {

    public OBJDATA[] obj;
    /**
     * 1024 fixed-point units make one drawing unit; makeSprite divides by it, and clearObj stores
     * it as a scale of 1.0.
     */
    private final int MPOINT=1024;
    private int maxn;
    /**
     * count is the number of occupied slots, changed only by allClear, makeMTN and delCHR.
     */
    private int mkind,count,rx,ry;
    /**
     * Added to each slot's bmpid in makeSprite, so this pool draws from its own range of sprite
     * ids.
     */
    public int bid;
    /**
     * Every slot is allocated up front, so later calls never meet a null entry; allClear then
     * marks them all free and stamps the pool's kind.
     */
    public OBJManager(int max,int _mkind,int _bid){

        maxn=max;
        obj=new OBJDATA[maxn];

        for(int i=0;i<maxn;i++){
            obj[i]=new OBJDATA();
        }

        mkind=_mkind;
        bid=_bid;

        allClear();
    }

    /**
     * Releases each slot and then the array; afterwards obj is null, so no other method may be
     * called on this pool.
     */
    public void mFree()
    {
        if (obj !=null) {
            for(int i=0;i< maxn;i++) {
                if (obj[i] != null) {
                    obj[i].mFree();
                    obj[i]=null;
                }
            }
            obj =null;
        }
    }

    /**
     * Empties the pool: wipes every slot, sets f to 0 so all are free, and restores mkind, which
     * clearObj does not touch.
     */
    public void allClear(){

        count=0;

        for(int i=0;i<maxn;i++){
            clearObj(obj[i]);
            obj[i].f=0;
            obj[i].mkind=mkind;
        }
    }

    public void makeSprite(SpriteManager s){

        for(int i=0;i<maxn;i++){
            // Only slots at 5 or above are drawn; slots from 2 to 4 are still stepped by moveMTM
            // but stay hidden.
            if(obj[i].f>=5){
                // Fixed point becomes float here: p.x of 409600 gives 400.0, and exp.x of 512
                // gives a scale of 0.5.
                float rdz = (float)obj[i].exp.x / (float)MPOINT;
                float rdx = (float)obj[i].p.x / (float)MPOINT;
                float rdy = (float)obj[i].p.y / (float)MPOINT;
                int rid=obj[i].bmpid+bid;

                // The z rotation is passed negated, then the y and x rotations, and a scale taken
                // from exp.x alone.
                s.PutSpriteBuf(rid, rdx, rdy, -obj[i].r.z, obj[i].r.y, obj[i].r.x, rdz);
            }
        }

    }

    /**
     * Same as the method above, but draws only slots whose atb matches, so one pool can be drawn
     * in layers.
     */
    public void makeSprite(SpriteManager s,int atb){

        for(int i=0;i<maxn;i++){
            if(obj[i].f>=5 && obj[i].atb==atb){
                float rdz = (float)obj[i].exp.x / (float)MPOINT;
                float rdx = (float)obj[i].p.x / (float)MPOINT;
                float rdy = (float)obj[i].p.y / (float)MPOINT;
                int rid=obj[i].bmpid+bid;

                s.PutSpriteBuf(rid, rdx, rdy, -obj[i].r.z, obj[i].r.y,obj[i].r.x,rdz);
            }
        }

    }

    /**
     * Resets one slot: vectors, counters and tags to 0, and exp to 1024 on each axis, a scale of
     * 1.0. f and mkind are left for the caller to set.
     */
    public void clearObj(OBJDATA o){
        o.p.z=0;o.p.y=0;o.p.x=0;
        o.v.z=0;o.v.y=0;o.v.x=0;
        o.a.z=0;o.a.y=0;o.a.x=0;
        o.r.z=0;o.r.y=0;o.r.x=0;

        o.exp.z=MPOINT;o.exp.y=MPOINT;o.exp.x=MPOINT;
        o.dr.z=0;o.dr.y=0;o.dr.x=0;
        o.de.z=0;o.de.y=0;o.de.x=0;
        o.mindex=0;o.mtype=0;
        o.mindex=0;

        o.init_f=false;

        for(int i=0;i<9;i++)o.prm[i]=0;

        o.ay2=0;o.ax2=0;o.vy2=0;o.vx2=0;o.py2=0;o.px2=0;
        for(int i=0;i<8;i++)o.LMC[i]=0;
        o.bmpid=0;o.atb=0;o.pid=0;

    }

    /**
     * Claims the first free slot (f of 0 or less), wipes it, marks it live with f of 100 and
     * starts motion _mtype from index 0. Returns the slot index, or -1 when count has reached maxn
     * or no free slot is found. Position and rotation arguments are taken as already fixed point.
     */
    public int makeMTN(int _mtype,int _x,int _y,int _rz,int _ry,int _bmpid){

        // A full pool returns -1 here without scanning the array.
        if(count<maxn) {
            for (int i = 0; i < maxn; i++) {
                if (obj[i].f <= 0) {
                    clearObj(obj[i]);
                    obj[i].f=100;
                    obj[i].bmpid=_bmpid;
                    obj[i].mkind=mkind;
                    obj[i].mtype=_mtype;
                    obj[i].mindex=0;
                    obj[i].init_f=true;
                    obj[i].p.x=_x;obj[i].p.y=_y;
                    obj[i].r.z=_rz;
                    obj[i].r.y=_ry;
                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scale variant with no rotations; only exp.x is set, so the other axes stay at 1024. An _exp
     * of 1.5 stores 1536.
     */
    public int makeMTN(int _mtype,int _x,int _y,int _bmpid,float _exp){

        if(count<maxn) {
            for (int i = 0; i < maxn; i++) {
                if (obj[i].f <= 0) {
                    clearObj(obj[i]);
                    obj[i].f=100;
                    obj[i].bmpid=_bmpid;
                    obj[i].mkind=mkind;
                    obj[i].mtype=_mtype;
                    obj[i].mindex=0;
                    obj[i].init_f=true;
                    obj[i].p.x=_x;obj[i].p.y=_y;
                    obj[i].exp.x=(int)((float)MPOINT*_exp);
                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * As the first makeMTN, but also tags the slot with atb, which the filtered makeSprite and
     * moveMTMB calls match against.
     */
    public int makeMTN(int _mtype,int _x,int _y,int _rz,int _ry,int _bmpid,int _atb){

        if(count<maxn) {
            for (int i = 0; i < maxn; i++) {
                if (obj[i].f <= 0) {
                    clearObj(obj[i]);
                    obj[i].f=100;
                    obj[i].bmpid=_bmpid;
                    obj[i].mkind=mkind;
                    obj[i].mtype=_mtype;
                    obj[i].mindex=0;
                    obj[i].init_f=true;
                    obj[i].p.x=_x;obj[i].p.y=_y;
                    obj[i].r.z=_rz;
                    obj[i].r.y=_ry;

                    obj[i].atb=_atb;
                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * As the atb variant, also storing pid in the slot.
     */
    public int makeMTN(int _mtype,int _x,int _y,int _rz,int _ry,int _bmpid,int _atb,int _pid){

        if(count<maxn) {
            for (int i = 0; i < maxn; i++) {
                if (obj[i].f <= 0) {
                    clearObj(obj[i]);
                    obj[i].f=100;
                    obj[i].bmpid=_bmpid;
                    obj[i].mkind=mkind;
                    obj[i].mtype=_mtype;
                    obj[i].mindex=0;
                    obj[i].init_f=true;
                    obj[i].p.x=_x;obj[i].p.y=_y;
                    obj[i].r.z=_rz;
                    obj[i].r.y=_ry;

                    obj[i].atb=_atb;
                    obj[i].pid=_pid;
                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Scale variant with atb; exp.x and exp.y get the same value, while exp.z stays 1024.
     */
    public int makeMTN(int _mtype,int _x,int _y,int _bmpid,float _exp,int _atb){

        if(count<maxn) {
            for (int i = 0; i < maxn; i++) {
                if (obj[i].f <= 0) {
                    clearObj(obj[i]);
                    obj[i].f=100;
                    obj[i].bmpid=_bmpid;
                    obj[i].mkind=mkind;
                    obj[i].mtype=_mtype;
                    obj[i].mindex=0;
                    obj[i].init_f=true;
                    obj[i].p.x=_x;obj[i].p.y=_y;
                    obj[i].exp.x=obj[i].exp.y=(int)((float)MPOINT*_exp);
                    obj[i].atb=_atb;
                    count++;
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Steps every slot once per call, in index order.
     */
    public void moveMTM(MotionManager mm) {

        for(int i=0;i<maxn;i++){
            // moveMTM frees a slot whose motion ends and leaves held slots (f of 1 or less) alone.
            moveMTM(mm,i);
        }

    }

    /**
     * Steps one slot when f is above 1. Returns true while its motion runs. Returns false when the
     * slot is idle, or when actionMotion returns -1; in that case the slot is freed and count
     * drops.
     */
    public boolean moveMTM(MotionManager mm,int index) {

        if (obj[index].f > 1) {
            if(-1==mm.actionMotion(obj[index])) {
                delCHR(index);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * On a finished motion, f becomes endf instead of 0. With endf of 1 the slot stays counted and
     * occupied but is no longer moved or drawn.
     */
    public boolean moveMTM(MotionManager mm,int index,int endf) {

        if (obj[index].f> 1) {
            if(-1==mm.actionMotion(obj[index])) {
                delCHR(index,endf);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the target point tx, ty to actionMotion, with a zero base point and null as the last
     * argument.
     */
    public boolean moveMTMT(MotionManager mm,int index,int tx,int ty) {

        if (obj[index].f > 1) {
            if(-1==mm.actionMotion(obj[index],tx,ty,0,0,null)) {
                delCHR(index);
                return false;
            }
            return true;
        }
        return false;
    }

    public boolean moveMTMT(MotionManager mm,int index,int tx,int ty,int endf) {

        if (obj[index].f > 1) {
            if(-1==mm.actionMotion(obj[index],tx,ty,0,0,null)) {
                delCHR(index,endf);
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Passes the base point bx, by to actionMotion, with a zero target point.
     */
    public boolean moveMTMB(MotionManager mm,int index,int bx,int by) {

        if (obj[index].f > 1) {
            if(-1==mm.actionMotion(obj[index],0,0,bx,by,null)) {
                delCHR(index);
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Only slots whose atb equals kind are stepped; any other slot returns false without moving.
     */
    public boolean moveMTMB(MotionManager mm,int index,int bx,int by,int kind) {

        if (obj[index].f > 1 && obj[index].atb==kind) {
            if(-1==mm.actionMotion(obj[index],0,0,bx,by,null)) {
                delCHR(index);
                return false;
            }

            return true;
        }
        return false;
    }

    public boolean moveMTMB(MotionManager mm,int index,int bx,int by,int kind,int endf) {

        if (obj[index].f > 1 && obj[index].atb==kind) {
            if(-1==mm.actionMotion(obj[index],0,0,bx,by,null)) {
                delCHR(index,endf);
                return false;
            }

            return true;
        }
        return false;
    }

    /**
     * Frees a slot and keeps count in step; the f!=0 check stops a second free of the same slot
     * from lowering count again.
     */
    public void delCHR(int index){

        if(obj[index].f!=0 && count>0){
            obj[index].f=0;
            count--;
        }
    }

    /**
     * Ends a slot with state endf. count falls only when endf is 0, because a positive endf keeps
     * the slot out of makeMTN's reach.
     */
    public void delCHR(int index,int endf){

        if(obj[index].f!=0 && count>0){

            obj[index].f=endf;

            if(endf==0){
                if(count>0)count--;
            }
        }
    }

    public int getKind(){
        return mkind;
    }

    public int getMaxn(){
        return maxn;
    }

    public int getCount(){
        return count;
    }

    public int getFID(int index){
        return obj[index].f;
    }
    public int getBidID(int index){
        return obj[index].bmpid;
    }
    public int getPxID(int index){
        return obj[index].p.x;
    }
    public int getPyID(int index){
        return obj[index].p.y;
    }
    public int getRxID(int index){
        return rx;
    }
    public int getRyID(int index){
        return ry;
    }
    public void setBidID(int index,int _bidid){
        obj[index].bmpid=_bidid;
    }
    /**
     * Writes f directly and leaves count unchanged.
     */
    public void setFID(int index,int _f){
        obj[index].f=_f;
    }
    public void setPxID(int index,int _x){
        obj[index].p.x=_x;
    }

    public void setPyID(int index,int _y){
        obj[index].p.y=_y;
    }

    /**
     * Rotation accessors work in whole units: setRtnID(i, 90) stores 92160 and getRtnID returns
     * 90. Integer division drops any fraction the motion code adds.
     */
    public int getRtnID(int index){
        return obj[index].r.z/MPOINT;
    }
    public int getTwtID(int index){
        return obj[index].r.y/MPOINT;
    }
    public void setRtnID(int index,int _rz){
        obj[index].r.z=_rz*MPOINT;
    }
    public void setTwtID(int index,int _ry){
        obj[index].r.y=_ry*MPOINT;
    }
    /**
     * Writes val[i] only when j is below maxn and the slot is live (f above 0); otherwise the call
     * does nothing.
     */
    public void setValID(int j,int i,int rd){
        if(j<maxn && obj[j].f>0) {
            obj[j].val[i] = rd;
        }
    }
    /**
     * Restarts a live slot on motion mid from its first step, the same reset makeMTN applies.
     */
    public void setMtID(int j,int mid){
        if(j<maxn && obj[j].f>0) {
            obj[j].mtype=mid;
            obj[j].mindex=0;
            obj[j].init_f=true;
        }
    }

}
