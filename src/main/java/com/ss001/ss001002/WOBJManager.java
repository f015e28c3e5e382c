/*
 * Builds text out of sprite objects. Each word is a slot in wd that records the indexes of one
 * base object plus one object per drawable character, all created through the inherited makeMTN
 * with coordinates in fixed point scaled by 1024. addWord lays the characters out centred on a
 * point and maps each byte to an image id with BMPchrCode. moveWord advances the objects each
 * frame and deletes a word once moveMTM returns false for all of them. makeWordSprite converts
 * visible objects back to float positions, recolours them with changewordcolor and sends them to a
 * SpriteManager.
 */
package com.ss001.ss001002;

public class WOBJManager extends OBJManager {
	//文字オブジェクト　共通関係
	private final int MPOINT	= 1024;				//固定小数点の倍率
	
	/**
	 * A byte's position in this table is its offset within the symbol band. Its 24 entries match
	 * the 24 images per colour that changewordcolor assumes.
	 */
	private final byte[] NCHAR = {'0','1','2','3','4','5','6','7','8','9','-','!','?',':',';','.',',','*','+','/','(',')','[',']'};

	
	public int wmax;
	public WORDDATA[] wd;
	private int wcount;
	private int[] tempbid;
	private FLOAT2D tempposi;
	private int wordcolor;
	
	/**
	 * One word slot. f is non-zero while the slot is in use, nlp counts the filled entries of
	 * objindex (at most 32, base object included), and l is the requested character count.
	 */
	public class WORDDATA {
		public int f;					//状態
		public int nlp;					//登録文字の文字数
		public int[] objindex = new int[32];	//オブジェクト添え字
		public int l;					//文字長さ
		public int col;
		public float size;
		public float px,py;
		public void mFree(){
			if(objindex != null){
				objindex = null;
			}
		}
	}
	
	/**
	 * A single word slot. The base class reserves NUMOBJ+1 objects: NUMOBJ characters plus the
	 * base object.
	 */
	public WOBJManager(int NUMOBJ) {
		super(NUMOBJ+1, 2, 0);
		tempbid = new int[1];
		tempposi = new FLOAT2D();
		wmax = 1;
		wd = new WORDDATA[wmax];
		//各配列要素の初期化
		for(int k=0; k<wmax; k++){
			wd[k] = new WORDDATA();
		}
		clearAllWObj();
	}
	/**
	 * Creates NUMOBJ word slots, with MRESERV+1 objects each reserved in the base class, which is
	 * room for MRESERV characters plus a base object per word.
	 */
	public WOBJManager(int NUMOBJ, int MRESERV) {
		super((MRESERV+1)*NUMOBJ, 2, 0);
		tempbid = new int[1];
		tempposi = new FLOAT2D();
		wmax = NUMOBJ;
		wd = new WORDDATA[wmax];
		//各配列要素の初期化
		for(int k=0; k<wmax; k++){
			wd[k] = new WORDDATA();
		}
		clearAllWObj();
	}
	
	/**
	 * Releases the word slots and then the base class's storage. The manager cannot be used
	 * afterwards.
	 */
	public void mWObjFree(){
		if(wd != null){
			for(int k=0; k<wmax; k++){
				if(wd[k] != null){
					wd[k].mFree();
					wd[k] = null;
				}
			}
			wd = null;
		}
		if(tempbid != null){
			tempbid = null;
		}
		if(tempposi != null){
			tempposi = null;
		}
		//基底クラスの中身を開放する
		mFree();
	}
	
	//データクリア関係------------------------------------------------
	
	
	//文字処理
	public void clearWObj(int i){
		wd[i].f = 0;
		wd[i].nlp = 0;
		wd[i].l = 0;
	}
	
	public void clearAllWObj(){
		for(int k = 0; k<wmax; k++){
			clearWObj(k);
		}
		wcount = 0;
		allClear();
	}
	
	/**
	 * For n > 0 this is the number of decimal digits minus one, so 999 gives 2 and 1000 gives 3.
	 * For n ≤ 0 it returns 0.
	 */
	public int getLog10(int n){
		int k = 0;
		
		if(n <= 0){
			return k;
		}
		k = -1;
		while(n > 0){
			n /= 10;
			k++;
		}
		return k;
	}
	
	public int getPow10(int n){
		int k = 0;
		int num = 1;
		
		if(n <= 0){
			return num;
		}
		for(k = 0; k < n; k++){
			num *= 10;
		}
		return num;
	}
	
	/**
	 * Writes num as decimal ASCII into s from ptr and returns the index after the last digit. With
	 * nfig ≤ 0 every digit is written, and num 0 gives "0". Otherwise exactly nfig digits are
	 * written, keeping the low ones and padding with zeros: 7 with nfig 3 gives "007", and 12345
	 * gives "345". s must have room from ptr onward.
	 */
	public int numbertostr(byte[] s, int ptr, int nfig, int num){
		int nllg = getLog10(num);
		int nn = nllg + 1;
		int c = ptr;
		int a;
		int k;
		if(nfig <= 0){
			a = getPow10(nllg);
			for(k=0; k<nn; k++){
				s[c] = (byte)(num / a + (int)'0');
				num = num % a;
				a = a / 10;
				c ++;
			}
		}
		else{
			a = getPow10(nfig - 1);
			num = num % (a * 10);
			for(k=0; k<nfig; k++){
				s[c] = (byte)(num / a + (int)'0');
				num = num % a;
				a = a / 10;
				c ++;
			}
		}
		return c;
	}
	
	public int bstrcat(byte[] str, int ptr, byte[] buff){
		return bstrcat(str,ptr,buff,buff.length);
	}
	
	/**
	 * Copies len bytes of buff into str from ptr and returns the index after the copy. If str runs
	 * out first, copying stops and str.length is returned.
	 */
	public int bstrcat(byte[] str, int ptr, byte[] buff, int len){
		int k,c;
		c = 0;
		for(k=0; k<len; k++){
			int d = ptr + c;
			if(d >= str.length){
				return str.length;
			}
			str[d] = buff[c];
			c++;
		}
		c = ptr + c;
		return c;
	}
	
	/**
	 * Returns the length of a zero-terminated byte string, or s.length when no zero byte is
	 * present.
	 */
	public int strlen(byte[] s){
		int k;
		for(k = 0; k < s.length; k++){
			if(s[k] == '\0'){
				break;
			}
		}
		return k;
	}
	
	/**
	 * Deletes every object the word recorded, base included, and then frees the slot. A slot that
	 * is already free is left alone, and wcount never drops below 0.
	 */
	public void delWord(int index){
		if(wd[index].f != 0){
			for(int k=0; k<wd[index].nlp; k++){
				delCHR(wd[index].objindex[k]);
			}
			clearWObj(index);
			if(wcount > 0){
				wcount--;
			}
		}
	}
	
	
	/**
	 * A word is deleted when moveMTM returns false for each of its objects. A word with no
	 * recorded objects is therefore deleted on its first pass.
	 */
	public void moveWord(MotionManager mnt){
		boolean f = true;
		for(int k=0; k<wmax; k++){
			if(wd[k].f > 0){//画面範囲チェック
				f = true;
				for(int m=0; m<wd[k].nlp; m++){
					//オブジェクト移動
					if(moveMTM(mnt,wd[k].objindex[m],1)){
						f = false;
					}
				}
				if(f){
					delWord(k);
				}
			}
		}
	}
	
	/**
	 * Returns the character's offset inside its image band and writes the band's first image id
	 * into bid[0]; the image id is their sum. Letters ignore case and use the band from 224, 26
	 * images per colour. Symbols and digits use the band from 302, 24 per colour, and col above 2
	 * becomes 2. For example, '5' with col 1 returns 5 and sets bid[0] to 326, giving image 331.
	 * Any other byte returns -1.
	 */
	public int BMPchrCode(byte c, int[] bid, int col){
		int k;
		int ereaid;
		final int blud = 26;				//英字1色分の文字数
		final int wlua = 224;				//英字画像の先頭番号
		final int nlua = wlua + 3*blud;		//記号数字画像の先頭番号
		if(col >= 3){
			col = 2;
		}
		if(('A' <= c) && (c <= 'Z')){
			ereaid = c - 'A';
			bid[0] = wlua + col * blud;
		}
		else if(('a' <= c) && (c <= 'z')){
			ereaid = c - 'a';
			bid[0] = wlua + col * blud;
		}
		else{
			for(k=0; k<NCHAR.length; k++){
				if(c == NCHAR[k]){
					bid[0] = nlua + col * NCHAR.length;
					return k;
				}
			}
			return -1;
		}
		return ereaid;
	}
	
	public int addWord(int CINDEX, byte[] k, int len, float px, float py, int col){
		return addWord(CINDEX, k, len, px, py, col, 1.0f);
	}
	
	/**
	 * Takes the first free slot and returns its index, or -1 when every slot is in use. len must
	 * not exceed the length of k.
	 */
	public int addWord(int CINDEX, byte[] k, int len, float px, float py, int col, float size){
		int i;
		int c;
		float wit;
		for(i=0; i<wmax; i++){
			if(wd[i].f == 0){
				clearWObj(i);
				wd[i].f = 1;
				wd[i].l = len;
				if(col >= 3){
					col = 2;
				}
				wd[i].col = col;
				wd[i].size = size;
				wd[i].px = px;
				wd[i].py = py;
				//ベースとなる無表示オブジェクト登録
				int x = (int)(px * MPOINT);
				int y = (int)(py * MPOINT);
				c = makeMTN(CINDEX,x,y,398,1.0f,0);
				if((c >= 0) && (wd[i].nlp < 32)){
					wd[i].objindex[wd[i].nlp] = c;
					wd[i].nlp++;
				}
				// Characters are 26 × size apart and centred on px. For len 3, size 1 and px 100,
				// the first starts at 100 − 39 + 13 = 74, and the others follow at 100 and 126. A
				// byte with no image gets no object but still advances px, which leaves a gap.
				wit = 26.0f * size;
				px -= (wit * wd[i].l)/2;
				px += wit/2;
				for(int j=0; j<wd[i].l; j++){
					c = BMPchrCode(k[j],tempbid,col);
					if(c >= 0){
						x = (int)(px * MPOINT);
						y = (int)(py * MPOINT);
						c = makeMTN(CINDEX,x,y,tempbid[0]+c,size,0);
						// objindex holds 32 entries, so after the base object a word records at
						// most 31 characters.
						if((c >= 0) && (wd[i].nlp < 32)){
							wd[i].objindex[wd[i].nlp] = c;
							wd[i].nlp++;
						}
					}
					px += wit;
				}
				wcount++;
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Same as the overload above, except that spc scales the spacing. At size 1 with spc 1.5,
	 * character centres are 39 apart.
	 */
	public int addWord(int CINDEX, byte[] k, int len, float px, float py, int col, float size, float spc){
		int i;
		int c;
		float wit;
		for(i=0; i<wmax; i++){
			if(wd[i].f == 0){
				clearWObj(i);
				wd[i].f = 1;
				wd[i].l = len;
				if(col >= 3){
					col = 2;
				}
				wd[i].col = col;
				wd[i].size = size;
				wd[i].px = px;
				wd[i].py = py;
				//ベースとなる無表示オブジェクト登録
				int x = (int)(px * MPOINT);
				int y = (int)(py * MPOINT);
				c = makeMTN(CINDEX,x,y,398,1.0f,0);
				if((c >= 0) && (wd[i].nlp < 32)){
					wd[i].objindex[wd[i].nlp] = c;
					wd[i].nlp++;
				}
				wit = 26.0f * size * spc;
				px -= (wit * wd[i].l)/2;
				px += wit/2;
				for(int j=0; j<wd[i].l; j++){
					c = BMPchrCode(k[j],tempbid,col);
					if(c >= 0){
						x = (int)(px * MPOINT);
						y = (int)(py * MPOINT);
						c = makeMTN(CINDEX,x,y,tempbid[0]+c,size,0);
						if((c >= 0) && (wd[i].nlp < 32)){
							wd[i].objindex[wd[i].nlp] = c;
							wd[i].nlp++;
						}
					}
					px += wit;
				}
				wcount++;
				return i;
			}
		}
		return -1;
	}
	
	//描画処理------------------------------------------------
	
	public void makeWordSprite(SpriteManager sprm, int atb){
		tempposi.x = 0.0f;
		tempposi.y = 0.0f;
		makeWordSprite(sprm,atb,tempposi);
	}
	
	/**
	 * Draws only objects whose f is 5 or more and whose attribute equals atb. Positions are
	 * divided back out of fixed point and offset by posi. The image id adds the inherited bid and
	 * is then recoloured to wordcolor, and the z rotation is negated before it is passed on.
	 */
	public void makeWordSprite(SpriteManager sprm, int atb, FLOAT2D posi){
		for(int k=0; k<wmax; k++){
			if(wd[k].f > 0){
				for(int j=0; j<wd[k].nlp; j++){
					int index = wd[k].objindex[j];
					if(obj[index].f >= 5){
						if(obj[index].atb == atb){
							float x = posi.x + obj[index].p.x / (float)MPOINT;
							float y = posi.y + obj[index].p.y / (float)MPOINT;
							int id = obj[index].bmpid + bid;
							id = changewordcolor(id,wordcolor);
							sprm.PutSpriteBuf(id,
									x,
									y,
									-obj[index].r.z,
									obj[index].r.y,
									obj[index].r.x,
									obj[index].exp.x / (float)MPOINT,
									obj[index].exp.y / (float)MPOINT);
						}
					}
				}
			}
		}
	}
	/**
	 * Moves an image id into colour band col while keeping its character. Ids in the first two
	 * colour bands of letters (224–275) or of symbols (302–349) are remapped; all other ids are
	 * returned unchanged. For example, 230 with col 1 gives 224 + 6 + 26 = 256. col is not clamped
	 * here.
	 */
	public int changewordcolor(int id, int col){
		int c = id;
		int k = id;
		int blud = 26;					//英字1色分の文字数
		int wlua = 224;					//英字画像の先頭番号
		int nlua = wlua + 3*blud;		//記号数字画像の先頭番号
		int nlud = 24;					//記号数字1色分の文字数
		if((wlua <= k) && (k < nlua + 3*nlud)){
			if(k >= nlua){
				k -= nlua;
				if((k/nlud) < 2){
					c = nlua + (k%nlud) + col * nlud;
				}
			}
			else{
				k -= wlua;
				if((k/blud) < 2){
					c = wlua + (k%blud) + col * blud;
				}
			}
		}
		return c;
	}
	/**
	 * makeWordSprite reads this on every call; it stays 0 until set.
	 */
	public void setWordcolor(int c){
		wordcolor = c;
	}
	public int getWordcolor(){
		return wordcolor;
	}
}
