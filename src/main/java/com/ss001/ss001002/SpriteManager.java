/*
 * Builds sprite geometry for drawing: it loads a table of pre-sized, textured quads from a CSV
 * asset, and each add call copies one quad, optionally rotates, scales or reshapes it, stamps
 * depth, shadow, light and alpha on it, and appends its six vertices to a direct float buffer.
 * Callers run allocData once, then per frame setVbuffer to reset the write count and starting
 * depth, any number of PutSprite or draw calls, then getVc and getVbuf to read the result. Every
 * add call shares the work array, the running depth and the global light, shadow and alpha values,
 * so depth grows by depthStep per quad in call order. The constructor builds a fixed screen
 * projection matrix and sin/cos lookup tables.
 */
package com.ss001.ss001002;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One instance owns one vertex buffer and one sprite table; its methods are not synchronized and
 * all reuse the same scratch objects, so calls must not interleave across threads.
 */
public class SpriteManager {
	private Context context;
	
	//--------------------------------------------------------------------------------
	//頂点バッファとスプライトデータ
	private FloatBuffer vertexBuffer;
	/**
	 * Sprite table filled by loadTexData: 48 floats per sprite id, six vertices of x y z, three
	 * attribute slots, u v, with x and y already scaled to the sprite's pixel size and centred on
	 * zero.
	 */
	private float[] spriteData;
	/**
	 * Steps in one full turn: 262144, so an angle value of 65536 is a quarter turn.
	 */
	private final int TABLE_SIZE = 64*64*64;	//一周の分割数
	/**
	 * Example: angle -65536 becomes 4128768, and 4128768 % 262144 = 196608, three quarters of a
	 * turn, giving cos 0 and sin -1; angles must stay above -TABLE_OFFSET for the index to stay
	 * non-negative.
	 */
	private final int TABLE_OFFSET = TABLE_SIZE*16;	//負の角度でも剰余が負にならないように加える値（一周の16倍）。
	private final int UNIT_POINT = 8;
	/**
	 * Six vertices of eight floats each, 48 in total; the add methods hard-code this same value as
	 * SZ.
	 */
	private final int SPRITE_FLOATS = UNIT_POINT*6;

	/**
	 * Counts triangles, not vertices: each quad adds 2, and the write offset is vertexCount*24
	 * floats (three vertices of eight floats).
	 */
	private int vertexCount;
	/**
	 * Capacity in the same triangle units; allocData sizes the buffer at maxBuffer*24 floats.
	 */
	private int maxBuffer;
	private int maxSprites;
	
	/**
	 * Scratch position and angles filled by the scalar overloads before they forward to the
	 * FLOAT3D/MFPLONG3D versions.
	 */
	private FLOAT3D position;
	private MFPLONG3D rotation;
	private MFPLONG3D rotation1;
	private MFPLONG3D rotation2;
	private FLOAT2D scale;
	
	/**
	 * Corner scratch points used by drawSqureLine for slanted lines, overwritten on every call.
	 */
	private FLOAT2D leftTop;
	private FLOAT2D leftBottom;
	private FLOAT2D rightTop;
	private FLOAT2D rightBottom;
	
	/**
	 * Holds one quad's 48 floats while it is assembled, so each add ends with a single bulk put.
	 */
	private float[] work;
	
	/**
	 * Fixed true, so every add call advances depthZ by depthStep after taking its depth.
	 */
	private final boolean AUTO_SET_Z = true;
	
	
	
	//--------------------------------------------------------------------------------
	//ビュー行列
	private Mtxman[] viewMatrices;
	
	//画面幅と高さ
	private float screenWide;
	private float screenHigh;
	
	//--------------------------------------------------------------------------------
	//角度計算用テーブル
	private float cosTable[] = new float[ TABLE_SIZE ];
	/**
	 * Indexed by angle modulo TABLE_SIZE; RollA1The, RollA2The, cosfTh and sinfTh all read them.
	 */
	private float sinTable[] = new float[ TABLE_SIZE ];


	
	
	//--------------------------------------------------------------------------------
	//座標移動
	private float xOffset;
	/**
	 * Game-area offsets taken from AXTRANS and folded into the projection translation.
	 */
	private float yOffset;

	//--------------------------------------------------------------------------------
	//Z値制御
	private float defaultZ;
	/**
	 * Scale factor from AXTRANS applied to both axes of the projection.
	 */
	private float ampComp;
	/**
	 * Running depth given to the next quad; setVbuffer sets it and each add advances it.
	 */
	private float depthZ;
	/**
	 * Current depth increment; setDeltz may change it temporarily, resetDeltz restores
	 * depthStepOrg.
	 */
	private float depthStep;
	private float depthStepOrg;

	
	//--------------------------------------------------------------------------------
	//全体の光度、シャドウ度
    private float light;
    /**
     * Written per vertex into attribute slot 3; 0 also disables the shadow offset below.
     */
    private float shadow;
    /**
     * light and alpha are written into slots 4 and 5; some overloads multiply them by a per-call
     * factor.
     */
    private float alpha;

    //--------------------------------------------------------------------------------
    //シャドウのオフセット
    private float shadowOffsetX;
    private float shadowOffsetY;
    /**
     * Offsets only take effect while shadow is non-zero, through the two getters below.
     */
    public void setsdwoffset(float x,float y){
    	shadowOffsetX = x;
    	shadowOffsetY = y;
    }
    /**
     * Every add method adds this to each x it writes, so unshadowed draws are never shifted.
     */
    private float getShadowOffsetX(){
    	if(shadow==0)
    		return 0;
    	else
    		return shadowOffsetX;
    }
    private float getShadowOffsetY(){
    	if(shadow==0)
    		return 0;
    	else
    		return shadowOffsetY;
    }

    //--------------------------------------------------------------------------------
    //スプライト数と最大頂点数
   	private int maxVertexCount;
	/**
	 * Unit quad as two triangles (v0 v1 v2 and v3 v4 v5); the loader scales x/y by sprite size and
	 * replaces the u v values, and most add methods overwrite slots 3-5 with shadow, light and
	 * alpha.
	 */
	private final float[] forwardQuad = {
		        -0.5f, -0.5f, 0.0f,	0.0f,	0.0f,	1.0f,	0.08f, 0.08f,
		         0.5f, -0.5f, 0.0f,	0.0f,	0.0f,	1.0f,	0.42f, 0.08f,
		        -0.5f,  0.5f, 0.0f,	0.0f,	0.0f,	1.0f,	0.08f, 0.42f,
		        -0.5f,  0.5f, 0.0f,	0.0f,	0.0f,	1.0f,	0.08f, 0.42f,
		         0.5f, -0.5f, 0.0f,	0.0f,	0.0f,	1.0f,	0.42f, 0.08f,
		         0.5f,  0.5f, 0.0f,	0.0f,	0.0f,	1.0f,	0.42f, 0.42f,
	};
	/**
	 * Same quad mirrored on x for sprite kind 1; the loader also swaps the v values.
	 */
	private final float[] backQuad = {
		         0.5f, -0.5f, -0.0f,	0.0f,	0.0f,	1.0f,	0.08f, 0.58f,
		        -0.5f, -0.5f, -0.0f,	0.0f,	0.0f,	1.0f,	0.42f, 0.58f,
		         0.5f,  0.5f, -0.0f,	0.0f,	0.0f,	1.0f,	0.08f, 0.92f,
		         0.5f,  0.5f, -0.0f,	0.0f,	0.0f,	1.0f,	0.08f, 0.92f,
		        -0.5f, -0.5f, -0.0f,	0.0f,	0.0f,	1.0f,	0.42f, 0.58f,
		        -0.5f,  0.5f, -0.0f,	0.0f,	0.0f,	1.0f,	0.42f, 0.92f,
	};

	//--------------------------------------------------------------------------------
	//インスタンス生成
	//set value parameter
	public SpriteManager(Context context, float wide, float high, AXTRANS axt){

		//set value parameters.
		ampComp = axt.ampcomp;
		xOffset = axt.xoffset_game;
		yOffset = axt.yoffset_game;
		this.screenWide = wide;
		this.screenHigh = high;
		this.context = context;

		//バーテックスバッファの最大数を8192に設定。
		//Create buffer memory;
		maxBuffer = 8192;

		//ワーク系を生成。
		//Create Work memory;
		position = new FLOAT3D();
		rotation  = new MFPLONG3D();
		rotation1 = new MFPLONG3D();
		rotation2 = new MFPLONG3D();
		scale  = new FLOAT2D();

		leftTop     = new FLOAT2D();
		leftBottom  = new FLOAT2D();
		rightTop    = new FLOAT2D();
		rightBottom = new FLOAT2D();
		
		work = new float[SPRITE_FLOATS];

		//カメラ系を生成
		//Create Coordinate memory;
		viewMatrices = new Mtxman[2];
		for (int i=0; i<2; i++){
			viewMatrices[i] = new Mtxman(4);
		}

		//プロジェクション行列を作成。
		//set Normal screen matrix memory;
		viewMatrices[1].allFill(0);
		// Maps pixels to clip space, dividing both axes by width so aspect is kept; e.g. wide 480,
		// high 800, offsets 0, ampComp 2: x 0 maps to -1 and x 480 to 1, y 0 to about 1.667 and y
		// 800 to about -1.667.
		viewMatrices[1].pmtx[0]  =  1.0f/this.screenWide * ampComp;
		viewMatrices[1].pmtx[12] = (xOffset - this.screenWide/2.0f) /this.screenWide * ampComp;
		viewMatrices[1].pmtx[5]  = -1.0f/this.screenWide * ampComp;
		// Negative y scale above flips y so larger pixel y goes down the screen; yOffset is
		// subtracted from the height before centring.
		viewMatrices[1].pmtx[13] = (this.screenHigh-yOffset - this.screenHigh/2.0f) /this.screenWide * ampComp;
		viewMatrices[1].pmtx[10]=  1.0f;
		viewMatrices[1].pmtx[15]=  1.0f;


		// create table
		double x;
		// Fills one sample per step: entry i is the angle 2π·i/262144.
		for (int i=0; i<TABLE_SIZE; i++){
			x = (2.0*Math.PI/TABLE_SIZE) * i;
			cosTable[i] = (float)Math.cos(x);
			sinTable[i] = (float)Math.sin(x);
		}

		//最大頂点数の記録
		maxVertexCount = 0;

		//set value parameters.
		light = 1.0f;
		// Defaults: full light and alpha, no shadow, so shadow offsets start inactive.
		shadow = 0.0f;
		alpha = 1.0f;
		defaultZ = 0.0f;
	
		//シャドウのオフセット
		shadowOffsetY = 0.0f;
		shadowOffsetX = 0.0f;

	}
 
	//--------------------------------------------------------------------------------
	public void mFree(){
		// Drops the scratch objects and matrices; after this, only allocData-free methods are
		// usable and any add or getMtx call fails.
		if( position != null){
			position = null;
		}
		if( rotation != null){
			rotation = null;
		}
		if( rotation1 != null){
			rotation1 = null;
		}
		if( rotation2 != null){
			rotation2 = null;
		}
		if( scale != null){
			scale = null;
		}

		if( leftTop != null){
			leftTop = null;
		}
		if( leftBottom != null){
			leftBottom = null;
		}
		if( rightTop != null){
			rightTop = null;
		}
		if( rightBottom != null){
			rightBottom = null;
		}
		if( work != null){
			work = null;
		}
		if( viewMatrices != null){
			for (int o = 0; o < 2; o++) {
				if (viewMatrices[o] != null) {
					// Lets each matrix release its own storage before the reference is dropped.
					viewMatrices[o].mFree();
					viewMatrices[o] = null;
				}
			}
			viewMatrices = null;

			if( cosTable != null){
				cosTable = null;
			}

			if( sinTable != null){
				sinTable = null;
			}
		}
	}
                  
	//--------------------------------------------------------------------------------
	public void allocData(){
		//頂点バッファーの確保
		vertexBuffer = ByteBuffer.allocateDirect(
				maxBuffer * 4 * 24 )
				.order( ByteOrder.nativeOrder() )
				.asFloatBuffer();
		
		// スプライトデータエリアの確保
		maxSprites = loadTexData(null, context, "Tx_position.csv", screenWide);
		// Two passes over the same asset: the null call only counts data rows, this array is sized
		// from that count, then the second call fills it; a row's sprite number must be below the
		// count.
		spriteData = new float[maxSprites*SPRITE_FLOATS];

		// スプライトデータの読み込み
		loadTexData(spriteData, context, "Tx_position.csv", screenWide);

	}

	//--------------------------------------------------------------------------------
	// データを解放
	//--------------------------------------------------------------------------------
	public void freeData(){
		// Drops the buffer and sprite table; allocData must run again before any add call.
		if (vertexBuffer != null){
			vertexBuffer = null;
		}
		if (spriteData != null){
			spriteData = null;
		}
	}

	//--------------------------------------------------------------------------------
	//スプライト位置データ読み込み用ルーチン。
	//spriteDataがnullなら件数（ヘッダ行を除く）だけを返す。
	private int loadTexData(float[] spriteData, Context context, String filename, float width){
		AssetManager assetMan = context.getResources().getAssets();
		InputStream is = null;
		BufferedReader bfrdr = null;
		float texw0 = 0;		float texh0 = 0;
		float texw2 = 0;		float texh2 = 0;
		float texw3 = 0;		float texh3 = 0;
		int spritesNum = 0;

		// Counting pass: a null array means only count.
		if (spriteData == null) {
			// 件数のみ数える
			try {
				is = assetMan.open(filename);
				bfrdr = new BufferedReader(new InputStreamReader(is));
				// Counts every non-empty line not starting with '#', including the header, hence
				// the decrement after the loop.
				while (true) {
					String line = bfrdr.readLine();
					// 行が終わったら抜ける
					if (line == null)
						break;
					// コメントが先頭に付いていなければ数える
					if (line.length() > 0 && line.charAt(0) != '#')
						spritesNum++;
				}
				// ヘッダ行の分を引く
				spritesNum--;
			} catch (IOException e) {
				// -1 signals a read failure to allocData.
				spritesNum = -1;
			} finally {
				try {
					bfrdr.close();
				} catch (IOException e) {
					return -1;
				}
			}
		} else {
			// 実データをロードする
			try {
				is = assetMan.open(filename);
				bfrdr = new BufferedReader(new InputStreamReader(is));
				// テクスチャサイズ（３枚分）
				String line = bfrdr.readLine();
				// Header line is read as-is, with no comment skipping: six integers giving width
				// and height of three texture sheets, used by kinds 0 and 1, kind 2 and kind 3.
				String[] p = line.split(",");
				texw0 = Integer.parseInt(p[0]);
				texh0 = Integer.parseInt(p[1]);
				texw2 = Integer.parseInt(p[2]);
				texh2 = Integer.parseInt(p[3]);
				texw3 = Integer.parseInt(p[4]);
				texh3 = Integer.parseInt(p[5]);
				
				// loop each rows
				int spKind=0, spNumber=0;
				// Declared outside the loop, so a row with fewer than six fields keeps the
				// previous row's values for the missing ones.
				float spX=0, spY=0, spWidth=0, spHeight=0;
				while (true) {
					line = bfrdr.readLine();
					// 行が終わったら抜ける
					if (line == null)
						break;
					// コメントが先頭に付いていたらスキップ
					if (line.length() == 0 || line.charAt(0) == '#')
						continue;
					p = line.split(",");
					// テキストファイル内から６項目読み込む
					for (int i=0; i<p.length; i++) {
						// Row fields in order: sprite number, x, y, width, height, kind; extra
						// fields are ignored.
						switch (i) {
						case 0:	spNumber = Integer.parseInt(p[i]);	break;
						case 1:	spX = Integer.parseInt(p[i]);		break;
						case 2:	spY = Integer.parseInt(p[i]);		break;
						case 3:	spWidth = Integer.parseInt(p[i]);	break;
						case 4:	spHeight = Integer.parseInt(p[i]);	break;
						case 5:	spKind = Integer.parseInt(p[i]);	break;
						}
					}
					// Inset subtracted from the right and bottom texel edges; with 0 the UVs cover
					// the full rectangle.
					final float m = 0.0f;
					// Kind picks the quad orientation and the texture sheet; any other kind writes
					// nothing but is still counted.
					switch (spKind) {
					case 0:
						/* 正方向を設定 */
						for (int i = 0; i < SPRITE_FLOATS; i++) {
							spriteData[spNumber*SPRITE_FLOATS + i] = forwardQuad[i];
						}
						// UV値と座標を設定
						float tl = spX / texw0;
						// Example: sheet width 1024, x 256, width 128 gives u from 0.25 to 0.375;
						// the right edge is capped at 1.
						float tr = (spX + spWidth - m) / texw0;
						if (tr > 1.0f) tr = 1.0f;
						float tt = spY / texh0;
						float tb = (spY + spHeight - m) / texh0;
						if (tb < 0.0f) tb = 0.0f;
						// Vertices with x -0.5 take the left u and y -0.5 take the top v, matching
						// the corner layout of forwardQuad.
						spriteData[spNumber*SPRITE_FLOATS + 6]  =  tl;
						spriteData[spNumber*SPRITE_FLOATS + 14] =  tr;
						spriteData[spNumber*SPRITE_FLOATS + 22] =  tl;
						spriteData[spNumber*SPRITE_FLOATS + 30] =  tl;
						spriteData[spNumber*SPRITE_FLOATS + 38] =  tr;
						spriteData[spNumber*SPRITE_FLOATS + 46] =  tr;
						spriteData[spNumber*SPRITE_FLOATS + 7]  =  tt;
						spriteData[spNumber*SPRITE_FLOATS + 15] =  tt;
						spriteData[spNumber*SPRITE_FLOATS + 23] =  tb;
						spriteData[spNumber*SPRITE_FLOATS + 31] =  tb;
						spriteData[spNumber*SPRITE_FLOATS + 39] =  tt;
						spriteData[spNumber*SPRITE_FLOATS + 47] =  tb;
						// Turns the unit quad into pixel size: a 128 by 64 sprite spans -64..64 in
						// x and -32..32 in y.
						for (int i = 0; i < 6; i++){
							spriteData[spNumber*SPRITE_FLOATS + 8*i    ] *= spWidth;
							spriteData[spNumber*SPRITE_FLOATS + 8*i + 1] *= spHeight;
						}
						break;
					// Back-facing kind: mirrored positions, same sheet as kind 0, with v values
					// swapped so the image is flipped vertically as well.
					case 1:
						/* 裏向きを設定 */
						for (int i = 0; i < SPRITE_FLOATS; i++) {
							spriteData[spNumber*SPRITE_FLOATS + i] = backQuad[i];
						}
						float backTl = spX / texw0;
						float backTr = (spX + spWidth - m) / texw0;
						if (backTr > 1.0f) backTr = 1.0f;
						float backTt = spY / texh0;
						float backTb = (spY + spHeight - m) / texh0;
						if (backTb < 0.0f) backTb = 0.0f;
						spriteData[spNumber*SPRITE_FLOATS + 6]  =  backTl;
						spriteData[spNumber*SPRITE_FLOATS + 14] =  backTr;
						spriteData[spNumber*SPRITE_FLOATS + 22] =  backTl;
						spriteData[spNumber*SPRITE_FLOATS + 30] =  backTl;
						spriteData[spNumber*SPRITE_FLOATS + 38] =  backTr;
						spriteData[spNumber*SPRITE_FLOATS + 46] =  backTr;
						spriteData[spNumber*SPRITE_FLOATS + 7]  =  backTb;
						spriteData[spNumber*SPRITE_FLOATS + 15] =  backTb;
						spriteData[spNumber*SPRITE_FLOATS + 23] =  backTt;
						spriteData[spNumber*SPRITE_FLOATS + 31] =  backTt;
						spriteData[spNumber*SPRITE_FLOATS + 39] =  backTb;
						spriteData[spNumber*SPRITE_FLOATS + 47] =  backTt;
						for (int i = 0; i < 6; i++){
							spriteData[spNumber*SPRITE_FLOATS+8*i    ] *= spWidth;
							spriteData[spNumber*SPRITE_FLOATS+8*i + 1] *= spHeight;
						}
						break;
					// Same as kind 0 but measured against the second sheet size.
					case 2:
						/* 正方向を設定 */
						for (int i = 0; i < SPRITE_FLOATS; i++) {
							spriteData[SPRITE_FLOATS*spNumber + i] = forwardQuad[i];
						}
						// UV値と座標を設定
						float ttl = spX / texw2;
						float ttr = (spX + spWidth - m) / texw2;
						if (ttr > 1.0f) ttr = 1.0f;
						float ttt = spY / texh2;
						float ttb = (spY + spHeight - m) / texh2;
						if (ttb < 0.0f) ttb = 0.0f;
						spriteData[SPRITE_FLOATS*spNumber + 6]  =  ttl;
						spriteData[SPRITE_FLOATS*spNumber + 14] =  ttr;
						spriteData[SPRITE_FLOATS*spNumber + 22] =  ttl;
						spriteData[SPRITE_FLOATS*spNumber + 30] =  ttl;
						spriteData[SPRITE_FLOATS*spNumber + 38] =  ttr;
						spriteData[SPRITE_FLOATS*spNumber + 46] =  ttr;
						spriteData[SPRITE_FLOATS*spNumber + 7]  =  ttt;
						spriteData[SPRITE_FLOATS*spNumber + 15] =  ttt;
						spriteData[SPRITE_FLOATS*spNumber + 23] =  ttb;
						spriteData[SPRITE_FLOATS*spNumber + 31] =  ttb;
						spriteData[SPRITE_FLOATS*spNumber + 39] =  ttt;
						spriteData[SPRITE_FLOATS*spNumber + 47] =  ttb;
						for (int i = 0; i < 6; i++) {
							spriteData[SPRITE_FLOATS*spNumber + 8 * i    ] *= spWidth;
							spriteData[SPRITE_FLOATS*spNumber + 8 * i + 1] *= spHeight;
						}
						break;
					// Same as kind 0 but measured against the third sheet size.
					case 3:
						/* 正方向を設定 */
						for (int i = 0; i < SPRITE_FLOATS; i++) {
							spriteData[spNumber*SPRITE_FLOATS + i] = forwardQuad[i];
						}
						// UV値と座標を設定
						float tttl = spX / texw3;
						float tttr = (spX + spWidth - m) / texw3;
						if (tttr > 1.0f) tttr = 1.0f;
						float tttt = spY / texh3;
						float tttb = (spY + spHeight - m) / texh3;
						if (tttb < 0.0f) tttb = 0.0f;
						spriteData[SPRITE_FLOATS*spNumber + 6]  =  tttl;
						spriteData[SPRITE_FLOATS*spNumber + 14] =  tttr;
						spriteData[SPRITE_FLOATS*spNumber + 22] =  tttl;
						spriteData[SPRITE_FLOATS*spNumber + 30] =  tttl;
						spriteData[SPRITE_FLOATS*spNumber + 38] =  tttr;
						spriteData[SPRITE_FLOATS*spNumber + 46] =  tttr;
						spriteData[SPRITE_FLOATS*spNumber + 7]  =  tttt;
						spriteData[SPRITE_FLOATS*spNumber + 15] =  tttt;
						spriteData[SPRITE_FLOATS*spNumber + 23] =  tttb;
						spriteData[SPRITE_FLOATS*spNumber + 31] =  tttb;
						spriteData[SPRITE_FLOATS*spNumber + 39] =  tttt;
						spriteData[SPRITE_FLOATS*spNumber + 47] =  tttb;
						for (int i = 0; i < 6; i++){
							spriteData[SPRITE_FLOATS*spNumber + 8 * i    ] *= spWidth;
							spriteData[SPRITE_FLOATS*spNumber + 8 * i + 1] *= spHeight;
						}
						break;
					}
					// Counts rows actually processed, including rows of unknown kind.
					spritesNum++;
				}
			} catch (IOException e) {
				spritesNum = -1;
			} finally {
				try {
					bfrdr.close();
				} catch (IOException e) {
					return -1;
				}
			}
		}
		return spritesNum;
	}
	
	//--------------------------------------------------------------------------------
	//バーテックス追加
	//頂点バッファーに座標を加える、二段回転。
	public void PutSpriteBuf(  int tex_px, FLOAT3D Offset, MFPLONG3D Rotation, MFPLONG3D Rotat2 ){
		// Two-stage rotation: the sprite is turned by Rotation, then by Rotat2, before being
		// offset.
		if ( vertexCount >= maxBuffer ) return;
		final float Z = depthZ;
		float x, y, z, l, t;

		final int SZ = 48;
		final int TEX_PX =  tex_px * SZ;
		for (int i=0; i<SZ; i+=0x08) {
			l = spriteData[TEX_PX + i];
			t = spriteData[TEX_PX + i+1];
			z = spriteData[TEX_PX + i+2];

			// Each stage turns x/z by the y angle, then y/z by the x angle, then x/y by the z
			// angle; the order matters because rotations do not commute.
			x = RollA1The(Rotation.y, l, z);
			z = RollA2The(Rotation.y, l, z);
			l = x;
			x = RollA1The(Rotation.x, t, z);
			z = RollA2The(Rotation.x, t, z);
			t = x;
			x = RollA1The(Rotation.z, l, t);
			y = RollA2The(Rotation.z, l, t);
			l = x;
			t = y;

			// Second stage starts from the already rotated x, y and z.
			x = RollA1The(Rotat2.y, l, z);
			z = RollA2The(Rotat2.y, l, z);
			l = x;
			x = RollA1The(Rotat2.x, t, z);
			z = RollA2The(Rotat2.x, t, z);
			t = x;
			x = RollA1The(Rotat2.z, l, t);
			y = RollA2The(Rotat2.z, l, t);
			l = x;
			t = y;


			// Rotated corner plus offset; the shadow shift only applies while shadow is non-zero.
			work[i]   = Offset.x+getShadowOffsetX()+l;
			work[i+1] = Offset.y+getShadowOffsetY()+t;
			// Rotation can push corners off the plane; that z is added on top of the offset's z
			// and the running depth.
			work[i+2] = z+(Offset.z+Z);
			work[i+3] = shadow;
			work[i+4] = light;
			work[i+5] = alpha;
			work[i+6] = spriteData[TEX_PX + i+6];
			work[i+7] = spriteData[TEX_PX + i+7];
		}

		// Depth is taken before the increment, so the next quad lies one step further.
		if (AUTO_SET_Z) {
			depthZ += depthStep;
		}

		// Writes at the triangle position; each quad fills 48 floats, two triangles.
		vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}

	
	//--------------------------------------------------------------------------------
	//バーテックス追加
	//スプライトデータをそのまま頂点バッファーに加える
	public void PutSpriteBuf(  int tex_px ){
		// Copies the stored sprite unchanged except depth, so its slots 3-5 keep the template
		// values instead of the current shadow, light and alpha, and no shadow offset is applied.
		if ( vertexCount >= maxBuffer ) return;
		final float Z = depthZ;
		final int SZ = 48;
		final int TEX_PX =  tex_px * SZ;
		for (int i=0; i<SZ; i++) {
			work[i] = spriteData[TEX_PX + i];
		}
		for (int i=0; i<SZ; i+=0x08) {
			work[i+2] = Z;
		}

		if (AUTO_SET_Z) {
			depthZ += depthStep;
		}

		vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;
	}

	//--------------------------------------------------------------------------------
	//Zは自動加設レベル
	//SpriteListData----------------------------------------------------------------------------------------
	//float x y z, shadow, light, alpha, u v
	public void PutSpriteBuf(  int tex_px, float X, float Y){
		// Plain translation: stored corners are already centred, so X/Y is the sprite centre.
		if ( vertexCount >= maxBuffer ) return;
		float Z = this.depthZ;
		final int SZ = 48;
		final int TEX_PX =  tex_px * SZ;

		// Every vertex gets the same depth; the quad stays flat.
		for (int i=0; i<SZ; i+=0x08) {
			work[i] = X + getShadowOffsetX() + spriteData[TEX_PX + i];
			work[i+1] = Y + getShadowOffsetY() + spriteData[TEX_PX + i+1];
			work[i+2] = Z;
    		work[i+3] = shadow;
    		work[i+4] = light;
    		work[i+5] = alpha;
    		work[i+6] = spriteData[TEX_PX + i+6];
    		work[i+7] = spriteData[TEX_PX + i+7];
		}

		if (AUTO_SET_Z) {
			depthZ += depthStep;
		}

		vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}

	//--------------------------------------------------------------------------------
	//Zは自動加設レベル
	// X Y = 通常通り　　SX,SY=拡縮率 L=輝度 A=透明度　SD=影度
	//SpriteListData----------------------------------------------------------------------------------------
	//float x y z, shadow, light, alpha, u v
	public void PutSpriteBufEBA(  int tex_px, float X, float Y,float SX, float SY, float L, float A, float SD){
		// Scaled translation with per-call factors: light and alpha are multiplied by L and A,
		// while shadow gets SD added.
		if ( vertexCount >= maxBuffer ) return;
		float Z = this.depthZ;
		final int SZ = 48;
		final int TEX_PX =  tex_px * SZ;

		for (int i=0; i<SZ; i+=0x08) {
			// Scaling happens before the shift, around the sprite centre.
			work[i]   = X + spriteData[TEX_PX + i]*SX + getShadowOffsetX();
			work[i+1] = Y + spriteData[TEX_PX + i+1]*SY + getShadowOffsetY();
			work[i+2] = Z;
    		work[i+3] = shadow + SD;
    		work[i+4] = light * L;
    		work[i+5] = alpha * A;
    		work[i+6] = spriteData[TEX_PX + i+6];
    		work[i+7] = spriteData[TEX_PX + i+7];
		}

		if (AUTO_SET_Z) {
			depthZ += depthStep;
		}

		vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}

	//--------------------------------------------------------------------------------  
	//Zは自動加設レベル
	// X Y = 通常通り　　SX,SY=拡縮率 L=輝度 A=透明度　SD=影度
	//スプライトデータを引数で受け取る版
	//SpriteListData----------------------------------------------------------------------------------------
	//float x y z, shadow, light, alpha, u v
	public void PutSpriteBufMT( float[] sprtBuffer, int tex_px, float X,
			float Y,float SX, float SY, float L, float A, float SD){
		// Same as PutSpriteBufEBA, but corners and UVs come from the caller's array, which must
		// use the same 48-float layout per sprite.
		if ( vertexCount >= maxBuffer ) return;
		float Z = this.depthZ;
		final int SZ = 48;
		final int TEX_PX =  tex_px * SZ;

		for (int i=0; i<SZ; i+=0x08) {
			work[i]   = X + sprtBuffer[TEX_PX + i]*SX + getShadowOffsetX();
			work[i+1] = Y + sprtBuffer[TEX_PX + i+1]*SY + getShadowOffsetY();
			work[i+2] = Z;
			work[i+3] = shadow + SD;
			work[i+4] = light * L;
			work[i+5] = alpha * A;
			work[i+6] = sprtBuffer[TEX_PX + i+6];
			work[i+7] = sprtBuffer[TEX_PX + i+7];
		}

		if (AUTO_SET_Z) {
			depthZ += depthStep;
		}

		vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}

	//--------------------------------------------------------------------------------
	//バーテックス追加
	//頂点バッファーに座標を加える
	public void PutSpriteBuf(  int tex_px, float X, float Y, int T, int N ){
		// Rotation only about z (T) and y (N); the x angle is forced to 0.
		if ( vertexCount >= maxBuffer ) return;
		position.x=X;
		position.y=Y;
		position.z=defaultZ;
		// Fields of the shared scratch rotation are overwritten on each call.
		rotation.x=0;
		rotation.y=N;
		rotation.z=T;
		//メイン処理を呼ぶ
		//バーテックス追加
		PutSpriteBuf( tex_px, position, rotation );

	}

	//--------------------------------------------------------------------------------
	//バーテックス追加関数
	//頂点バッファーに座標を加える
	public void PutSpriteBuf(  int tex_px, float X, float Y, int T, int N , int W ){
		// As above but W also sets the x-axis angle.
		if ( vertexCount >= maxBuffer ) return;
		position.x=X;
		position.y=Y;
		position.z=defaultZ;
		rotation.x=W;
		rotation.y=N;
		rotation.z=T;
		//メイン処理を呼ぶ
		//バーテックス追加
		PutSpriteBuf( tex_px, position, rotation );
	}

	//--------------------------------------------------------------------------------
	//バーテックス追加
	//頂点バッファーに座標を加える、Ｘ、Ｙ拡縮可。
	public void PutSpriteBuf(  int tex_px, float X, float Y, int T, int N , int W ,float S){
		// Uniform scale: S is used for both axes.
		PutSpriteBuf( tex_px, X, Y, T, N, W, S, S );
	}
	public void PutSpriteBuf(  int tex_px, float X, float Y, int T, int N , int W ,float SX, float SY){
		// Rotation by T, N and W, then scaling of the rotated x and y by SX and SY.
		if ( vertexCount >= maxBuffer ) return;
		position.x=X;
		position.y=Y;
		position.z=defaultZ;
		rotation.x=W;
		rotation.y=N;
		rotation.z=T;
		scale.x = SX;
		scale.y = SY;
		PutSpriteBuf( tex_px, position, rotation, scale );

	}

	/**
	 * Two stages with no x-axis rotation: the first turns by N and T, the second by W2 and T2.
	 */
	public void PutSpriteBufR2(  int tex_px, float X, float Y, int T, int N , int T2, int W2 ){
		if ( vertexCount >= maxBuffer ) return;
		position.x=X;
		position.y=Y;
		position.z=defaultZ;
		rotation1.x=0;
		rotation1.y=N;
		rotation1.z=T;

		rotation2.x=0;
		rotation2.y=W2;
		rotation2.z=T2;
		//メイン処理を呼ぶ
		//バーテックス追加
		PutSpriteBuf( tex_px, position, rotation1, rotation2 );

	}

	//--------------------------------------------------------------------------------
	//バーテックス追加
	//頂点バッファーに座標を加える、回転＋拡縮。
	public void PutSpriteBuf(  int tex_px, FLOAT3D Offset, MFPLONG3D Rotation, FLOAT2D Scale ){
		// Scale is applied after rotation, so it stretches along screen axes, not sprite axes.
		if ( vertexCount >= maxBuffer ) return;
		float x, y, z, l, t;
		final float Z = depthZ;
		final int SZ = 48;
		final int TEX_PX =  tex_px * SZ;
		for (int i=0; i<SZ; i+=0x08) {
			l = spriteData[TEX_PX + i];
			t = spriteData[TEX_PX + i+1];
			z = spriteData[TEX_PX + i+2];

			x = RollA1The(Rotation.y, l, z);
			z = RollA2The(Rotation.y, l, z);
			l = x;
			x = RollA1The(Rotation.x, t, z);
			z = RollA2The(Rotation.x, t, z);
			t = x;
			x = RollA1The(Rotation.z, l, t);
			y = RollA2The(Rotation.z, l, t);
			l = x;
			t = y;


			// Rotated z is not scaled.
			work[i]   = Offset.x+getShadowOffsetX()+l*Scale.x;
			work[i+1] = Offset.y+getShadowOffsetY()+t*Scale.y;
			work[i+2] = z+(Offset.z+Z);
			work[i+3] = shadow;
			work[i+4] = light;
			work[i+5] = alpha;
			work[i+6] = spriteData[TEX_PX + i+6];
			work[i+7] = spriteData[TEX_PX + i+7];
		}

		if (AUTO_SET_Z) {
			depthZ += depthStep;
		}

		vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}

	//--------------------------------------------------------------------------------
	//バーテックス追加
	//頂点バッファーに座標を加える、回転。
	public void PutSpriteBuf(  int tex_px, FLOAT3D Offset, MFPLONG3D Rotation ){
		// Single-stage version of the rotation path; depth and attributes are handled as in the
		// two-stage one.
		if ( vertexCount >= maxBuffer ) return;
		float x, y, z, l, t;
		final float Z = depthZ;
		final int SZ = 48;
		final int TEX_PX =  tex_px * SZ;
		for (int i=0; i<SZ; i+=0x08) {
			l = spriteData[TEX_PX + i];
			t = spriteData[TEX_PX + i+1];
			z = spriteData[TEX_PX + i+2];

			x = RollA1The(Rotation.y, l, z);
			z = RollA2The(Rotation.y, l, z);
			l = x;
			x = RollA1The(Rotation.x, t, z);
			z = RollA2The(Rotation.x, t, z);
			t = x;
			x = RollA1The(Rotation.z, l, t);
			y = RollA2The(Rotation.z, l, t);
			l = x;
			t = y;


			work[i]   = Offset.x+getShadowOffsetX()+l;
			work[i+1] = Offset.y+getShadowOffsetY()+t;
			work[i+2] = z+(Offset.z+Z);
			work[i+3] = shadow;
			work[i+4] = light;
			work[i+5] = alpha;
			work[i+6] = spriteData[TEX_PX + i+6];
			work[i+7] = spriteData[TEX_PX + i+7];
		}

		if (AUTO_SET_Z) {
			depthZ += depthStep;
		}

		vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}

	//--------------------------------------------------------------------------------  
	//バーテックス追加
	//頂点バッファーに座標を加える、二段回転、輝度は全体光度とLの大きい方。
	public void PutSpriteBuf(  int tex_px, FLOAT3D Offset, MFPLONG3D Rotation, MFPLONG3D Rotat2, float L){
		// Two-stage rotation whose light is the larger of the global light and L, letting a sprite
		// stay bright while the global light is lowered.
		if ( vertexCount >= maxBuffer ) return;
		float x, y, z, l, t;
		float lig;
		final float Z = depthZ;
		final int SZ = 48;
		final int TEX_PX =  tex_px * SZ;

		for (int i=0; i<SZ; i+=0x08) {
			l = spriteData[TEX_PX + i];
			t = spriteData[TEX_PX + i+1];
			z = spriteData[TEX_PX + i+2];

			x = RollA1The(Rotation.y, l, z);
			z = RollA2The(Rotation.y, l, z);
			l = x;
			x = RollA1The(Rotation.x, t, z);
			z = RollA2The(Rotation.x, t, z);
			t = x;
			x = RollA1The(Rotation.z, l, t);
			y = RollA2The(Rotation.z, l, t);
			l = x;
			t = y;

			x = RollA1The(Rotat2.y, l, z);
			z = RollA2The(Rotat2.y, l, z);
			l = x;
			x = RollA1The(Rotat2.x, t, z);
			z = RollA2The(Rotat2.x, t, z);
			t = x;
			x = RollA1The(Rotat2.z, l, t);
			y = RollA2The(Rotat2.z, l, t);
			l = x;
			t = y;


			work[i]   = Offset.x+getShadowOffsetX()+l;
			work[i+1] = Offset.y+getShadowOffsetY()+t;
			work[i+2] = z+(Offset.z+Z);
			work[i+3] = shadow;
			if(light>L){lig = light;
			}else{lig = L;}
			work[i+4] = lig;
			work[i+5] = alpha;
			work[i+6] = spriteData[TEX_PX + i+6];
			work[i+7] = spriteData[TEX_PX + i+7];
		}

		if (AUTO_SET_Z) {
			depthZ += depthStep;
		}

		vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}

	//--------------------------------------------------------------------------------
	//枠の影を描画
	public void drawFlameShadow(float l,float t,float r,float b,float wP){
		// Shadow frame: the frame shifted by wP, drawn with sprite base 2*8+7 = 23 and the thick
		// line width.
		drawFlame(l + wP,t + wP,r + wP,b + wP,1,7,2);
	}
	public void drawFlameShadow(float l,float t,float r,float b,float wP,int w){
		drawFlame(l + wP,t + wP,r + wP,b + wP,w,7,2);
	}

	//--------------------------------------------------------------------------------
	//自由形状の枠（影／本体）を描画
	public void drawFreeFlameShadow(float ox,float oy,float[] d,int l,float r){
		// Shadow outline: shifted by r in both axes, same fixed sprite base 23 as the frame
		// shadow.
		drawFreeFlame(ox + r,oy + r,d,l,1,7,2,1f);
	}
	public void drawFreeFlameShadow(float ox,float oy,float[] d,int l,float r,int w){
		drawFreeFlame(ox + r,oy + r,d,l,w,7,2,1f);
	}
	public void drawFreeFlameShadow(float ox,float oy,float[] d,int l,float r,float s){
		drawFreeFlame(ox + r,oy + r,d,l,1,7,2,s);
	}
	public void drawFreeFlameShadow(float ox,float oy,float[] d,int l,float r,float s,int w){
		drawFreeFlame(ox + r,oy + r,d,l,w,7,2,s);
	}
	public void drawFreeFlame(float ox,float oy,float[] d,int l,int w,int x,int y){
		drawFreeFlame(ox,oy,d,l,w,x,y,1f);
	}
	/**
	 * d holds l points as x,y pairs; s scales them around ox, oy.
	 */
	public void drawFreeFlame(float ox,float oy,float[] d,int l,int w,int x,int y,float s){
		int i;
		// Clamps keep the base index within 0..55 (x at most 7, y at most 6); w above 1 becomes 1.
		if(w > 1){
			w = 1;
		}
		if(x > 7){
			x = 7;
		}
		if(y > 6){
			y = 6;
		}
		int t = (y * 8) + x;
		// Points are taken in pairs: for l = 4, segments run from point 0 to 1 and from point 2 to
		// 3; an odd last point gets only a cap.
		for(i = 0 ; i < l / 2 ; i ++){
			// Index of the second point of the pair: 4i+2, so i = 1 reads d[6] and d[7].
			int w2 = ((i * 2) + 1) * 2;
			drawSqureLine(ox + (d[i * 4] * s),oy + (d[(i * 4) + 1] * s),ox + (d[w2] * s),oy + (d[w2 + 1] * s),t,w);
		}
		// 端点用スプライト
		if(w==0){
			// Caps use base+112 for thin lines and base+168 otherwise.
			t += 112;
		}else{
			t += 168;
		}
		// Sentinel far off-screen so the first point always gets a cap.
		float oxs=9999.9f,oys=9999.9f;
		for(i = 0 ;i < l; i ++){
			float x2 = ox + (d[i * 2] * s);
			float y2 = oy + (d[(i * 2) + 1] * s);
			// A point equal to the previous one is skipped, so shared segment ends get only one
			// cap.
			if(x2 != oxs || y2 != oys){
				PutSpriteBuf(t,x2,y2);
			}
			oxs = x2;
			oys = y2;
		}
	}

	//--------------------------------------------------------------------------------
	//四角の枠を描画
	public void drawFlame(float l,float t,float r,float b,int w,int x,int y){
		// Same clamps as drawFreeFlame, giving a base index of y*8+x.
		if(w > 1){
			w = 1;
		}
		if(x > 7){
			x = 7;
		}
		if(y > 6){
			y = 6;
		}
		int i = (y * 8) + x;
		// Four edges, then one cap sprite centred on each corner.
		drawSqureLine(l,t,r,t,i,w);
		drawSqureLine(l,b,r,b,i,w);
		drawSqureLine(l,t,l,b,i,w);
		drawSqureLine(r,t,r,b,i,w);
		// 角用スプライト
		if(w==0){
			i += 112;
		}else{
			i += 168;
		}
		PutSpriteBuf(i,l,t);
		PutSpriteBuf(i,l,b);
		PutSpriteBuf(i,r,t);
		PutSpriteBuf(i,r,b);
	}

	//--------------------------------------------------------------------------------
	//線と両端点を描画
	public void drawSqureLineWp(float l,float t,float r,float b,int x,int y){
		// w here is the thickness flag passed through as y: 0 is thin, other values thick.
		drawSqureLine(l,t,r,b,x,y);
		// Cap sprite offset follows the same thin/thick rule as the frame corners.
		if(y==0){
			x += 112;
		}else{
			x += 168;
		}
		PutSpriteBuf(x,l,t);
		PutSpriteBuf(x,r,b);
	}

	//--------------------------------------------------------------------------------
	//太さ付きの線を描画（y==0で細線、それ以外は太線）
	public void drawSqureLine(float l0,float t0,float r0,float b0,int x,int y){
		// x is the sprite base and y the thickness flag; line sprites are base+400 (half width 3)
		// or base+456 (half width 6).
		float l = 0,t = 0,r = 0,b = 0;
		float sX,sY;
		// A zero-length line (both ends equal) draws nothing.
		if(l0 == r0){
			if(t0 == b0){
			}else{
				// Ends are sorted so the rectangle always has top above bottom.
				if(t0 > b0){
					t = b0;
					b = t0;
				}else{
					t = t0;
					b = b0;
				}
				if(y==0){
					drawSqure(l0 - 3,t,l0 + 3,b,x + 400);
				}else{
					drawSqure(l0 - 6,t,l0 + 6,b,x + 456);
				}
			}
		}else{
			if(t0 == b0){
				if(l0 > r0){
					l = r0;
					r = l0;
				}else{
					l = l0;
					r = r0;
				}
				if(y==0){
					drawSqure(l,t0 - 3,r,t0 + 3,x + 400);
				}else{
					drawSqure(l,t0 - 6,r,t0 + 6,x + 456);
				}
			}else{
				// Slanted case: builds a quad along the line, offset on both sides by the unit
				// normal.
				float dx = r0 - l0;
				float dy = b0 - t0;
				float h = (float) Math.sqrt(dx * dx + dy * dy);
				// Example: from (0,0) to (3,4), h is 5 and the normal is (-0.8, 0.6); thin width
				// gives corners (2.4,-1.8), (-2.4,1.8), (5.4,2.2), (0.6,5.8).
				sX = -dy / h;
				sY = dx / h;
				leftTop.x = l0;
				leftBottom.x = l0;
				leftTop.y = t0;
				leftBottom.y = t0;
				rightTop.x = r0;
				rightBottom.x = r0;
				rightTop.y = b0;
				rightBottom.y = b0;
				if(y==0){
					leftBottom.x += sX * 3;
					leftBottom.y += sY * 3;
					leftTop.x -= sX * 3;
					leftTop.y -= sY * 3;
					rightBottom.x += sX * 3;
					rightBottom.y += sY * 3;
					rightTop.x -= sX * 3;
					rightTop.y -= sY * 3;
					drawSqures(leftTop,leftBottom,rightTop,rightBottom,x + 400);
				}else{
					leftBottom.x += sX * 6;
					leftBottom.y += sY * 6;
					leftTop.x -= sX * 6;
					leftTop.y -= sY * 6;
					rightBottom.x += sX * 6;
					rightBottom.y += sY * 6;
					rightTop.x -= sX * 6;
					rightTop.y -= sY * 6;
					drawSqures(leftTop,leftBottom,rightTop,rightBottom,x + 456);
				}
			}
		}
	}

	//--------------------------------------------------------------------------------
    //Main updates;
	//四角の描画を行うメイン操作
	public void drawSqure(FLOAT4D r, int x){
		// Forwards the rectangle fields of r as left, top, right, bottom.
		drawSqure(r.left,r.top,r.right,r.bottom,x);
	}
	public void drawSqure(float l, float t, float r, float b, int x){
		drawSqures(l,t,r,b,x);
	}
	/**
	 * Arbitrary quad with A and D as opposite corners: triangles A C B and B C D.
	 */
	public void drawSqures(FLOAT2D A, FLOAT2D B, FLOAT2D C, FLOAT2D D,int T){
		if ( vertexCount >= maxBuffer ) return;
		float Z = depthZ;
		final int SZ = 48;
		final int TEX_PX =  T * SZ;
		for (int i=0; i<SZ; i++) {
			work[i] = spriteData[TEX_PX + i];
		}
		for (int i=0; i<SZ; i+=8) {
    		work[i+2] = Z;
    		work[i+3] = shadow;
    		work[i+4] = light;
    		work[i+5] = alpha;
		}
        // Only positions are replaced; UVs stay those of sprite T.
        work[ 0] = A.x + getShadowOffsetX();
        work[ 1] = A.y + getShadowOffsetY();
        // The shared edge corners appear twice, in both triangles.
        work[ 8] = work[32] = C.x + getShadowOffsetX();
        work[ 9] = work[33] = C.y + getShadowOffsetY();
        work[16] = work[24] = B.x + getShadowOffsetX();
        work[17] = work[25] = B.y + getShadowOffsetY();
        work[40]            = D.x + getShadowOffsetX();
        work[41]            = D.y + getShadowOffsetY();
    	
        if (AUTO_SET_Z) {
        	depthZ += depthStep;
        }

        vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}
    
	//--------------------------------------------------------------------------------
    //Main updates;
	//四角の描画を行うメイン操作
	public void drawSqures(float l, float t, float r, float b,int T){
		// Axis-aligned rectangle from edges, using sprite T's UVs and the current global
		// attributes.
		if ( vertexCount >= maxBuffer ) return;
		float Z = depthZ;
		final int SZ = 48;
		final int TEX_PX =  T * SZ;
		for (int i=0; i<SZ; i++) {
			work[i] = spriteData[TEX_PX + i];
		}
		for (int i=0; i<SZ; i+=8) {
    		work[i+2] =  Z;
    		work[i+3] =  shadow;
    		work[i+4] =  light;
    		work[i+5] =  alpha;
		}
        // Vertex 0 is (l,b) and vertex 5 is (r,t), so b and t land on the template's v0 and v5
        // UVs.
        work[ 0]  = l+getShadowOffsetX();
        work[ 1]  = b+getShadowOffsetY();
        work[ 8]  = work[32]  = r+getShadowOffsetX();
        work[ 9]  = work[33]  = b+getShadowOffsetY();
        work[16]  = work[24]  = l+getShadowOffsetX();
        work[17]  = work[25]  = t+getShadowOffsetY();
        work[40]  = r+getShadowOffsetX();
        work[41]  = t+getShadowOffsetY();
    	if (AUTO_SET_Z)  depthZ += depthStep;

        vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}

	//--------------------------------------------------------------------------------
    //Main updates;
    //四点指定の四角形の描画を行うメイン操作
	public void drawSqure(FLOAT2D A, FLOAT2D B, FLOAT2D C, FLOAT2D D,int T){
		// Quad with corners in perimeter order A, B, C, D: triangles A B D and D B C, unlike
		// drawSqures where A and D are opposite.
		if ( vertexCount >= maxBuffer ) return;
		final float Z = depthZ;
		final int SZ = 48;
		final int TEX_PX =  T * SZ;
		for (int i=0; i<SZ; i++) {
			work[i] = spriteData[TEX_PX + i];
		}
		for (int i=0; i<SZ; i+=8) {
    		work[i+2] = Z;
    		work[i+3] = shadow;
    		work[i+4] = light;
    		work[i+5] = alpha;
		}
        work[0]  = A.x+getShadowOffsetX();
        work[1]  = A.y+getShadowOffsetY();
        work[8]  = work[32]  = B.x+getShadowOffsetX();
        work[9]  = work[33]  = B.y+getShadowOffsetY();
        work[16] = work[24] = D.x+getShadowOffsetX();
        work[17] = work[25] = D.y+getShadowOffsetY();
        work[40] = C.x+getShadowOffsetX();
        work[41] = C.y+getShadowOffsetY();
        if (AUTO_SET_Z)  depthZ += depthStep;

        vertexBuffer.position(vertexCount*24);
		vertexBuffer.put( work );
		vertexCount += 2;

	}

	//--------------------------------------------------------------------------------
	//Zは自動加設レベル　左上右下指定　＋輝度指定＋アルファ指定
	//SpriteListData----------------------------------------------------------------------------------------
	//float x y z, shadow, light, alpha, u v
	public void PutSpriteColors(int T, float l, float t, float r, float b, float z, float lL,float lA){
		// Rectangle from edges with an extra depth offset z and light/alpha factors lL and lA.
		if ( vertexCount >= maxBuffer ) return;
		float Z = depthZ;
		final int SZ = 48;
		final int TEX_PX =  T * SZ;
		
		// Shadow offset applied once to each edge before it is shared by the corners.
		l+=getShadowOffsetX();
		t+=getShadowOffsetY();
		r+=getShadowOffsetX();
		b+=getShadowOffsetY();
		
        work[ 0]  = l;
        work[ 1]  = t;
        // z is added to this quad's depth only; the running depth still advances by the normal
        // step.
        work[ 2]  = Z+=z;
        work[ 8]  = r;
        work[ 9]  = t;
        work[ 10] = Z;
        work[ 16] = l;
        work[ 17] = b;
        work[ 18] = Z;

        work[24] = l;
        work[25] = b;
        work[26] = Z;
        work[32] = r;
        work[33] = t;
        work[34] = Z;
        work[40] = r;
        work[41] = b;
        work[42] = Z;
        
		for (int i=0; i<SZ; i+=8) {
    		work[i+3] = shadow;
    		work[i+4] = light * lL;
    		work[i+5] = alpha * lA;
    		work[i+6] = spriteData[TEX_PX + i+6];
    		work[i+7] = spriteData[TEX_PX + i+7];
		}
        if (AUTO_SET_Z)  depthZ += depthStep;
        vertexBuffer.position(vertexCount*24);

		vertexBuffer.put( work );
		vertexCount += 2;

	}

	//--------------------------------------------------------------------------------
	//テーブルによる平面回転、回転後の第一成分
	private float RollA1The(int	R_PX, float x, float y ){
		// Returns x·cos − y·sin, the first coordinate of (x,y) turned by R_PX table steps.
		final int Rad = R_PX + TABLE_OFFSET;
		return (x * cosTable[ Rad % TABLE_SIZE ]) -	(y * sinTable[ Rad % TABLE_SIZE ]);
	}

	//--------------------------------------------------------------------------------
	//テーブルによる平面回転、回転後の第二成分
	private float RollA2The(int	R_PX, float x, float y ){
		// Returns x·sin + y·cos, the second coordinate; used with RollA1The on the same pair.
		final int Rad = R_PX + TABLE_OFFSET;
		return (x * sinTable[ Rad % TABLE_SIZE ]) + (y * cosTable[ Rad % TABLE_SIZE ]);
	}
	//--------------------------------------------------------------------------------
	//角度変換
	public float cosfTh(int n ){
		// Public table cosine using the same step units and negative-angle offset as the
		// rotations.
		final int PX = n + TABLE_OFFSET;
		return cosTable[ PX % TABLE_SIZE ];
	}

	//--------------------------------------------------------------------------------
	public float sinfTh( int n ){
		// Table sine; the doubled plus is a unary plus and has no effect.
		final int PX = n + + TABLE_OFFSET;
		return sinTable[ PX % TABLE_SIZE ];
	}

	//--------------------------------------------------------------------------------
	//光度の変更、１．０基準
	public void setLight(float L){
	   	// Light 1.0 is the default level.
	   	this.light = L;
	}

	//--------------------------------------------------------------------------------
	//アルファと影度の変更、１．０、０基準
	public void setAtb(float S, float A){
		// Shadow 0 also turns off the shadow offsets.
		shadow = S;
		alpha = A;
	}
	
	//--------------------------------------------------------------------------------
	//影度の変更、変更前の値を返す
	public float setSdwf(float S){
		// Returns the old value so callers can restore it after drawing shadows.
		float p = shadow;
		shadow = S;
		return p;
	}
	
	//--------------------------------------------------------------------------------
	//影度の取得
	public float getSdwf(){
		return shadow;
	}

	//--------------------------------------------------------------------------------
	// Set Vertex Buffer Infomation: ( Keep the SpriteManager using. )
	public void setVbuffer(int si, float px, float zst){
		// Frame start: si is the triangle count to continue from, px the starting depth, zst the
		// per-quad depth step, which also becomes the value resetDeltz restores.
		this.vertexCount = si;
		// With a count of 0 the write position is rewound.
		if (this.vertexCount == 0) {
			BufPosition(0);
		}
		this.depthZ = px;
		this.depthStepOrg = zst;
		depthStep = depthStepOrg;
	}

	//--------------------------------------------------------------------------------
	//深軸奥行き間隔を変更する
	public void setDeltz(float si){
		// Temporary step; resetDeltz returns to the value given to setVbuffer.
		depthStep = si;
	}

	//--------------------------------------------------------------------------------
	//奥行き間隔を元に戻し、その分だけ進める
	public void resetDeltz(){
		// Restores the step and advances depth by it at once, adding a gap after the temporary
		// run.
		depthStep = depthStepOrg;
		depthZ += depthStep;
	}

	//--------------------------------------------------------------------------------
	//頂点バッファーの書き込み位置を指定
	public void BufPosition(int PX ){
		// PX is in floats, not triangles.
		vertexBuffer.position( PX );
	}

	//--------------------------------------------------------------------------------
	//読み取り用頂点バッファーを取得
	public FloatBuffer getVbuf(){
		// Rewinds to 0 so the reader sees the buffer from the start.
		BufPosition(0);
		return vertexBuffer;
	}

	//--------------------------------------------------------------------------------
	// Return vertex count: ( Keep the SpriteManager using. )
	public int getVc(){
		// Returns the triangle count; six vertices per quad means vertices are this value times 3.
		if(vertexCount>maxVertexCount)maxVertexCount=vertexCount;
		return vertexCount;
	}

	//--------------------------------------------------------------------------------
	public Mtxman getMtx(int i){
		// Index 1 holds the screen projection built in the constructor.
		return viewMatrices[i];
	}

}
