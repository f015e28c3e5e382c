/*
 * Runs the game as a GLSurfaceView renderer, where each onDrawFrame call reads the latest touch
 * position, picks a time step, advances the game or menu state in updateGame, rebuilds the sprite
 * vertex list in makePoligon and draws it with one of two shader programs. The constructor creates
 * the managers for stage, lines, keys, text, numbers, menu and replays, and hands the one LINETYPE
 * to stage, key, skey, tpkey and line. initOpenGL, called from onSurfaceCreated, must run before
 * any frame is drawn: it links both programs, fills texture units 0 to 3, sizes the one array
 * buffer from the sprite buffer and sets the vertex layout. Touch input arrives through the public
 * txorg, tyorg and tonorg fields, and results are written back to Nvss.hpc high scores, repd
 * replay slots and the achivef flags.
 */
package com.ss001.ss001002;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceViewが動作すると
 * onDraw~が周期的によばれる。
 */
public class SsRenderer implements GLSurfaceView.Renderer{
    /**
     * Fixed-point scale: tx and ty hold pixel values times 1024 and are divided back before use,
     * and tinter uses the same units, so 1024 means one normal frame step.
     */
    private final int MPOINT = 1024;
    //fps表示位置
    static final int FPSNUMPX=80;
    static final int FPSNUMPY=10;
    //GL用変数
    private final int UNIFORM_MODELVIEWPROJECTION_MATRIX = 0;
    private final int UNIFORM_SHADOWCOLOR = 1;
    private final int UNIFORM_LLIMY = 2;
    private final int UNIFORM_HLIMY = 3;
    private final int UNIFORM_TEX_NORMAL = 4;
    private final int UNIFORM_TEX_GENEBMP = 5;
    private final int UNIFORM_TEX_LISTSEL = 6;
    private final int UNIFORM_TEX_MENUTEX = 7;
    private final int NUM_UNIFORMS = 8;
    private final int GLPROG_MENU = 0;
    private final int GLPROG_GAME = 1;
    private final int GLPROG_NUM = 2;

    /**
     * Attribute locations bound in makeGlProg before linking and used again by
     * glVertexAttribPointer in initOpenGL, so both places must keep the same three numbers.
     */
    private final int GLKVertexAttribPosition = 0;
    private final int GLKVertexAttribNormal = 1;
    private final int GLKVertexAttribTexCoord0 = 2;

    /**
     * The single array buffer; initOpenGL binds it and it stays bound, since onDrawFrame writes
     * with glBufferSubData without binding it again.
     */
    private int[] vertexBufferID = { 0 };

    private Context ctext;
    private V_ss001002 Nvss;
    private SndMan bgm;
    private AXTRANS axt;
    /**
     * Uniform locations per program, indexed by the GLPROG_ and UNIFORM_ constants; an entry of -1
     * means the shader has no such uniform, and setGlParam skips it.
     */
    private int[][] uniforms = new int[GLPROG_NUM][NUM_UNIFORMS];
    private int[] ssprog = new int[GLPROG_NUM];
    /**
     * Texture names created in initOpenGL and bound to units 1, 2 and 3 in that order.
     */
    private int[] exttexture = new int[3];
    private Bitmap texbmp;
    private Bitmap mtbmp;
    /**
     * Touch position held just before the latest change; PauseGame copies it into pause_tx and
     * pause_ty, and resuming from the pause menu puts it back into tx and ty.
     */
    private int otx,oty;
    private int pause_tx;
    private int pause_ty;
    private String strvshader="";
    private String strfshader="";

    /**
     * Sent each frame as the shadowColor uniform.
     */
    private FLOAT4D shadowcolor = new FLOAT4D(0.70980394f ,0.70980394f ,0.70980394f , 1.0f);
    /**
     * Built once in the constructor from the sprite matrices and the projection, and uploaded
     * unchanged every frame.
     */
    private Mtxman modelViewProjectionMatrix = new Mtxman(4);//レイアウトMTX
    private Mtxman projectionMatrix;
    /**
     * Panel offset in pixels, taken from the panel's fixed-point position divided by 1024 on each
     * frame.
     */
    private FLOAT2D pnposi = new FLOAT2D();
    /**
     * Touch position relative to the screen centre, with y flipped, written by transTx and
     * transTy.
     */
    private FLOAT2D lpos = new FLOAT2D();

    //メインゲーム変数
    private boolean play_active;
	private float[] FLOORFLUSHF;
    /**
     * Set to 1 when a player without all areas clears past stage index 11, and cleared by
     * setAllStageF(true).
     */
    private int freestageclear_f;
    public int rrepmode;
    private int rrepindex;
    private int rrepnum;
    private int rrepcount;
    private int rrepperiod;
    /**
     * Set to 1 when a stage starts and reset to 0 by any miss in compKeyLine; at stage end it is
     * multiplied by CD.RD_SBASE, so only a run with no miss sets that bit.
     */
    private int smark_f;
    private int[] randomreplaystage=new int[150];
    /**
     * While true the menu branch does not start the menu BGM; returning from a replay sets it back
     * to false.
     */
    private boolean rrepf=false;
    /**
     * Menu id and selection to return to when play ends, recorded when a game is started from the
     * menu (result -2).
     */
    private int ret_menuid;
    private int ret_menusel;
    private int ret_menuid2;
    private int ret_menusel2;
    /**
     * Menu id (-1 or -2) that was active when PauseGame ran, restored by result -12.
     */
    private int ret_pause;

    //作業、一時変数
    private int[] status = {0};
    /**
     * One-element arrays so that callees such as repd.accesREPD and menu.manageMenu receive the
     * array references and can write values back into them.
     */
    private int[] tx = {0};
    private int[] ty = {0};
    private int[] ton = {0};
    private int[] mresult = {0};
    /**
     * Scratch buffer handed to every NOBJManager number call.
     */
    private byte[] nbuf = new byte[64];
    /**
     * Per-stage flag words, 150 entries, written and read as 150 ints by putBBPachieve and
     * getBBPachieve.
     */
    private int[] achivef = new int[150];

    private BitmapBank bmpb;
    private GeneBmpManager gnbmp;
    private MenuTextManager mtext;
    public SpriteManager sprite;
    private REPLAYDATAHEADER rpdh;
    public ReplayManager repd;
    private MotionManager motion;
    public StageManager stage;
    private WallManager wall;
    private LineObjManager line;
    private KeyObjManager key;
    private KeyObjManager skey;
    public KeyObjManager tpkey;
    private WOBJManager centermess;
    private WOBJManager bounusmess;
    private NOBJManager score;
    private NOBJManager hscore;
    private NOBJManager stgnum;
    public MenuManager menu;
    private NOBJManager fpsnobj;
    private NOBJManager debug1;
    private NOBJManager debug2;
    private OBJManager panel;
    public float timeInterF;
    /**
     * Time step for this frame in 1/1024 units: 512, 1024 or 2048, chosen in onDrawFrame.
     */
    public int tinter;
    /**
     * Frame clock that grows by tinter per frame and wraps at 15*1024; checkflush uses it to blink
     * the high score.
     */
    private int fc;
    public int allarea_f;
    public int quality;
    public int sdwswitch;
    public int fpsparam=0;
    public int fpsdispf=0;

    /**
     * bnsc_reg keeps the combo length once it reaches 2, while bounus_c counts consecutive line
     * hits; inplaymainTon turns bnsc_reg into a bonus when the combo ends.
     */
    private int bnsc_reg;
    private int bounus_c;
    /**
     * Countdown decremented once per frame; the menu BGM starts only once it has reached 0.
     */
    private int addelay;

    private long draw_lasttime;
    private long draw_integtime;
    private long draw_c;
    private float draw_ftime;

    //リプレイ関連
    private int replay_tptype;
    private int stg_areplay;
    private boolean hs_f;
    public int update_count;
    public int update_dist;

    public boolean reserch_f;

	private int myppvc;
	private int tempachivef;
	private int tempppvc;
	
	/**
	 * True while the UID was not yet saved when checkSaveUidF ran; execSaveUidF shows a message
	 * once saving completes and clears it.
	 */
	private boolean saveuidf;

	public float txorg_o;
	/**
	 * Raw touch values written from outside; onDrawFrame converts them only when they differ from
	 * the _o copies, which remember the last converted values.
	 */
	public float txorg;

	public float tyorg_o;
	public float tyorg;

	public int tonorg_o;
	public int tonorg;

    /**
     * コンストラクタ
     * @param ctext
     * @param gameView
     * @param axt
     * @param bgm
     */
    public SsRenderer(Context ctext, V_ss001002 gameView, AXTRANS axt, SndMan bgm) {
        // Everything here is CPU-side setup only; GL objects are created later in initOpenGL, once
        // the surface exists.
        super();
        this.ctext = ctext;
        this.Nvss = gameView;
        this.bgm = bgm;
        this.axt = axt;

        //投影行列指定
        projectionMatrix = new Mtxman(4);
        // The projection is fixed at construction from axt.asp and is not rebuilt, since
        // onSurfaceChanged does nothing.
        projectionMatrix.makeMtx4Parallel(60.0f, this.axt.asp, 1.0f, 2048.0f);
        //スプライトオブジェクト

        rpdh = new REPLAYDATAHEADER();
        bmpb = new BitmapBank(ctext,49,this.axt);
        gnbmp = new GeneBmpManager(ctext, bmpb);
        mtext = new MenuTextManager(ctext);
        sprite = new SpriteManager(this.ctext, this.axt.scrxwide_game, this.axt.scryhigh_game,this.axt);
        motion = new MotionManager(this.ctext,-80.0f,850.0f,-32.0f,984.0f);
        wall = new WallManager(480.0f,0.0f,770.0f);
        stage=new StageManager(this.ctext,this.axt);
        line = new LineObjManager(16, 2048, 0, 0, 480.0f, 770.0f);

        key=new KeyObjManager(4,864,1,0,480.0f,770.0f);
        skey=new KeyObjManager(1,216,1,0,480.0f,770.0f,true);
        tpkey=new KeyObjManager(4,144,1,0,480.0f,770.0f);

        centermess = new WOBJManager(6,20);
        bounusmess = new WOBJManager(3,16);

        score = new NOBJManager(6,6);
        hscore = new NOBJManager(6,6);
        stgnum = new NOBJManager(3,3);
        menu = new MenuManager(this.ctext,gameView,this.axt);
        fpsnobj = new NOBJManager(3,3);
        repd = new ReplayManager(151);

        panel=new OBJManager(1,3,398);
        panel.makeMTN(0, 0, 0, 0, 1.0f);

		// Default line type with its four key types; the same object is set on the stage, and the
		// managers take it back through stage.getLinetype().
		LINETYPE ltype=new LINETYPE();
		ltype.nkey=3;
		ltype.keykind=2;

        ltype.keytype[0] = 0;
        ltype.keytype[1] = 1;
        ltype.keytype[2] = 6;
        ltype.keytype[3] = 7;

		stage.setLinetype(ltype);
		key.setLinetype(stage.getLinetype());
		skey.setLinetype(stage.getLinetype());
		tpkey.setLinetype(stage.getLinetype());
		line.setLinetype(stage.getLinetype());

		// Slots 1 and 2 are crossed: slot 1 gets keytype[2] and slot 2 gets keytype[1]; startstage
		// repeats the same mapping, so the two places must change together.
		stage.setktype(0,ltype.keytype[0]);
		stage.setktype(2,ltype.keytype[1]);
		stage.setktype(1,ltype.keytype[2]);
		stage.setktype(3,ltype.keytype[3]);
		stage.setTpkey(tpkey);
		stage.setState(CD.SS_PIENTER);
		stage.setFPdrawf(255);

		// Number displays are placed at fixed pixel positions, and the FPS counter is drawn at 0.5
		// scale instead of 0.8.
		stgnum.makeNumber(nbuf,0,4,405.0f,360.0f,0,0.8f);
		hscore.makeNumber(nbuf,0,4,405.0f,524.0f,0,0.8f);
		score.makeNumber(nbuf,0,4,405.0f,450.0f,0,0.8f);
		fpsnobj.makeNumber(nbuf,0,4,80.0f,10.0f,0,0.5f);

		mresult[0] = 0;
		menu.setMenui(0);
		// Shows the stored high score of the current stage before any play.
		hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);
		
		wall.setWcolors(7,1, 7,2);
		wall.setMotion(0.5f, 2.0f, -2.0f);

        bnsc_reg=0;
        bounus_c=0;
        addelay=0;

        draw_lasttime=0L;
        draw_integtime=0L;
        draw_c=0L;
        draw_ftime=0.0f;

        hs_f=false;

        //制御系
        tinter = 512;
        // fc starts at 0, so checkflush is false at first, and a blinking high score begins
        // hidden.
        fc = 0;

        //ビューポートからNDC変換行列の算出
        sprite.getMtx(0).makeMtx4Translation(0.0f,0.0f,-1024.0f);
        //座標変換
        modelViewProjectionMatrix.multiplyMtx(sprite.getMtx(0),sprite.getMtx(1)) ;
        // The view translation (sprite matrix 0, moved by -1024 along z) is combined with sprite
        // matrix 1 first, then the projection is applied on the left to give the final matrix.
        modelViewProjectionMatrix.multiplyMtxL(projectionMatrix);

        //初期変換
        sprite.setsdwoffset(4.0f, 4.0f);

        //キータッチする位置の初期化
        txorg_o=0.0f;
        txorg=0.0f;
        tyorg_o=0.0f;
        tyorg=0.0f;
        tonorg_o=0;
        tonorg=0;
        update_count=1;
        update_dist=12;
        reserch_f=true;
        stg_areplay=0;
    }

        /**
         * クラス解放
         */
        public void mFree() {
            // Drops references and calls each manager's own free method; GL objects are not
            // deleted here, and any later call into this renderer will meet null fields.
            if (ctext != null) ctext = null;
            if (Nvss != null) Nvss = null;
            if (bgm != null) bgm = null;
            if (strfshader != null) strfshader = null;
            if (strvshader != null) strvshader = null;
            if (uniforms != null) uniforms = null;
            if (ssprog != null) ssprog = null;
            if (exttexture != null) exttexture = null;
            if (shadowcolor != null) shadowcolor = null;
            if (modelViewProjectionMatrix != null) {
                modelViewProjectionMatrix.mFree();
                modelViewProjectionMatrix = null;
            }
            if (pnposi != null) pnposi = null;
            if (lpos != null) lpos = null;
            if (status != null) status = null;
            if (FLOORFLUSHF != null) FLOORFLUSHF = null;

            if (nbuf != null) nbuf = null;
            if (projectionMatrix != null) {
                projectionMatrix.mFree();
                projectionMatrix = null;
            }
            if (tx != null) tx = null;
            if (ty != null) ty = null;
            if (ton != null) ton = null;
            if (mresult != null) mresult = null;
            if (randomreplaystage != null) randomreplaystage = null;
            if (achivef != null) achivef = null;

            if (bmpb != null) {
                bmpb.mFree();
                bmpb = null;
            }
            if (gnbmp != null) {
                gnbmp.mFree();
                gnbmp = null;
            }
            if (mtext != null) {
                mtext.mFree();
                mtext = null;
            }
            if (sprite != null) {
                sprite.mFree();
                sprite = null;
            }
            if (rpdh != null) rpdh = null;
            if (repd != null) {
                repd.mFree();
                repd = null;
            }
            if (motion != null) {
                motion.mFree();
                motion = null;
            }
            if (stage != null) {
                stage.mFree();
                stage = null;
            }
            if (wall != null) {
                wall.mFree();
                wall = null;
            }
            if (line != null) {
                line.mLineFree();
                line = null;
            }
            if (key != null) {
                key.mKeyFree();
                key = null;
            }
            if (skey != null) {
                skey.mKeyFree();
                skey = null;
            }
            if (tpkey != null) {
                tpkey.mKeyFree();
                tpkey = null;
            }
            if (centermess != null) {
                centermess.mWObjFree();
                centermess = null;
            }
            if (bounusmess != null) {
                bounusmess.mWObjFree();
                bounusmess = null;
            }
            if (panel != null) {
                panel.mFree();
                panel = null;
            }
            if (score != null) {
                score.mNObjFree();
                score = null;
            }
            if (hscore != null) {
                hscore.mNObjFree();
                hscore = null;
            }
            if (stgnum != null) {
                stgnum.mNObjFree();
                stgnum = null;
            }
            if (menu != null) {
                menu.mFree();
                menu = null;
            }
            if (fpsnobj != null) {
                fpsnobj.mFree();
                fpsnobj = null;
            }
        }


    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config){
        initOpenGL(); // GL初期処理
    }
    @Override
    public void onDrawFrame(GL10 gl) {
		// The previous value goes into otx before tx is overwritten, so PauseGame can keep the
		// position held before the latest touch; example: raw x converting to 120 stores 120*1024
		// = 122880.
		if (txorg != txorg_o) {
			otx=tx[0];
			tx[0] = transTx(txorg) * MPOINT;
			txorg_o = txorg;
		}
		if (tyorg != tyorg_o) {
			oty=ty[0];
			ty[0] = transTy(tyorg) * MPOINT;
			tyorg_o = tyorg;
		}
		if(tonorg!=tonorg_o){
			ton[0] = tonorg;
			tonorg_o=tonorg;
		}

        // MeasTime measures the last frame and sets tiFact; tinter is then chosen by range, for
        // example tiFact 0.6 gives 512, 1.0 gives 1024 and 1.4 gives 2048.
        MeasTime.measWtime();
        MeasTime.calcTinterval();
        tinter = MPOINT;
        //計算した移動時間の変換
        if (MeasTime.tiFact < 0.75f){
            tinter = 512;
        }else if (1.25f < MeasTime.tiFact) {
            tinter = 2048;
        }
        motion.setInter(tinter);
        menu.setInter(tinter);
        stage.setInter(tinter);
        // The wall takes the step as a plain float ratio: 0.5, 1.0 or 2.0.
        wall.setInter((float)tinter / MPOINT);
        line.setInter(tinter);
        // The game state is advanced before the vertex list is rebuilt, so each frame draws the
        // state it has just computed.
        updateGame();

        // makePoligon fills the sprite buffer on the CPU; nothing reaches GL until the
        // glBufferSubData below.
        makePoligon();

        // With no triangles the clear is skipped too, so the previous frame stays on screen.
        if (sprite.getVc() > 0) {
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
            // A changed generated bitmap goes to texture unit 1, which relies on exttexture[0]
            // still being bound there from initOpenGL.
            if(gnbmp.checkBufTrans() == true){//online更新処理
                GLES20.glActiveTexture(GLES20.GL_TEXTURE1);//テクスチャ転送
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0,gnbmp.getbmpbuf(),0);
            }
            int curmenu = menu.getMenui();
            // Ids -1 (play) and -2 (replay) use the game program; every other menu id uses the
            // menu program.
            if (curmenu == -1 || curmenu == -2) {
                setGlParam(GLPROG_GAME);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                // getVc counts triangles: 3 vertices of 32 bytes each give 96 bytes per triangle;
                // example: 200 triangles upload 19200 bytes and draw 600 vertices.
                GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0,
                        sprite.getVc() * 96, sprite.getVbuf());
                //mesh描画
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, sprite.getVc() * 3);
            }else{
                setGlParam(GLPROG_MENU);
                GLES20.glClear(GLES20.GL_DEPTH_BUFFER_BIT | GLES20.GL_COLOR_BUFFER_BIT);
                GLES20.glBufferSubData(GLES20.GL_ARRAY_BUFFER, 0,
                        sprite.getVc() * 96, sprite.getVbuf());
                //mesh描画
                GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, sprite.getVc() * 3);
            }
        }

        // fpsparam comes from mresult&3 in the menu, so values 2 and 3 both fall to the 30
        // setting.
        switch(fpsparam){
            case 0:
                MeasTime.waitTime(60);
                break;
            case 1:
                MeasTime.waitTime(120);
                break;
            default:
                MeasTime.waitTime(30);
                break;
        }
    }
    /**
     * Size changes are ignored: neither the viewport nor any matrix is updated here.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height){}

    /**
     * GLMENU,GLGAMEで切り替え
     * @param id
     */
    private void setGlParam(final int id){
    	// Selects the program and resends every uniform it has on each frame, since switching
    	// programs each frame would otherwise leave uniforms at the values last set on that
    	// program; llimy and hlimy are fixed at 0 and 1024.
    	GLES20.glUseProgram(ssprog[id]);
    	if(uniforms[id][0]>=0)GLES20.glUniformMatrix4fv(uniforms[id][0], 1, false, modelViewProjectionMatrix.pmtx, 0);
    	if(uniforms[id][1]>=0)GLES20.glUniform4f(uniforms[id][1], shadowcolor.x,shadowcolor.y,shadowcolor.z, shadowcolor.w);
        if(uniforms[id][2]>=0)GLES20.glUniform1f(uniforms[id][2], 0.0f);
        if(uniforms[id][3]>=0)GLES20.glUniform1f(uniforms[id][3], 1024.0f);
    	if(uniforms[id][4]>=0)GLES20.glUniform1i(uniforms[id][4], 0);
    	// Samplers take texture unit indices: unit 0 for sampler 4, and units 1 to 3, where
    	// initOpenGL binds exttexture[0] to [2].
    	if(uniforms[id][5]>=0)GLES20.glUniform1i(uniforms[id][5], 1);
    	if(uniforms[id][6]>=0)GLES20.glUniform1i(uniforms[id][6], 2);
    	if(uniforms[id][7]>=0)GLES20.glUniform1i(uniforms[id][7], 3);
    }

    /**
     * テクスチャ用ビットマップの読み込み
     */
    public void allocData() {
        // inScaled false keeps the bitmaps at their stored pixel size instead of scaling them by
        // screen density, and ARGB_8888 matches the GL_RGBA upload.
        BitmapFactory.Options opfc = new BitmapFactory.Options();
        opfc.inScaled=false;
        opfc.inPreferredConfig = Bitmap.Config.ARGB_8888;//テクスチャ形式
        texbmp = BitmapFactory.decodeResource(ctext.getResources(), R.mipmap.tx005,opfc);
        mtbmp = BitmapFactory.decodeResource(ctext.getResources(), R.mipmap.menutext001_ss001002,opfc);
    }

    public void putBBPachieve(ByteBuffer bb){
        // Writes 150 ints from position 0 in the buffer's byte order; the buffer needs at least
        // getBBPachieveLength() bytes, or ByteBuffer throws BufferOverflowException.
        bb.position(0);
        for(int i=0;i<150;i++){
            bb.putInt(achivef[i]);
        }
    }

    public void getBBPachieve(ByteBuffer bb){
        // Reads 150 ints from position 0 back into achivef; a shorter buffer makes ByteBuffer
        // throw BufferUnderflowException.
        bb.position(0);
        for(int i=0;i<150;i++){
            achivef[i]=bb.getInt();
        }
    }


    /**
     * y座標変換
     * @param atbY
     * @return
     */
    private int transTy(float atbY){
        //スクリーン座標の算出
        atbY = axt.transy_htg(atbY);
        // Stores the offset from the vertical centre with the sign flipped, so positions above the
        // centre are positive; example: game height 800 and converted y 100 give lpos.y = 300. The
        // truncated pixel value is returned.
        lpos.y = -(atbY - (axt.scryhigh_game / 2.0f));
        return (int)atbY;
    }

    /**
     * x座標変換
     * @param atbX
     * @return
     */
    private int transTx(float atbX){
        //スクリーン座標の算出
        atbX = axt.transx_htg(atbX);
        // Stores the offset from the horizontal centre; example: game width 480 and converted x
        // 300 give lpos.x = 60. The truncated pixel value is returned.
        lpos.x = atbX-(axt.scrxwide_game/2.0f);
        return (int)atbX;
    }
    // setter
    public void setAddelaycount(int value){
    	// Sets how many frames the menu waits before starting its BGM.
    	addelay=value;
    }
    public int getfreestageclear_f(){
    	return freestageclear_f;
    }
    public void setfreestageclear_f(int f){
    	freestageclear_f=f;
    }
    public int getrrepmode(){
    	return rrepmode;
    }
    public void setrrepmode(int rrm){
    	rrepmode=rrm;
    }
    public void checkSaveUidF(){
		// Arms execSaveUidF only when the UID is not saved yet.
		if(Nvss.hpc.checkUid()==true){
			saveuidf = false;
		}else{
			saveuidf = true;
		}
	}
	private void execSaveUidF(){
		// Fires once: the message is shown on the first menu frame after the UID becomes saved,
		// and the flag is then cleared.
		if(saveuidf == true && Nvss.hpc.checkUid() == true){//UID未保存の状態から保存が完了したら
			Nvss.draw_menu(13,4);
			saveuidf = false;
		}
	}
    public boolean checkAllStageF(){
        return allarea_f>0?true:false;
    }

    public void setAllStageF(boolean b){
        if(b == true) {
            allarea_f=1;
            // A player who stopped at the free-area limit keeps going: the limit is raised to at
            // least 12, and stage index 11 moves on to 12.
            if(freestageclear_f > 0){//フリーエリアだったら
            	if(stage.getLimitStage() < 12){
            		stage.setLimitStage(12);
            	}
            	if(stage.getStage() == 11)stage.setStage(12);
            	freestageclear_f=0;
            }
        } else {
            allarea_f=0;
        }
        setShopStatus();
        menu.redraw();//更新描画
	}
	private void setShopStatus(){
		// Menu item 25 of menu 0 changes color according to whether all areas are unlocked.
		if(checkAllStageF() == true){
			menu.setColorID(0,25,2);
		}else{
			menu.setColorID(0,25,0);
		}
	}
    /**
     * stage++ クリアによる
     * ステージ解放はここ
     */
    private void nextStage(){
        int nt = stage.getStage();
        nt++;
        // With all areas, the last stage is clamped: example: with 30 stages, clearing index 29
        // gives 30, which becomes 29 and starts the final-message state. The limit only ever
        // rises.
        if(checkAllStageF()==true){//オールエリア選択だったら
            if(nt>=stage.getMaxstage()){
                nt=stage.getMaxstage()-1;
                stage.setState(CD.SS_LASTMESENTER);//最終面
            }
            if(nt>stage.getLimitStage()){
                stage.setLimitStage(nt);
            }
        }else{
        	// Without all areas, clearing index 11 gives 12, which sets freestageclear_f, pauses,
        	// shows the info dialog and keeps the player on 11.
        	if(nt>=12){
        		freestageclear_f=1;

        		PauseGame();
        		Nvss.draw_menu(11, 0, ctext.getString(R.string.dlg_info_mess_tollarea));
        		nt=11;
        	}else{
	            if(nt>stage.getLimitStage()){
	                stage.setLimitStage(nt);
	            }
        	}
        }
        stage.setStage(nt);
    }
    private void setGOWallcolor(){
    	wall.setWcolors(2,1,2,2);
    }
    private void setMenuWallcolor(){
    	wall.setWcolors(7,1,7,2);
    }
    private void setStageWallcolor(){
    	wall.setWcolors(stage.getWcolor(0),stage.getWbright(0),stage.getWcolor(1),stage.getWbright(1));
    }
    private boolean checkflush(){
        // Example at tinter 1024: fc runs 0, 1024, … 14336; it is above 3840 on 11 of these 15
        // frames, so a new high score is shown on 11 frames and hidden on 4.
        return fc>3840?true:false;
    }
    /**
     * ゲーム中ならポーズメニューへ移る
     * @return TRUE==ポーズした FALSE==ゲーム中でない
     */
    public boolean PauseGame(){
    	// Pausing works only during play or replay; other menus return false and nothing changes.
    	if(menu.getMenui()!=-1 && menu.getMenui()!=-2){//モード遷移をキー態勢時のみ
    		return false;
    	}
    	pause_tx=otx;
    	pause_ty=oty;
		ret_pause=menu.getMenui();
		menu.setMenui(4);
    	return true;
    }

    /**
     * ゲーム初期共通化
     */
    public void initData(){
        // Resets to a fresh profile: sound on at full volume, touch type 4, quality 1, shadows
        // off, with high scores, replays, stage limit, achievements and area flags all cleared.
        bgm.onBGM();
        bgm.onSE();
        bgm.setBGMMainVolume(1.0f);

        stage.setTptype(4);
        stage.setTpkey(tpkey);
        quality=1;
        sdwswitch=0;
        Nvss.hpc.hsClear();
        Nvss.hpc.mydataClear();
        repd.clearAll();
        stage.setLimitStage(0);
        stage.setStage(0);

		for(int i=0;i<150;i++){
			achivef[i]=0;
		}

        rrepmode=0;
        allarea_f=0;
        freestageclear_f=0;
		
		myppvc=0;
    }
    
    public int getMyppvc(){return myppvc;}
    public void setMyppvc(int myp){myppvc=myp;}
    
    /**
     *現在のプレイデータの取得
     */
    public void getRPDH(){
        // Captures what a replay needs to restart the same play: both motion seeds, stage, scores
        // and touch type; pstate starts at 0, and bits are ORed in later when the replay is kept.
        rpdh.s1=motion.GetSeed1();
        rpdh.s2=motion.GetSeed2();
        rpdh.stg=stage.getStage();
        rpdh.sc=score.getPoint(0);
        rpdh.hsc=hscore.getPoint(0);
        rpdh.tptype=stage.getTptype();
        rpdh.pstate=0;
    }
    /**
     * 保持しているプレイデータの反映
     */
    public void setRPDH(){
        // Restoring both seeds makes motion start from the same values as the recorded play; the
        // score starts at 0 while the high score comes from the recording.
        motion.SetSeed1(rpdh.s1);
        motion.SetSeed2(rpdh.s2);
        stage.setStage(rpdh.stg);
        score.setPoint(nbuf,0,0);
        hscore.setPoint(nbuf, 0,rpdh.hsc);
        // The current touch type is saved before the recorded one replaces it, so leaving the
        // replay can restore it; setTpkey follows because tpkey depends on the type.
        replay_tptype=stage.getTptype();
        stage.setTptype(rpdh.tptype);
        stage.setTpkey(tpkey);

		tempachivef=rpdh.pstate;
    }


   /**
    * menuにサウンド、クオリティなどを設定
    */
   public void setMenuItemDirect(){
		menu.setStatusID(1,3,quality);
		menu.setStatusID(1,4,sdwswitch);
		// The menu status is inverted: 0 means enabled and 1 means disabled, for both BGM and SE.
		if(bgm.getEnableF()==true){
			menu.setStatusID(11,2,0);
		}else{
			menu.setStatusID(11,2,1);
		}
		if(bgm.getSEEnableF()==true){
			menu.setStatusID(11,3,0);
		}else{
			menu.setStatusID(11,3,1);
		}
	}
   /**
    * クオリティ設定
    * @param qs
    */
    public void setQuality(int qs){
        // Stores the value and applies it to the lines at once; the overload without arguments
        // lets startstage apply the stored value again.
        quality=qs;
        setQuality();
    }


    /**
     * 現在のクオリティをラインに反映
     */
    public void setQuality(){
        line.setQuality(quality);
    }
    /**
     * 影設定
     * @param s
     */
    public void setSdwswitch(int s){
        sdwswitch=s;
    }
    /**
     * 文字色設定
     */
    public void setWordcolor(int id){
        // Applies one color id to every text and number display seen during play, except the FPS
        // counter.
        stage.setWordcolor(id);
        stgnum.setWordcolor(id);
        score.setWordcolor(id);
        hscore.setWordcolor(id);
        centermess.setWordcolor(id);
        bounusmess.setWordcolor(id);
        line.setPtagwordcolor(id);
    }

    public void setSkeycolor(int id){
    	stage.setSkeycolor(id);
    	skey.setKeycolor(id);
    }
    /**
     * すべてのゲームデータリセット
     */
    public void clearobject(){
        // Clears keys, staged keys, touch keys, lines, point tags, the bonus and both message
        // lists; score and stage are left as they are.
        key.clearAllKObj();
        skey.clearAllKObj();
        tpkey.clearAllKObj();
        line.clearAllLObj();
        line.clearAllptagobj();
        stage.clearBounus();
        centermess.clearAllWObj();
        bounusmess.clearAllWObj();
    }

    /**
     * 開始時にステージ変化、描画メッセージ変化
     */
    public void startstage(){
        // The stage's line type may differ from the previous stage's, so it is set again on every
        // manager before play starts.
        LINETYPE lt=stage.getLinetype();
        //パラメタセットきり替え初期化
        clearobject();
        key.setLinetype(lt);
        skey.setLinetype(lt);
        tpkey.setLinetype(lt);
        line.setLinetype(lt);
        // Same crossed slot mapping as in the constructor.
        stage.setktype(0,lt.keytype[0]);
		stage.setktype(2,lt.keytype[1]);
		stage.setktype(1,lt.keytype[2]);
		stage.setktype(3,lt.keytype[3]);
        stage.setTpkey(tpkey);
        setQuality();
        //スタート壁色
        setStageWallcolor();

        // The stage number is shown 1-based, so index 0 shows as 1.
        stgnum.setPoint(nbuf,0,stage.getStage()+1);
        score.setPoint(nbuf,0,0);
        // Only live play (-1) reloads the stored high score; a replay keeps the value setRPDH took
        // from the recording.
        if(menu.getMenui()==-1) {
        	hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);//ハイスコア取得
        }

        line.setStopf(false);
    }

    /**
     * ゲーム中のタッチ操作
     */
    private void inplaymainTon(int t,int x,int y){
        int result;
        //キーマネージャーに座標マッチングしてもらう
        result = stage.touchManager(t, x/MPOINT, y/MPOINT);
        // A slot key stages its key type into skey; a full or refused skey plays the NG sound
        // instead.
        if((result==CD.TPID_LEFTK1)||(result==CD.TPID_LEFTK2)||(result==CD.TPID_RIGHTK1)||(result==CD.TPID_RIGHTK2)){
            //キー置き場状態
            if(skey.addSkey(stage.getktype(result))==true){
                bgm.setSE(stage.getTpsndid(result),0);
            }else{
                //NG
                bgm.setSE(SndMan.SID.SEID_PSHOOTNG,0);
            }
        }else if(result==CD.TPID_SHOOT){
        	// Shooting is accepted only between PRESTART and PREGAMEOVER.
        	if(play_active==true){
                //決定キーが押された
                if(key.copySkey(skey)==true){
                    skey.clearAllKObj();
                    panel.setMtID(0,CD.MTD_PANELSHOOT);
                    bounus_c=0;
                    bgm.setSE(SndMan.SID.SEID_PSHOOT,0);
                }else{
                   //ヒットしなかった場合の振る舞い
                    if(key.setHKMTM(2)==true){
                       line.setLLMTM(3);
                       panel.setMtID(0,CD.MTD_PANELSHOOT);
                       bgm.setSE(SndMan.SID.SEID_PSHOOT,0);
                    }else {
                       bgm.setSE(SndMan.SID.SEID_PSHOOTNG,0);
                    }
                 }
        	}
        }else if(result==CD.TPID_DELETE){
            //置いたキーを削除する
            skey.clearAllKObj();
            bgm.setSE(SndMan.SID.SEID_DELETE,0);
        }

        //ライン移動群
        int rs = line.moveLine(motion);
        // Line points add to the score; beating the displayed high score raises it and sets hs_f,
        // which makes the high score blink.
        if(rs>0){
            score.setPoint(nbuf,0,score.getPoint(0)+rs);
            if(score.getPoint(0)>hscore.getPoint(0)){
                hscore.setPoint(nbuf,0,score.getPoint(0));
                hs_f=true;
            }
        }
        key.moveKey(motion);
        //キー当たり判定、stageの描画オブジェクトに登録
        rs=line.compKeyLine(key,motion,bgm);
        // -1 is a miss, which ends the combo and loses the stage mark; 1 is a hit, which extends
        // the combo.
        if(rs==-1){
			bounus_c=0;smark_f=0;
        }else if(rs==1){
            //連コンカウント
            bounus_c++;
            if(bounus_c>=2){
                bnsc_reg=bounus_c;
            }
        }
        // Example: three hits in a row make bnsc_reg 3; the next miss sets bounus_c to 0 and pays
        // makeBounus(…, 1). A lone hit never sets bnsc_reg, so it pays nothing, and bnsc_reg is
        // cleared after paying.
        if((bnsc_reg>=2)&&((key.getKnumber()==0)||(bounus_c==0))){
            //キーなし、ラインヒットなし又は切り替わりでサービス
            rs=stage.makeBounus(170.0f,235.0f,bnsc_reg-2);
            if(rs>0){
                score.setPoint(nbuf,0,score.getPoint(0)+rs);//ボーナス加点
                if(score.getPoint(0)>hscore.getPoint(0)){
                    hscore.setPoint(nbuf,0,score.getPoint(0));
                    hs_f=true;
                }
            }
            bnsc_reg=0;
        }

        //bonusmesswordmanager の描画オブジェクトに登録
        stage.makeSprite(centermess);
        centermess.moveWord(motion);

        stage.moveBounus(bounusmess);

    }

    /**
     * ゲーム・メニューの毎フレーム更新
     */
    private void updateGame(){
        int rs;
        int[] hsdata;
		// The wall moves every frame, both in play and in menus.
		wall.moveWall();
        if(menu.getMenui()==-1) {
        	// The pause touch is checked before the stage advances, so a frame that pauses does
        	// not also run progStage.
        	if(stage.touchManagerPause(ton[0],tx[0]/MPOINT,ty[0]/MPOINT)==CD.TPID_PAUSE){
	    		PauseGame();//pauseかける
	    	}else{
	    		switch (stage.progStage(line,motion,bgm)) {
				case CD.PROGRST_GAMEOVER:
		            // The recording is closed before its temp slot is copied into the stage slot.
		            repd.closeREPD();
		            rs=stage.getStage();
		            hsdata=Nvss.hpc.getHSData();
		            // A tie with the stored high score also counts, and the replay is copied into
		            // that stage's slot. Bit 0x1000 marks a saved replay; smark_f*CD.RD_SBASE sets bit
		            // 0x400, the mark that the menu draws.
		            if(hsdata[rs]<=score.getPoint(0)){
		            	hsdata[rs]=hscore.getPoint(0);
		            	repd.copyData(rs,CD.RPDATB_TEMP);
		            	repd.getRepDataHead(rs).hsc=hscore.getPoint(0);
		            	repd.getRepDataHead(rs).pstate|=0x1000;
		            }
		            menu.setMenui(ret_menuid);
		            menu.setMenuselect(ret_menusel);
					break;
				case CD.PROGRST_REPDSET:
					//リプレイレポート記録開始
					getRPDH();
					repd.openREPD(rpdh);
					break;
				case CD.PROGRST_STARTSTAGE:
					startstage();
					smark_f=1;
					break;
				// The stage-end save works like the game-over save, and also sets the no-miss mark
				// in the replay header and in achivef before moving to the next stage.
				case CD.PROGRST_ENDSTAGE:
					//レポート保存repd
		            repd.closeREPD();
		            rs=stage.getStage();
		            hsdata=Nvss.hpc.getHSData();
		            if(hsdata[rs]<=score.getPoint(0)){//クリア時点で再度判定
		            	hsdata[rs]=hscore.getPoint(0);
		            	repd.copyData(rs,CD.RPDATB_TEMP);
		            	repd.getRepDataHead(rs).hsc=hscore.getPoint(0);
		            	repd.getRepDataHead(rs).pstate|=smark_f*CD.RD_SBASE;
		            	repd.getRepDataHead(rs).pstate|=0x1000;
		            	achivef[rs]|=smark_f*CD.RD_SBASE;
		            }
		            nextStage();
		            break;
				case CD.PROGRST_RETMENU:
		            menu.setMenui(ret_menuid);
		            menu.setMenuselect(ret_menusel);
					break;
				case CD.PROGRST_PREGAMEOVER:
					wall.setMotion(4.0f, 0.0f, 0.0f);
					setGOWallcolor();
					panel.setMtID(0,CD.MTD_PANELGM);
					setSkeycolor(2);
					play_active=false;
					break;
				case CD.PROGRST_PRESTART:
					wall.setMotion(0.0f, 2.0f, -2.0f);
					play_active=true;
					hs_f=false;
					break;
				default:
					// A negative result from the replay access closes the recording; the touch
					// arrays passed in are then used for this frame's input.
					if(repd.accesREPD(tx,ty,ton)<0){
						repd.closeREPD();
					}
					inplaymainTon(ton[0], tx[0], ty[0]);
					break;
	    		}
	    	}
        }else{
            // In menus the BGM is started unless a replay flag is set or the addelay countdown is
            // still running.
            if(rrepf==false){
            	if(addelay<=0){
            		bgm.startBGM(SndMan.MENUBGM.ordinal());
            	}
            }
            stage.clearTPtouch();
            panel.setMtID(0,CD.MTD_PANELSTOP);

            // The pause menu (4) keeps the game's colors and high score; other menus reset colors
            // and call motion.lrand.
            if(menu.getMenui()!=4){
            	setWordcolor(0);
            	setSkeycolor(7);
            	motion.lrand(1000);
            }
            setMenuWallcolor();//壁面マテリアル
            wall.setMotion(0.5f, 2.0f, -2.0f);
            if(menu.getMenui()!=4)hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);//ハイスコア取得
            hs_f=false;
            // Menu input is handled only on frames when hpc.manageHpc returns 0; the menu is still
            // drawn below either way.
            if(Nvss.hpc.manageHpc()==0){
                rs=menu.manageMenu(tx[0]/MPOINT,ty[0]/MPOINT,ton[0],mresult,Nvss.hpc,bgm,stage.getStage());
                switch(rs){
                case -400:
                    Nvss.draw_menu(7,2);
                    break;
                case -70:
                    // Bit 0 of the menu result turns the FPS display on or off.
                    fpsdispf=mresult[0]&1;
                    menu.redraw();
                    break;
                case -52:
                    Nvss.draw_menu(13,5);
                    break;
                case -51:
                    if(allarea_f==0){
                        Nvss.draw_menu(13,1);
                    }
                    menu.setMenui(0);
                    menu.redraw();
                    break;
                case -50:
                    if(allarea_f==0){
                        Nvss.draw_menu(13,0);
                    }
                    menu.setMenui(0);
                    menu.redraw();
                    break;
                case -41:
                case -40:
                    hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);
                    menu.redraw();
                    break;
                case -34:
                    hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);
                    menu.setMenui(ret_menuid2);
                    menu.setMenuselect(ret_menusel2);
                    break;
                case -31:
                    // Steps back by mresult[0], clamped at 0; clearing ton at the clamp stops the
                    // held touch from stepping again. Example: stage 3 minus 5 gives -2, which
                    // becomes 0.
                    rs=stage.getStage()-mresult[0];
                    if(rs<0){
                        rs=0;
                        ton[0]=0;
                    }
                    stage.setStage(rs);//直接選択
                    hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);
                    menu.redraw();
                    break;
                case -30:
                    // Steps forward, clamped at the unlocked limit, and clears ton at the clamp in
                    // the same way.
                    rs=stage.getStage()+mresult[0];
                    if(rs>=stage.getLimitStage()){
                        rs=stage.getLimitStage();
                        ton[0]=0;
                    }
                    stage.setStage(rs);//直接選択
                    hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);
                    menu.redraw();
                    break;
                case -23://音量アップ
                    // Volume moves in tenths: example: 0.7 becomes 7, then 8, then 0.8, and the
                    // result is capped at 10 (1.0); the down case floors at 0.
                    rs=(int)(bgm.getBGMMainVolume() * 10.0f)+1;
                    bgm.setBGMMainVolume((rs>10?10:rs) / 10.0f);
                    break;
                case -22://音量ダウン
                    rs=(int)(bgm.getBGMMainVolume() * 10.0f)-1;
                    bgm.setBGMMainVolume((rs<0?0:rs) / 10.0f);
                    break;
                case -20://影
                    if(mresult[0]==0){
                        setSdwswitch(0);
                    }else{
                        setSdwswitch(1);
                    }
                    menu.redraw();//更新描画
                    break;
                case -19://クオリティ
                    if(mresult[0]==0){
                        setQuality(0);
                    }else{
                        setQuality(1);
                    }
                    menu.redraw();//更新描画
                    break;
                case -16:
                    // Leaving the pause menu: from a replay it restores the player's touch type
                    // and stage; from a game over it saves the high score and replay only when the
                    // current score equals the displayed high score, and marks the replay to be
                    // sent.
                    if(ret_pause==-2){
                        //リプレイから戻る
                        stage.setTptype(replay_tptype);
                        stage.setTpkey(tpkey);
                        stage.setStage(stg_areplay);
                        rrepf=false;
                        ton[0]=0;
                    }else if(ret_pause==-1 && stage.getState()==CD.SS_GAMEOVER){
                        repd.closeREPD();//リプレイファイルを閉じる
                        rs=stage.getStage();
                        hsdata=Nvss.hpc.getHSData();
                        if((hsdata[rs]<=hscore.getPoint(0))&&(score.getPoint(0)==hscore.getPoint(0))){
                            hsdata[rs]=hscore.getPoint(0);
                            repd.copyData(rs,CD.RPDATB_TEMP);
                            repd.getRepDataHead(rs).hsc=hscore.getPoint(0);
                            repd.getRepDataHead(rs).pstate|=smark_f*CD.RD_SBASE;
                            repd.getRepDataHead(rs).pstate|=0x1000;
                            achivef[rs]|=smark_f*CD.RD_SBASE;
                            Nvss.hpc.setRepsendF(rs,1);
                        }
                    }
                    hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);
                    menu.setMenui(ret_menuid);
                    menu.setMenuselect(ret_menusel);
                    break;
                case -15://タッチパネル種類切り替え
                    // Touch panel types cycle 0 to 5 and then back to 0.
                    stage.setTptype((stage.getTptype()+1)>5?0:(stage.getTptype()+1));
                    stage.setTpkey(tpkey);
                    break;
                case -13:
                    fpsparam=mresult[0]&3;
                    menu.redraw();
                    break;
                case -12://ポーズから再開
                    menu.setMenui(ret_pause);
                    setStageWallcolor();//壁再色設定
                    wall.setMotion(0.0f, 2.0f, -2.0f);
                    bgm.startBGM(stage.getBGMID());
                    tx[0]=pause_tx;
                    ty[0]=pause_ty;
                    // ton is cleared so the touch that chose resume is not read as a press once
                    // play starts again.
                    ton[0]=0;
                    break;
                case -11:
                    menu.setMenui(ret_menuid);
                    menu.setMenuselect(ret_menusel);
                    break;
                case -9:
                    menu.setMenui(-1);
                    setStageWallcolor();//壁再色設定
                    break;
                case -8:
                    rs=stage.getStage()-1;
                    stage.setStage(rs<0?0:rs);
                    hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);
                    menu.redraw();
                    break;
                case -7:
                    rs=stage.getStage()+1;
                    stage.setStage(rs>=stage.getLimitStage()?stage.getLimitStage():rs);
                    hscore.setPoint(nbuf,0,Nvss.hpc.getHSData()[stage.getStage()]);
                    menu.redraw();
                    break;
                case -6:
                    //ハイスコアリセット
                    Nvss.hpc.getHSData()[stage.getStage()]=0;
                    hscore.setPoint(nbuf,0,0);
                    menu.setMenui(2);
                    break;
                case -5://効果音
                    if(mresult[0]==0){
                        bgm.setSEEnableF(1);
                    }else{
                        bgm.setSEEnableF(0);
                    }
                    break;
                case -4://BGM
                    if(mresult[0]==0){
                        bgm.onBGM();
                    }else{
                        // The enable flag is set to 1 around offBGM and cleared afterwards, so
                        // offBGM runs with the flag set and the flag ends at 0.
                        bgm.setEnableF(1);
                        bgm.offBGM();
                        bgm.setEnableF(0);
                    }
                    break;
                case -2://ゲームスタート
                    // Records the menu to return to, then starts a recorded run: state
                    // SS_REPENTER, menu -1, recording into the temp slot that a high score later
                    // copies to the stage slot.
                    ret_menuid=menu.getMenui();
                    ret_menusel=0;
                    clearobject();
                    setWordcolor(0);
                    stage.setState(CD.SS_REPENTER);
                    menu.setMenui(-1);
                    repd.setMode(1);
                    repd.setIndex(CD.RPDATB_TEMP);
                    break;
                default:
                    break;
                }
            }
            // Menu state is pushed into the menu and the menu drawn only for real menus (id ≥ 0),
            // not during play or replay.
            if(menu.getMenui()>=0){
            	menu.setSoundF(bgm);
            	menu.setFpsState(fpsparam,fpsdispf);
            	menu.setShopStatus(allarea_f);
            	menu.setQuality(quality);
            	menu.setShadow(sdwswitch);

            	menu.drawMenu(Nvss.hpc,stage, (int)(bgm.getBGMMainVolume() * 10.0f),repd,bmpb,mtext,stage.getTptype());
            	execSaveUidF();
            }
        }

        panel.moveMTMT(motion,0,0,0);
        //-----------fps設定---------
        fpsnobj.setPoint(nbuf,0,(int)MeasTime.getFps());

        //サウンド再生
        bgm.playSound();
        //フレームカウント
        fc+=tinter;
        // Wraps the frame clock at 15*1024; addelay then counts down once per frame.
        if (fc >= MPOINT*15) fc = 0;
        if(addelay>0)addelay--;
    }

    /**
     * 頂点バッファの初期化
     */
    private void initDraw(){
        // Resets the sprite vertex list before each frame is built.
        sprite.setVbuffer(0, 0.0f, 0.0001f);
    }
    private void glkViewsATB(final int id,FLOAT2D off) {
        // Normal pass with no shadow.
        glkViewsATB(id, off, false);
    }
    /**
     * 2d頂点描画ＷＯライン
     * 影描画or通常描画
     * @param id
     * @param off
     */
    private void glkViewsATB(final int id,FLOAT2D off,boolean shwf){
        // Id 0 builds the full in-game layer, with staged keys, messages, numbers and point tags;
        // id 1 builds only lines, keys, touch keys, panel and bonus.
        switch (id){
            case 0:
                line.makeLineSprite(sprite,id);
                key.makeKeySprite(sprite,id);
                tpkey.makeKeySprite(sprite,id,off);
                
                stage.drawpanel(sprite,id,off);
                skey.makeKeySprite(sprite,1,off);
                skey.makeKeySprite(sprite,id,off);
                centermess.makeWordSprite(sprite,id);

                stgnum.makeWordSprite(sprite,id,off);
                score.makeWordSprite(sprite,id,off);
                // The high score is skipped while a new high score blinks and checkflush is false.
                if((hs_f==false)||(checkflush()==true)){
	                hscore.makeWordSprite(sprite,id,off);
                }
                line.makePtagSprite(sprite,id);
                stage.drawBounus(sprite,bounusmess,id);
                break;
            case 1:
                line.makeLineSprite(sprite,id);
                key.makeKeySprite(sprite,id);
                tpkey.makeKeySprite(sprite,id,off);
                stage.drawpanel(sprite,id,off,shwf);
                stage.drawBounus(sprite,bounusmess,id);
                break;
            default:
                break;
        }
        // The shadow pass adds the text and number sprites that case 1 leaves out, drawn with
        // argument 0.
        if(shwf==true){//影描画
            centermess.makeWordSprite(sprite,0);
            stgnum.makeWordSprite(sprite,0,off);
            score.makeWordSprite(sprite,0,off);
            if((hs_f==false)||(checkflush()==true)){
                hscore.makeWordSprite(sprite,0,off);
            }
            line.makePtagSprite(sprite,0);
            stage.drawBounus(sprite,bounusmess,0);
        }
    }

    private void makePoligon() {
        // Depth testing is never enabled in this setup, so the order in which sprites enter the
        // buffer decides which appears on top; each shadow pass therefore comes before its normal
        // pass.
        initDraw();
        sprite.setAtb(0.0f, 1.0f);
        sprite.setLight(1.0f);//明るさ
        // The panel position is fixed point and divided by 1024 to give pixels.
        pnposi.x=panel.getPxID(0)/1024.0f;
        pnposi.y=panel.getPyID(0)/1024.0f;

        // checkSprite returns bit flags for extra items to draw on menus: 2 an extra panel, 4 the
        // score, 8 the high score with its mark, 0x20 the touch keys.
        int cmid=menu.checkSprite();
        stage.setFPdrawf(cmid);

        int curmenu = menu.getMenui();
        // The pause menu draws the wall and the frozen game at 0.25 brightness, then the menu at
        // full brightness over it.
        if(curmenu==4){
        	sprite.setLight(0.25f);
        	wall.drawWallEx(sprite);

    		// Shadows are built only when the shadow switch is on, with setSdwf(1) before and
    		// setSdwf(0) after.
    		if(sdwswitch>0){
	            sprite.setSdwf(1.0f);
	                menu.makeMenuSprite(sprite,gnbmp,mtext,stage.getStage(),true);
	            glkViewsATB(1,pnposi,true);
    		}
	        sprite.setSdwf(0.0f);
            glkViewsATB(1,pnposi);
            glkViewsATB(0,pnposi);

        	sprite.setLight(1.0f);
	        menu.makeMenuSprite(sprite,gnbmp,mtext,stage.getStage(),false);
        }else if(curmenu==-1){
        	sprite.setLight(1.0f);
            wall.drawWallEx(sprite);

    		if(sdwswitch>0){
                sprite.setSdwf(1.0f);
                glkViewsATB(1,pnposi,true);
    		}
            sprite.setSdwf(0.0f);
	        glkViewsATB(1,pnposi);
            glkViewsATB(0,pnposi);

        }else{
        	sprite.setLight(1.0f);
	        wall.drawWallEx(sprite);

        	if(sdwswitch>0){
	            sprite.setSdwf(1.0f);
	            stage.drawpanel(sprite,1);
	            	// The menu layout draws its shadow pass in the same order as its normal pass
	            	// below.
	            	if((cmid&0x20)!=0){//cmidがtpkeyだったら
	            		tpkey.makeKeySprite(sprite,1);
	            	}
                    menu.makeMenuSprite(sprite,gnbmp,mtext,stage.getStage(),true);
                    stage.drawpanel(sprite,0);
	            if((cmid&2)!=0){
	            	stage.drawpanel(sprite,0);
	            }
	            if((cmid&4)!=0){
	            	score.makeWordSprite(sprite,0);
	            }
	            if((cmid&8)!=0){
	            	hscore.makeWordSprite(sprite,0);
                    // When the stage's achievement word has CD.RD_SMARK, sprite 519 is drawn at
                    // two positions beside the high score.
                    if(((achivef[stage.getStage()])&CD.RD_SMARK)!=0)
	            	{
	                    sprite.PutSpriteBuf(519,pnposi.x+339.0f,pnposi.y+486.0f);
	                    sprite.PutSpriteBuf(519,pnposi.x+469.0f,pnposi.y+486.0f);
                    }
	            }
                if((cmid&0x20)!=0){//cmidがtpkeyだったら
                    tpkey.makeKeySprite(sprite,0);
                }
	    	}

	        // The normal menu pass follows the shadows.
	        sprite.setSdwf(0.0f);
            stage.drawpanel(sprite,1);
	            	if((cmid&0x20)!=0){//cmidがtpkeyだったら
	            		tpkey.makeKeySprite(sprite,1);
	            	}
                menu.makeMenuSprite(sprite,gnbmp,mtext,stage.getStage(),false);

            stage.drawpanel(sprite,0);
	            if((cmid&2)!=0){
	            	stage.drawpanel(sprite,0);
	            }
	            if((cmid&4)!=0){
	            	score.makeWordSprite(sprite,0);
	            }
	            if((cmid&8)!=0){
	            	hscore.makeWordSprite(sprite,0);
                    if(((achivef[stage.getStage()])&CD.RD_SMARK)!=0)
	            	{
	                    sprite.PutSpriteBuf(519,pnposi.x+339.0f,pnposi.y+486.0f);
	                    sprite.PutSpriteBuf(519,pnposi.x+469.0f,pnposi.y+486.0f);
                    }
	            }
	            if((cmid&0x20)!=0){//cmidがtpkeyだったら
                    tpkey.makeKeySprite(sprite,0);
                }
        }
        //fps描画
        if(fpsdispf>0){
            sprite.setLight(1.0f);//明るさ
            if(sdwswitch>0){
            	sprite.setSdwf(1.0f);
            	fpsnobj.makeWordSprite(sprite,0);
            }
            sprite.setSdwf(0.0f);
            // The FPS counter is added last, so it is drawn on top of everything else.
            fpsnobj.makeWordSprite(sprite,0);
        }
    }
    /**
     * GLprogramをつくる
     * @param vsstr
     * @param fsstr
     */
    private void makeGlProg(int[] prg,final int progid,String vsstr,String fsstr){
        // A shader that fails to compile is deleted and its name set to 0; the zero name is still
        // attached below, and the link-status check then sets prg[progid] back to 0 when linking
        // fails.
        int vertex_shader = GLES20.glCreateShader(GLES20.GL_VERTEX_SHADER);
        //頂点シェーダコンパイル
        if (vertex_shader != 0) {
            GLES20.glShaderSource(vertex_shader, vsstr);
            GLES20.glCompileShader(vertex_shader);
            GLES20.glGetShaderiv(vertex_shader, GLES20.GL_COMPILE_STATUS,status,0);
            if(status[0] == 0) {
                GLES20.glDeleteShader(vertex_shader);
                vertex_shader = 0;
            }
        }
        int frag_shader = GLES20.glCreateShader(GLES20.GL_FRAGMENT_SHADER);
        //フラグメントシェーダコンパイル
        if (frag_shader != 0) {
            GLES20.glShaderSource(frag_shader, fsstr);
            GLES20.glCompileShader(frag_shader);
            GLES20.glGetShaderiv(frag_shader, GLES20.GL_COMPILE_STATUS,status,0);
            if(status[0] == 0) {
                GLES20.glDeleteShader(frag_shader);
                frag_shader = 0;
            }
        }
        //GLPROG作成
        prg[progid] = GLES20.glCreateProgram();
        // 頂点アトリビュート
        if (prg[progid] != 0) {
            // Attribute locations must be bound before glLinkProgram, because bindings take effect
            // only at link time.
            GLES20.glAttachShader(prg[progid], vertex_shader);
            GLES20.glAttachShader(prg[progid], frag_shader);
            GLES20.glBindAttribLocation(prg[progid],GLKVertexAttribPosition, "position");
            GLES20.glBindAttribLocation(prg[progid],GLKVertexAttribNormal, "normal");
            GLES20.glBindAttribLocation(prg[progid],GLKVertexAttribTexCoord0, "texcoord0");
            GLES20.glLinkProgram(prg[progid]);
            // リンク成功判定
            GLES20.glGetProgramiv(prg[progid], GLES20.GL_LINK_STATUS,status,0);
            if(status[0] == 0) {
                GLES20.glDeleteProgram(prg[progid]);
                prg[progid] = 0;
            }
        }

        //成功したらuniform変数をセット
        if (prg[progid] != 0) {
            // Every slot is reset to -1 first; glGetUniformLocation also returns -1 for a name the
            // shader lacks, so setGlParam skips that uniform.
            for(int i=0;i<NUM_UNIFORMS;i++){
                uniforms[progid][i] = -1;
            }
            uniforms[progid][0] = GLES20.glGetUniformLocation(prg[progid], "modelViewProjectionMatrix");
            uniforms[progid][1] = GLES20.glGetUniformLocation(prg[progid], "shadowColor");
            uniforms[progid][2] = GLES20.glGetUniformLocation(prg[progid], "llimy");
            uniforms[progid][3] = GLES20.glGetUniformLocation(prg[progid], "hlimy");
            uniforms[progid][4] = GLES20.glGetUniformLocation(prg[progid], "tex_normal");
            uniforms[progid][5] = GLES20.glGetUniformLocation(prg[progid], "tex_genebmp");
            uniforms[progid][6] = GLES20.glGetUniformLocation(prg[progid], "tex_listsel");
            uniforms[progid][7] = GLES20.glGetUniformLocation(prg[progid], "tex_menutex");
        }

        // 不必要になった頂点・フラグメントシェーダを消去する
        if (vertex_shader  > 0) { GLES20.glDeleteShader(vertex_shader); }
        // Shaders deleted after linking stay attached to the program, so the linked program keeps
        // working.
        if (frag_shader  > 0) { GLES20.glDeleteShader(frag_shader); }
    }

    /**
     * shaderをロードする
     * @param ct
     * @param filename
     * @param lpstr
     * @return
     */
    private String loadShaderProg(final Context ct,String filename,String lpstr){
        // Lines are joined without newlines; example: "a;" and "b;" become "a;b;". So a shader
        // file must not rely on line breaks, such as a trailing // comment or a # directive.
        AssetManager as = ct.getResources().getAssets();
        InputStream is = null;
        BufferedReader reader = null;
        try {
            is = as.open(filename);
            reader = new BufferedReader(new InputStreamReader(is));
            String str = reader.readLine();
            for(;;) {
                //頭からスラッシュで始まるコメントと空行はすっ飛ばす
                if(str != null && (str.length() == 0 || str.charAt(0) == '/' )) {
                    str = reader.readLine();
                } else {
                    break;
                }
            }
            // The first kept line starts the text; if the file has only blank or '/' lines, str is
            // null and null is returned. An IOException also returns null.
            lpstr = str;
            if(str != null) {
                for(;;){
                    str = reader.readLine();
                    if(str == null)  break;
                    // Later blank lines and lines starting with '/' are dropped, while all other
                    // lines are appended.
                    if((str.length() > 0) && (str.charAt(0) != '/')) {
                        lpstr = lpstr + str;
                    }
                }
            }
        } catch(IOException e) {
            return null;
        } finally {
            try {
                reader.close();
            } catch (IOException e) {
                return null;
            }
        }
        return lpstr;
    }

    /**
     * OPENGL初期化
     */
    private void initOpenGL(){
        //glprogram作成
        strvshader = loadShaderProg(ctext, "shader_v_menu.txt", strvshader);
        strfshader = loadShaderProg(ctext, "shader_f_menu.txt", strfshader);
        // Both programs reuse the two string fields, so the menu shaders are linked before the
        // game shaders replace the strings.
        makeGlProg(ssprog,GLPROG_MENU, strvshader, strfshader);
        strvshader = loadShaderProg(ctext, "shader_v_game.txt", strvshader);
        strfshader = loadShaderProg(ctext, "shader_f_game.txt", strfshader);
        makeGlProg(ssprog,GLPROG_GAME, strvshader, strfshader);

        //texture
        allocData();
        //-------------------------------------------------------------------
        //texture作成  サーフェーステクスチャ
        //-------------------------------------------------------------------
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        // texbmp goes to unit 0, which tex_normal samples, with nearest filtering; the bitmap can
        // be recycled afterwards because GL keeps its own copy of the pixels.
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,4);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0,texbmp,0);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER , GLES20.GL_NEAREST) ;
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER , GLES20.GL_NEAREST) ;
        texbmp.recycle();

        //-------------------------------------------------------------------
        //動的テクスチャ生成
        //-------------------------------------------------------------------
        GLES20.glGenTextures(3, exttexture,0);
        //0
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        // Unit 1 is given storage of the generated bitmap's size with no data; onDrawFrame later
        // fills it with texImage2D whenever gnbmp reports a change.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, exttexture[0]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,4);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,
                gnbmp.getBufWide(),gnbmp.getBufHigh(),0,
                GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        gnbmp.setransF();

        //1
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, exttexture[1]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,4);
        GLES20.glEnable(GLES20.GL_TEXTURE_2D);
        // Unit 2 gets an empty 8x8 RGBA texture, and unit 3 receives the menu text bitmap.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D,0,GLES20.GL_RGBA,
                8,8,0,GLES20.GL_RGBA,GLES20.GL_UNSIGNED_BYTE,null);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
        //リスト選択線

        //2
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, exttexture[2]);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT,4);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D,0,mtbmp,0);
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MIN_FILTER , GLES20.GL_NEAREST) ;
        GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,
                GLES20.GL_TEXTURE_MAG_FILTER , GLES20.GL_NEAREST) ;
        mtbmp.recycle();

        //メニューに関するテクスチャマップ

        //---------------------------------------------------------------------
        //バッファ作成
        sprite.allocData();
        
        // sprite.allocData must run first, since the buffer is sized from its vertex buffer at
        // capacity times 4 bytes.
        GLES20.glGenBuffers(1, vertexBufferID ,0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, vertexBufferID[0]);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, sprite.getVbuf().capacity() * 4,
                null, GLES20.GL_STATIC_DRAW);

        //---------------------------------------------------------------------
        //頂点アトリビュートの有効化
        GLES20.glEnableVertexAttribArray(GLKVertexAttribPosition);
        // Each vertex is 8 floats (32 bytes): position xyz at byte 0, normal xyz at byte 12 and
        // texture coordinates uv at byte 24; the 96 bytes per triangle used in onDrawFrame follows
        // from this.
        GLES20.glVertexAttribPointer(GLKVertexAttribPosition, 3,
                GLES20.GL_FLOAT, false,
                32, 0);
        GLES20.glEnableVertexAttribArray(GLKVertexAttribNormal);
        GLES20.glVertexAttribPointer(GLKVertexAttribNormal, 3,
                GLES20.GL_FLOAT, false,
                32, 12);
        GLES20.glEnableVertexAttribArray(GLKVertexAttribTexCoord0);
        GLES20.glVertexAttribPointer(GLKVertexAttribTexCoord0, 2,
                GLES20.GL_FLOAT, false,
                32, 24);

        //---------------------------------------------------------------------
        //各種最初ステート
        GLES20.glClearDepthf(1.0f);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        // Standard alpha blending; transparent sprite parts let the layers below show through.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }
    
    public int getBBPachieveLength(){
    	// 150 flag ints at 4 bytes each, 600 bytes, the size putBBPachieve and getBBPachieve need.
    	return 150*4;
    }
}
