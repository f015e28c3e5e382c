/*
 * Keeps the player's high scores and pending-replay flags for 150 slots, a table of 200 ranking
 * entries plus the player's own entry (mydata), and a pair of Base64-style lookup tables. Scores
 * move to and from the host as a ByteBuffer of 150 packed ints through getBBHscore and
 * putBBHscore. checkUid, makeUname, checkmyuid and checkRepsend compare mydata against this state
 * to validate identity, fill in a name and decide whether a score should be sent. The constructor
 * allocates everything, and mFree and freeData null it out, after which methods that touch the
 * released arrays throw NullPointerException.
 */
package com.ss001.ss001002;

import android.content.Context;

import java.nio.ByteBuffer;

public class HpConnect {
	
	// 本体からもらうヒスコの基準数
	private static final int HSBSIZE = 150;
	// 他人のデータ格納基準数
	private static final int RANKBSIZE = 200;
	// 自分の順位、データ
	public RANKDATA mydata;

	// 保有HS
	private int hscore[];
	// 保留中リプレイ
	private int repsend_f[];

	private RANKDATA temprd;
	private RANKDATA rd[];

	private byte rpdata[];

	private String urlbuf;

	/**
	 * Number of rd entries that checkmyuid and checkRepsend scan; the constructor sets it to 10,
	 * and checkRepsend treats 200 as a full table.
	 */
	private int next_f;

	private V_ss001002 Nvss;
	private Context ctext;
	private boolean japanese_f;

	private char bbuf3[];
	private char cbuf[];
	private char gbuf_pun[];
	private byte gbuf_psd[];
	private byte gbuf_psd2[];
	/**
	 * base64lut maps a 6-bit value to an ASCII code, and abase64lut maps an ASCII code back to its
	 * value.
	 */
	private byte base64lut[];
	private int abase64lut[];

	private REPLAYDATAHEADER deldumyrh;
	private REPLAYDATA deldumyrd[];


	public HpConnect(Context _ctext,V_ss001002 _vss,AXTRANS _axc){
				Nvss = _vss;
				ctext = _ctext;
				japanese_f = _axc.japanese_f;

				next_f = 10;
				bbuf3 = new char[3];
				cbuf = new char[126];
				gbuf_pun = new char[61];
				gbuf_psd = new byte[81];
				gbuf_psd2 = new byte[60];
				// allocData must run before the deldumyrh fields below are set, and allocData2
				// before initRankdata, because both fill objects those calls create.
				allocData();
				allocData2();

				deldumyrh.s2 = 0;
				deldumyrh.s1 = 0;
				deldumyrh.stg = 0;
				deldumyrh.tptype = 0;
				deldumyrh.sc = 0;
				deldumyrh.hsc = 0;
				deldumyrh.pstate = 0;
				deldumyrh.count = 1;
				deldumyrh.csum = 0;
				deldumyrd[0].d = 0;

				//rankdata
				initRankdata();

				// Base64 lookup table (64 entries)
				base64lut = new byte[64];
				// 逆引き
				abase64lut = new int[128];

				// LookupTable for base64
				for(int idx=0;idx<128;idx++) abase64lut[idx] = 0;
				// Digits take values 0-9, 'a'-'z' take 10-35, 'A'-'Z' take 36-61, '-' takes 62 and
				// '_' takes 63; any other ASCII code decodes as 0.
				int seq = 0;
				for(int idx=48;idx<=57;idx++) { base64lut[seq] = (byte)idx; abase64lut[idx] = seq; seq++; }
				for(int idx=97;idx<=122;idx++) { base64lut[seq] = (byte)idx; abase64lut[idx] = seq; seq++; }
				for(int idx=65;idx<=90;idx++) { base64lut[seq] = (byte)idx; abase64lut[idx] = seq; seq++; }
				base64lut[seq] = 45; abase64lut[45] = seq; seq++;
				base64lut[seq] = 95; abase64lut[95] = seq; seq++;

			}

			public void mFree(){
		if( bbuf3 != null ){ bbuf3 = null; }
		if( cbuf != null ){ cbuf = null; }
		if( gbuf_pun != null ){ gbuf_pun = null; }
		if( gbuf_psd != null ){ gbuf_psd = null; }
		if( gbuf_psd2 != null ){ gbuf_psd2 = null; }
		if( base64lut != null ){ base64lut = null; }
		if( abase64lut != null ){ abase64lut = null; }
		if( Nvss != null ){ Nvss = null; }
		if( ctext != null ){ ctext = null; }

		//rankdata
		freeData2();
			}

			public void allocData(){
		urlbuf = "";
		hscore = new int[HSBSIZE];
		repsend_f = new int[HSBSIZE];
		rpdata = new byte[16166]; // sizeof(sdr) = 16166
		mydata = new RANKDATA();
		temprd = new RANKDATA();
		deldumyrh = new REPLAYDATAHEADER();
		deldumyrd = new REPLAYDATA[1];
		deldumyrd[0] = new REPLAYDATA();
			}

			public void allocData2(){
		rd = new RANKDATA[RANKBSIZE];
		for(int idx=0;idx<RANKBSIZE;idx++){
			rd[idx] = new RANKDATA();
			// Placeholder strings; initRankdata in the constructor replaces them with "NULL".
			rd[idx].uname = "012345678901234567890123456"; //27byte
			rd[idx].uid = "0123456789012345"; //16byte
		}
			}

			public void freeData(){
		if( urlbuf != null ){ urlbuf = null; }
		if( hscore != null ){ hscore = null; }
		if( repsend_f != null ){ repsend_f = null; }
		if( rpdata != null ){ rpdata = null; }

		if( mydata != null ){ mydata.mFree(); mydata = null; }
		if( temprd != null ){ temprd.mFree(); temprd = null; }

		if( deldumyrh != null ){ deldumyrh = null; }
		if( deldumyrd != null ){
			if( deldumyrd[0] != null ) deldumyrd[0] = null;
			deldumyrd = null;
		}
			}

			public void freeData2(){
		for(int idx=0;idx<RANKBSIZE;idx++){
			// Assumes allocData2 has run and every slot is non-null; a second call throws because
			// rd is already null.
			rd[idx].mFree();
			rd[idx] = null;
		}
		rd = null;
			}

			public void putBBHscore(ByteBuffer bb) {
				// 本体にスコアを返す用の関数 : ByteBuffer形式(hscoreのみ)
				bb.position(0);
				// Java(Kotlin)は4バイト(int/Ubyte不可能)
				for(int i=0;i<HSBSIZE;i++) {
					int sc = repsend_f[i];
					// The flag goes in the top byte and the score in the low 24 bits, e.g. flag 1
					// and score 500 give 16777216 + 500 = 16777716; scores must stay below
					// 16777216 or they spill into the flag byte.
					sc = ( sc * 0x1000000 ) + hscore[i];
					bb.putInt(sc);
				}
			}

			public void getBBHscore(ByteBuffer bb) {
				//本体からもらうヒスコがbb
				bb.position(0);
				// 外から順位も含めて付け足すのが相応しいのでは
				for(int i=0;i<HSBSIZE;i++) {
					int packed = bb.getInt();
					// Undoes the packing, so 16777716 becomes score 500 and flag 1.
					hscore[i]=(packed&16777215);
					repsend_f[i]=(packed/(16777216));

				}
			}

			private void initRankdata(){
				for(int idx=0;idx<RANKBSIZE;idx++){
					rd[idx].f = false;
					rd[idx].uid = "NULL";
					rd[idx].uname = "NULL";
					rd[idx].point = 0;
					rd[idx].stage = 0;
				}
			}

			public RANKDATA[] getRankData(){
				// Returns the live array, not a copy, so callers see and can change this table.
				return rd;
			}

			public RANKDATA getMyData(){
				return mydata;
			}

			public String getMyData_uname(){
				return mydata.uname;
			}

			public int[] getHSData(){
				return hscore;
			}

			public boolean checkUid(){
				// これでUID判定してる
				if( mydata.uid.length() < 10 ){ return false; }
				if( mydata.uid.charAt(0) < 'a' || 'z' < mydata.uid.charAt(0) ){return false;}
				for(int idx=1;idx<10;idx++){
					if( mydata.uid.charAt(idx) < '0' || '9' < mydata.uid.charAt(idx) ){
						return false;
					}
				}
				return true;
			}

			/**
			 * This fills in a name only when uname is empty or "NULL", from at most nine characters
			 * of the uid after its first.
			 */
			public void makeUname(){
				if( mydata.uname.length() == 0 || mydata.uname.equals("NULL") ){
					if( japanese_f ){
						// Example: uid "a123456789" gives "PLAYER123456789"; a uid of four to nine
						// chars uses everything after its first char.
						if( mydata.uid.length() > 3 && !mydata.uid.equals("NULL") ){
							mydata.uname = "PLAYER" + mydata.uid.substring(1,Math.min(10,mydata.uid.length()));
						}
						else{
							mydata.uname = "PLAYER_unknown_";
						}
					}
					else{
						if( mydata.uid.length() > 3 && !mydata.uid.equals("NULL") ){
							mydata.uname = "PLAYER" + mydata.uid.substring(1,Math.min(10,mydata.uid.length()));
						}
						else{
							mydata.uname = "PLAYER_unknown_";
						}
					}
				}
			}

			public void setRepsendF(int arg0, int arg1){
				// arg0 must be 0 to 149, or the array access throws.
				repsend_f[arg0] = arg1;
			}

			public int getRepsendF(int arg0){
				return repsend_f[arg0];
			}


	public int getBBHscorelength(){
		// 150 ints of 4 bytes each, 600 bytes, the span putBBHscore writes and getBBHscore reads.
		return (HSBSIZE * 4);
	}

	public void hsClear(){
		for(int i=0;i<HSBSIZE;i++) {
			hscore[i] = 0;
			repsend_f[i] = 0;
		}
	}

	public boolean checkmyuid(){
		if( next_f == 0 ){ return false; }
		// Only flagged entries count, so a uid left in an unused slot never matches.
		for(int idx=0;idx<next_f;idx++){
			if( rd[idx].f ){
				if( mydata.uid.equals(rd[idx].uid) ){
					return true;
				}
			}
		}
		return false;
	}

	public boolean checkRepsend(int sid){

		// With no entries to compare against, the score is always sent.
		if( next_f == 0 ){ return true; }
		for(int idx=0;idx<next_f;idx++){
			if( rd[idx].f ){
				if( mydata.uid.equals(rd[idx].uid) ){
					// For the player's own entry, a pending replay forces a send; otherwise only a
					// score above the recorded point is sent.
					if( repsend_f[sid] > 0 ){ return true; }
					else{ return hscore[sid] > rd[idx].point; }
				}
			}
		}
		// ランキングが一杯ならランキング下位以上にハイスコアの場合送信
		if( next_f == 200 ){
			// 198+1 is index 199, the last of the 200 slots, so a full table sends only a score
			// above that slot's point; with fewer entries and no matching uid, the score is sent.
			return hscore[sid] > rd[198+1].point;
		}
		return true;
	}

	public void mydataClear(){
		mydata.uid = "NULL";
		mydata.uname = "NULL";
		mydata.point = 0;
		mydata.stage = 0;
		mydata.f = false;
	}

	public int manageHpc(){
		// Returns 0 and changes no state.
		return 0;
	}

}
