package com.ss001.ss001002;

/**
 * One object record. Motion vectors use MFPLONG3D, and the 2-suffixed int fields hold extra
 * position, acceleration and velocity values.
 */
public class OBJDATA{
    public int f;   //オブジェクト状態フラグ
    public int mkind;   //発生obj種類ID
    public int mtype;   //上位オブジェクトタイプ
    public int mindex;  //上位オブジェクトタイプのワールドテーブルインデックス値
    public boolean init_f;  //初期化フラグ

    //移動処理用
    public MFPLONG3D p = new MFPLONG3D();    //物体位置ベクトル　p
    public MFPLONG3D v = new MFPLONG3D();    //速度ベクトル        v
    public MFPLONG3D a = new MFPLONG3D();    //加速度ベクトル      a
    public MFPLONG3D r = new MFPLONG3D();    //位置、速度及び加速度へのランダム値付加
    public MFPLONG3D exp = new MFPLONG3D();  //物体のスケーリング用　サイズ
    public MFPLONG3D dr = new MFPLONG3D();   //オブジェクトの中心点からの離散移動値
    public MFPLONG3D de = new MFPLONG3D();   //オブジェクトの中心点からの離散スケーリング
    public int atb;     //制動係数

    public int[] prm = new int[9];
    //[0]スケーリング係数 [1]X軸center移動距離 [2]Y中心移動距離 [3]Z中心移動距離
    public int px2,py2,ax2,ay2,vx2,vy2;

    //あたり判定
    public int[] LMC = new int[8];  //ローカルHandle
    public int[] val = new int[5];  //ローカル引数

    //独自引数
    public int bmpid;   //クラス外部からの独自値
    public int pid;

    /**
     * Drops the references to the vectors and arrays, so after this the object must not be used
     * for motion or hit checks again.
     */
    public void mFree(){
        if(p!=null) p = null;
        if(v!=null) v = null;
        if(a!=null) a = null;
        if(r!=null) r = null;
        if(exp!=null) exp = null;
        if(dr!=null) dr = null;
        if(de!=null) de = null;
        if(prm!=null) prm = null;
        if(LMC!=null) LMC = null;
        if(val!=null) val = null;
    }
}
