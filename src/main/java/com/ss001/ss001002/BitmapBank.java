/*
 * Cuts each registered resource picture into a grid of equal frames and keeps every frame as a
 * separate bitmap for drawing onto an Android Canvas. registBmp decodes one picture and slices it
 * row by row into consecutive slots of the shared spimg table. Under a registration number it
 * records the first slot, the grid size, the frame size and a half-size offset. drawBmp and
 * getSPImg turn a registration number plus a column and row back into a slot. The constructor
 * makes six registration calls, matching BITBANKMAX. mFree recycles the frames and drops all
 * tables, so it must be the last call.
 */
package com.ss001.ss001002;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.view.View;

/**
 * <conceptual>
 *  画像データバンク
 *  リソースに収められた【画像】をアプリ上で使い易いように一元的な管理を行う。また、画像データに対する様々な取り出しも行う。
 *  ここでの【画像】は、１つの画像を縦横に分割したコマ画像データ群
 *
 *</conceptual>
 */
public class BitmapBank extends View
{
    /**
     * Caps the number of registration numbers; every per-image table is this long.
     */
    private final static int BITBANKMAX = 6;         //付加出来るビットイメージの最大個数
    /**
     * Caps the total frame slots summed over all registrations.
     */
    private final static int BITBANKBTMMAX = 49;        //BITBANKにより確保する事ができる画像Bitmapの最大数

    /**
     * Work bitmap for one frame; registBmp replaces it with a new one for each frame it cuts.
     */
    private Bitmap tempbtm;     //bitmapの変形時の一時ワーク領域

    private float spdevWide[]; //イメージの描画サイズ(横長さ)
    private float spdevHigh[]; //イメージの描画サイズ(縦長さ)
    private int spmaxdevx[];   //分割コマ数(横)
    private int spmaxdevy[];   //分割コマ数(縦)

    /**
     * Half of the frame size, subtracted in drawBmp so that the given x,y become the frame centre.
     */
    private float spoffsetx[];  //表示時にセンター開けするためのオフセット値
    private float spoffsety[];  //表示時にセンター開けするためのオフセット値

    /**
     * Frames of all images stored back to back; each image's frames start at its spindex entry and
     * run row by row.
     */
    private Bitmap spimg[];    //属性イメージテーブル
    /**
     * Per registration number, the spimg slot holding that image's top-left frame.
     */
    private int spindex[];     //添字テーブル

    /**
     * Next registration number to hand out; it equals the number of images registered so far.
     */
    private int count = 0;       //管理している画像数カウンタ
    /**
     * Next free slot in spimg.
     */
    private int spcount = 0;    //管理しているImgBitmapカウンタ

    private Matrix btmmtx;  //bitmap変形用行列データ

    /**
     * <pre>
     * 画像バンク作成
     * 使用する画像を分割して登録する
     * axtrans.japanese_fにより日本語版・英語版の画像を切り替える
     * </pre>
     */
    public BitmapBank(Context context,int resId,AXTRANS axtrans)
    {
        super(context);

        spcount = 0;
        count = 0;

        spdevWide = new float[BITBANKMAX];
        spdevHigh = new float[BITBANKMAX];

        spmaxdevx = new int[BITBANKMAX];
        spmaxdevy = new int[BITBANKMAX];

        spoffsetx = new float[BITBANKMAX];
        spoffsety = new float[BITBANKMAX];

        spimg = new Bitmap[BITBANKBTMMAX];

        int i;
        for(i=0;i<BITBANKBTMMAX;i++)
            spimg[i] = null;

        spindex = new int[BITBANKMAX];

        btmmtx = new Matrix();                  //変形行列準備

        // Registration numbers follow call order, 0 through 5. GeneBmpManager draws number 4 as
        // the 300x224 title and number 5 as the 180x52 picture.
        registBmp(context,R.mipmap.n006,36.0f,40.0f);

        // Either language variant gets the same registration number and frame size, so callers
        // need not know which one was loaded.
        if(axtrans.japanese_f)
            registBmp(context,R.mipmap.s001_26_jp,100.0f,44.0f);
        else
            registBmp(context,R.mipmap.s001_26_en,100.0f,44.0f);

        registBmp(context, R.mipmap.s001_40,24.0f,24.0f);
        registBmp(context, R.mipmap.s002_2,468.0f,49.0f);

        if(axtrans.japanese_f)
            registBmp(context,R.mipmap.t001_01_jp,300.0f,224.0f);
        else
            registBmp(context,R.mipmap.t001_01_en,300.0f,224.0f);

        registBmp(context, R.mipmap.t001_type2,180.0f,52.0f);

        return;
    }

    /**
     * <pre>
     * 画像ワークバッファ一括解放
     *
     *    手動開放の為に準備
     *
     * </pre>
     */
    public void mFree()
    {
        if( spdevWide != null )
            spdevWide = null;

        if( spdevHigh != null )
            spdevHigh = null;

        if( spmaxdevx != null )
            spmaxdevx = null;

        if( spmaxdevy != null )
            spmaxdevy = null;

        if( spoffsetx != null )
            spoffsetx = null;

        if( spoffsety != null )
            spoffsety = null;

        // Each frame bitmap is recycled before its slot is cleared. Afterwards every table is
        // null, so any draw or getter call would fail.
        if( spimg != null )
        {
            int i;
            for(i=0;i<BITBANKBTMMAX;i++)
                if(spimg[i] != null)
                {
                    if (!spimg[i].isRecycled())
                        spimg[i].recycle();
                    spimg[i] = null;
                }

            spimg = null;
        }

        if( spindex != null )
            spindex = null;

        if( btmmtx != null )
            btmmtx = null;

        if( tempbtm != null )
            tempbtm = null;

    }

    /**
     * <pre>
     * リソースのピクチャを縦横に分割したビットマップへ変換して登録する
     * 登録番号を返す。登録できない場合は-1
     * </pre>
     */
    public int registBmp(Context context,int resId,float devWide,float devHigh)
    {

        // Returns -1 before decoding anything when either table is already full.
        if( spcount >= BITBANKBTMMAX || count >= BITBANKMAX )
            return -1;

        // Recorded before slicing, so it equals the slot where this image's first frame goes.
        spindex[count] = spcount;               //添字の位置を入れておく

        // The grid size truncates. A 250-pixel-wide picture cut into 100-pixel frames gives 2
        // columns, and the last 50 pixels are never copied.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), resId);

        //横の分割数
        spmaxdevx[count]= (int)(bmp.getWidth()  / devWide );

        //縦の分割数
        spmaxdevy[count] = (int)(bmp.getHeight()  / devHigh );

        //分割1コマの描画サイズ
        spdevWide[count] = devWide;
        spdevHigh[count] = devHigh;

        // Example: a 36x40 frame gets offsets 18 and 20, so drawBmp at (100,100) places its
        // top-left corner at (82,80).
        spoffsetx[count] = spdevWide[count]/2.0f;
        spoffsety[count] = spdevHigh[count]/2.0f;

        /* bitmapの選択描画を行う */
        Rect rectsrc = new Rect();
        Rect rectdes = new Rect();

        // The destination covers the whole frame-sized bitmap; its right and bottom also serve
        // below as the frame width and height in pixels.
        rectdes.top    = 0;
        rectdes.bottom = (int)devHigh;
        rectdes.left   = 0;
        rectdes.right  = (int)devWide;


        int rty,rtx;

        // Rows are outer and columns inner, so slots fill row-major. Frame (rtx, rty) lands at
        // spindex + columns*rty + rtx, the same formula drawBmp and getSPImg use.
        for( rty = 0; rty < spmaxdevy[ count ]; rty++)
        {
            //全面の選択抽出して、新たな画像に作り直す
            for (rtx = 0; rtx < spmaxdevx[count]; rtx++)
            {
                //選択抽出時のマーキングする領域設定
                rectsrc.top = (rty * rectdes.bottom);                     //選択抽出のY起点
                rectsrc.bottom = (rectsrc.top + rectdes.bottom);          //選択抽出のY終点
                rectsrc.left = (rectdes.right * rtx);                     //選択抽出のX起点
                rectsrc.right = (rectsrc.left + rectdes.right);           //選択抽出のX終点

                // A fresh work bitmap is made for every frame and cleared to transparent before
                // the source block is copied in.
                tempbtm = Bitmap.createBitmap(rectdes.right, rectdes.bottom, Bitmap.Config.ARGB_8888);
                Canvas tmpcnvs = new Canvas(tempbtm);
                tmpcnvs.drawColor(0, PorterDuff.Mode.CLEAR);          //一時退避するバッファーは最低クリア
                tmpcnvs.drawBitmap(bmp, rectsrc, rectdes, null);      //bmpにある rectsrc範囲の画像を　rectdes範囲へ転送
                btmmtx.preScale(1.0f, 1.0f);      //原寸で転送

                // The matrix scales by 1, so the stored frame is an unscaled copy of the work
                // bitmap, with filtering off.
                spimg[spcount] = Bitmap.createBitmap(tempbtm, 0, 0, rectdes.right, rectdes.bottom, btmmtx, false);

                spcount += 1;
            }
        }

        count += 1;

        // Only the frames are kept; the full decoded picture is recycled once they are all cut.
        bmp.recycle();
        bmp = null;

        // count has already been advanced, so the number just registered is count-1.
        return count-1;
    }

    /**
     * <pre>
     * イメージ描画
     * 構造:
     * drawBmp(Canvas,index,x,y)
     * Canvas:描画先
     * index:イメージを登録した時点で付与された登録番号
     * x,y:表示時に与える座標位置(中心)
     *
     * </pre>
     */
    public void drawBmp(Canvas cnvs,int sh,float x,float y)
    {
        // Shorthand for the top-left frame, column 0 and row 0.
        drawBmp(cnvs,sh,x,y,0,0);
    }

    /**
     * <pre>
     * イメージ描画 分割描画が可能
     * 構造:
     * drawBmp(Canvas,index,x,y,rtx,rty)
     * Canvas:描画先
     * index:イメージを登録した時点で付与された登録番号
     * x,y:表示時に与える座標位置(中心)
     * rtx,rty:表示するコマ位置(横,縦)
     *
     * </pre>
     */
    public void drawBmp(Canvas cnvs,int sh,float x,float y,int rtx,int rty)
    {
        // rtx and rty must be below the image's column and row counts, or the slot belongs to
        // another image or lies outside the table. Example: for an image starting at slot 10 with
        // 3 columns, frame (1,2) reads slot 17.
        cnvs.drawBitmap(spimg[spindex[sh] + spmaxdevx[sh] * rty + rtx], x - spoffsetx[sh], y - spoffsety[sh], null);
        return;
    }

    /**
     * <pre>
     * 分割画像の取り出し。但し変換無し
     * 構造:
     *    getSPImg(登録番号,横コマ位置,縦コマ位置) → Bitmap
     *    登録番号:イメージを登録した時点で付与された番号
     *    横コマ位置:spmaxdevx[]未満までの値
     *    縦コマ位置:spmaxdevy[]未満までの値
     *
     * </pre>
     */
    public Bitmap getSPImg(int sh,int rtx,int rty)
    {
        // Returns the table element itself, so recycling it would also break later drawBmp calls
        // for that frame.
        return spimg[spindex[sh] + spmaxdevx[sh] * rty + rtx];
    }

    /**
     * <pre>
     *    イメージを登録した時に設定された サイズを返す
     * 構造:
     *    getDevWide,High(番号) → 画像幅,高さ
     *    番号:イメージを登録した時点で付与された順番を示す配列番号
     *
     * </pre>
     */
    public float getDevWide(int sh){ return spdevWide[sh]; }
    public float getDevHigh(int sh){ return spdevHigh[sh]; }

    /**
     * <pre>
     *    イメージを登録した時に設定された分割数を返す
     * 構造:
     *    getMaxdevx,y(番号) → 分割数x,y
     *    番号:イメージを登録した時点で付与された順番を示す配列番号
     *
     * </pre>
     */
    public int getMaxdevx(int sh){ return spmaxdevx[sh]; }
    public int getMaxdevy(int sh){ return spmaxdevy[sh]; }
    public float getoffsetx(int sh){ return spoffsetx[sh]; }
    public float getoffsety(int sh){ return spoffsety[sh]; }

    /**
     * <pre>
     * 指定した画像の横コマ位置の調整値を返す
     * 構造:
     * getRtn(登録番号,入力コマ数) → 横分割数で割った余り
     *
     * </pre>
     */
    public int getRtn(int sh,int rtn){ return rtn % spmaxdevx[sh]; }

    /**
     * <pre>
     * 指定した画像の縦コマ位置の調整値を返す
     * 構造:
     * getTwt(登録番号,入力コマ数) → 縦分割数で割った余り
     *
     * </pre>
     */
    public int getTwt(int sh,int rty){ return rty % spmaxdevy[sh]; }

}
