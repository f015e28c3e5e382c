/*
 * Holds one square float matrix in pmtx, stored column-major: index col*rmax+row, so a 4x4's
 * translation sits in entries 12 to 14. Builder methods overwrite pmtx with projection, identity
 * or translation matrices. Rotate, translate, scale and multiply methods change it in place,
 * adding new transforms on the left. Every product goes through multmtx, which writes pmtx
 * directly, so callers first copy the current matrix into the scratch arrays pmtxs or pmtxcpy.
 */
package com.ss001.ss001002;

public class Mtxman{
    public int gmax;
    public int rmax;
    public float pmtx[];
    /**
     * Scratch array reused by rotations and multiplyMtxL/R; its contents are not kept between
     * calls.
     */
    private float pmtxs[];
    /**
     * Second scratch array: holds the old pmtx during rotations and the matrix being reduced in
     * setInvMtx.
     */
    private float pmtxcpy[];

    /**
     * Both dimensions are set to range, so every instance is square.
     */
    public Mtxman(int range){
        gmax = range;
        rmax = range;
        pmtx = new float[gmax*rmax];
        pmtxs = new float[gmax*rmax];
        pmtxcpy = new float[gmax*rmax];
    }

    /**
     * Any later method that touches the arrays throws NullPointerException.
     */
    public void mFree(){
        if(pmtx!=null) pmtx = null;
        if(pmtxs!=null) pmtxs = null;
        if(pmtxcpy!=null) pmtxcpy = null;
    }

    public void allFill(float v){
        for(int i=0;i<gmax*rmax;i++) pmtx[i] = v;
    }

    /**
     * Copies only pmtx; when the sizes differ it returns false and copies nothing.
     */
    public boolean copyMtx(Mtxman copyData){
        if( (gmax!=copyData.gmax)||(rmax!=copyData.rmax) ) return false;

        for(int i=0;i<gmax*rmax;i++) pmtx[i] = copyData.pmtx[i];
        return true;
    }

    public boolean makeMtx4Perspective(float fov, float aspect, float near, float far){
        if( (gmax!=4)||(rmax!=4) ) return false;

        allFill(0.0f);

        // cott is cot(fov/2) with fov in degrees: fov=90 gives tan(45°)=1, so cott=1, and with
        // aspect 2, pmtx[0]=0.5.
        float cott = 1.0f/(float)Math.tan(fov/180.0f*3.1415927f/2);

        pmtx[0]    = cott/aspect;
        pmtx[5]    = cott;
        // After the divide by w, z=-near maps to -1 and z=-far maps to +1; equal near and far
        // divide by zero.
        pmtx[10]   = -(far+near)/(far-near);
        pmtx[11]   = -1f;
        pmtx[14]   = -(2*far*near)/(far-near);

        return true;
    }

    /**
     * Same as makeMtx4Perspective, but f is the cotangent the caller has already computed.
     */
    public boolean makeMtx4Perspective2(float f, float aspect, float near, float far){
        if( (gmax!=4)||(rmax!=4) ) return false;

        allFill(0.0f);

        pmtx[0]    = f/aspect;
        pmtx[5]    = f;
        pmtx[10]   = -(far+near)/(far-near);
        pmtx[11]   = -1f;
        pmtx[14]   = -(2*far*near)/(far-near);

        return true;
    }

    public boolean makeMtx4Parallel(float fov, float aspect, float near, float far){
        if( (gmax!=4)||(rmax!=4) ) return false;

        allFill(0.0f);

        // Scale comes from fov, but with pmtx[11] zero and pmtx[15] one there is no divide by
        // depth.
        float cott = 1.0f/(float)Math.tan(fov/180.0f*3.1415927f/2);
        pmtx[0]    = cott/aspect;
        pmtx[5]    = cott;
        pmtx[10]   = -2/(far-near);
        pmtx[14]   = -1/(far-near)*(far+near);
        pmtx[15]   = 1f;

        return true;
    }

    public boolean makeMtx4Para(float left, float right, float bottom, float top, float znear, float zfar){
        if( (gmax!=4)||(rmax!=4) ) return false;

        allFill(0.0f);

        pmtx[0]  = 2/(right-left);
        // The denominator is bottom-top, so y=bottom maps to +1 and y=top maps to -1; for x, left
        // 0 and right 640 map x=0 to -1.
        pmtx[5]  = 2/(bottom-top);
        pmtx[10] = -2/(zfar-znear);
        pmtx[12] = -(right+left)/(right-left);
        pmtx[13] = -(bottom+top)/(bottom-top);
        pmtx[14] = -(zfar+znear)/(zfar-znear);
        pmtx[15] = 1f;

        return true;
    }

    public boolean makeEMtx(){
        if(gmax!=rmax) return false;

        allFill(0.0f);
        // i*rmax+i walks the diagonal: 0, 5, 10, 15 for a 4x4.
        for(int i=0;i<gmax;i++) pmtx[i*rmax+i] = 1.0f;

        return true;
    }

    public boolean makeMtx4Translation(float tx, float ty, float tz){
        if( (gmax!=4)||(rmax!=4) ) return false;
        allFill(0.0f);
        pmtx[0] = 1.0f;
        pmtx[5] = 1.0f;
        pmtx[10] = 1.0f;
        pmtx[12] = tx;
        pmtx[13] = ty;
        pmtx[14] = tz;
        pmtx[15] = 1.0f;
        return true;
    }

    /**
     * Adds straight into the translation column; this equals a left-multiplied translation only
     * while the bottom row is 0,0,0,1.
     */
    public boolean translateMtx4(float tx, float ty, float tz){
        if( (gmax!=4)||(rmax!=4) ) return false;
        pmtx[12] += tx;
        pmtx[13] += ty;
        pmtx[14] += tz;
        return true;
    }

    /**
     * Only the three diagonal entries are scaled; translation and off-diagonal terms are left as
     * they are.
     */
    public boolean expandMtx4(float sx, float sy, float sz){
        if( (gmax!=4)||(rmax!=4) ) return false;
        pmtx[0] *= sx;
        pmtx[5] *= sy;
        pmtx[10] *= sz;
        return true;
    }

    /**
     * ang is in degrees and is applied about each axis whose flag is positive, in the order X, Y,
     * Z; only the flag's sign matters. Each step multiplies on the left, so with all three flags
     * set the result is Rz·Ry·Rx·old.
     */
    public boolean rotateMtx4(float ang, float xpa, float ypa, float zpa){
        float r;
        if( (gmax!=4)||(rmax!=4) ) return false;

        r = ang/180.0f*3.1415927f;

        float rx = (float)Math.sin(r);
        float ry = (float)Math.cos(r);

        if(xpa > 0){
            for(int i=0;i<gmax*rmax;i++)pmtxs[i]=0.0f;
            // multmtx writes pmtx while it reads both operands, so the current matrix is copied
            // out first.
            for(int i=0;i<gmax*rmax;i++)pmtxcpy[i]=pmtx[i];
            pmtxs[0] = 1;
            // Column-major: [6] is row 2 of column 1, so +sin lands below the diagonal, giving
            // rotation about x.
            pmtxs[5] = ry;
            pmtxs[6] = rx;
            pmtxs[9] = -rx;
            pmtxs[10] = ry;
            pmtxs[15] = 1;
            multmtx(pmtxs, pmtxcpy);
        }

        if(ypa > 0){
            for(int i=0;i<gmax*rmax;i++)pmtxs[i]=0.0f;
            for(int i=0;i<gmax*rmax;i++)pmtxcpy[i]=pmtx[i];
            pmtxs[5] = 1;
            pmtxs[0] = ry;
            pmtxs[8] = rx;
            pmtxs[2] = -rx;
            pmtxs[10] = ry;
            pmtxs[15] = 1;
            multmtx(pmtxs, pmtxcpy);
        }

        if(zpa > 0){
            for(int i=0;i<gmax*rmax;i++)pmtxs[i]=0.0f;
            for(int i=0;i<gmax*rmax;i++)pmtxcpy[i]=pmtx[i];
            pmtxs[10] = 1;
            pmtxs[0] = ry;
            pmtxs[1] = rx;
            pmtxs[4] = -rx;
            pmtxs[5] = ry;
            pmtxs[15] = 1;
            multmtx(pmtxs, pmtxcpy);
        }

        return true;
    }

    /**
     * ang is in units of pi radians: ang=0.5 gives r≈1.5708, which is a quarter turn. A zero angle
     * returns without touching pmtx.
     */
    public boolean rotateXMtx4(float ang){
        float r;
        if( (gmax!=4)||(rmax!=4) ) return false;
        if(ang==0.0) return true;
        r = 3.1415927f*ang;

        float rx = (float)Math.sin(r);
        float ry = (float)Math.cos(r);

        for(int i=0;i<gmax*rmax;i++)pmtxs[i]=0.0f;
        for(int i=0;i<gmax*rmax;i++)pmtxcpy[i]=pmtx[i];
        pmtxs[0] = 1;
        pmtxs[5] = ry;
        pmtxs[6] = rx;
        pmtxs[9] = -rx;
        pmtxs[10] = ry;
        pmtxs[15] = 1;
        multmtx(pmtxs, pmtxcpy);

        return true;
    }

    /**
     * The y-axis form of rotateXMtx4, with the same angle units.
     */
    public boolean rotateYMtx4(float ang){
        float r;
        if( (gmax!=4)||(rmax!=4) ) return false;
        if(ang==0.0) return true;

        r = 3.1415927f*ang;

        float rx = (float)Math.sin(r);
        float ry = (float)Math.cos(r);

        for(int i=0;i<gmax*rmax;i++)pmtxs[i]=0.0f;
        for(int i=0;i<gmax*rmax;i++)pmtxcpy[i]=pmtx[i];
        pmtxs[5] = 1;
        pmtxs[0] = ry;
        pmtxs[8] = rx;
        pmtxs[2] = -rx;
        pmtxs[10] = ry;
        pmtxs[15] = 1;
        multmtx(pmtxs, pmtxcpy);

        return true;
    }

    public boolean rotateZMtx4(float ang){
        float r;
        if( (gmax!=4)||(rmax!=4) ) return false;
        if(ang==0.0) return true;

        r = 3.1415927f*ang;

        float rx = (float)Math.sin(r);
        float ry = (float)Math.cos(r);

        for(int i=0;i<gmax*rmax;i++)pmtxs[i]=0.0f;
        for(int i=0;i<gmax*rmax;i++)pmtxcpy[i]=pmtx[i];
        pmtxs[10] = 1;
        pmtxs[0] = ry;
        pmtxs[1] = rx;
        pmtxs[4] = -rx;
        pmtxs[5] = ry;
        pmtxs[15] = 1;
        multmtx(pmtxs, pmtxcpy);

        return true;
    }

    /**
     * Sets pmtx to mtxa·mtxb in column-major terms. pmtx is zeroed and then summed in place, so
     * neither operand may be pmtx itself.
     */
    public boolean multmtx(float mtxa[], float mtxb[]){
        if(gmax!=rmax) return false;

        for(int h=0;h<gmax*rmax;h+=rmax) for(int w=0;w<rmax;w++){
            pmtx[h+w] = 0.0f;
            for(int i=0;i<gmax;i++) pmtx[h+w] += mtxa[i*rmax+w]*mtxb[h+i];
        }
      return true;
    }

    public boolean multiplyMtxL(Mtxman mtxm){
        if( (gmax!=mtxm.gmax)||(rmax!=mtxm.rmax) ) return false;
        for(int i=0;i<gmax*rmax;i++) pmtxs[i] = pmtx[i];
        // mtxm goes on the left: pmtx = mtxm·old.
        multmtx(mtxm.pmtx,pmtxs);
        return true;
    }

    public boolean multiplyMtxR(Mtxman mtxm){
        if( (gmax!=mtxm.gmax)||(rmax!=mtxm.rmax) ) return false;
        for(int i=0;i<gmax*rmax;i++) pmtxs[i] = pmtx[i];
        // mtxm goes on the right: pmtx = old·mtxm.
        multmtx(pmtxs,mtxm.pmtx);
        return true;
    }

    public boolean multiplyMtx(Mtxman mtxm1, Mtxman mtxm2){
        if( (gmax!=mtxm1.gmax)||(gmax!=mtxm2.gmax)||(rmax!=mtxm1.rmax)||(rmax!=mtxm2.rmax) ) return false;
        multmtx(mtxm1.pmtx,mtxm2.pmtx);
        return true;
    }

    /**
     * Copies the top-left block, stepping through bgmtx with stride bgmtx.rmax. From a 4x4 into a
     * 3x3, pmtx[h*3+w] = bg[h*4+w], which drops entries 3, 7, 11 and 12 to 15.
     */
    public boolean MtxgetSmarlMtx(Mtxman bgmtx){
        if( (gmax>bgmtx.gmax)||(rmax>bgmtx.rmax) ) return false;
        for(int h=0;h<gmax;h++)for(int w=0;w<rmax;w++) pmtx[h*rmax+w] = bgmtx.pmtx[h*bgmtx.rmax+w];
        return true;
    }

    /**
     * Gauss-Jordan inversion: every row step applied to the copy is repeated on pmtx, which starts
     * as identity, so pmtx ends as the inverse.
     */
    public boolean setInvMtx(Mtxman bgmtx){
        if( (gmax!=bgmtx.gmax)||(rmax!=bgmtx.rmax) ) return false;

        for(int i=0;i<gmax*rmax;i++) pmtxcpy[i] = bgmtx.pmtx[i];
        makeEMtx();
        for(int i=0;i<rmax;i++){
            float m = pmtxcpy[i*rmax+i];
            // Rows are never exchanged, so a zero pivot returns false and leaves pmtx partly
            // reduced.
            if(m == 0.0f)return false;
            for(int k=0;k<gmax;k++){
                pmtxcpy[k*rmax+i] /= m;
                pmtx[k*rmax+i] /= m;
            }
            for(int k=0;k<rmax;k++)if(i!=k){
                m=pmtxcpy[i*rmax+k];
                for(int j=0;j<gmax;j++){
                    // Subtracts m times row i from row k, which clears column i in row k.
                    pmtxcpy[j*rmax+k] -= pmtxcpy[j*rmax+i]*m;
                    pmtx[j*rmax+k] -= pmtx[j*rmax+i]*m;
                }
            }
        }
        return true;
    }


    //座標変換
    public float getPointXMtx4(float x, float y, float z, float w){return ( pmtx[0]*x + pmtx[4]*y + pmtx[8]*z + pmtx[12]*w );};
    /**
     * Each Mtx4 getter is one matrix row dotted with (x,y,z,w), and entries 12 to 15 act as
     * translation.
     */
    public float getPointYMtx4(float x, float y, float z, float w){return ( pmtx[1]*x + pmtx[5]*y + pmtx[9]*z + pmtx[13]*w );};
    public float getPointZMtx4(float x, float y, float z, float w){return ( pmtx[2]*x + pmtx[6]*y + pmtx[10]*z + pmtx[14]*w );};
    /**
     * With a matrix from makeMtx4Perspective, this gives -z, the value that the other coordinates
     * are divided by.
     */
    public float getPointWMtx4(float x, float y, float z, float w){return ( pmtx[3]*x + pmtx[7]*y + pmtx[11]*z + pmtx[15]*w );};
    /**
     * The three-argument forms leave out column 3, so they transform a direction without
     * translation.
     */
    public float getPointXMtx43(float x, float y, float z){return ( pmtx[0]*x + pmtx[4]*y + pmtx[8]*z );};
    public float getPointYMtx43(float x, float y, float z){return ( pmtx[1]*x + pmtx[5]*y + pmtx[9]*z );};
    public float getPointZMtx43(float x, float y, float z){return ( pmtx[2]*x + pmtx[6]*y + pmtx[10]*z );};

}
