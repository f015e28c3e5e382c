/*
 * Builds keys as closed outlines of short line pieces, each piece a pair of objects from the
 * inherited object pool, and groups keys into blocks held in keyb. addKey walks a KDATA outline,
 * makeLinepeaces cuts each edge into 24-unit pieces and setKeyObj creates the objects and records
 * their indices in the key. Object positions are fixed point, scaled by MPOINT, and miniXobj and
 * miniYobj convert them back. Later calls find the topmost block, shift it against a
 * LineObjManager, assign motions, move, delete and recolor blocks, and draw them through a
 * SpriteManager.
 */
package com.ss001.ss001002;

public class KeyObjManager extends OBJManager{
	/**
	 * Fixed-point scale for object positions: 1.5 units are stored as 1536.
	 */
	private final int MPOINT = 1024;
	private int keycolor,kcount;//キーの色　キーの数
	//key outline data, 13 values per key type
	protected final float KDATA[] = {
		0,0,0,0, 2.5f,2, 2.5f,2, 1,1, 1,1, 0,
		1,0,0,0, 1.5f,2, 1.5f,2, -1,1, -1,1, 0,
		0,0,0,0, 2.5f,2, 2.5f,2, 1,1, 0.5f,1, 0.5f,
		0.5f,0,0,0, 2,2, 2,2, 0,1, -0.5f,1, 0.5f,
		0,0,0,0, 2.5f,2, 2.5f,2, 1,1, 0,1, 1,
		1,0,0,0, 1.5f,2, 1.5f,2, -1,1, 0,1, -1,
		0,0,0,0, 2.5f,2, 2.5f,2, 0,1, 1,1, 1,
		1,0,0,0, 1.5f,2, 1.5f,2, 0,1, -1,1, -1,
	};
	/**
	 * Block f is 0 when free; blocks with f>=1 are moved and drawn, and those with f>=2 are
	 * counted, searched by getHighkey and recolored.
	 */
	private KEYBLOCKDATA keyb[];
	private int maxkey;
	/**
	 * When true, makeKeySprite draws placeholder sprites for row slots that hold no key.
	 */
	private boolean ns_f;
	/**
	 * Holds nkey, the slot count of the key row, which sets row centering and the limit for
	 * addSkey and copySkey.
	 */
	private LINETYPE ltype;
	private FLOAT2D tempposi;
	/**
	 * Allocates maxkey empty blocks; clearAllKObj then zeroes them and resets the inherited pool,
	 * with placeholders off.
	 */
	public KeyObjManager(int mxk,int mxobj,int mpo,int mxknd,float ox,float oy){
		super(mxobj,mpo,mxknd);
		maxkey = mxk;
		keyb = new KEYBLOCKDATA[maxkey];
		for(int i=0;i<maxkey;i++){
			keyb[i] = new KEYBLOCKDATA();
		}
		ltype = new LINETYPE();
		tempposi = new FLOAT2D();
		ns_f = false;
		clearAllKObj();
	}
	/**
	 * Identical to the other constructor except that f sets ns_f.
	 */
	public KeyObjManager(int mxk,int mxobj,int mpo,int mxknd,float ox,float oy,boolean f){
		super(mxobj,mpo,mxknd);
		maxkey = mxk;
		keyb = new KEYBLOCKDATA[maxkey];
		for(int i=0;i<maxkey;i++){
			keyb[i] = new KEYBLOCKDATA();
		}
		ltype = new LINETYPE();
		tempposi = new FLOAT2D();
		ns_f = f;
		clearAllKObj();
	}
	/**
	 * Frees every block's key data before the inherited mFree releases the object pool.
	 */
	public void mKeyFree(){
		if(keyb!=null){
			for(int i=0;i<maxkey;i++){
				if(keyb[i]!=null){
					keyb[i].mFree();
					keyb[i] = null;
				}
			}
			keyb = null;
		}
		if(ltype!=null){
			ltype = null;
		}
		mFree();
		if(tempposi!=null){
			tempposi = null;
		}
	}
	public void setLinetype(LINETYPE lntype){
		ltype.copy(lntype);
	}
	/**
	 * Reads the key's first object, so that object stands for the key; -1 means the object is no
	 * longer live (f<=1).
	 */
	public float miniYobj(int ki,int nk){
		int m = keyb[ki].key[nk].objindex[0];
		if(obj[m].f>1){
			return (float)obj[m].p.y/(float)MPOINT-12;
		}
		return -1;
	}
	public float miniXobj(int ki,int nk){
		int m = keyb[ki].key[nk].objindex[0];
		if(obj[m].f>1){
			return (float)obj[m].p.x/(float)MPOINT;
		}
		return -1;
	}
	/**
	 * Works on the topmost block: each key is shifted so its miniYobj equals the y that lin
	 * reports for its ktype, stopping at the first key with no answer.
	 */
	public boolean setColpoint(LineObjManager lin){
		int hi = getHighkey();
		boolean f = false;
		if(hi>=0){//hikey
			for(int i=0;i<keyb[hi].nkey;i++){
				float py = lin.getcyNkey(i,keyb[hi].key[i].ktype);
				if(py>=0){
					addKpy(hi,i,py - miniYobj(hi,i));
					f = true;
				}
				else i = keyb[hi].nkey;//して後は終了
			}
			return f;
		}
		return false;
	}
	/**
	 * Same as above for block si, asking lin.colpointy with ki0 instead.
	 */
	public boolean setColpoint(LineObjManager lin,int si,int ki0){
		boolean f = false;
		for(int i=0;i<keyb[si].nkey;i++){
			float py = lin.colpointy(ki0,i,keyb[si].key[i].ktype);
			if(py>=0){
				addKpy(si,i,py - miniYobj(si,i));
				f = true;
			}
			else i = keyb[si].nkey;//して後は終了
		}
		return f;
	}
	/**
	 * Gives motion mt to the topmost block if its first object has mtype 1, otherwise to the
	 * topmost block among those with mtype 1; returns false if neither exists.
	 */
	public boolean setHKMTM(int mt){
		int hi = getHighkey();
		boolean f = false;
		if(hi>=0){
			if(obj[keyb[hi].key[0].objindex[0]].mtype==1){
				for(int i=0;i<keyb[hi].nkey;i++){
					setKMTM(hi,i,mt);
					f = true;
				}
				return f;
			}
			hi = getHighkeyNext();
			if(hi>=0){
				for(int i=0;i<keyb[hi].nkey;i++){
					setKMTM(hi,i,mt);
					f = true;
				}
				return f;
			}
		}
		return false;
	}
	/**
	 * Compares every key of each counted block against the lowest y seen so far; with <= a tie
	 * goes to the later block, and -1 means no block has f>=2.
	 */
	public int getHighkey(){
		int k = -1;
		float hy = 9999;
		for(int i=0;i<maxkey;i++){
			if(keyb[i].f>=2){
				for(int j=0;j<keyb[i].nkey;j++){
					if(miniYobj(i,j)<=hy){
						hy = miniYobj(i, j);
						k =i;
					}
				}
			}
		}
		return k;
	}
	/**
	 * Like getHighkey but only blocks whose first object has mtype 1 are considered.
	 */
	public int getHighkeyNext(){
		int k = -1;
		float hy = 9999;
		for(int i=0;i<maxkey;i++){
			if(keyb[i].f>=2){
				if(obj[keyb[i].key[0].objindex[0]].mtype==1){
					for(int j=0;j<keyb[i].nkey;j++){
						if(miniYobj(i,j)<=hy){
							hy = miniYobj(i, j);
							k =i;
						}
					}
				}
			}
		}
		return k;
	}
	public void moveKey(MotionManager mtm)
	{
		boolean all;
		for(int i=0;i<maxkey;i++)
		{
			if(keyb[i].f>=1)
			{
				all = true;
				for(int j=0;j<keyb[i].nkey;j++)
				{
					// The anchor is read before any object moves, so every object of the key is
					// driven toward the same point in both passes l=0 and l=1.
					float x = miniXobj(i,j)+24;
					float y = miniYobj(i, j);
					for(int l=0;l<2;l++)
					{
						for(int k=0;k<keyb[i].key[j].nlp;k++)
						{
							int a=keyb[i].key[j].objindex[k];
							if(moveMTMB(mtm,a,(int)(x*MPOINT),(int)(y*MPOINT),l,1))
							{
								all = false;
							}
						}
					}
				}
				// The block is deleted only once moveMTMB returns false for every object of every
				// key.
				if(all)
				{
					delKObj(i);
				}
			}
		}
	}
	/**
	 * Frees the pooled objects through delCHR as well as zeroing the counts; kcount never drops
	 * below 0.
	 */
	public void delKObj(int nn){
		if(keyb[nn].f==0)return;
		for(int i=0;i<keyb[nn].nkey;i++){
			for(int j=0;j<keyb[nn].key[i].nlp;j++){
				delCHR(keyb[nn].key[i].objindex[j]);
			}
			keyb[nn].key[i].npid = keyb[nn].key[i].nlp = 0;
		}
		keyb[nn].f = keyb[nn].nkey = 0;
		if(kcount>0)kcount--;
	}
	/**
	 * Deletes every block whose f equals k; k of 0 deletes nothing.
	 */
	public void delKeyType(int k){
		for(int i=0;i<maxkey;i++){
			if(keyb[i].f==k&&keyb[i].f>0){
				for(int j=0;j<keyb[i].nkey;j++){
					for(int d=0;d<keyb[i].key[j].nlp;d++){
						delCHR(keyb[i].key[j].objindex[d]);
					}
					keyb[i].key[j].npid = keyb[i].key[j].nlp = 0;
				}
				keyb[i].f = keyb[i].nkey = 0;
				if(kcount>0)kcount--;
			}
		}
	}
	/**
	 * Zeroes counts for all six key slots without freeing their objects, so it is only used on a
	 * fresh pool or a block already free.
	 */
	public void clearKObj(int nn){
		for(int i=0;i<6;i++){
			keyb[nn].key[i].npid = keyb[nn].key[i].nlp = 0;
		}
		keyb[nn].f = keyb[nn].nkey = 0;
	}
	public void clearAllKObj(){
		for(int i=0;i<maxkey;i++){
			clearKObj(i);
		}
		kcount = 0;
		allClear();
	}
	public void setKMTM(int si,int mt){
		if(keyb[si].f==0)return;
		for(int i=0;i<keyb[si].nkey;i++){
			for(int j=0;j<keyb[si].key[i].nlp;j++){
				setMtID(keyb[si].key[i].objindex[j],mt);
			}
		}
	}
	/**
	 * Each piece id of the key gets its own random pair: slot 0 is 4..8 units sideways with random
	 * sign, slot 1 is 20..27 units.
	 */
	public void setKExp(int si,int ni,int mt,MotionManager mtm){
		int mx,num;
		if(keyb[si].f==0)return;
		for(int i=0;i<keyb[si].key[ni].npid;i++){
			// lrandMinMax(400,800) of 650 gives 650/100 truncated to 6, so mx is 6144.
			mx = ((int)((float)mtm.lrandMinMax(400,800)/100))*MPOINT;
			if(mtm.lrandMinMax(0,1)>0)mx = -mx;
			num = mtm.lrandMinMax(20,27)*MPOINT;
			for(int j=0;j<keyb[si].key[ni].nlp;j++){
				// Only live objects whose pid matches the piece number get the values, so both
				// objects of one piece move together.
				if(obj[keyb[si].key[ni].objindex[j]].f>1&&obj[keyb[si].key[ni].objindex[j]].pid==i){
					setMtID(keyb[si].key[ni].objindex[j],mt);
					setValID(keyb[si].key[ni].objindex[j],0,mx);
					setValID(keyb[si].key[ni].objindex[j],1,num);
				}
			}
 		}
	}
	public void setKMTM(int si,int ni,int mt){
		if(keyb[si].f==0)return;
		for(int j=0;j<keyb[si].key[ni].nlp;j++){
			setMtID(keyb[si].key[ni].objindex[j],mt);
		}
	}
	/**
	 * Returns the motion type of the key's first live object, or -1 if the block is free or none
	 * is live.
	 */
	public int checkKMTM(int si,int ni){
		if(keyb[si].f==0)return -1;
		for(int j=0;j<keyb[si].key[ni].nlp;j++){
			int m = keyb[si].key[ni].objindex[j];
			if(obj[m].f>1)return obj[m].mtype;
		}
		return -1;
	}
	/**
	 * df is in units; df 0.5 adds 512 to each live object's y.
	 */
	public void addKpy(int si,int ni,float df){
		if(keyb[si].f==0)return;
		for(int j=0;j<keyb[si].key[ni].nlp;j++){
			int a = keyb[si].key[ni].objindex[j];
			if(obj[a].f>1)
				obj[a].p.y += (int)(df*MPOINT);
		}
	}
	/**
	 * Creates two objects at one point: atb 0 with image brightness*8+color and atb 1 with
	 * brightness*8+56+color, the formulas setKeycolor reuses.
	 */
	public void setKeyObj(KEYDATA k,float px,float py,float rz,int n){
		int no=-1;
		for(int i=0;i<2;i++){
			switch(i){
				case 0:
					if(true){
						no = makeMTN(n,(int)(((float)0+px)*MPOINT),
						(int)(((float)0+py)*MPOINT),(int)(((float)0+rz)*MPOINT),
						0,k.brightness*8+k.color,i,k.npid);
						if(no>=0){
							k.objindex[k.nlp] = no;
							k.nlp++;
						}
		 			}
					break;
				case 1:
					if(true){
						no = makeMTN(n,(int)(((float)0+px)*MPOINT),
						(int)(((float)0+py)*MPOINT),(int)(((float)0+rz)*MPOINT),
						0,k.brightness*8+56+k.color,i,k.npid);
						if(no>=0){
							k.objindex[k.nlp] = no;
							k.nlp++;
						}
					}
					break;
				default:
					break;
				}
		}
		// no holds only the second makeMTN result, so npid advances when the atb 1 object was
		// made.
		if(no!=-1)k.npid++;
	}
	public void makeKeySprite(SpriteManager spt,int ct){
		tempposi.x=0;tempposi.y=0;
		makeKeySprite(spt,ct,tempposi);
	}
	/**
	 * Draws live objects (f>=5) whose atb equals ct, offset by ps; slots past a block's nkey get a
	 * placeholder when ns_f is set and ct is 1.
	 */
	public void makeKeySprite(SpriteManager spt,int ct,FLOAT2D ps){
		if(kcount>0){
			for(int i=0;i<maxkey;i++){
				if(keyb[i].f>=1){
					for(int j=0;j<ltype.nkey;j++){
						if(j<keyb[i].nkey){
							for(int k=0;k<keyb[i].key[j].nlp;k++){
								int a =keyb[i].key[j].objindex[k];
								if(obj[a].f>=5&&obj[a].atb==ct){
									float x = ps.x+((float)obj[a].p.x)/MPOINT;
									float y = ps.y+((float)obj[a].p.y)/MPOINT;
									spt.PutSpriteBuf(obj[a].bmpid+bid, x,y,obj[a].r.z,obj[a].r.y,obj[a].r.x);
								}
							}
						}
						else{
							if(ns_f){
								// Slot j centers at 48+getskeysx()+48*j; with four slots getskeysx
								// is 48, so slot 0 is at x 96 plus ps.x.
								float x = ps.x+24+getskeysx()+24+j*48;
								float y = ps.y+468+getskeysy()+30;
								if(ct==1)spt.PutSpriteBuf(keycolor+184,x,y);
							}
						}
					}	
				}
			}
		}
		else{
			if(ns_f){
				float x;
				float y;
				for(int j=0;j<ltype.nkey;j++){
					x = ps.x+24+getskeysx()+24+j*48;
					y = ps.y+468+getskeysy()+30;
					if(ct==1)spt.PutSpriteBuf(keycolor+184,x,y);
				}
			}
		}
	}
	public void setKf(int si,int k){
		keyb[si].f = k;
	}
	public int getKf(int si){
		return keyb[si].f;
	}
	public int getKcount(){
		return kcount;
	}
	/**
	 * Counts blocks with f>=2, which can differ from kcount if setKf changes a block's f.
	 */
	public int getKnumber(){
		int m = 0;
		for(int i=0;i<maxkey;i++){
			if(keyb[i].f>=2){
				m++;
			}
		}
		return m;
	}
	public int getKmax(){
		return maxkey;
	}
	/**
	 * Centers a row of nkey 48-wide slots in six: nkey 4 gives (6-4)*48/2 = 48.
	 */
	public float getskeysx(){
		return (float)(6-ltype.nkey)*48/2;
	}
	public float getskeysy(){
		return 0;
	}
	public int getnkey(int si){
		return keyb[si].nkey;
	}
	public KEYBLOCKDATA getkeybdata(int n){
		return keyb[n];
	}
	/**
	 * Only when kobj's block 0 has exactly nkey keys, rebuilds those key types here as a new
	 * centered row with color 7, brightness 2 and kind 1.
	 */
	public boolean copySkey(KeyObjManager kobj){
		if(kobj.getnkey(0)==ltype.nkey){
			KEYBLOCKDATA kbld = kobj.getkeybdata(0);
			float px =getskeysx()+24;
			float py =getskeysy()+468;
			int a = makeKey(kbld.key[0].ktype, 7, 2, px, py, 1);
			if(a<0)return false;
			for(int i=1;i<ltype.nkey;i++){
				addKey(a, kbld.key[i].ktype, 7, 2, px+48*i, py,1);
			}
			return true;
		}
		return false;
	}
	/**
	 * Stores the color for new keys and rewrites color and image of every live object in counted
	 * blocks, keeping each key's brightness.
	 */
	public void setKeycolor(int c){
		keycolor = c;
		for(int i=0;i<maxkey;i++){
			if(keyb[i].f>=2){
				for(int j=0;j<keyb[i].nkey;j++){
					int br = keyb[i].key[j].brightness;
					keyb[i].key[j].color = c;
					for(int k=0;k<keyb[i].key[j].nlp;k++){
						int m = keyb[i].key[j].objindex[k];
						if(obj[m].f>1){
							switch(obj[m].atb){
							case 0://keylinerect
								obj[m].bmpid = br*8+c;
								break;
							case 1:
								obj[m].bmpid = br*8+56+c;
								break;
							}
						}
					}
				}
			}
		}
	}
	/**
	 * Appends a key 48 units right of block 0's last key until the row holds nkey keys; with no
	 * keys yet it starts a new row at the centered first slot.
	 */
	public boolean addSkey(int ktp){
		if(kcount>0&&keyb[0].f>0){
			if(keyb[0].nkey<ltype.nkey){
				float kx =keyb[0].key[keyb[0].nkey-1].px+48,ky =keyb[0].key[keyb[0].nkey-1].py;
				addKey(0, ktp, keycolor,2,kx,ky,0);
				return true;
			}
			return false;
		}
		else{
			float px =getskeysx()+24,py =getskeysy()+468;
			makeKey(ktp, keycolor,2, px, py,0);
			return true;
		}
	}
	/**
	 * Takes the first free block, marks it f=2 and gives it one key; returns -1 when all maxkey
	 * blocks are in use.
	 */
	public int makeKey(int ktp,int clr,int br,float kx,float ky,int kind){
		for(int i=0;i<maxkey;i++){
			if(keyb[i].f==0){
				clearKObj(i);
				keyb[i].f = 2;
				keyb[i].nkey=0;
				addKey(i, ktp, clr, br, kx, ky, kind);
				kcount++;
				return i;
			}
		}
		return -1;
	}
	/**
	 * Uses 13 KDATA values per ktype: index 0 lifts the outline by that many 24-unit steps,
	 * indices 3..12 give five x,y vertices in 24-unit steps, and the last edge closes back to the
	 * start.
	 */
	public void addKey(int nm,int ktp,int clr,int br,float kx,float ky,int kind){
		if(keyb[nm].f==0)return;
		int m = keyb[nm].nkey;
		keyb[nm].key[m].color = clr;
		keyb[nm].key[m].brightness = br;
		keyb[nm].key[m].ktype = ktp;
		keyb[nm].key[m].px = kx;
		keyb[nm].key[m].py = ky;
		int n = ktp*13;
		float py = ky+KDATA[n]*24;
		float px1 = kx,py1 = py,px2,py2;
		// j runs 3,5,7,9,11; for ktype 0 the vertices are (0,60),(48,60),(48,24),(24,24),(24,0)
		// relative to kx and py.
		for(int i=1;i<6;i++){
			int j = 1+i*2;
			px2 = KDATA[n+j]*24+kx;
			py2 = KDATA[n+j+1]*24+py;
			makeLinepeaces(keyb[nm].key[m],px1,py1,px2,py2,kind);
			px1 = px2;
			py1 = py2;
		}
		makeLinepeaces(keyb[nm].key[m],px1,py1,kx,py,kind);
		keyb[nm].nkey++;
	}
	/**
	 * Places pieces 24 units apart along the edge, the first centered 12 units from x1,y1 and the
	 * last 12 units before x2,y2; edges shorter than 24 get none.
	 */
	public void makeLinepeaces(KEYDATA ks,float x1,float y1,float x2,float y2,int c){
		float dx,dy,tx,ty,px,py,angle,distance;
		int n;
		if(x1==x2){
			if(y1==y2)return;
			dy = y2-y1;
			if(dy<0)distance = -dy;
			else distance = dy;
			if(distance>=24){
				n = (int)(distance/24);
				// A 60-long edge gives n 2: pieces at 12 and 36, then the end piece at 48; a
				// 48-long edge drops n to 1 so the end piece at 36 is not doubled.
				if(n*24==distance)n-=1;
				if(dy<0)dy = -24;
				else dy = 24;
				px=x1;py=y1+dy/2;
				for(int i=0;i<n;i++){
					setKeyObj(ks,px, py,0,c);
					py+=dy;
				}
				setKeyObj(ks,x2,y2-dy/2,0,c);
			}
		}else{
			if(y1==y2){
				dx = x2-x1;
				if(dx<0)distance = -dx;
				else distance = dx;
				if(distance>=24){
					n = (int)(distance/24);
					if(n*24==distance)n-=1;
					if(dx<0)dx = -24;
					else dx = 24;
					px=x1+dx/2;py=y1;
					for(int i=0;i<n;i++){
						setKeyObj(ks,px, py,64,c);
						px+=dx;
					}
					setKeyObj(ks,x2-dx/2,y2,64,c);
				}
			}else{
				dx = x2-x1;
				dy = y2-y1;
				distance =(float)Math.sqrt(dx*dx+dy*dy);
				if(distance>=24){
					tx = dx/distance*24;
					ty = dy/distance*24;
					if(tx>ty){
						n = (int)(dx/tx);
						if(n*tx==dx)n-=1;
					}else{
						n = (int)(dy/ty);
						if(n*ty==dy)n-=1;
					}
					px=x1+tx/2;py=y1+ty/2;
					// Maps the edge angle onto 256 steps per turn, offset by a quarter turn: a 45
					// degree edge gives 96.
					angle = ((float)Math.atan(dy/dx)+1.570796f)/3.141592f/2*256;
					for(int i=0;i<n;i++){
						setKeyObj(ks,px,py,angle,c);
						px+=tx;py+=ty;
					}
					setKeyObj(ks,x2-tx/2,y2-ty/2,angle,c);
				}
			}
		}
	}
}
