package com.ss001.ss001002;

/**
 * The falling lines. Each line is a block of nkey cells, 48 wide and placed like the keys; a
 * cell's lower edge is the upper edge of a key of the cell's type, so only a key whose pieces have
 * the cells' types fits it. A line is drawn from line pieces like a key's outline, a thin piece
 * (atb 0) and a thick one (atb 1) on each 24-long step, and every piece runs the line motions of
 * kind 0 (LI) with o.val[0] = set-up speed, o.val[1] = fall speed.
 *
 * A line of the stage table (StageManager.progStage -> makeLineNst):
 *   NS(n)  start row: the line is made with its top on row n (1 = the top row, LINESYINIT, rows
 *          are one line high), so checkBaseLine(n) holds a new line back while the newest line
 *          still covers that row.
 *   SS(s)  set-up speed, used with FF(1).
 *   DS(a,b,c,d) fall speeds: a at first, b after the first key that did not fit it, c after the
 *          second, d after any more.
 *   FF(f)  0: the line starts falling on its row; 1: it drops in from one row above at the set-up
 *          speed, then falls.
 *   LC(c)  the line's colour.
 * makeLineNst's third argument shifts the line to the right. A line hit by a key that does not fit
 * stands still for the stage's hit wait (setHitwait, in the 1024-a-unit time of StageManager). The
 * n-th line of a stage is worth n*10 points (setLPoint(0) restarts the count); its point tag flies
 * to the score when the line breaks, and moveLine returns the points of the tags that arrive.
 */
public class LineObjManager extends KeyObjManager {
	/**
	 * Positions and motion values are fixed point with 1024 = 1.0, so a fall speed of 2 is stored
	 * as 2048.
	 */
	private final int MPOINT = 1024;
	// height of a line: 24 above its cells' edges, which reach at most 24 lower
	private final float LINEHIGH = CD.LINEPEACELEN * 2;
	private int lmax;
	private LINETYPE ltype;
	private PtagManager ptag;
	private byte[] nbuf;
	private float[][] ldowns;
	private int[] lmiss;
	private int[] lwait;
	private int[] lpts;
	private int newest;
	private int lpoint;
	private int hitwait;
	private int quality;
	private int ptagwordcolor;
	private int tinter;
	private boolean stopf;

	public LineObjManager(int mxl,int mxobj,int mpo,int mxknd,float ox,float oy){
		super(mxl,mxobj,mpo,mxknd,ox,oy);
		lmax = mxl;
		ltype = new LINETYPE();
		ptag = new PtagManager(8,8);
		nbuf = new byte[16];
		// Four fall speeds per line, picked by lmiss, which stays within 0..3.
		ldowns = new float[lmax][4];
		lmiss = new int[lmax];
		lwait = new int[lmax];
		lpts = new int[lmax];
		quality = CD.QUALITY_HIGH;
		hitwait = 128;
		tinter = 512;
		// Leaves newest at -1, so checkBaseLine holds no line back before the first one is made.
		clearAllLObj();
	}
	/**
	 * Releases the buffers and the point tags; the manager cannot be used afterwards, because ptag
	 * is null.
	 */
	public void mLineFree(){
		mKeyFree();
		if(ptag!=null){
			ptag.mPtagFree();
			ptag = null;
		}
		ltype = null;
		nbuf = null;
		ldowns = null;
		lmiss = lwait = lpts = null;
	}
	/**
	 * Keeps the line type in this manager's own LINETYPE; makeLineNst reads nkey, keytype and
	 * keykind from it.
	 */
	@Override
	public void setLinetype(LINETYPE lntype){
		super.setLinetype(lntype);
		ltype.copy(lntype);
	}
	public void clearAllLObj(){
		clearAllKObj();
		for(int i=0;i<lmax;i++){
			lwait[i] = lmiss[i] = lpts[i] = 0;
		}
		newest = -1;
	}
	public void clearAllptagobj(){
		ptag.clearAllPTObj();
	}
	public void setInter(int t){
		// tinter is taken off lwait on each moveLine, and lwait counts hitwait*1024. With
		// setInter(1024) and a hit wait of 20, the pause lasts 20480/512 = 40 moves.
		tinter = t/2;
	}
	public void setQuality(int q){
		quality = q;
	}
	public void setPtagwordcolor(int c){
		ptagwordcolor = c;
		ptag.setWordcolor(c);
	}
	public void setHitwait(int w){
		hitwait = w;
	}
	public void setLPoint(int p){
		lpoint = p;
	}
	public void setStopf(boolean f){
		stopf = f;
	}
	public boolean getStopf(){
		return stopf;
	}
	public int getLcount(){
		int n = 0;
		for(int i=0;i<lmax;i++){
			// Only lines still falling are counted; an exploding line is left out.
			if(getKf(i)==CD.LOSTS_LINE)n++;
		}
		return n;
	}
	// top of the line: its first piece is the first step down its left side
	private float getLiney(int li){
		return miniYobj(li,0);
	}
	/**
	 * Rows are LINEHIGH = 48 apart, so row 3 starts at LINESYINIT + 96.
	 */
	private float startY(int nst){
		return CD.LINESYINIT+(nst-1)*LINEHIGH;
	}
	// the key's upper edge at corner j (0 left, 1 and 2 either side of the middle, 3 right), in
	// steps of 24 below the key's y
	private float edge(int kt,int j){
		// KDATA holds 13 entries per key type. Corner 0 reads entry n alone; corners 1, 2 and 3
		// add entries n+12, n+10 and n+8.
		int n = kt*13;
		return KDATA[n]+(j==0?0:KDATA[n+14-2*j]);
	}
	public boolean checkBaseLine(int nst){
		// False when there is no line yet, or when the newest line is exploding or freed.
		if(newest<0||getKf(newest)!=CD.LOSTS_LINE)return false;
		float y = getLiney(newest);
		// The newest line covers the row when its top lies less than one row height above or below
		// the row's start.
		return y<startY(nst)+LINEHIGH&&y+LINEHIGH>startY(nst);
	}
	public void makeLineNst(int nst,int lc,int ox,MotionManager mm,float setups,float[] downs,int ff){
		// The first free slot is used. When every slot holds a line, nothing is made and lpoint
		// does not count up.
		for(int li=0;li<lmax;li++){
			if(getKf(li)!=CD.LOSTS_NULL)continue;
			KEYBLOCKDATA lb = getkeybdata(li);
			clearKObj(li);
			lb.f = CD.LOSTS_LINE;
			// FF(1) only drops the line in when its set-up speed is positive; otherwise the line
			// falls like FF(0).
			int mt = (ff!=0&&setups>0)?CD.MTD_LINEM2:CD.MTD_LINEM1;
			float y0 = startY(nst)-(mt==CD.MTD_LINEM2?LINEHIGH:0);
			// Cell edges are measured from 24 below the line's top.
			float base = y0+CD.LINEPEACELEN;
			float py = y0;
			for(int i=0;i<ltype.nkey;i++){
				KEYDATA c = lb.key[i];
				c.ktype = ltype.keytype[mm.lrand(ltype.keykind)];
				c.color = lc;
				c.brightness = CD.LINEBRIGHTEND;
				float x = getskeysx()+CD.KEYPX+48*i+ox;
				float[] e = new float[4];
				for(int j=0;j<4;j++)e[j] = base+edge(c.ktype,j)*CD.LINEPEACELEN;
				// The left side runs from the previous cell's right corner (for the first cell,
				// from the top) down to this cell's left corner, which joins the outline across
				// cells.
				makeLinepeaces(c,x,py,x,e[0],mt);
				makeLinepeaces(c,x,y0,x+48,y0,mt);
				makeLinepeaces(c,x,e[0],x+24,e[1],mt);
				makeLinepeaces(c,x+24,e[1],x+24,e[2],mt);
				makeLinepeaces(c,x+24,e[2],x+48,e[3],mt);
				// Only the last cell closes the right side back up to the top.
				if(i==ltype.nkey-1)makeLinepeaces(c,x+48,e[3],x+48,y0,mt);
				py = e[3];
			}
			// This must be set before setLineVal below, which walks lb.nkey cells.
			lb.nkey = ltype.nkey;
			for(int j=0;j<4;j++)ldowns[li][j] = downs[j];
			lmiss[li] = lwait[li] = 0;
			// Pre-increment: the first line after setLPoint(0) is worth 1*POINTMINI, which is 10
			// in the tests.
			lpts[li] = (int)(++lpoint*CD.POINTMINI);
			setLineVal(li,0,(int)(setups*MPOINT));
			setLineVal(li,1,(int)(downs[0]*MPOINT));
			newest = li;
			return;
		}
	}
	private void setLineVal(int li,int vi,int v){
		KEYBLOCKDATA lb = getkeybdata(li);
		for(int j=0;j<lb.nkey;j++){
			for(int k=0;k<lb.key[j].nlp;k++){
				setValID(lb.key[j].objindex[k],vi,v);
			}
		}
	}
	/**
	 * The lowest falling line is the one with the greatest y. Returns -1 when no line is falling;
	 * exploding lines never count.
	 */
	private int getLowline(){
		int lo = -1;
		for(int i=0;i<lmax;i++){
			if(getKf(i)==CD.LOSTS_LINE&&(lo<0||getLiney(i)>getLiney(lo)))lo = i;
		}
		return lo;
	}
	public void setLLMTM(int mt){
		int lo = getLowline();
		// A line paused by a hit keeps its pause motion.
		if(lo>=0&&lwait[lo]<=0)setKMTM(lo,mt);
	}
	// y where the corner of key piece i of type kt sits when the key is pushed up against line li
	public float colpointy(int li,int i,int kt){
		// Returns -1 when there is no such line or when the line has no cell i.
		if(li<0||getKf(li)!=CD.LOSTS_LINE||i>=getnkey(li))return -1;
		int lt = getkeybdata(li).key[i].ktype;
		float m = -1;
		// m is how far the key must stay below the line so that no corner overlaps. For equal
		// types m is 0, and the key's left corner meets the cell's lower edge.
		for(int j=0;j<4;j++)m = Math.max(m,edge(lt,j)-edge(kt,j));
		return getLiney(li)+CD.LINEPEACELEN*(1+m+edge(kt,0));
	}
	public float getcyNkey(int i,int kt){
		return colpointy(getLowline(),i,kt);
	}
	/**
	 * Checks only the highest key against the lowest line. Returns 0 for no contact, 1 when the
	 * key fits and the line breaks, and -1 when it hits without fitting.
	 */
	public int compKeyLine(KeyObjManager key,MotionManager mm,SndMan bgm){
		int hi = key.getHighkey();
		int li = getLowline();
		if(stopf||hi<0||li<0)return 0;
		KEYBLOCKDATA kb = key.getkeybdata(hi);
		boolean touch = false,fit = kb.nkey==getnkey(li);
		for(int i=0;i<kb.nkey;i++){
			float py = colpointy(li,i,kb.key[i].ktype);
			// Keys rise, so a piece at or above its contact y touches the line; cells the line
			// does not have give -1 and are skipped.
			if(py>=0&&key.miniYobj(hi,i)<=py)touch = true;
			// A fit needs the same number of cells and the same type in every position.
			if(i>=getnkey(li)||kb.key[i].ktype!=getkeybdata(li).key[i].ktype)fit = false;
		}
		if(!touch)return 0;
		// Half of nkey*48, the line's middle, used for the tag and the sound position.
		float x = getskeysx()+CD.KEYPX+getnkey(li)*24;
		if(fit){
			key.setColpoint(this,hi,li);
			for(int i=0;i<kb.nkey;i++)key.setKExp(hi,i,CD.MTD_KEYCOL2,mm);
			key.setKf(hi,1);
			float y = getLiney(li)+CD.LINEPEACELEN;
			for(int j=0;j<getnkey(li);j++)setKExp(li,j,CD.MTD_LINECOL1,mm);
			setKf(li,CD.LOSTS_EXP);
			// Clears the pause so that moveLine does not restart the fall of an exploding line.
			lwait[li] = 0;
			ptag.makePtag(nbuf,lpts[li],x,y,ptagwordcolor);
			ptag.setJumpptag();
			bgm.setSE(SndMan.SID.SEID_EBREAK,x);
			return 1;
		}
		key.setColpoint(this);
		key.setKMTM(hi,CD.MTD_KEYCOL1);
		key.setKf(hi,1);
		// Capped at 3 because ldowns holds four speeds.
		if(lmiss[li]<3)lmiss[li]++;
		// In 1024ths, the same unit that tinter counts down.
		lwait[li] = hitwait*MPOINT;
		setKMTM(li,CD.MTD_LINETEMPSTOP);
		bgm.setSE(SndMan.SID.SEID_KACHI,x);
		return -1;
	}
	public int moveLine(MotionManager mm){
		for(int i=0;i<lmax;i++){
			KEYBLOCKDATA lb = getkeybdata(i);
			if(lb.f==CD.LOSTS_NULL)continue;
			// the pause after a hit is over: fall on at the speed for the keys that missed it
			if(lwait[i]>0&&(lwait[i] -= tinter)<=0&&!stopf){
				// After one miss the line falls at speed b, after two at c, after three or more at
				// d.
				setLineVal(i,1,(int)(ldowns[i][lmiss[i]]*MPOINT));
				setKMTM(i,CD.MTD_LINEM1);
			}
			boolean moving = false;
			for(int j=0;j<lb.nkey;j++){
				for(int k=0;k<lb.key[j].nlp;k++){
					// Every piece is moved; the line counts as moving while any one piece still
					// moves.
					if(moveMTM(mm,lb.key[j].objindex[k]))moving = true;
				}
			}
			if(lb.f==CD.LOSTS_EXP){
				// An exploding line is freed once none of its pieces move.
				if(!moving)delKObj(i);
			}else if(!stopf&&getLiney(i)+LINEHIGH>=CD.LINEYMAX){
				stopf = true;
				for(int n=0;n<lmax;n++){
					if(getKf(n)==CD.LOSTS_LINE)setKMTM(n,CD.MTD_LINESTOP);
				}
			}
		}
		return ptag.movePtag(mm);
	}
	public void makeLineSprite(SpriteManager spt,int atb){
		// low quality draws the lines without their thick outline
		if(quality==CD.QUALITY_LOW&&atb==CD.LINEATB_FUCHI)return;
		for(int i=0;i<lmax;i++){
			KEYBLOCKDATA lb = getkeybdata(i);
			if(lb.f==CD.LOSTS_NULL)continue;
			for(int j=0;j<lb.nkey;j++){
				for(int k=0;k<lb.key[j].nlp;k++){
					int a = lb.key[j].objindex[k];
					if(obj[a].f>=5&&obj[a].atb==atb){
						// Positions are converted out of 1024 fixed point.
						spt.PutSpriteBuf(obj[a].bmpid+bid,(float)obj[a].p.x/MPOINT,(float)obj[a].p.y/MPOINT,
								obj[a].r.z,obj[a].r.y,obj[a].r.x);
					}
				}
			}
		}
	}
	public void makePtagSprite(SpriteManager spt,int id){
		ptag.makeWordSprite(spt,id);
	}
}
