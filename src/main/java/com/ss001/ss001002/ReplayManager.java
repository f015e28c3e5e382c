/*
 * Stores nmax replay slots, each holding a header and 4000 packed integer entries, and records or
 * plays back a stream of (x, y, button) samples. In mode 1, `accesREPD` packs each sample into one
 * int. A run of identical samples is stored as one extra entry of 0x800000 plus the repeat count.
 * In any other mode, `accesREPD` unpacks entries back into samples. The calls go `setIndex` and
 * `setMode`, then `openREPD`, then repeated `accesREPD`, then `closeREPD`. The run state `dcount`
 * and `lastd` is shared by all slots, so only one slot can be open at a time.
 */
package com.ss001.ss001002;

import java.nio.ByteBuffer;

public class ReplayManager{
	//private fields
	private REPLAYDATA prpd[][];
	private REPLAYDATAHEADER prpdh[];
	/**
	 * `rep_i` selects the active slot; `pindex` is each slot's entry cursor.
	 */
	private int rep_mode, nmax, rep_i, pindex[],
			dcount, lastd;
	private boolean pf[];

	/**
	 * `allocData` must run first because the loop below reads `prpdh`.
	 */
	public ReplayManager(int max){
		nmax = max;
		rep_i = 0;
		 allocData();
			pindex = new int[nmax];
			pf = new boolean[nmax];
			for(int i = 0; i < nmax; i++){
				prpdh[i].count = 0;
				pindex[i] = 0;
				pf[i] = false;
			}
	}

	public void mFree() {
		if (pindex != null)
			pindex = null;
		if (pf != null)
			pf = null;
	}

	public void allocData(){
		prpd = new REPLAYDATA[nmax][4000];
		for(int i = 0; i < nmax; i++){
			for(int j = 0; j < 4000; j++){
				prpd[i][j] = new REPLAYDATA();
			}
		}
		prpdh = new REPLAYDATAHEADER[nmax];
		for(int i = 0; i < nmax; i++){
			prpdh[i] = new REPLAYDATAHEADER();
		}
	}

	public void freeData(){
		for(int i = 0; i < nmax; i++){
			for(int j = 0; j < 4000; j++){
				prpd[i][j] = null;		
			}
		}
		prpd = null;
		for(int i = 0; i < nmax; i++){
			prpdh[i] = null;
		}
		prpdh = null;
	}

	public void getBBPrpdLength(int i[], int j[]){
		// 4000 ints of 4 bytes each gives 16000 bytes per slot.
		i[0] = 4000 * 4;
		j[0] = nmax;
	}

	/**
	 * Writes all 4000 entries from position 0, whatever `count` is.
	 */
	public void putBBPrpd(ByteBuffer bb, int i){
		bb.position(0);
		for(int j = 0; j < 4000; j++){
			bb.putInt(prpd[i][j].d);
		}
	}

	public void getBBPrpd(ByteBuffer bb, int i){
		bb.position(0);
		for(int j = 0; j < 4000; j++){
			prpd[i][j].d = bb.getInt();
		}
	}

	public int getBBPrpdhLength(){
		// 36 bytes per header times nmax.
		return (prpdh[0].getBBlength() * nmax);
	}

	public void putBBPrpdh(ByteBuffer bb){
		bb.position(0);
		for(int i = 0; i < nmax; i++){
			prpdh[i].putByteBuffer(bb);
		}
	}

	public void getBBPrpdh(ByteBuffer bb){
		bb.position(0);
		for(int i = 0; i < nmax; i++){
			prpdh[i].getByteBuffer(bb);
		}
	}

	public void setIndex(int i){
		rep_i = i;
	}

	public void setMode(int i){
		rep_mode = i;
	}

	public int getMode(){
		return rep_mode;
	}

	public int getCount(int i){
		return prpdh[i].count;
	}

	public void clearData(int nrep){
		prpdh[nrep].count = 0;
		pf[nrep] = false;
	}

	public void clearAll(){
		for(int i = 0; i < nmax; i++){
			clearData(i);
		}
	}

	/**
	 * Copies only the first `count` entries and leaves `csum` unchanged. An empty source slot
	 * copies nothing.
	 */
	public void copyData(int to, int fro){
		if(prpdh[fro].count > 0){
			for(int i = 0; i < prpdh[fro].count; i++){
				prpd[to][i].d = prpd[fro][i].d;
			}
			prpdh[to].s1 = prpdh[fro].s1;
			prpdh[to].s2 = prpdh[fro].s2;
			prpdh[to].stg = prpdh[fro].stg;
			prpdh[to].tptype = prpdh[fro].tptype;
			prpdh[to].sc = prpdh[fro].sc;
			prpdh[to].hsc = prpdh[fro].hsc;
			prpdh[to].pstate = prpdh[fro].pstate;
			prpdh[to].count = prpdh[fro].count;
		}
	}

	public int openREPD(REPLAYDATAHEADER repd){
		if(rep_mode == 1){
			pindex[rep_i] = 0;
			prpdh[rep_i].s1 = repd.s1;
			prpdh[rep_i].s2 = repd.s2;
			prpdh[rep_i].stg = repd.stg;
			prpdh[rep_i].tptype = repd.tptype;
			prpdh[rep_i].sc = repd.sc;
			prpdh[rep_i].hsc = repd.hsc;
			prpdh[rep_i].pstate = repd.pstate;
			prpdh[rep_i].count = 0;
			pf[rep_i] = true;
			dcount = 0;	
			lastd = -1;
		}else{
			// Playback of a slot with zero entries fails with -3.
			if(prpdh[rep_i].count != 0){
				pindex[rep_i] = 0;
				repd.s1 = prpdh[rep_i].s1;
				repd.s2 = prpdh[rep_i].s2;
				repd.stg = prpdh[rep_i].stg;
				repd.tptype = prpdh[rep_i].tptype;
				repd.sc = prpdh[rep_i].sc;
				repd.hsc = prpdh[rep_i].hsc;
				repd.pstate = prpdh[rep_i].pstate;
				pf[rep_i] = true;
				dcount = 0;	
				lastd = -1;
			}else{
				return -3;
			}
		}
		return 0;
	}

	public int closeREPD(){
		if(pf[rep_i]){
			if(rep_mode == 1){
				// flush a pending repeat run
				if(dcount > 0){
					// A pending run of 3 repeats is stored as 0x800003.
					prpd[rep_i][pindex[rep_i]].d = dcount + 0x800000;
					pindex[rep_i]++;
				}
				prpdh[rep_i].count = pindex[rep_i];
				pf[rep_i] = false;
			}else{
				pf[rep_i] = false;
			}
		}else{
			return -3;
		}
		return 0;
	}

	public int accesREPD(int x[], int y[], int b[]){
		if(pf[rep_i]){
			if(rep_mode == 1){
				// One call may append two entries: a run marker and a new value.
				if(pindex[rep_i] < 3999){
					int f = 0;
					int l = 0;
					// For x=2048, y=1024, b=1: 2×2048 = 0x1000, y gives 1, bit 22 adds 0x400000,
					// so l = 0x401001.
					f = (b[0] & 1) * 0x400000;
					// packed entry: bit 22 = button, bits 11-21 = x, bits 0-10 = y
					l = f | (((x[0] / 1024) & 0x7ff) * 2048)
							| (((y[0] / 1024) & 0x7ff));
					if(l == lastd){
						dcount++;
					}else{
						if(dcount > 0){
							prpd[rep_i][pindex[rep_i]].d = dcount + 0x800000;
							pindex[rep_i]++;
						}
						prpd[rep_i][pindex[rep_i]].d = l;
						pindex[rep_i]++;
						lastd = l;
						dcount = 0;
					}
					return 0;
				}else{
					return -1;
				}
			}else{
				int xpos, ypos, end, l;
				// Returns -2 only after every entry is read and no repeats are pending.
				if(pindex[rep_i] >= prpdh[rep_i].count){
					if(dcount <= 0){
						return -2;
					}
				}
				l = lastd;
				if(dcount > 0){
					dcount--;
				}else{
					l = prpd[rep_i][pindex[rep_i]].d;
					pindex[rep_i]++;
					// values above 0x800000 encode a repeat count of the last entry
					if(l > 0x800000){
						// Marker 0x800003 leaves 2 repeats pending, because this call already
						// returns `lastd` once, making 3 in total.
						dcount = l - 0x800001;
						l = lastd;
					}else{
						lastd = l;
					}
				}
				
				// Coordinates come back as multiples of 1024, e.g. 0x401001 gives y=1024, x=2048,
				// b=1.
				ypos = (l & 0x7ff) * 1024;
				xpos =  (((l / 2048) & 0x7ff) * 1024);
				end = (l / 4194304) & 1;
				
				y[0] = ypos;
				x[0] = xpos;
				b[0] = end;
				
				return 0;
			}
		}else{
			return -3;
		}
	
	}

	/**
	 * Returns the slot's own array, so changes to it alter the stored replay.
	 */
	public REPLAYDATA[] getRepData(int i){
		return prpd[i];
	}

	public REPLAYDATAHEADER getRepDataHead(int i){
		return prpdh[i];
	}
	public int getIndex(){
		return pindex[rep_i];
	}
}
