/*
 * Loads stage definitions from the StageTable.txt asset into up to 150 STGDATA records when
 * constructed, then runs a per-frame stage state machine that feeds enemy lines to a
 * LineObjManager, queues stage, game-over and ending messages on a WOBJManager, animates bonus
 * popups and draws the touch panels, status panel and progress bar through a SpriteManager. Timers
 * are fixed point: counters are scaled by MPOINT and decreased by tinter on each call. Touch
 * hit-testing and panel drawing share the TPPOS/TPSIZE tables, indexed by tptype and tpkind, and
 * the ttp flags that touchManager sets are read back by drawtp. progStage calls setStagedata on
 * entering SS_START, which resets the line cursor before play starts.
 */
package com.ss001.ss001002;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class StageManager {
	/**
	 * Fixed-point scale for every timer: one frame unit is 1024 counts, and nextinterval values
	 * parsed from the table are already in this scale.
	 */
	private final int MPOINT = 1024;
	
	/**
	 * Message texts as raw ASCII bytes for WOBJManager.addWord. None holds a zero byte, so bstrlen
	 * returns the full array length. The trailing space in the stage word leaves a gap before the
	 * number that makeSprite appends.
	 */
	private final byte[] WORD_STAGE ={(byte)'S',(byte)'T',(byte)'A',(byte)'G',(byte)'E',0x20};
	private final byte[] WORD_GAMEOVER =       {'G','A','M','E',' ','O','V','E','R'};
	private final byte[] WORD_CONGRATULATIONS ={'C','O','N','G','R','A','T','U','L','A','T',
		                                        'I','O','N','S','!',' '};
	private final byte[] WORD_THANKYOU =       {'T','H','A','N','K',' ','Y','O','U'};
	private final byte[] WORD_FORPLAYING =     {'F','O','R',' ','P','L','A','Y','I','N','G','!'};
	private final byte[] WORD_DOUBLE ={(byte)'D',(byte)'O',(byte)'U',(byte)'B',(byte)'L',(byte)'E'};
	private final byte[] WORD_TRIPLE ={(byte)'T',(byte)'R',(byte)'I',(byte)'P',(byte)'L',(byte)'E'};
	private final byte[] WORD_QUADRUPLE ={(byte)'Q',(byte)'U',(byte)'A',(byte)'D',(byte)'R',(byte)'U',(byte)'P',(byte)'L',(byte)'E'};
	private final byte[] WORD_BONUS ={(byte)'B',(byte)'O',(byte)'N',(byte)'U',(byte)'S'};

	/**
	 * Width and height pairs for 7 touch panels, in two blocks of 14 floats chosen by tpkind. A
	 * zero size marks a panel as absent, and checkTouch and drawtp skip it.
	 */
	private final float TPSIZE[] = {101,192,0,0,101,192,0,0,206,106,206,68,
			                        50,50,101,96,101,96,
                                    101,96,101,96,
		                                    206,106,206,68,
		                                    50,50};
	/**
	 * Top-left x,y of each panel at index ((tptype*2+tpkind)*7+panel)*2. Each block holds 14
	 * floats and each tptype two blocks, so the 168 values cover tptype 0 to 2.
	 */
	private final float TPPOS[] = {17,559,0,0,362,559,0,0,137,559,137,683,
			                       0,0,17,559,17,655,
                                   362,559,362,655,
		                                    137,559,137,683,
		                                    0,0,
			                           242,559,0,0,362,559,0,0,17,559,17,683,
			                           0,0,242,559,242,655,
                                       362,559,362,655,
		                                    17,559,17,683,
		                                    0,0,
			                           17,559,0,0,137,559,0,0,257,559,257,683,
			                           0,0,17,559,17,655,
                                       137,559,137,655,
		                                    257,559,257,683,
		                                    0,0,
			                           17,559,0,0,362,559,0,0,137,645,137,559,
			                           0,0,17,559,17,655,
                                       362,559,362,655,
		                                    137,645,137,559,
		                                    0,0,
			                           242,559,0,0,362,559,0,0,17,645,17,559,
			                           0,0,242,559,242,655,
                                       362,559,362,655,
                                           17,645,17,559,
		                                    0,0,
			                           17,559,0,0,137,559,0,0,257,645,257,559,
			                           0,0,17,559,17,655,
                                       137,559,137,655,
		                                    257,645,257,559,
		                                    0,0};
	/**
	 * Key object positions, laid out like TPPOS. setTpkey reads only the first four pairs of a
	 * block and skips any pair that is 0,0.
	 */
	private final float TPKEYPOS[] = {44,620,0,0,388,620,0,0,0,0,0,0,0,0,44,576,44,672,
			                              388,576,388,672,0,0,0,0,0,0,
			                          269,620,0,0,388,620,0,0,0,0,0,0,0,0,269,576,269,672,
			                              388,576,388,672,0,0,0,0,0,0,
			                              44,620,0,0,162,620,0,0,0,0,0,0,0,0,44,576,44,672,
			                              162,576,162,672,0,0,0,0,0,0,
			                              44,620,0,0,388,620,0,0,0,0,0,0,0,0,44,576,44,672,
			                              388,576,388,672,0,0,0,0,0,0,
			                              269,620,0,0,388,620,0,0,0,0,0,0,0,0,269,576,269,672,
			                              388,576,388,672,0,0,0,0,0,0,
			                              44,620,0,0,162,620,0,0,0,0,0,0,0,0,44,576,44,672,
			                              162,576,162,672,0,0,0,0,0,0};
	/**
	 * Per-panel id that touchManager returns, plus the colour and brightness used when drawing
	 * each panel.
	 */
	private final int TPIDDATA[] = {0,1,2,3,4,5,6};
	private final int TPCOLOR[] = {1,1,1,1,0,0,0};
	private final int TPBRGHTNESS[] = {0,0,0,0,0,0,0};
	/**
	 * Offset outline drawn at the centre of panel 4, given to drawFreeFlame as 14 x,y pairs.
	 * BATSUFLAME holds the 4 pairs drawn on panel 5.
	 */
	private final float YAJIRUSHIFLAME[] = {0,-21,51,9,51,9,31,9,31,9,31,21,31,21,-31,21,
			-31,21,-31,9,-31,9,-51,9,-51,9,0,-21};
	private final float BATSUFLAME[] = {-51,-11,51,11,51,-11,-51,11};
	/**
	 * 14 unit-scale x,y pairs. drawBounus scales them by bounus_exp*70 around the bonus position.
	 */
	private final float BOUNUSPATARN[] = {-0.7f,0.8f,-1.1f,-0.7f,-1.1f,-0.7f,-0.35f,0,
			-0.35f,0,0,-0.7f,0,-0.7f,0.35f,0,0.35f,0,
			1.1f,-0.7f,1.1f,-0.7f,0.7f,0.8f,0.7f,0.8f,-0.7f,0.8f};
	/**
	 * Scale for each frame of the bonus animation, 48 entries. moveBounus ends the bonus at frame
	 * 48, so the index stays in range.
	 */
	private final float BOUNUSEXP[] = {0.3f,0.4f,0.5f,0.6f,0.7f,0.8f,0.9f,1.0f,1.1f,1.3f,1.5f,
			1.7f,1.9f,1.7f,1.5f,1.3f,1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,
			1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,1.2f,1.3f,1.4f,1.5f,1.4f,1.3f,1.2f,1.1f,1.0f,
			0.9f,0.8f,0.7f,0.6f,0.5f,0.4f,0.3f};
	
	/**
	 * Scratch zero offset reused by the drawtp and drawpanel overloads that take no position.
	 */
	private FLOAT2D tempposi = new FLOAT2D();
	/**
	 * Buffer for the "STAGE nnn" message: 6 letters, 3 digits and a terminator.
	 */
	private byte[] nbuf = new byte[20];
	/**
	 * Shared parse result that analENMData and the '}' handling in loadSTGFile each overwrite in
	 * turn.
	 */
	private PARAMDATA tempparam = new PARAMDATA();
	private char[] buf=new char[256];
	private char[] bufs=new char[256];
	/**
	 * Pressed flag per panel, set by touchManager and setTtp and read by drawtp in mode 1 to fill
	 * the panel.
	 */
	private boolean[] ttp = new boolean[7];
	/**
	 * Key types; setTpkey uses slots 0 to 3 only.
	 */
	private int[] ktype = new int[8];
	private LINETYPE ltype = new LINETYPE();
	/**
	 * Stage table filled by loadSTGFile; stgmax counts the stages actually read.
	 */
	private STGDATA[] sd = new STGDATA[150];
	private int[] wallcolor = new int[2];
	private int[] wallbright = new int[2];
	/**
	 * Bonus texts, kept zero-terminated by bstrcat and numbertostr so that bstrlen finds their
	 * length.
	 */
	private byte[] bns_title=new byte[16];
	private byte[] bns_main=new byte[8];
	private byte[] bns_point=new byte[8];
	/**
	 * Sound ids indexed [stage tpsnd][id]; analSTGi clamps tpsnd to 0..3 so the row index stays in
	 * range.
	 */
	private int[][] tpsndid = new int[4][4];
	
	private AXTRANS axtrans;
	private int tptype;
	private boolean ton_f;
	private int stgmax,stage,wordcolor;
	private int skeycolor;
	private int progbarcolor;
	private float bgmtempo;
	/**
	 * waitcount, mdrawcount, nextlinecount and bounus_cnt are MPOINT-scaled counters. lineindex is
	 * -1 until the first line of a stage is issued.
	 */
	private int stagestate,waitcount,lineindex,nextlinecount,mdrawcount,mdrawitem,
	                 bounus_cnt,tpkind;
	private int  limitstage;
	/**
	 * Bit flags read by drawpanel: 1, 2, 4 and 8 select status parts, 16 the key frame, 32 the
	 * touch panels, 64 sprite 517 and 128 the progress bar.
	 */
	private int  tpanel_f;
	/**
	 * Counts subtracted per call; the default of 512 is half a frame unit, so each timer runs
	 * twice as many calls as its length in units.
	 */
	private int  tinter;
	private float bounus_exp,bns_px,bns_py,bns_tdist;
	private boolean bounus_f;
	
	/**
	 * Settings for one stage, taken from the '*' lines, plus up to 40 line entries; nline is how
	 * many of those entries are in use.
	 */
	public class STGDATA{
		int nline;
		int nkey,keykind;
		int bgmi;
		int tpsnd;
		float setups;
		SENMDATA[] enm = new SENMDATA[40];
		int[] keytype;
		float[] downs;
		int[] wallcolor;
		int[] wallbright;
		int hitwait;
		
		public STGDATA(){
		   for(int i= 0;i<40;i++){
			   enm[i] = new SENMDATA();
		   }
		   keytype = new int[4];
		   downs   = new float[4];
		   wallcolor = new int[2];
		   wallbright = new int[2];
		}
		
		/**
		 * Drops every array so the record can be collected; any later use of it fails on null.
		 */
		public void mFree(){
           if(enm != null){
        	   for(int i= 0;i<40;i++){
        		   if(enm[i] != null){
        			   enm[i].mFree();
        			   enm[i] = null;
        		   }
        	   }
        	   enm = null;
           }
           if(keytype != null){
        	   keytype = null;
           }
           if(downs != null){
        	   downs = null;
           }
           if(wallcolor != null){
        	   wallcolor = null;
           }
           if(wallbright != null){
        	   wallbright = null;
           }
		}
	}
	
	/**
	 * One line entry of a stage. A nextinterval of -1 makes progStage wait until the screen is
	 * empty before it issues the following line.
	 */
	public class SENMDATA{
		int nst;
		int nextinterval;
		float setups;
		float[] downs = new float[4];
		int lc;
		int ff;
		
		public void mFree(){
           if(downs != null){
        	   downs = null;
           }
		}
	}
	
	/**
	 * sd must be filled with records before loadSTGFile runs, because parsing writes into them.
	 * stgmax ends up as the number of SEND-terminated stages, or -1 if the asset could not be
	 * read.
	 */
	public StageManager(Context cnt,AXTRANS tmpaxt){
		for(int i= 0;i<150;i++){
			sd[i] = new STGDATA();
		}
		axtrans = tmpaxt;
		tptype = 0;
		ton_f = false;
		for(int i= 0;i<7;i++) ttp[i] = false;
		stgmax = loadSTGFile(cnt);
		stage = 0;
		wordcolor = 0;
		skeycolor = 7;
		clearBounus();
		progbarcolor = 0;
		bgmtempo = 1.0f;
		tpsndid[0][0] = 35;
		tpsndid[0][2] = 36;
		tpsndid[0][1] = 37;
		tpsndid[0][3] = 38;
		tpsndid[1][0] = 39;
		tpsndid[1][2] = 40;
		tpsndid[1][1] = 41;
		tpsndid[1][3] = 42;
		tpsndid[2][0] = 43;
		tpsndid[2][2] = 44;
		tpsndid[2][1] = 45;
		tpsndid[2][3] = 46;
		tpsndid[3][0] = 47;
		tpsndid[3][2] = 48;
		tpsndid[3][1] = 49;
		tpsndid[3][3] = 50;
		tinter = 512;
	
	}
	
	/**
	 * Releases all buffers, including each stage record and the line type; no other method may be
	 * called afterwards, since they dereference these arrays.
	 */
	public void mFree(){
		if(tempposi != null){
		    tempposi = null;
		}
		if(nbuf != null){
			nbuf = null;	
		}
		if(tempparam != null){
			tempparam = null;	
		}
		if(buf != null){
			buf  = null;	
		}
		if(bufs != null){
			bufs = null;	
		}
		if(ttp != null){
			ttp  = null;	
		}
		if(ktype != null){
			ktype = null;	
		}
		if(ltype != null){
			ltype.mFree();
			ltype = null;	
		}
		if(sd != null){
			for(int i=0;i<150;i++){
				if(sd[i] != null){
					sd[i].mFree();
					sd[i] = null;	
				}
			}
			sd = null;	
		}
		if(wallcolor != null){
			wallcolor = null;	
		}
		if(wallbright != null){
			wallbright = null;	
		}
		if(bns_title != null){
			bns_title = null;	
		}
		if(bns_main != null){
			bns_main = null;	
		}
		if(bns_point != null){
			bns_point = null;	
		}
		if(tpsndid != null){
			for(int i=0;i<4;i++){
				if(tpsndid[i] != null){
					tpsndid[i] = null;	
				}
			}
			tpsndid = null;	
		}
	}
	
	/**
	 * Clearing the flag lets makeBounus start a new popup and stops moveBounus and drawBounus.
	 */
	public void clearBounus(){
      bounus_f = false;
	}

	public int progStage(LineObjManager lm,MotionManager mm,SndMan sm){
		int result=CD.PROGRST_NORMAL;
		
		// Per-frame stage state machine. Several cases fall through on purpose: SS_PIENTER and
		// SS_PENTER run through SS_REPENTER and SS_REPSTART in one call; SS_START runs into
		// SS_PREWAIT, SS_POSTWAITINIT into SS_POSTWAIT and SS_LASTMESENTER into SS_LASTMES. The
		// PROGRST_ result tells the caller what happened; PROGRST_NORMAL is nothing.
		switch(stagestate){
		case CD.SS_PIENTER:
		case CD.SS_PENTER:
			stagestate = CD.SS_REPENTER;
		case CD.SS_REPENTER:
			stagestate = CD.SS_REPSTART;
		case CD.SS_REPSTART:
			stagestate = CD.SS_START;
			result = CD.PROGRST_REPDSET;
			break;
		case CD.SS_START:
			// Resets lineindex to -1 and nextlinecount to -MPOINT, so play begins in the untimed
			// branch below.
			setStagedata(stage,lm);
			// Timers are fixed point with MPOINT per frame unit and are decreased by tinter each
			// call, so STAGE_PREWAIT1*MPOINT lasts 39 units; with the default tinter of 512 that
			// is 78 calls.
			waitcount = CD.STAGE_PREWAIT1*MPOINT;
			stagestate = CD.SS_PREWAIT;
			result = CD.PROGRST_PRESTART;
		case CD.SS_PREWAIT:
			// Reached on the same call as SS_START through fall-through, so the first decrement
			// happens at once.
			if((waitcount -= tinter) <= 0){
				stagestate = CD.SS_STAGEMDRAW;
				mdrawitem = CD.MDRAW_STAGE;
				// makeSprite counts mdrawcount down, and waitcount is reused here for the second
				// wait before play.
				mdrawcount = CD.STAGE_MDRAW*MPOINT;
				waitcount = CD.STAGE_PREWAIT2*MPOINT;
				sm.startBGM(getBGMID());
				result = CD.PROGRST_STARTSTAGE;
			}
			break;
		case CD.SS_STAGEMDRAW:
			if((waitcount -= tinter) <= 0){
				stagestate = CD.SS_INPLAY;
			}
			break;
		case CD.SS_INPLAY:
			// Stopping the LineObjManager ends the stage; SS_GAMEOVER then waits for makeSprite to
			// run the message countdown out.
			if(lm.getStopf() != false){
				mdrawitem = CD.MDRAW_GM;
				mdrawcount = CD.STAGE_GAMEOVER*MPOINT;
				sm.startBGM(SndMan.GAMEOVERBGM.ordinal());
				sm.setSE(SndMan.SID.SEID_PBREAK,0);
				result = CD.PROGRST_PREGAMEOVER;
				stagestate = CD.SS_GAMEOVER;
			}
			else{	
			   // Timed branch, used while the current entry has an interval and lines are on
			   // screen. For example, NI(1) gives 1024 counts, which with a tinter of 512 is due
			   // after two calls.
			   if((nextlinecount >= 0)&&(lm.getLcount() != 0)){
				   if((nextlinecount -= tinter) <0){
					 nextlinecount = 0;  
				   }
				   if(nextlinecount == 0){
						 if(lineindex < sd[stage].nline-1){
							 // A due line is held back while 11 or more lines are active or
							 // checkBaseLine reports the next entry's nst. nextlinecount stays 0,
							 // so the check repeats on every call.
							 if(lm.getLcount() < 11 &&
								  !lm.checkBaseLine(sd[stage].enm[lineindex+1].nst)){
								// The first entry moves lineindex from -1 to 0 and resets the line
								// point.
								if((++lineindex) == 0){
								   lm.setLPoint(0); 	
								}
								lm.makeLineNst(sd[stage].enm[lineindex].nst,
									           sd[stage].enm[lineindex].lc,0,mm,
									           sd[stage].enm[lineindex].setups,
									           sd[stage].enm[lineindex].downs,
									           sd[stage].enm[lineindex].ff);
								nextlinecount =sd[stage].enm[lineindex].nextinterval;
							}
						 }
					     else{
					        // No entries remain, so lineindex stays on the last entry and the
					        // stage ends only when every line has been cleared.
					        lineindex = sd[stage].nline-1;
					        if(lm.getLcount() == 0){
					           stagestate = CD.SS_POSTWAITINIT;
					        }
					     }
				   }
			   }
			   else{
			        // Untimed branch, used when the interval is negative or no lines are active:
			        // the next entry is issued only once the screen is empty.
			        if(lm.getLcount() == 0){
					      if((++lineindex) < sd[stage].nline){
					    			if(lineindex == 0){
									   lm.setLPoint(0);
									}
								    lm.makeLineNst(sd[stage].enm[lineindex].nst,
						                           sd[stage].enm[lineindex].lc,0,mm,
										           sd[stage].enm[lineindex].setups,
										           sd[stage].enm[lineindex].downs,
										           sd[stage].enm[lineindex].ff);
									nextlinecount =sd[stage].enm[lineindex].nextinterval;
					      }
					      else{
					         // The pre-increment overshot to nline; pulling lineindex back keeps
					         // the sd[stage].enm index and the progress bar in range.
					         lineindex = sd[stage].nline-1;
					         if(lm.getLcount() == 0){
					            stagestate = CD.SS_POSTWAITINIT;
					         }
					      }
				}
			}
			   // The bar colour follows the entry after the current one, clamped to the last
			   // entry. With nline 5 and lineindex 4, templ is 5 and is clamped to 4; at lineindex
			   // -1 it is entry 0.
			   int templ = lineindex + 1;
			   if(templ > sd[stage].nline -1) templ = sd[stage].nline -1;
			   if(sd[stage].enm[templ].lc == 6){
				   // An lc of 6 steps the colour through 0 to 5, one step per call, wrapping from
				   // 6 back to 0.
				   if((++progbarcolor >= 0)&&(progbarcolor <= 5))
				   {
					  
				   }
				   else{
					   progbarcolor = 0;
				   }
			   }
			   else{
				   progbarcolor = sd[stage].enm[templ].lc;   
			   }
			}
			break;
		case CD.SS_GAMEOVER:
			// mdrawcount is decreased only in makeSprite, so the game-over result waits for the
			// message to finish.
			if(mdrawcount <= 0){
			   stagestate = CD.SS_NOP;
			   result = CD.PROGRST_GAMEOVER;
			}
			break;
		case CD.SS_POSTWAITINIT:
			waitcount = CD.STAGE_POSTWAIT*MPOINT;
			stagestate = CD.SS_POSTWAIT;
		case CD.SS_POSTWAIT:
			if((waitcount -= tinter) <= 0){
			   result = CD.PROGRST_ENDSTAGE;
			   stagestate = CD.SS_NEXTSTAGE;	
			}
			break;
		case CD.SS_NEXTSTAGE:
			// stage is not changed here; the replay path leads back to SS_START with whatever
			// stage then holds.
			stagestate = CD.SS_PENTER;
			break;
		case CD.SS_LASTMESENTER:
			stagestate = CD.SS_LASTMES;
			mdrawitem = CD.MDRAW_LASTMES;
			mdrawcount = CD.STAGE_MDRAWLASTMES*MPOINT;
			waitcount  = CD.STAGE_LASTMES*MPOINT;
		case CD.SS_LASTMES:
			// The state stays SS_LASTMES, so once the wait expires PROGRST_RETMENU is returned on
			// every call.
			if((waitcount -= tinter) <= 0){
				result = CD.PROGRST_RETMENU;
			}
			break;
		}
		return result;
	}

	/**
	 * Returns the number of decimal digits minus one, and 0 for input of 0 or less. For 345 the
	 * loop runs 34, 3, 0, giving -1+3=2.
	 */
	private int getLog10(int inp){
     if(inp <= 0) return 0;
     else{
    	 int tc = -1;
    	 int tnp = inp;
    	 while(tnp > 0){
    		 tnp /= 10;
    		 ++tc;
    	 }
    	 return tc; 
     }
	}

	/**
	 * Returns 10 to the power idx, and 1 for idx of 0 or less; int overflow starts at idx 10.
	 */
	private int getPow10(int idx){
		if(idx <= 0) return 1;
		else{
			int r=1;
			for(int i=0;i<idx;i++){
			   r *= 10;	
			}
			return r;
		}
	}

	/**
	 * Writes ASCII digits at idx and returns the index after them, adding a terminator if there is
	 * room. digit<1 writes every digit of number; otherwise exactly digit low-order digits,
	 * zero-padded. For digit 3 and number 7, md=7 and the output is "007". Output is cut short at
	 * buf.length, and that length is returned.
	 */
	private int numbertostr(byte[] buf,int idx,int digit,int number){
		  int ks = 0;
		  int il = getLog10(number);

		  if(digit < 1){
		    int by = 0;
	        int sa = il;
		    by = (number/getPow10(sa));
		    for(int i=0;i<il+1;i++){
		    	if(ks+idx >= buf.length){
		    		return buf.length;
		    	}
		    	buf[idx+ks] = (byte)('0'+by);
		    	number %= getPow10(sa--);
		    	by = number/getPow10(sa);
		    	++ks;
		    }
		  }
		  else{
		    int md = 0;
		    int by = 0;
		    int sa = digit-1;
		    md = number%(getPow10(sa)*10);
		    by = md/getPow10(sa);
		    for(int i=0;i<digit;i++){
		    	if(ks+idx >= buf.length){
		    		return buf.length;
		    	}
		    	buf[idx+ks] = (byte)('0'+by);
		    	md %= getPow10(sa--);
		        by = md/getPow10(sa);
		    	++ks;
		    }
		  }
		  if(ks+idx < buf.length){
		     buf[idx+ks] = 0x00;
		  }
		  return ks+idx;  
		}

	/**
	 * Copies len bytes from the start of src to dst at tys, stopping at the end of dst. It
	 * zero-terminates when there is room and returns the end index.
	 */
	private int bstrcat(byte[] dst,int tys,byte[] src,int len){
		  int ks=0;	
		  for(int i=0;i<len;i++){
	    	if(ks+tys >= dst.length){
	    		return dst.length;
	    	}
	    	dst[tys+ks] = src[ks];
	    	++ks;
	      }
		  if(ks+tys < dst.length) dst[tys+ks] = 0x00;
		  return ks+tys;
		}

	private int bstrcat(byte[] dst,int tys,byte[] src){
	  int buflen=src.length;
	  int ks=0;	

	  for(int i=0;i<buflen;i++){
    	if(ks+tys >= dst.length){
    		return dst.length;
    	}
    	dst[tys+ks] = src[ks];
    	++ks;
      }
	  if(ks+tys < dst.length) dst[tys+ks] = 0x00;
	  return ks+tys;
	}

	/**
	 * Length up to the first zero byte, or the whole array if there is none.
	 */
	private int bstrlen(byte[] src){
		  for(int ks=0;ks<src.length;ks++){
		      if(src[ks] == 0x00) return ks;
		  }
		  return src.length;
		}
	
	/**
	 * While mdrawcount is positive it drops by tinter each call. The word is queued only once,
	 * because mdrawitem is then cleared, so the rest of the countdown serves as the timer that
	 * SS_GAMEOVER waits on.
	 */
	public void makeSprite(WOBJManager wm){
		if(mdrawcount <= 0){
			
		}
		else{
			mdrawcount -= tinter;
    		switch(mdrawitem){
    		case CD.MDRAW_STAGE:
    			   // Stage index 6 gives "STAGE " followed by "007"; numbertostr returns 9, which
    			   // is passed as the length.
    			   int ks=bstrcat(nbuf,0,
    					            WORD_STAGE);
                   wm.addWord(2,
                   		      nbuf,
                   		      numbertostr(nbuf,ks,3,stage+1),
   	                          170.0f,
				      265.0f,
				      wordcolor);
                   mdrawitem = CD.MDRAW_NULL;
    			break;
    		case CD.MDRAW_GM:
    			wm.addWord(1,
    					   WORD_GAMEOVER,
    					   bstrlen(WORD_GAMEOVER),
    					   170.0f,
    					   265.0f,
    					   wordcolor);
                   mdrawitem = CD.MDRAW_NULL; 
    			break;
    		case CD.MDRAW_LASTMES:
    			// Only this line is centred on half the screen width taken from axtrans; the other
    			// two use a fixed x.
    			wm.addWord(3,
    					   WORD_CONGRATULATIONS,
    					   bstrlen(WORD_CONGRATULATIONS),
    					   axtrans.scrxwide_param/2.0f,
    					   115.0f,
    					   0);
    			wm.addWord(3,
    					   WORD_THANKYOU,
    					   bstrlen(WORD_THANKYOU),
    					   170.0f,
    					   215.0f,
    					   0);
    			wm.addWord(3,
    					   WORD_FORPLAYING,
    					   bstrlen(WORD_FORPLAYING),
    					   170.0f,
    					   315.0f,
    					   0);
                   mdrawitem = CD.MDRAW_NULL;
    			break;
    		}
		}
	}
	
	/**
	 * tpkind becomes 1 when keykind exceeds 2, which selects the second panel layout for
	 * hit-testing and drawing.
	 */
	public void setLinetype(LINETYPE tlt){
		ltype.copy(tlt);
		if(ltype.keykind > 2)tpkind = 1;
		else  	             tpkind = 0;
	}
	
	public LINETYPE getLinetype(){
		return ltype;
	}
	
	/**
	 * Rebuilds the key objects for the current layout. With tptype 0 and tpkind 0, pair 0 is
	 * (44,620) and pair 1 is (0,0), which is skipped.
	 */
	public void setTpkey(KeyObjManager km){
		float x,y;
		km.clearAllKObj();
		for(int i= 0;i<4;i++){
			x = TPKEYPOS[((tptype*2+tpkind)*7+i)*2  ];
			y = TPKEYPOS[((tptype*2+tpkind)*7+i)*2+1];
			if(x > 0 || y > 0){
				km.makeKey(ktype[i],
				       TPCOLOR[i],
				       TPBRGHTNESS[i],
				       x,
				       y,
				       0);
			}
		}
	}
	
	/**
	 * Only the upper bound is checked; index 8 or above is ignored and getktype returns -1 for it.
	 */
	public void setktype(int idx,int val){
		if(idx < 8) ktype[idx] = val;
	}
	
	public int getktype(int idx){
		if(idx < 8) return ktype[idx]; 
		else        return -1;
	}
	
    /**
     * Position depends on tptype and tpkind, size on tpkind alone, and the bounds are inclusive.
     * Panel 0 with tptype 0 and tpkind 0 covers x 17..117 and y 559..750.
     */
    public boolean checkTouch(int idx,int x,int y){
    	float tx = TPPOS[(tptype*2+tpkind)*7*2+idx*2];
    	float ty = TPPOS[(tptype*2+tpkind)*7*2+idx*2+1];
    	float wx = TPSIZE[(tpkind)*7*2+idx*2];
    	float wy = TPSIZE[(tpkind)*7*2+idx*2+1];
    	if((wx > 0 || wy > 0)){
    		if(tx <= x && x <= tx+wx-1&&
    		   ty <= y && y <= ty+wy-1 ){
    		   return true;
    		}
    	}
    	return false;
    }
	
	/**
	 * Mode 0 is a release and clears every flag. On a fresh press the id of the last panel, in
	 * index order, that contains the point is returned; while the touch is held TPID_NULL is
	 * returned and only the pressed flags follow the finger.
	 */
	public int touchManager(int mode,int tx,int ty){
		int r = CD.TPID_NULL;
		if(mode == 0){
            ton_f = false;
            for(int i= 0;i< CD.TPID_NTPMAX;i++){
	  		    ttp[i] = false;	
            }
			return r;
		}
		if(ton_f == false){
		   for(int i= 0;i< CD.TPID_NTPMAX;i++){
			  if(checkTouch(i,tx,ty) == true){
				 r = TPIDDATA[i];
			  }
		   }
		}
		ton_f = true;
	  	for(int i= 0;i< CD.TPID_NTPMAX;i++){
	  		if(checkTouch(i,tx,ty) == true) ttp[i] = true;
	  		else ttp[i] = false;	
	  	}
		return r;
	}
	
	/**
	 * Returns TPID_PAUSE only when an active touch lies inside the pause panel; mode 0 always
	 * returns TPID_NULL.
	 */
	public int touchManagerPause(int mode,int tx,int ty){
		int r = CD.TPID_NULL;
		if(mode != 0){
		  if(checkTouch(CD.TPID_PAUSE,tx,ty)==true) return CD.TPID_PAUSE;
		}
		return r;
	}
	
	/**
	 * TPID_NULL clears all TPIDMAX flags, indices 0 to 5 set one flag, and any other index is
	 * ignored.
	 */
	public void setTtp(int idx,boolean tf){
		if(idx == CD.TPID_NULL){
			for(int i = 0;i<CD.TPIDMAX;i++) ttp[i] = false;	
		}
		else if(idx >= 0 && idx <= 5){
			ttp[idx] = tf;
		}
	}
	
	/**
	 * Returns 0 and changes nothing while a popup is running. btype 0, 1 and 2 give 100, 500 and
	 * 1000 points. Any other btype still marks a popup as running, keeps the previous texts and
	 * returns 0.
	 */
	public int makeBounus(float px,float py,int btype){
		int addscore=0;
		if(bounus_f == false){
	  	   bounus_f = true;  
	  	   bns_px   = px;
	  	   bns_py   = py;
	  	   bounus_cnt = 0;
	  	   bounus_exp = BOUNUSEXP[0];
           if(btype == 0){
        	     // bstrcat zero-terminates, so "DOUBLE" written over an earlier "QUADRUPLE" leaves
        	     // a zero at index 6 and bstrlen returns 6.
        	     bstrcat(bns_title,0,
        	    		  WORD_DOUBLE
        	    		 );
        	     bns_tdist = 1.0f;
     	         bstrcat(bns_main,0,
        	    		  WORD_BONUS
        	    		 );
     	         numbertostr(bns_point,0,3,100);
     	         addscore = 100;
           }
           else if(btype == 1){
        	     bstrcat(bns_title,0,
        	    		  WORD_TRIPLE
        	    		 );
        	     bns_tdist = 1.0f;
     	         bstrcat(bns_main,0,
     	        		  WORD_BONUS
     	            );
     	         numbertostr(bns_point,0,3,500);
     	         addscore = 500;
           }
           else if(btype == 2){
        	     bstrcat(bns_title,0,
        	    		  WORD_QUADRUPLE
        	    		 );
        	     bns_tdist = 0.95f;
     	         bstrcat(bns_main,0,
     	        		  WORD_BONUS
     	                 );
     	         numbertostr(bns_point,0,4,1000);
     	         addscore = 1000;
           }
		}
		return addscore;
	}
	
	/**
	 * Frame = accumulated counts / MPOINT; with a tinter of 512 the 48 frames last 96 calls. Each
	 * call clears every word object, then stacks the title 35*scale above the main line and the
	 * points 35*scale below it.
	 */
	public void moveBounus(WOBJManager wm){
		int flmcnt;
		if(bounus_f == true){
		   flmcnt = (bounus_cnt += tinter)/MPOINT;
		   if(flmcnt >= 48){
			   bounus_f = false;
			   return;
		   }
		   else{
			   bounus_exp = BOUNUSEXP[flmcnt];
		   }
		   wm.clearAllWObj();
		   wm.addWord(4,
		   		      bns_title,
		   		      bstrlen(bns_title),
		   		      bns_px,
		   		      bns_py+20-35*bounus_exp,
		   		      wordcolor,
		   		      bounus_exp,
		   		      bns_tdist
		   		      );
		   wm.addWord(4,
		   		      bns_main,
		   		      bstrlen(bns_main),
		   		      bns_px,
		   		      bns_py+20,
		   		      wordcolor,
		   		      bounus_exp
		   		      );
		   wm.addWord(4,
		   		      bns_point,
		   		      bstrlen(bns_point),
		   		      bns_px,
		   		      bns_py+20+35*bounus_exp,
		   		      wordcolor,
		   		      bounus_exp
		   		      );
		}
	}
	
	/**
	 * Draws the scaled outline for btype 0 or 1; only btype 0 also renders the queued word
	 * sprites.
	 */
	public void drawBounus(SpriteManager sm,WOBJManager wm,int btype){
      if(bounus_f == true){
    	  if(btype == 0){
    		sm.drawFreeFlame(bns_px,bns_py,BOUNUSPATARN,14,btype,4,2,
    				         bounus_exp*70);
			wm.makeWordSprite(sm,0);
    	  }
    	  else if(btype == 1){
    		sm.drawFreeFlame(bns_px,bns_py,BOUNUSPATARN,14,btype,4,2,
    						 bounus_exp*70);  
    	  }
      }
	}
	
	public void drawtp(SpriteManager sm,int mode){
		tempposi.x = 0;
		tempposi.y = 0;
		drawtp(sm,mode,tempposi);
	}
	
    /**
     * Draws panels 0 to 5 offset by fp2d; panel 6 is never drawn. Mode 1 also fills pressed panels
     * with sprite 456+brightness*8+colour. Panels 4 and 5 get their outline centred at
     * (x+x+sx-1)/2, (y+y+sy-1)/2.
     */
    public void drawtp(SpriteManager sm,int mode,FLOAT2D fp2d){
		float x,y,sx,sy;
		switch(mode){
		case 0:
			for(int i= 0;i<6;i++){
		   	   x = TPPOS[((tptype*2+tpkind)*7+i)*2  ]+fp2d.x;
		   	   y = TPPOS[((tptype*2+tpkind)*7+i)*2+1]+fp2d.y;
			   sx = TPSIZE[(7*(tpkind)+i)*2  ];
     	       sy = TPSIZE[(7*(tpkind)+i)*2+1];
			   	if(sx > 0 || sy > 0)
			  	  sm.drawFlame(x,y,x+sx-1,y+sy-1,mode,TPCOLOR[i],TPBRGHTNESS[i]);
			   if(i == 4)
				  sm.drawFreeFlame((x+x+sx-1)/2,(y+y+sy-1)/2,YAJIRUSHIFLAME,
				 	              14,mode,TPCOLOR[i],TPBRGHTNESS[i]);
			   else if(i == 5)
				  sm.drawFreeFlame((x+x+sx-1)/2,(y+y+sy-1)/2,BATSUFLAME,
			                     4,mode,TPCOLOR[i],TPBRGHTNESS[i]);
			}
			break;
		case 1:
			for(int i= 0;i<6;i++){
		   	   x = TPPOS[((tptype*2+tpkind)*7+i)*2  ]+fp2d.x;
		   	   y = TPPOS[((tptype*2+tpkind)*7+i)*2+1]+fp2d.y;
			   sx = TPSIZE[(7*(tpkind)+i)*2  ];
     	       sy = TPSIZE[(7*(tpkind)+i)*2+1];
			   if(sx > 0 || sy > 0){
			  	   sm.drawFlame(x,y,x+sx-1,y+sy-1,mode,TPCOLOR[i],TPBRGHTNESS[i]);
			  	   if(ttp[i]==true){
			  		  sm.drawSqure(x,y,x+sx-1,y+sy-1,456+TPBRGHTNESS[i]*8+TPCOLOR[i]);
			  	   }
			   }
			   
			   if(i == 4)
				  sm.drawFreeFlame((x+x+sx-1)/2,(y+y+sy-1)/2,YAJIRUSHIFLAME,
				 	              14,mode,TPCOLOR[i],TPBRGHTNESS[i]);
			   else if(i == 5)
				  sm.drawFreeFlame((x+x+sx-1)/2,(y+y+sy-1)/2,BATSUFLAME,
			                     4,mode,TPCOLOR[i],TPBRGHTNESS[i]);
			}
			break;
		}
	}
    
    public void clearTPtouch(){
    	for(int i= 0;i<CD.TPID_NTPMAX;i++){
  		   ttp[i] = false;	
  		}

    }

	/**
	 * The shorter overloads default to both frames, a zero offset and no repeated sprite pass.
	 */
	public void drawpanel(SpriteManager sm,int mode){
		tempposi.x = 0;
		tempposi.y = 0;
		drawpanel(sm,mode,true,tempposi,false);
	}
	
	public void drawpanel(SpriteManager sm,int mode,boolean twoflame){
		tempposi.x = 0;
		tempposi.y = 0;
		drawpanel(sm,mode,twoflame,tempposi,false);
	}
	
	public void drawpanel(SpriteManager sm,int mode,FLOAT2D fp2d){
		drawpanel(sm,mode,true,fp2d,false);
	}

	public void drawpanel(SpriteManager sm,int mode,FLOAT2D fp2d,boolean useanti){
		drawpanel(sm,mode,true,fp2d,useanti);
	}

	public void setSkeycolor(int color){
		skeycolor = color;
	}
	
	public void drawpanel(SpriteManager sm,int mode,boolean twoflame,FLOAT2D fp2d){
		drawpanel(sm,mode,twoflame,fp2d,false);
	}
	
    /**
     * Panels under flag 32 are drawn first so the rest lies on top. Mode 0 draws frames and word
     * sprites, mode 1 frames and filled squares, and useta repeats the sprite draws afterwards.
     * Sprite 517 is drawn at a fixed point that ignores fp2d.
     */
    public void drawpanel(SpriteManager sm,int mode,boolean twoflame,FLOAT2D fp2d,boolean useta){
    	float x,y;
		if((tpanel_f & 32) != 0){
		   drawtp(sm,mode,fp2d);
		}
		x = fp2d.x;
		y = fp2d.y;
		switch(mode){
		case 0:
			if((tpanel_f & 1) != 0){
			   sm.drawFlame(x+346,y+186,x+466,y+294,mode,3,2);
			   sm.PutSpriteBuf(383+wordcolor,x+406,y+240);
			}
			if((tpanel_f & 2) != 0){
				sm.PutSpriteBuf(374+wordcolor*3,x+405,y+324);
			}
			if((tpanel_f & 4) != 0){
				sm.PutSpriteBuf(375+wordcolor*3,x+407,y+416);
			}
			if((tpanel_f & 8) != 0 && twoflame==true){
			   sm.PutSpriteBuf(376+wordcolor*3,x+405,y+488);
			}
            if((tpanel_f & (1<<6)) != 0){
    		   sm.PutSpriteBuf(517,28,25);
    	    }
            if((tpanel_f & (1<<7)) != 0){
            	drawProgressbar(sm,16+progbarcolor,0,x,y);	
            }
            if((tpanel_f & 16) != 0){
            	sm.drawFlame(x+18,y+456,x+318,y+539,0,skeycolor,2);
            }
			break;
		case 1:
			  if((tpanel_f & 1) != 0){
				 sm.drawFlame(x+346,y+186,x+466,y+294,mode,3,2);
			  }
			  if((tpanel_f & 16) != 0){
				 sm.drawFlame(x+18,y+456,x+318,y+539,1,skeycolor,2);
			  }
              if((tpanel_f & (1<<7)) != 0){
              	drawProgressbar(sm,16+progbarcolor,1,x,y);	
              }
			  if((tpanel_f & 16) != 0){
				 sm.drawSqure(x+18,y+456,x+318,y+539,416+skeycolor);
			  }
			break;
		}
		if(useta == true){
		     if((tpanel_f & 1) != 0){
		        sm.PutSpriteBuf(383+wordcolor,x+406,y+240);
		     }
			 if((tpanel_f & 2) != 0){
		         sm.PutSpriteBuf(374+wordcolor*3,x+405,y+324);
		     }
			 if((tpanel_f & 4) != 0){
			     sm.PutSpriteBuf(375+wordcolor*3,x+407,y+416);
			 }
			 if((tpanel_f & 8) != 0 && twoflame==true){
			     sm.PutSpriteBuf(376+wordcolor*3,x+405,y+488);
			 }
             if((tpanel_f & (1<<6)) != 0){
      		   sm.PutSpriteBuf(517,28,25);
      	     }
		}
	}
	
	/**
	 * Draws only during play or game over. per is the share of lines left: nline 10 and lineindex
	 * 5 give 0.5, a bar from x 406 to 466 and a tempo of 0.8. bgmtempo is therefore updated only
	 * while flag 128 draws the bar.
	 */
	public void drawProgressbar(SpriteManager sm,int color,int td,float bx,float by){
		if(stagestate != CD.SS_INPLAY && stagestate != CD.SS_GAMEOVER) return;
		float per;
		
		if(lineindex >= 0){
		    per = (float)(sd[stage].nline - lineindex)/sd[stage].nline;
		}
		else{
			per = 1.0f;	
		}
		if(per < 0) per=0;
		bgmtempo = per*0.2f+0.7f;
		sm.drawSqureLineWp(bx+466-120*per,by+387,bx+466,by+387,color,td);
	}
	
	/**
	 * Copies one stage's key and wall settings into the live state, clamping idx to the last
	 * loaded stage, and resets the line cursor for a fresh run.
	 */
	public void setStagedata(int idx,LineObjManager lm){
		if(idx >= stgmax) idx = stgmax-1;
		ltype.nkey = sd[idx].nkey;
		ltype.keykind = sd[idx].keykind;
		for(int i = 0;i<4;i++){
			ltype.keytype[i] = sd[idx].keytype[i];
		}
		for(int i= 0;i< 2;i++){
			wallcolor[i] = sd[idx].wallcolor[i];
			wallbright[i] = sd[idx].wallbright[i];
		}
		if(ltype.keykind > 2) tpkind = 1;
		else  	             tpkind = 0;
		nextlinecount = -1*MPOINT;
		lineindex=-1;
		lm.setHitwait(sd[idx].hitwait);
	}
	
	/**
	 * Halves the value, so 1024 gives the default 512 counts per call.
	 */
	public void setInter(int val){
		tinter = val/2;
	}

	/**
	 * Reads the asset twice, first counting lines and then storing them, and returns the number of
	 * SEND-terminated stages or -1 on a read error. '/' lines are comments, "END" stops parsing,
	 * "SEND" closes a stage and '*' lines set stage options. "n:opts" adds n copies of an entry,
	 * and "{:n:opts" does the same and marks where a repeat block starts.
	 */
	private int loadSTGFile(Context con){
        BufferedReader brd=null;
        InputStream in =null;
        String strLine;
        String strbuf[]=null;
        int num=0,num2=0;
        AssetManager am=con.getResources().getAssets();
             
           // first pass: count the lines
           try{
               try{
                   in =am.open("StageTable.txt");
    	           brd = new BufferedReader(new InputStreamReader(in));
    	       }
               catch(IOException e){
    	          return -1;
               }
    	       try{
            	   while((strLine = brd.readLine())!=null){
            		   ++num;
            	   }
               }
               catch(IOException e){
            	  return -1;
               }
           }
           finally{
        	   try{
        	     if(brd != null) brd.close();
        	   }
        	   catch(IOException e){
        	     return -1;  
        	   }
           }
           String str[] = new String[num];
           for(int i= 0;i<num;i++){
			   str[i] = new String();
		   }
           // second pass: read the lines
           try{
        	   try{
        		   in =am.open("StageTable.txt");
        		   brd = new BufferedReader(new InputStreamReader(in));
        		   for(int i=0;i < num;i++){
        			   str[i] =  brd.readLine(); 
        		   }
        	   }
        	   catch(IOException e){
        		   for(int i= 0;i<num;i++){
        			   if(str[i] != null){
            			   str[i] = null;
            		   }
            	   }
        		   return -1;
        	   }
           }
           finally{
        	   try{
        	       brd.close();
        	   }
        	   catch(IOException e){
        		   for(int i= 0;i<num;i++){
        			  if(str[i] != null){
           			     str[i] = null;
           		      }
           	       }
        		  return -1;
        	   }
           }
           // Stage 0 gets its defaults here; each later stage gets them when the SEND before it is
           // read.
           clearSTGData(0);
           int s=0;
           int nlines=0;
           int sl = 0;
           for(int l= 0;l<num;l++){
               if(str[l].length() <= 0){
        	      continue;
               }
               if(str[l].charAt(0)=='/'){
        	      continue;
               }
               // Setting l to num ends the loop, so anything after END, including a stage without
               // SEND, is not counted.
               if(str[l].substring(0,3).equals("END")){
        	      l = num;
        	      continue;
               } 
               else if(str[l].substring(0,4).equals("SEND")){
            	 sd[s].nline = nlines;
          	     nlines = 0;
        	     s++;
        	     clearSTGData(s);
        	     continue;
               }
               if(str[l].charAt(0)=='/'){
            	   continue;
               }
               if(str[l].charAt(0)=='*'){
            	   analSTGi(s,str[l]);
            	   continue;
               }
               strbuf = str[l].split(":");
               num2=0;
               if(str[l].charAt(0)=='{'){
            	   int numl = Integer.parseInt(strbuf[1]);
            	   for(int lc= 0;lc<numl;lc++){
        		       analENMData(sd[s].enm[nlines],strbuf[2]);
        		       ++nlines;
            	   }
            	   sl = l;
               }
               else{
            	   int numl = Integer.parseInt(strbuf[0]);
            	   for(int lc= 0;lc<numl;lc++){
        		       analENMData(sd[s].enm[nlines],strbuf[1]);
        		       ++nlines;
            	   }
               }
               // a '}' entry repeats the lines since the last '{'
               if(strbuf[strbuf.length-1].charAt(0)=='}'){
            	   analparamSTR(strbuf[strbuf.length-1],tempparam);
                   num2 = (int)tempparam.p[0]-1;
                   for(int lc= 0;lc<num2;lc++){
                	   // The replay loop starts at the saved '{' line, whose strbuf[0] is "{", so
                	   // the same split layout applies again; blank, comment and '*' lines add no
                	   // lines.
                	   for(int l2 = sl;l2 <= l;l2++){
                    	   if(str[l2].length() <= 0 || str[l2].charAt(0)=='/' || str[l2].charAt(0)=='*'){
                    		   continue;
                    	   }
                    	   strbuf = str[l2].split(":");
                    	   if(strbuf[0].charAt(0)=='{'){
                    		   int numl = Integer.parseInt(strbuf[1]);
                    		   for(int lc2= 0;lc2<numl;lc2++){
                        		   analENMData(sd[s].enm[nlines],strbuf[2]);
                        		   ++nlines;
                    		   }
                    	   }
                    	   else{
                    		   int numl = Integer.parseInt(strbuf[0]);
                    		   for(int lc2= 0;lc2<numl;lc2++){
                        		   analENMData(sd[s].enm[nlines],strbuf[1]);
                        		   ++nlines;
                    		   }
                    	   }
                       }
                   }
               }
               
           }
           
           for(int i= 0;i<num;i++){
        	   if(str[i] != null){
    			   str[i] = null;
    		   }
    	   }
        return s;
	}

	/**
	 * Sets a stage's defaults: 2 keys, key types 0 to 3, hitwait 128 and the first BGM and sound
	 * row. An id of 150 or above is ignored.
	 */
	public void clearSTGData(int id){
		if(id < 150){
	       sd[id].nkey = 2;
	       sd[id].keykind = 2;
			for(int i=0;i<4;i++) sd[id].keytype[i] = i; 
	       sd[id].setups = -1;
			for(int i=0;i<4;i++) sd[id].downs[i] = 1; 
	       sd[id].wallcolor[0] = 3;
	       sd[id].wallcolor[1] = 5;
	       sd[id].wallbright[0] = 1;
	       sd[id].wallbright[1] = 1;
	       sd[id].hitwait  = 128;
	       sd[id].bgmi = 0;
	       sd[id].tpsnd = 0;
		}
	}
	
	/**
	 * Parses "*XX(args)" tokens one after another; each analparamSTR call returns the offset just
	 * past ')'. For "*NK(4)*KK(3)", cp becomes 6 and the next token is "*KK(3)". The loop ends at
	 * the first character that is not '*'.
	 */
	private void analSTGi(int key,String str){
		int cp=0,stl,ml=1;
		
		stl = str.length();
		PARAMDATA param = new PARAMDATA();
		
		if(stl > 0){
			while(ml != 0){
				String s2;
				s2 = str.substring(cp);
				if(s2.length() > 0 && s2.charAt(0)=='*'){
					if(s2.substring(1,3).equals("NK")){
						cp += analparamSTR(s2,param);
						sd[key].nkey = (int)param.p[0]; 
					}
					else if(s2.substring(1,3).equals("KK")){
						cp += analparamSTR(s2,param);
						sd[key].keykind = (int)param.p[0]; 
					}
					else if(s2.substring(1,3).equals("KT")){
						cp += analparamSTR(s2,param);
						for(int i=0;i<4;i++) sd[key].keytype[i] = (int)param.p[i]; 
					}
					else if(s2.substring(1,3).equals("SS")){
						cp += analparamSTR(s2,param);
						sd[key].setups = param.p[0]; 
					}
					else if(s2.substring(1,3).equals("DS")){
						cp += analparamSTR(s2,param);
						for(int i=0;i<4;i++) sd[key].downs[i] = param.p[i]; 
					}
					else if(s2.substring(1,3).equals("WC")){
						cp += analparamSTR(s2,param);
						sd[key].wallcolor[0] = (int)param.p[0]; 
						sd[key].wallcolor[1] = (int)param.p[1]; 
					}
					else if(s2.substring(1,3).equals("WB")){
						cp += analparamSTR(s2,param);
						sd[key].wallbright[0] = (int)param.p[0]; 
						sd[key].wallbright[1] = (int)param.p[1]; 
					}
					else if(s2.substring(1,3).equals("BG")){
						cp += analparamSTR(s2,param);
						sd[key].bgmi = (int)param.p[0]; 
						sd[key].tpsnd = (int)param.p[1];
						// tpsnd selects a row of tpsndid, so it is clamped to 0..3.
						if(sd[key].tpsnd < 0)sd[key].tpsnd = 0; 
						if(sd[key].tpsnd > 3)sd[key].tpsnd = 3; 
					}
					else if(s2.substring(1,3).equals("HW")){
						cp += analparamSTR(s2,param);
						sd[key].hitwait = (int)param.p[0]; 
					}
				}
				else{
					ml=0;
				}
			}
		}
	}

	/**
	 * Entry defaults: nextinterval -1 selects the untimed issue path in progStage.
	 */
	private void clearENMData(SENMDATA s){
		s.nst = 1;
		s.nextinterval = -1;
		s.setups = -1;
		for(int i=0;i<4;i++) s.downs[i] = 1; 
		s.lc = 0;
		s.ff = 0; 
	}
	/**
	 * Resets the entry before parsing, so any option left out keeps its default rather than the
	 * value from a previous entry.
	 */
	private void analENMData(SENMDATA s,String str){
		int cp=0,stl,ml=1;
		
		stl = str.length();
		if(stl > 0){
			clearENMData(s);
			while(ml != 0){
				String s2;
				s2 = str.substring(cp);
				if(s2.length() > 0 && s2.charAt(0)=='*'){
					if(s2.substring(1,3).equals("NS")){
						cp += analparamSTR(s2,tempparam);
						s.nst = (int)tempparam.p[0]; 
					}
					else if(s2.substring(1,3).equals("NI")){
						cp += analparamSTR(s2,tempparam);
						// The cast applies before the multiplication, so NI(1.5) gives 1*1024
						// rather than 1536.
						s.nextinterval = (int)tempparam.p[0]*256*4; 
					}
					else if(s2.substring(1,3).equals("SS")){
						cp += analparamSTR(s2,tempparam);
						s.setups = tempparam.p[0]; 
					}
					else if(s2.substring(1,3).equals("DS")){
						cp += analparamSTR(s2,tempparam);
						for(int i=0;i<4;i++) s.downs[i] = tempparam.p[i]; 
					}
					else if(s2.substring(1,3).equals("LC")){
						cp += analparamSTR(s2,tempparam);
						s.lc = (int)tempparam.p[0]; 
					}
					else if(s2.substring(1,3).equals("FF")){
						cp += analparamSTR(s2,tempparam);
						s.ff = (int)tempparam.p[0]; 
					}
				}
				else{
					ml=0;
				}
			}
		}
	}
	/**
	 * Parses the comma-separated floats between the first '(' and the first ')' into param.p and
	 * returns the index just past ')'. Slots after the parsed count keep earlier values, so DS(2)
	 * leaves p[1..3] from the previous token.
	 */
	private int analparamSTR(String in,PARAMDATA param){
	     int start,finish;
	     start = in.indexOf('(',0);
	     finish = in.indexOf(')',0);
	     String str=in.substring(start+1,finish);

	     String strary[] = str.split(",");
	     
		 for(int i= 0;i< strary.length;i++){
	    	 param.p[i] = Float.parseFloat(strary[i]);
		 }
		 
		 param.max = strary.length;

		 return finish+1;
	}

	public void setWordcolor(int c){
		wordcolor = c;
	}
	
	public int getWordcolor(){
		return wordcolor;
	}
	
	public void setStage(int c){
	    stage = c;
	}
	
	public int getStage(){
		return stage;
	}
	
	public void setLimitStage(int c){
		limitstage = c;
	}
	
	public int getLimitStage(){
		return limitstage;
	}
	
	public int getMaxstage(){
		return stgmax;
	}
	
	public void setState(int c){
	    stagestate = c;
	}
	
	public int getState(){
		return stagestate;
	}
	
	/**
	 * idx must be 0 or 1; the values come from the last setStagedata call.
	 */
	public int getWcolor(int idx){
		return wallcolor[idx];
	}
	
	public int getWbright(int idx){
		return wallbright[idx];
	}
	
	/**
	 * Sets the bit flags that drawpanel tests.
	 */
	public void setFPdrawf(int c){
	    tpanel_f = c;
	}
	
	public void setTptype(int val){
		tptype = val;
	}
	
	public int getTptype(){
		return tptype;
	}
	
	/**
	 * Reads the current stage directly, without the clamp that setStagedata applies.
	 */
	public int getBGMID(){
		return sd[stage].bgmi;
	}
	
	public SndMan.SID getTpsndid(int id){
		return SndMan.SID.getName(tpsndid[sd[stage].tpsnd][id]);
	}
	
	/**
	 * Last tempo computed by drawProgressbar, from 0.9 with every line left down to 0.7.
	 */
	public float getBgmTempo(){
		return bgmtempo;
	}
	
}
