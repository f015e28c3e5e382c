/*
 * Composes one 512x256 transparent bitmap that holds the title picture, the kumazasa picture and a
 * player-name strip, and hands it out through getbmpbuf. The constructor paints the two bank
 * pictures once, and drawplayername repaints only the top 32 rows. The flags form a handshake:
 * showplayername and setransF raise transbmp_f, and checkBufTrans reports it once and clears it,
 * so each change counts as transferred a single time. The makeSprite methods queue sprites with
 * fixed ids through SpriteManager, all with texture code GBTEXCODE.
 */
package com.ss001.ss001002;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;

/**
 * <conceptual>
 *  コンテンツ描画前に必要となる画像の作成:特にスプライト
 *  タイトル・くまざさ・プレイヤー名を１枚のビットマップへ描画し、
 *  スプライトとして登録する
 * </conceptual>
 */
public class GeneBmpManager
{

    /**
     * Set true in the constructor and cleared nowhere in this class, so checkBufTrans always
     * passes its gate.
     */
    private boolean bnbmp_f;
    /**
     * Pending-transfer flag: true means the bitmap should be reported by the next checkBufTrans.
     */
    private boolean transbmp_f;
    /**
     * Whether the name strip should be shown; drawplayername resets it to false and showplayername
     * sets it.
     */
    private boolean playername_f;

    public static final float GENEBMPWIDE = 512.0f;        //テキストビットマップの大きさ(固定)
    public static final float GENEBMPHIGH = 256.0f;

    /**
     * Positions are frame centres passed to BitmapBank.drawBmp. The 300x224 title at (150,144)
     * covers x 0-300 and y 32-256, which leaves rows 0-31 for the name strip.
     */
    public static final float TITLEPX = 150.0f;    //描画位置
    public static final float TITLEPY = 144.0f;    //描画位置

    /**
     * The 180x52 kumazasa picture centred at (390,58) covers x 300-480 and y 32-84, beside the
     * title and also below the name strip.
     */
    public static final float KUMAZASAPX = 390.0f; //描画位置
    public static final float KUMAZASAPY = 58.0f; //描画位置

    public static final float TITLEWIDE = 300.0f;
    public static final float TITLEHIGH = 224.0f;
    public static final float KUMAZASAWIDE = 180.0f;
    public static final float KUMAZASAHIGH = 52.0f;
    public static final float PNAMEWIDE = 512.0f;
    public static final float PNAMEHIGH = 32.0f;

    public static final float PNAMEPX = 240.0f;     //描画位置
    public static final float PNAMEPY = 65.0f;     //描画位置

    public static final float REPLAYNAMEPX = 20.0f;     //replay時　描画位置
    public static final float REPLAYNAMEPY = 65.0f;     //replay時　描画位置

    public static final float GBTEXCODE = 10.0f;     //テクスチャコード

    public static final int GBTIDPNAME = 533;          //playername
    public static final int GBTIDMAINTITLE = 535;      //メインタイトル
    public static final int GBTIDKUMAZASA = 536;       //くまざさ

    public static final int BRITECOLOR = CD.BRITEWHITE;
    public static final int DARKCOLOR = CD.DARKWHITE;

    /**
     * Registration numbers in BitmapBank, whose constructor registers the 300x224 picture as
     * number 4 and the 180x52 picture as number 5.
     */
    public static final int GBTITLEID = 4;

    public static final int GBKUMAZASAID = 5;


    private String playername;

    private Bitmap gnbmpbmp;    //転写イメージ
    private Canvas gnbmpcnvs;     //記号転写ポインター
    private Paint gnbmppnt;

    private Paint gnbmpclear;
    private Xfermode xmode;

    private Context ctext;

    /**
     *<pre>
     *  コンストラクタ
     *
     *  ビットマップをクリアし、タイトルとくまざさの画像を描画する
     *</pre>
     */
    public GeneBmpManager(Context context,BitmapBank btmbnk)
    {
        //背景色
        gnbmpbmp = Bitmap.createBitmap((int)GeneBmpManager.GENEBMPWIDE,(int)GeneBmpManager.GENEBMPHIGH, Bitmap.Config.ARGB_8888);

        gnbmppnt = new Paint();
        gnbmppnt.setAntiAlias(true);
        gnbmppnt.setStyle(Paint.Style.FILL);
        // calcFontsize changes the paint's text size while measuring, so its result has to be
        // applied afterwards, as here. The target is a 24-pixel line height.
        gnbmppnt.setTextSize(calcFontsize(gnbmppnt,24.0f, 14.0f));
        gnbmppnt.setStrokeWidth(1.0f);

        playername = new String();
        gnbmpcnvs = new Canvas(gnbmpbmp);
        ctext = context;

        gnbmpclear = new Paint();
        gnbmpclear.setColor(Color.TRANSPARENT);
        xmode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        gnbmpclear.setXfermode(xmode);
        // CLEAR mode wipes pixels to transparent instead of painting a colour.
        gnbmpcnvs.drawRect(0, 0, GeneBmpManager.GENEBMPWIDE-1, GeneBmpManager.GENEBMPHIGH-1,gnbmpclear);

        // BitmapBank.drawBmp takes centre points, so these positions produce the layout described
        // at the constants.
        drawBmpBank(btmbnk,GBTITLEID,TITLEPX,TITLEPY,0,0);                      //表示画面作成
        drawBmpBank(btmbnk,GBKUMAZASAID,KUMAZASAPX,KUMAZASAPY,0,0);                      //表示画面作成


        // Both flags are raised so the first checkBufTrans reports the freshly drawn bitmap.
        transbmp_f = true;
        bnbmp_f = true;

        return;
    }

    /**
     * <pre>
     * このクラス専用の領域をまとめて開放
     * </pre>
     */
    public void mFree()
    {
        if(gnbmpbmp != null)
        {
            // Recycling frees the pixel memory; getbmpbuf returns null after this.
            gnbmpbmp.recycle();
            gnbmpbmp = null;
        }

        if(playername != null)
            playername = null;

        if(gnbmpcnvs != null) gnbmpcnvs = null;
        if(xmode != null) xmode = null;
        if(gnbmpclear != null)  gnbmpclear = null;

        return;
    }

    /**
     <pre>
     指定した高さ内に適切なフォントサイズの調整を行う
     フォントサイズ5と30の高さの差から線形に求める
     </pre>
     */
    private float calcFontsize(Paint pt, float wkpoint,float tst_dst){
        float ret_f;

        // Line heights are measured at sizes 5 and 30, and a straight line through them is solved
        // for the target height. Example: heights 6 and 36 give 30 pixels per 25 sizes, so a
        // 24-pixel target gives (24-6)/30*25+5 = 20.
        pt.setTextSize(5.0f);
        Paint.FontMetrics fmb = pt.getFontMetrics();
        float fbase= fmb.bottom - fmb.top;

        pt.setTextSize(30.0f);
        Paint.FontMetrics fmb2 = pt.getFontMetrics();
        float fbase2= (fmb2.bottom - fmb2.top) - fbase;

        // If both sizes measure the same height the slope is zero, so the caller's fallback size
        // is returned.
        if(fbase2 != 0.0f)
            ret_f = ( ( ( ( (wkpoint - fbase) / fbase2 ) * 25.0f) + 5.0f));
        else
            ret_f = tst_dst;

        return ret_f;
    }

    /**
     * <pre>
     *   playername表示
     *</pre>
     */
    public void drawplayername(String winner)
    {
        // A negative rf1 selects the winner branch, so the three null arguments are never read.
        drawplayername(-1,winner,null,null,null);
        return;
    }

    public void drawplayername(int rf1,String winner,String name1,String rf2,String name2)
    {
        int bcolor,fcolor;

        // Two branches show the winner with a dark fill and bright outline; the third shows name1
        // with the colours swapped.
        if(rf1 < 0)
        {
            bcolor = DARKCOLOR;
            fcolor = BRITECOLOR;
            // Only a 15-character winner starting with PLAYER is replaced by the "you" string. The
            // length test also keeps substring(0,6) in range.
            if(winner.length() == 15) {
                    if(winner.substring(0,6).equals("PLAYER") )
                        playername = ctext.getString(R.string.draw_playername_playeryou);
                    else
                        playername = ctext.getString(R.string.draw_playername_player) + winner;
            }
            else
                playername = ctext.getString(R.string.draw_playername_player) + winner;
        }
        else if(rf2.equals(name2))
        {
            // Reached only with rf1 >= 0, where rf2 must be non-null; a match with name2 is
            // handled like the winner case.
            bcolor = DARKCOLOR;
            fcolor = BRITECOLOR;
            if(winner.length() == 15) {
                if(winner.substring(0,6).equals("PLAYER") )
                    playername = ctext.getString(R.string.draw_playername_playeryou);
                else
                    playername = ctext.getString(R.string.draw_playername_player) + winner;
            }
            else
                playername = ctext.getString(R.string.draw_playername_player) + winner;
        }
        else
        {
            // Otherwise name1 is shown instead of winner, with fill and outline colours swapped.
            bcolor = BRITECOLOR;
            fcolor = DARKCOLOR;
            playername = ctext.getString(R.string.draw_playername_player) + name1;
        }

        // Clears only rows 0 to 31, which the title and kumazasa never reach, before the new name
        // is drawn.
        gnbmpcnvs.drawRect(0, 0, GeneBmpManager.GENEBMPWIDE-1, 31.0f,gnbmpclear);
        Paint.FontMetrics fm2 = gnbmppnt.getFontMetrics();

        gnbmppnt.setStyle(Paint.Style.FILL);
        gnbmppnt.setStrokeWidth(1.0f);
        gnbmppnt.setColor(bcolor);
        // The baseline centres the text in 32 rows. With top -22 and bottom 6 the height is 28,
        // giving (32-28)/2+22 = 24.
        gnbmpcnvs.drawText(playername,20.0f ,( (32.0f - (fm2.bottom - fm2.top)) / 2.0f) - fm2.top,gnbmppnt);

        // The same text is drawn again as an outline in the contrasting colour over the fill.
        gnbmppnt.setStyle(Paint.Style.STROKE);
        gnbmppnt.setStrokeWidth(1.0f);
        gnbmppnt.setColor(fcolor);
        gnbmpcnvs.drawText(playername,20.0f ,( (32.0f - (fm2.bottom - fm2.top)) / 2.0f) - fm2.top,gnbmppnt);

        // A newly drawn name stays hidden until showplayername, which also raises the transfer
        // flag.
        playername_f = false;
        return;
    }

    /**
     * <pre>
     *  プレイヤー名のスプライトを登録
     *</pre>
     */
    public void makeSpritePn(SpriteManager spritemgr)
    {
        spritemgr.PutSpriteBufEBA(GBTIDPNAME, PNAMEPX, PNAMEPY, 1.0f, 1.0f, 1.0f, 0.80f, GBTEXCODE);

        return;
    }

    /**
     * <pre>
     *  タイトルのスプライトを登録
     * </pre>
     */
    public void makeSpriteTitle(SpriteManager spritemgr,float px,float py)
    {
        spritemgr.PutSpriteBufEBA(GBTIDMAINTITLE, px, py, 1.0f, 1.0f, 1.0f, 1.0f, GBTEXCODE);

        return;
    }

    /**
     * <pre>
     *  くまざさのスプライトを登録
     * </pre>
     */

    public void makeSpriteKumazasa(SpriteManager spritemgr,float px,float py)
    {
        spritemgr.PutSpriteBufEBA(GBTIDKUMAZASA, px, py, 0.65f, 0.65f, 1.0f, 1.0f, GBTEXCODE);

        return;
    }

    /**
     * <pre>
     * 画像を非表示に変更する
     * </pre>
     */
    public void hideplayername()
    {
        // Only playername_f is cleared; transbmp_f is left alone, so no new transfer is requested.
        if(playername_f) {
            playername_f = false;
        }
        return;
    }

    /**
     * <pre>
     * 画像を表示に変更する
     * </pre>
     */
    public void showplayername(){
        // Acts only on a change from hidden to shown, so repeated calls do not request repeated
        // transfers.
        if( !playername_f){
            transbmp_f = true;
            playername_f = true;
        }
        return;
    }

    /**
     * <pre>
     *   対象インデックスの画像を描画
     *</pre>
     */
    private void drawBmpBank(BitmapBank buf,int sh,float px,float py,int rtx,int rty){
        buf.drawBmp(gnbmpcnvs,sh,px,py,rtx,rty);
        return;
    }

    /**
     * <pre>
     *   画像バッファステートの返答
     *</pre>
     */
    public boolean checkstate(){
        return playername_f;
    }

    /**
     * <pre>
     *   画像バッファ転送状態の返答
     *</pre>
     */
    public boolean checkBufTrans()
    {
        boolean bsuccess = false;

        // bnbmp_f is always true here, so the result is whatever transbmp_f held. Reading it also
        // clears it, so each pending transfer is reported once.
        if(playername_f || bnbmp_f)
        {
            bsuccess = transbmp_f;             //一応情報をかえす
            transbmp_f = false;             //転送したことになる
        }

        return bsuccess;
    }

    /**
     * <pre>
     *  画像ポインター要求
     *</pre>
     */
    public Bitmap getbmpbuf()
    {
        // The live bitmap is returned, and later drawplayername calls draw into it.
        return gnbmpbmp;
    }

    public void setransF(){
        // Makes the next checkBufTrans return true.
        transbmp_f = true;
        return;
    }

    /**
     * <pre>
     *   画像バッファサイズ高さ要求
     *</pre>
     */
    public int getBufHigh()
    {
        return (int)(GeneBmpManager.GENEBMPHIGH);
    }

    /**
     * <pre>
     *   画像バッファサイズ横幅要求
     *</pre>
     */
    public int getBufWide()
    {
        return (int)(GeneBmpManager.GENEBMPWIDE);
    }
}
