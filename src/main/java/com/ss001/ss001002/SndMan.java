/*
 * Plays the game's sound effects through one SoundPool and its looping background music through
 * two MediaPlayers that hand over by fading. Effects are requested during a frame by setting bits
 * in the sem mask with setSE. playSound, meant to run once per frame, plays every requested loaded
 * sample with a stereo pan, clears the mask and then steps the music fade in MPMAN.mpprog.
 * setupSndData must run before playSound, since it builds the pool and starts the asynchronous
 * loads, and no effect plays until checkSndData sees every sample loaded. MPMAN keeps the music
 * state: the audible channel, the current and pending track ids, a fade level, and enable and
 * pause flags.
 */
package com.ss001.ss001002;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.SoundPool;

class SndMan {
	/**
	 * One slot in se, sndpriod and sndcontif per SID constant, indexed by ordinal.
	 */
	int SIDMAX    = SID.values().length;                  //SID[]の全配列数(先頭0～)
	/**
	 * The SoundPool is built with TRACKMAX + 1 streams, so up to 9 effects sound at once.
	 */
	int TRACKMAX  = 8;                                    //SEの同時発音数
	/**
	 * Half of the 0 to 480 range that voldev maps, giving equal left and right levels.
	 */
	float DEFAULTSNDPOS = 240.0f;                         //中央位置
	/**
	 * Sample id held in SEDATA.id until setupSndData stores the pool's id.
	 */
	int SENULL = -1;
	static final float DEFAULTTEMPO  = 120.0f;
	/*MP*/
	int MPDATANUM = 2;
	/**
	 * Fade step per mpprog call, scaled by MeasTime.tiFact; with a factor of 1, a full fade
	 * between 0 and 1 takes 59 calls (1 / 0.017 ≈ 58.8).
	 */
	float MPFADEVEL = 0.017f;
	static final float DEFAULTVOLUME = 0.5f;
	/*MEMBER VARIABLE*/
	Context context;
	MPMAN mpman;
	int enableSEf;                                        //SE発生許可
	boolean mplayf;                                       //m-player制御許可
	/**
	 * Bit i belongs to the SID with ordinal i; bits stay set until playSound plays them.
	 */
	long sem;                                             //SE発生要求のビットマスク
	float bgmmainvolume;
	float SEvol;                                          //---メインパラメータ(-)---
	float fout;
	boolean mbgmf;
	float volumedev;
	int fouttw;
	int switchstt;
	float tempo;
	SoundPool sndp;                                       //---独自設計データ---
	SEDATA se[];
	float sndpriod[];
	boolean sndcontif[];
	/**
	 * Each constant gives a raw resource for the SoundPool, its play priority and a volume factor
	 * that playSound multiplies by the BGM main volume; the BGMPID constants are loaded and
	 * checked like the effect ones.
	 */
	enum SID {
		/*SE ID*/    /*Resource*/  /*プライオリティ*/  /*コード*/  /*ボリューム値*/  /*係数*/
		BGMPID_0( R.raw.sp000, 	0,        '*',           2.0f,            0.0f),
		BGMPID_1( R.raw.sp001, 	0,        '*',           2.0f,            0.0f),
		BGMPID_2( R.raw.sp002, 	0,        '*',           2.0f,            0.0f),
		BGMPID_3( R.raw.sp003, 	0,        '*',           2.0f,            0.0f),
		BGMPID_4( R.raw.sp004, 	0,        '*',           2.0f,            0.0f),
		BGMPID_5( R.raw.sp005, 	0,        '*',           2.0f,            0.0f),
		BGMPID_6( R.raw.sp006, 	0,        '*',           2.0f,            0.0f),
		BGMPID_7( R.raw.sp007, 	0,        '*',           2.0f,            0.0f),
		BGMPID_8( R.raw.sp008, 	0,        '*',           2.0f,            0.0f),
		BGMPID_9( R.raw.sp009, 	0,        '*',           2.0f,            0.0f),
		BGMPID_A( R.raw.sp00a, 	0,        '*',           2.0f,            0.0f),
		BGMPID_B( R.raw.sp00b, 	0,        '*',           2.0f,            0.0f),
		BGMPID_C( R.raw.sp00c, 	0,        '*',           2.0f,            0.0f),
		BGMPID_D( R.raw.sp00d, 	0,        '*',           2.0f,            0.0f),
		BGMPID_E( R.raw.sp00e, 	0,        '*',           2.0f,            0.0f),
		BGMPID_F( R.raw.sp00f, 	0,        '*',           2.0f,            0.0f),
		BGMPID_G( R.raw.sp00g, 	0,        '*',           2.0f,            0.0f),
		BGMPID_H( R.raw.sp00h, 	0,        '*',           2.0f,            0.0f),
		BGMPID_I( R.raw.sp00i, 	0,        '*',           2.0f,            0.0f),
		BGMPID_J( R.raw.sp00j, 	0,        '*',           2.0f,            0.0f),
		BGMPID_K( R.raw.sp00k, 	0,        '*',           2.0f,            0.0f),
		BGMPID_L( R.raw.sp00l, 	0,        '*',           2.0f,            0.0f),
		BGMPID_M( R.raw.sp00m, 	0,        '*',           2.0f,            0.0f),
		BGMPID_N( R.raw.sp00n, 	0,        '*',           2.0f,            0.0f),
		BGMPID_O( R.raw.sp00o, 	0,        '*',           2.0f,            0.0f),
		BGMPID_P( R.raw.sp00p, 	0,        '*',           2.0f,            0.0f),
		BGMPID_Q( R.raw.sp00q, 	0,        '*',           2.0f,            0.0f),
		/**
		 * Shares its resource with BGMPID_6 but is loaded as a separate sample with its own pool
		 * id.
		 */
		SEID_EBREAK(  R.raw.sp006,            0,        '*',           2.0f,            0.0f),        ////壊し音
		SEID_PBREAK( R.raw.se_gameover,         0,        '*',           2.0f,            0.0f),        ////ゲームオーバー
		SEID_PSHOOT(  R.raw.se_shoot,          0,        '*',           2.0f,            0.0f),        ////打つ処理時?音
		SEID_PSHOOTNG(R.raw.se_shootng,        0,        '*',           2.0f,            0.0f),        ////打てないとき?音
		SEID_DELETE(  R.raw.se_delete,         0,        '*',           2.0f,            0.0f),        ////消す処理時?音
		SEID_BTMON(   R.raw.se_btmon,          0,        '*',           1.0f,            0.0f),        ////左右ボタンON時音
		SEID_BTMOFF(  R.raw.se_btmoff,         0,        '*',           1.0f,            0.0f),        ////左右ボタンオフ時音
		SEID_KACHI(   R.raw.se_kachi,          0,        '*',           2.0f,            0.0f),        ////カチッ音
		SEID_KEYL10( R.raw.se_keyl1_u,    28,        '*',           2.0f,            0.0f),        ////左側の通常時音
		SEID_KEYR10( R.raw.se_keyr1_u,    28,        '*',           2.0f,            0.0f),        ////右側の通常時音
		SEID_KEYL20( R.raw.se_keyl2_u,    28,        '*',           2.0f,            0.0f),        ////左側の通常時音
		SEID_KEYR20( R.raw.se_keyr2_u,    28,        '*',           2.0f,            0.0f),        ////右側の通常時音
		SEID_KEYL11( R.raw.se_keyl1_w,    28,        '*',           2.0f,            0.0f),        ////左側の文字入力中音
		SEID_KEYR11( R.raw.se_keyr1_w,    28,        '*',           2.0f,            0.0f),        ////右側の文字入力中音
		SEID_KEYL21( R.raw.se_keyl2_w,    28,        '*',           2.0f,            0.0f),        ////左側の文字入力中音
		SEID_KEYR21( R.raw.se_keyr2_w,    28,        '*',           2.0f,            0.0f),        ////右側の文字入力中音
		SEID_KEYL12( R.raw.se_keyl1_k,    28,        '*',           2.0f,            0.0f),        ////左側の結合中音
		SEID_KEYR12( R.raw.se_keyr1_k,    28,        '*',           2.0f,            0.0f),        ////右側の結合中音
		SEID_KEYL22( R.raw.se_keyl2_k,    28,        '*',           2.0f,            0.0f),        ////左側の結合中音
		SEID_KEYR22( R.raw.se_keyr2_k,    28,        '*',           2.0f,            0.0f),        ////右側の結合中音
		SEID_KEYL13( R.raw.se_keyl1_t,    28,        '*',           2.0f,            0.0f),        ////左側の結合完了時音
		SEID_KEYR13( R.raw.se_keyr1_t,    28,        '*',           2.0f,            0.0f),        ////右側の結合完了時音
		SEID_KEYL23( R.raw.se_keyl2_t,    28,        '*',           2.0f,            0.0f),        ////左側の結合完了時音
		SEID_KEYR23( R.raw.se_keyr2_t,    28,        '*',           2.0f,            0.0f);        ////右側の結合完了時音
		final int RSC;  //Resource ID
		final int PRI;  //再生Priority(SoundPool)
		final char CODE;
		final float VOL; //Volume
		final float PROD;
		SID(int rsc, int pri, char code, float vol, float prod) {
			RSC = rsc;
			PRI = pri;
			CODE = code;
			VOL = vol;
			PROD = prod;
		}
		/**
		 * Linear search by ordinal; an id outside 0 to SIDMAX - 1 yields BGMPID_0 rather than an
		 * exception.
		 */
		public static SID getName(int ID) {
			for (SID val : SID.values()) {
				if (val.ordinal() == ID) {
					return val;
				}
			}
			return BGMPID_0;
		}
	};
	/**
	 * Per-SID slot: the pool sample id, the volume factor and pan position of the latest request,
	 * the load flag set by the listener, and the SID's bit in sem.
	 */
	private class SEDATA {
		int id;
		float vol;
		boolean loaded;
		float pos;
		long mask;
		SEDATA() {
			id = SENULL;
			vol = 0.0f;
			loaded = false;
			pos = 0.0f;
			mask = 0;
		}
	}
	/*Media Play*/
	enum MPSTATE {STABLE, FADEIN, FADEOUT};
	/**
	 * Music state machine. STABLE does nothing per frame, FADEIN raises vol to 1, and FADEOUT
	 * lowers it to 0 and then either stops or swaps to the channel holding targetmpid. A switch is
	 * sequential: the next track starts silently on the other channel while the current one fades
	 * out, and only then fades in.
	 */
	private class MPMAN {
		int actvchnl;           //Active CHANNEL(0 or 1)
		int actvmpid;           //Active MPID
		int targetmpid;         //Next Act MPID
		float vol;
		int enablef;            //enable flag
		MPSTATE state;          //MPSTATE
		int rsvmpid;            //MPID reserve;
		int pausempid;          //MPID on pause
		boolean pausef;
		MPDATA mpdata[];        //2 channels for crossfade
		MPMAN() {
			actvchnl = 0;
			actvmpid = -1;
			targetmpid = -1;
			vol = 0.0f;
			enablef = 1;
			state = MPSTATE.STABLE;
			rsvmpid = -1;
			pausempid = -1;
			pausef = false;
			mpdata = new MPDATA[MPDATANUM];
			for (int i = 0; i < MPDATANUM; i++) {
				mpdata[i] = new MPDATA();
			}
			clear();
		}
		/**
		 * Only drops the channel objects; players are stopped and released only by delete or
		 * clear.
		 */
		void mFree() {
			if (mpdata != null) {
				for (int i = 0; i < MPDATANUM; i++) {
					if (mpdata[i] != null) {
						mpdata[i] = null;
					}
				}
				mpdata = null;
			}
		}
		/**
		 * Stops both players and resets to channel 0 with no track; enablef, pausef and the saved
		 * ids are kept.
		 */
		void clear() {
			delete();
			actvchnl = 0;
			actvmpid = -1;
			targetmpid = -1;
			vol = 0.0f;
		}
		void delete() {
			for (MPDATA md : mpdata) {
				md.delete();
			}
		}
		/**
		 * Applies a new master volume at once, using the current fade level.
		 */
		void setMpVolume(float mastervol) {
			// Only the audible channel follows; a track waiting on the other one stays silent
			// until mpprog swaps it in.
			mpdata[actvchnl].setvolume(vol * mastervol);
		}
		void endMP() { //Finish MP(NOWStatus, FadeOut)
			// With BGM enabled, stopping is a fade-out finished by mpprog, and a track waiting for
			// a crossfade is dropped. With BGM disabled, only the ids are dropped.
			if (enablef > 0) {
				if (0 <= actvmpid) {
					mpdata[1 - actvchnl].delete();
					targetmpid = -1;
					state = MPSTATE.FADEOUT;
				}
			} else {
				actvmpid = -1;
				targetmpid = -1;
			}
		}
		/**
		 * Returns the id that was active before the call, or -1 when music is disabled or paused.
		 * Ids beyond the MPID range play WB1 (see MPID.getName), while actvmpid keeps the given
		 * number.
		 */
		int startMP(Context context, int mpid) { //Start MP(starting, Fadein)
			int rv = -1;
			if ((enablef > 0) && (pausef == false)) {
				if (mpid < 0) { //no_act
					rv = actvmpid;
					endMP();
				} else {
					rv = actvmpid;
					if (actvmpid < 0) {
						// No track is playing, so it starts on the current channel from the
						// present fade level, which is 0 after clear or a finished fade-out.
						mpdata[actvchnl].create(context, MPID.getName(mpid));
						mpdata[actvchnl].start();
						targetmpid = -1;
						actvmpid = mpid;
						state = MPSTATE.FADEIN;
					} else if (mpid != actvmpid) {
						// A second request during a crossfade is ignored. Otherwise the other
						// channel, which already holds the pending track, would be overwritten.
						// During a stop's fade-out the other channel is free.
						if (state != MPSTATE.FADEOUT || targetmpid < 0) { //other MP, now fadein... change to next
							mpdata[1 - actvchnl].create(context, MPID.getName(mpid));
							mpdata[1 - actvchnl].start();
							targetmpid = mpid;
							// From FADEIN or STABLE the fade-out starts at the current vol, so a
							// track half faded in needs about half the steps to fade out.
							state = MPSTATE.FADEOUT;
						}
					}
				}
			} else {
				// Nothing plays; the id is kept in actvmpid so onMP can start it later. restartMP
				// clears it, so after a pause the track saved in pausempid resumes instead.
				rv = -1;
				actvmpid = mpid;
				targetmpid = -1;
			}
			return rv;
		}
		/**
		 * Stops playback at once, without a fade, and remembers the track for restartMP; until
		 * then startMP only records ids.
		 */
		void pauseMP() {
			if (enablef > 0) {
				pausempid = actvmpid;
				pausef = true;
				clear();
			}
		}
		/**
		 * Restarts the paused track from its beginning with a fade-in; pausempid is not reset, so
		 * a second call restarts it again.
		 */
		void restartMP(Context context) {
			if (enablef > 0) {
				if (pausempid >= 0) {
					mpman.clear();
					pausef = false;
					mpman.startMP(context, pausempid);
				}
			}
		}
		/**
		 * Acts only when disabled. The recorded id is cleared before startMP so the fresh-start
		 * path runs; with actvmpid equal to mpid, startMP would do nothing.
		 */
		void onMP(Context context) {
			if (enablef == 0) {
				enablef = 1;
				int mpid = actvmpid;
				if (mpid >= 0) {
					actvmpid = -1;
					startMP(context, mpid);
				}
			}
		}
		/**
		 * Starts a fade-out through startMP(-1) while still enabled, then disables. mpprog does
		 * not check enablef, so the fade runs to its end and leaves actvmpid at -1.
		 */
		void offMP(Context context) {
			if (enablef > 0) {
				targetmpid = -1;
				if (actvmpid >= 0) {
					startMP(context, -1);
				}
				enablef = 0;
			}
		}
		/**
		 * The pending track wins over the current one because it is what will be heard once the
		 * fade ends.
		 */
		void reserveMpid() {
			if (targetmpid >= 0) {
				rsvmpid = targetmpid;
			} else if (actvmpid >= 0) {
				rsvmpid = actvmpid;
			} else {
				rsvmpid = -1;
			}
		}
		void resumeMpid(Context context) {
			if (rsvmpid >= 0) {
				startMP(context, rsvmpid);
			}
		}
		/**
		 * Called from playSound each frame with the BGM main volume. Example with tiFact 1 and
		 * mastervol 0.5: one FADEIN step from 0 gives vol 0.017 and a player level of 0.5 × 0.017
		 * × MPID.VOL 0.5 ≈ 0.004.
		 */
		void mpprog(float mastervol) {
			switch(state) {
				case FADEIN:
					vol += (MPFADEVEL * MeasTime.tiFact);
					if (1.0f <= vol) {
						vol = 1.0f;
						state = MPSTATE.STABLE;
					}
					mpdata[actvchnl].setvolume(mastervol * vol);
					break;
				case FADEOUT:
					vol -= (MPFADEVEL * MeasTime.tiFact);
					if (vol <= 0.0f) {
						vol = 0.0f;
						// Fade-out for a stop: release the player and leave no track.
						if (targetmpid < 0) {
							mpdata[actvchnl].delete();
							actvmpid = -1;
							state = MPSTATE.STABLE;
						} else {
							// Switch: release the old player and make the other channel, already
							// playing silently since startMP, the audible one; FADEIN then raises
							// it from 0.
							mpdata[actvchnl].delete();
							actvchnl = 1 - actvchnl;
							actvmpid = targetmpid;
							targetmpid = -1;
							state = MPSTATE.FADEIN;
						}
					}
					// After a swap this addresses the new channel; its cached volume is 0, so
					// setting 0 again makes no player call.
					mpdata[actvchnl].setvolume(mastervol * vol);
					break;
				default:
					break;
			}
		}
	}
	/**
	 * Music tracks; the ordinal is the id that startBGM takes, and VOL scales every level sent to
	 * the player.
	 */
	enum MPID { //BGM
		WB1(R.raw.ss001001bgm000,   0.50f,  0),
		TPN(R.raw.ss001001bgm001,   0.50f,  0),
		WGR(R.raw.ss001001bgm002,   0.50f,  0),
		AG1(R.raw.ss001001bgm003,   0.50f,  0),
		SNA(R.raw.ss001001bgm004,   0.50f,  0),
		AG2(R.raw.ss001001bgm005,   0.50f,  0),
		BG1(R.raw.ss001001bgm006,   0.50f,  0),
		BG2(R.raw.ss001001bgm007,   0.50f,  0),
		TRI(R.raw.ss001001bgm008,   0.50f,  0),
		SLD(R.raw.ss001001bgm009,   0.50f,  0);
		final int RSC;  //Resource ID
		final int OFST;
		final float VOL;
		MPID(int rsc, float vol, int ofst) {
			RSC = rsc;
			VOL = vol;
			OFST = ofst;
		}
		/**
		 * Linear search by ordinal; unknown ids fall back to WB1.
		 */
		public static MPID getName(int ID) {
			for (MPID val : MPID.values()) {
				if (val.ordinal() == ID) {
					return val;
				}
			}
			return WB1;
		}
	};
	/**
	 * One MediaPlayer slot. active tells whether mplyr holds a player, and vol caches the last
	 * level passed to setvolume so an unchanged level causes no player call.
	 */
	private static class MPDATA {
		MediaPlayer mplyr;
		MPID mpid;
		boolean active;
		float vol;
		MPDATA() {
			mplyr = null;
			mpid = MPID.BG2;
			active = false;
			vol = 0;
		}
		void delete() {
			if (active) {
				mplyr.stop();
				mplyr.release();
				mplyr = null;
			}
			active = false;
		}
		/**
		 * Does nothing if the slot already holds a player, so an old player must be released with
		 * delete first.
		 */
		void create(Context context, MPID id) {
			if (active == false) {
				mpid = id;
				mplyr = MediaPlayer.create(context, id.RSC);
				active = true;
				vol = 0.0f;
			}
		}
		/**
		 * Loops from the start at volume 0; the caller's fade raises it through setvolume.
		 */
		void start() {
			if (active) {
				mplyr.setLooping(true);
				mplyr.seekTo(0);
				mplyr.setVolume(0.0f, 0.0f);
				mplyr.start();
			}
		}
		/**
		 * The level is multiplied by the track's VOL, so 1.0 on WB1 (VOL 0.5) sets both sides to
		 * 0.5.
		 */
		void setvolume(float volume) {
			if (active) {
				if (volume != vol) {
					mplyr.setVolume(
						volume * mpid.VOL,
						volume * mpid.VOL
					);
					vol = volume;
				}
			}
		}
	}
	enum  CHANNEL {
		LEFT, RIGHT
	};
	/*	BGM mainpara DEFAULT */
	static MPID MENUBGM = MPID.AG1;
	/**
	 * Fixed track choices; their ordinal is the id that startBGM takes.
	 */
	static MPID GAMEOVERBGM = MPID.TRI;
	/*DEFAULTMETHOD*/
	float voldev(float volume, float pos, CHANNEL ch) { //pos:0～480
		float p = (pos / 480.0f);
		if (p < 0.0f) {
			p = 0.0f;
		} else if (1.0f < p) {
			p = 1.0f;
		}
		float v;
		switch(ch) {
			case LEFT:
				v = volume * p;
				break;
			case RIGHT:
				v =volume * (1.0f - p);
				break;
			default:
				v = volume;
				break;
		}
		return v;
	}
	/*CONSTRUCTER*/
	SndMan(Context cntxt) {
		// Builds the per-SID slots but loads no sound; setupSndData does that.
		context = cntxt;
		mpman = new MPMAN();        //Create -MPMAN
		se = new SEDATA[SIDMAX];
		// Masks double per SID: ordinal 0 gets 1 and ordinal 3 gets 8. A long holds distinct bits
		// for at most 64 constants.
		long mask = 1;
		for (int i = 0; i < SIDMAX; i++) {
			se[i] = new SEDATA();
			se[i].vol = SID.getName(i).VOL;
			se[i].mask = mask;
			mask *= 2;
		}
		enableSEf = 1;  //enable SE発生
		sem = 0;
		bgmmainvolume = DEFAULTVOLUME;
		SEvol = 1.0f;   //-mainpara
		fout = 1.0f;
		fouttw = 0;     //NOT FadeOut
		tempo = DEFAULTTEMPO;
		volumedev = 0;
		sndpriod = new float[SID.values().length];
		sndcontif = new boolean[SID.values().length];
		for (int i = 0; i < SID.values().length; i++) {
			sndpriod[i] = 0.0f;
			sndcontif[i] = false;
		}
	}
	/**
	 * Drops every reference without releasing players or the pool; after it, methods that reach
	 * mpman or se cannot be used.
	 */
	void mFree() {
		if (mpman != null) {
			mpman.mFree();
			mpman = null;
		}
		if (se != null) {
			for (int i = 0; i < SIDMAX; i ++) {
				if (se[i] != null) {
					se[i] = null;
				}
			}
			se = null;
		}
		if (sndpriod != null) {
			sndpriod = null;
		}
		if (sndcontif != null) {
			sndcontif = null;
		}
		context = null;
	}
	/**
	 * Resets the per-SID arrays; pending requests in sem and the music state are left alone.
	 */
	void clearAll() {
		switchstt = 0;//NOT Switch
		for (int i = 0; i < sndpriod.length; i++) {
			sndpriod[i] = 0.0f;
			sndcontif[i] = false;
		}
	}
	/*
	SoundPool SEのデータロード
	#return: ---
	#param:  Context
	#operation: "se[]"の各データに"R.raw"をロード,
		ロード完了をLoad Complete Listenerで"loaded"に記録
	*/
	void setupSndData(Context context) {
		// Effects are tagged as game sonification audio.
		AudioAttributes attr = new AudioAttributes.Builder()
		.setUsage(AudioAttributes.USAGE_GAME)
		.setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
		.build();//ここまで"AudioAttributes"
		sndp = new SoundPool.Builder()
		.setAudioAttributes(attr)
		.setMaxStreams(TRACKMAX + 1)
		.build();//ここまで-"SoundPool"
		// Reset before loading so checkSndData stays false until the listener reports each new
		// sample.
		for (int i = 0; i < SIDMAX; i++) {
			se[i].loaded = false;
		}
		sndp.setOnLoadCompleteListener(new android.media.SoundPool.OnLoadCompleteListener() {
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
										   int status) {
				// Status 0 means the load succeeded; a failed sample never sets loaded, so
				// checkSndData never returns true and effects stay silent.
				if (status == 0) {
					if (se != null) {
						for (SID id: SID.values()) {
							if (se[id.ordinal()] != null) {
								if (se[id.ordinal()].id == sampleId) {
									se[id.ordinal()].loaded = true;
								}
							}
						}
					}
				}
			}
		}
	);
		for (SID id: SID.values()) {
			// The listener is set before the loads, so no completion is missed. The pool's sample
			// id is stored so the load listener can match it back to its SID.
			se[id.ordinal()].id = sndp.load(context, id.RSC, 1);
		}
}
	/*
	SoundPool SEデータのロード確認
	#return: boolean
	#param:  ---
	#operation: "se[]"の各メンバー"loaded"が"true"か
	  全部"true"-"true"を返す
	  一つでも"false"-処理終了して"false"を返す
	*/
	boolean checkSndData() {
		// Requires every SID, including the BGMPID entries, to be loaded.
		for (SID id: SID.values()) {
			if (se[id.ordinal()].loaded == false) {
				return false;
			}
		}
		return true;
	}
	/*
	SoundPool SEデータの解放
	#return: ---
	#param:  ---
	#operation: ロード済みの"se[]"の各データをunload
	  "se[]"の各メンバー"loaded"を"false"に戻す
	  "sndp"を解放,
	*/
	void deleteSndData() {
		// Only loaded samples are unloaded. The pool is released and music stopped, so
		// setupSndData must run again before effects can play.
		for (int ii = 0; ii < SIDMAX; ii++) {
			if (se[ii].loaded) {
				sndp.unload(se[ii].id);
				se[ii].loaded = false;
			}
		}
		sndp.release();
		mbgmf = false;
		mplayf = false;
		mpman.clear();
	}
	/*
	SoundPool SEの発生
	#return: ---
	#param:  ---
	#operation: "sem"に対応するSEデータが発生要求のいずれかであれば,
	  "play"メソッドで音を発生,
	*/
	void playSound() {
		// Until all samples load, requests stay in sem and play once loading completes; the music
		// fade still advances below.
		if (checkSndData()) {
			if ((enableSEf > 0) && (0 < sem)) {
				for (SID id: SID.values()) {
					int ii = id.ordinal();
					if (se[ii].loaded) {
						if ((sem & se[ii].mask) != 0) {
							// Example at defaults: main volume 0.5 × SID VOL 2.0 = 1.0, which at
							// pos 240 becomes 0.5 on each side.
							float v0 = voldev(bgmmainvolume * se[ii].vol, se[ii].pos, CHANNEL.LEFT);
							float v1 = voldev(bgmmainvolume * se[ii].vol, se[ii].pos, CHANNEL.RIGHT);
							sndp.play(se[ii].id, v0, v1, id.PRI, 0, 1.0f);
						}
					}
					// Every slot's pan returns to center on each pass, requested or not, so a
					// position given to setSE applies to one play only.
					se[ii].pos = DEFAULTSNDPOS; //Clear-POS
				}
			}
			// Requests made while effects are off are not cleared and play on the first call after
			// onSE.
			if ((enableSEf > 0) && (0 < sem)) {
				sem = 0;
			}
		}
		mpman.mpprog(bgmmainvolume);
	}
	 /*Setter,Getter*/
	void setBGMMainVolume(float fv) {
		// Clamped to 0 to 1, so 1.3 becomes 1.0. The same value scales effects in playSound.
		if (1.0f < fv) {
			fv = 1.0f;
		} else if (fv < 0.0f) {
			fv = 0.0f;
		}
		bgmmainvolume = fv;
		mpman.setMpVolume(fv);
	}
	float getBGMMainVolume() {
		return bgmmainvolume;
	}
	void setSE(SID id) {
		sem |= se[id.ordinal()].mask;
		// Center pan and the SID's default volume factor.
		se[id.ordinal()].pos = 240.0f;
		se[id.ordinal()].vol = id.VOL;
	}
	void setSE(SID id, float pos) {
		sem |= se[id.ordinal()].mask;
		se[id.ordinal()].pos = pos;
		se[id.ordinal()].vol = id.VOL;
	}
	/**
	 * Like setSE, but also marks the SID in sndcontif and keeps the current volume factor in se.
	 */
	void setSEconti(SID id) { //Poll-setSE
		sem |= se[id.ordinal()].mask;
		se[id.ordinal()].pos = 240.0f;
		sndcontif[id.ordinal()] = true;
	}
	void setSEcontiOff() {
		for (int i = 0; i < sndpriod.length; i++) {
			sndcontif[i] = false;
		}
	}
	void onBGM() {
		mpman.onMP(context);
	}
	void offBGM() {
		mpman.offMP(context);
	}
	/**
	 * Returns the id that was active before the call; see MPMAN.startMP.
	 */
	int startBGM(int bid) {
		return mpman.startMP(context, bid);
	}
	void pauseBGM() {
		mpman.pauseMP();
	}
	void restartBGM() {
		mpman.restartMP(context);
	}
	void reserveBGM() {
		mpman.reserveMpid();
	}
	void resumeBGM() {
		mpman.resumeMpid(context);
	}
	void onSE() {
		enableSEf = 1;
	}
	void offSE() {
		enableSEf = 0;
	}
	boolean getEnableF() {
		boolean rv;
		if (0 < mpman.enablef) {
			rv = true;
		} else {
			rv = false;
		}
		return rv;
	}
	boolean getSEEnableF() {
		boolean rv;
		if (0 < enableSEf) {
			rv = true;
		} else {
			rv = false;
		}
		return rv;
	}
	/**
	 * Writes the flag only; unlike onBGM and offBGM it neither starts nor fades music.
	 */
	void setEnableF(int fg) {
		if (fg > 0) {
			mpman.enablef = 1;
		} else {
			mpman.enablef = 0;
		}
	}
	void setSEEnableF(int fg) {
		if (fg > 0) {
			enableSEf = 1;
		} else {
			enableSEf = 0;
		}
	}
}
