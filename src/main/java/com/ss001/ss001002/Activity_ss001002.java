package com.ss001.ss001002;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.android.billingclient.api.PurchaseHistoryResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * Hosts a GL surface with an overlay view on top, owns sound and billing, and saves game state on
 * every pause and loads it on every resume.
 */
public class Activity_ss001002 extends Activity {
	/**
	 * Static, so it outlives this instance. onCreate sets it true and onPause sets it false, so
	 * allocData skips allocation on the first resume after creation and allocates on every resume
	 * after a pause.
	 */
	private static boolean alloc_f = false;
	// coordinate transform
	private AXTRANS transform;
	// SoundManager
	private SndMan soundManager;
	// participant
	private GLSfv_ss001002 glView;
	public V_ss001002 Nview;
	public BillMan billing;
	// layout prams
	private FrameLayout.LayoutParams menuLayoutParams;
	private Activity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;

		// fullscreen
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // // display metrics
		DisplayMetrics disp = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(disp);
		int densityDpi = disp.densityDpi;
		int display_width = disp.widthPixels;
		int display_height = disp.heightPixels;

		// // prepare tools
		// coordinate transform
		transform = new AXTRANS(display_width, display_height, densityDpi);
		// SoundManager
		soundManager = new SndMan(this);
		// Billing
		billing = new BillMan();
		
		// // layout params
        menuLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        menuLayoutParams.gravity = Gravity.TOP;
        menuLayoutParams.height = (int) (400 * transform.ty_pth);
        menuLayoutParams.setMargins((int) (10 * transform.tx_pth), (int) (170 * transform.ty_pth),
        							(int) (10 * transform.tx_pth),	(int) (0 * transform.ty_pth));

		// // all set
		// // create
		Nview = new V_ss001002(this, transform, soundManager);
        glView = new GLSfv_ss001002(this, Nview, transform, soundManager);
        // // stand up
		setContentView(glView);
		// Nview is added after the GL surface, so it sits on top as a full-size overlay.
		addContentView(Nview, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		alloc_f = true;
	}

	// #############################################################
	// free application boxes
	// =============================================================
	public void mFree() {
		// coordinate transform
		if(transform != null) {
			// // free process
			transform = null;
			// // end free process
		}
		// SoundManager
		if(soundManager != null) {
			// // free process
			// membar free
			soundManager.mFree();
			// release
			soundManager = null;
			// // end free process
		}
		// layout
		if(menuLayoutParams != null) {
			// // free process
			menuLayoutParams = null;
			// // end free process
		}
		// Nview
		if(Nview != null) {
			// // free process
			// membar free
			Nview.mFree();
			// release
			Nview = null;
			// // end free process
		}
		// glView
		if(glView != null) {
			// // free process
			// membar free
			glView.mFree();
			// release
			glView = null;
			// // end free process
		}
		// Billing
		if(billing != null) {
			// // free process
			// membar free
			billing.mFree();
			// release
			billing = null;
			// // end free process
		}
	}

	// #############################################################
	// App resume
	// =============================================================
	@Override
	protected void onResume() {
		// Order matters here: buffers are allocated before loadData fills them, and a failed load
		// falls back to initData.
		super.onResume();
		// // alloc datas rep / hp
		allocData();
		// // resume GLSurfaceView
		glView.onResume();
		// // load datas
		if(loadData()) {
			// load failed : initialise program
			glView.ssren.initData();
		}
		// app initialise section : read uid
		glView.ssren.checkSaveUidF();
		// // Initialise sound datas
		soundManager.setupSndData(this);
		// // Resume Nview resource
		Nview.startHandler();
		// Only true on a resume that follows a pause, never on the first resume after onCreate.
		if(alloc_f == false) {
			// // delay count
			glView.ssren.setAddelaycount(90);
		}
		// billing checkPurchased
		if(billing != null) {
			// Also runs when returning from the purchase screen, which is how a pending billing
			// result gets handled.
			billing.checkPurchased();
		}
	}

	@Override
	protected void onPause() {
		// Save runs before freeData because it reads the hpc and replay buffers that freeData
		// releases. It also runs before deleteSndData because the sound settings are written too.
		super.onPause();
		// stop Nview Handler Callback
		Nview.stopHandler();
		
		// // datas save
		saveData();
		// onpause mode
		glView.ssren.PauseGame();
		// // pause GLSurfaceView
		glView.onPause();

		// // delete sound datas
		// stop sound and delete datas
		soundManager.deleteSndData();
		
		// // free data rep / hp
		freeData();

		alloc_f = false;
	}

	// ############################################################
	// App destroy
	// ===========================================================
	@Override
	protected void onDestroy() {
		// // free leftovers
		mFree();
		super.onDestroy();
	}

	// // システムタッチ処理
	// ////////////////////////////////////////////////////////////
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 座標原点を(0, 0)に戻そうのコーナー
		glView.ssren.txorg = event.getX() - transform.xoffset_hard;
		// The touch point is shifted by the hardware offset, so the renderer sees coordinates from
		// its own origin.
		glView.ssren.tyorg = event.getY() - transform.yoffset_hard;
		// OnTouchEvent 処理
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// tonorg stays 1 while a finger is down or moving and goes back to 0 on up or cancel.
			glView.ssren.tonorg = 1;
			break;
		case MotionEvent.ACTION_MOVE:
			glView.ssren.tonorg = 1;
			break;
		case MotionEvent.ACTION_UP:
			glView.ssren.tonorg = 0;
			break;
		case MotionEvent.ACTION_CANCEL:
			glView.ssren.tonorg = 0;
			break;
		default:
			break;
		}
		// Every touch is consumed, whatever the action.
		return true;
	}

	// // システムキー処理
	// ////////////////////////////////////////////////////////////
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When PauseGame returns true, back is consumed. Otherwise the default handling runs,
		// which can close the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// pause game play if it is running
			if(glView.ssren.PauseGame())
			{
				return true;
			}
			else
			{
				return super.onKeyDown(keyCode, event);
			}
		}
		// menu button
		else if(keyCode == KeyEvent.KEYCODE_MENU) {
			// consume menu key
			return true;
		}
		// search button
		else if(keyCode == KeyEvent.KEYCODE_SEARCH) {
			// consume search key
			return true;
		}
		// normal key return
		return super.onKeyDown(keyCode, event);
	}
	
	// ************************************************************
	// mem. operations
	// ////////////////////////////////////////////////////////////
	private void allocData() {
		if(alloc_f == false) {
			// hpc allocData
			Nview.hpc.allocData();
			// ReplayData allocData
			glView.ssren.repd.allocData();
		}
	}
	
	private void freeData() {
		// hpc freeData
		Nview.hpc.freeData();
		// ReplayData freeData
		glView.ssren.repd.freeData();
	}
	
	// ............................................................
	// datas
	// -----------
	private int calcChecksum(ByteBuffer cbb, int befsum, int byteslng)
	{
		// Each byte adds its signed value plus 128, so 0x00 adds 128, 0x7F adds 255 and 0x80 adds
		// 0. The running sum is kept to its low 16 bits.
		int cursum = befsum;
		// // calculate checksum
		cbb.position(0);
		// The buffer is rewound and read from 0, so byteslng must not exceed its limit. The
		// position is left at the end, which is why callers rewind before writing.
		for(int ii = 0;ii < byteslng;ii++) {
			cursum += 128;
			cursum += cbb.get();
			// truncation, at low order 16bit
			cursum &= 0xffff;
		}
		// end of calc
		return cursum;
	}
	
	// return false(nonerror), true(error)
	public boolean saveData() {
		boolean tmpboolN;
		boolean tmpboolN2;
		
		// The backup pair is written only when the primary save fails, so the backup can hold
		// older data than the primary. Returns true only when both writes fail.
		tmpboolN = saveDatas(CD.FN_UNAME, CD.FN_PARAM);
		// if error, backup file
		if(tmpboolN) {
			tmpboolN2 = saveDatas(CD.FN_UNAME_BU, CD.FN_PARAM_BU);
		}
		else {
			tmpboolN2 = tmpboolN;
		}
		
		return tmpboolN2;
	}
	
	// return false(nonerror), true(error)
	public boolean loadData() {
		boolean tmpboolN;
		boolean tmpboolN2;
		
		// Any primary failure, including a short file or a checksum mismatch, falls back to the
		// backup pair. Returns true only when both fail.
		tmpboolN = loadDatas(CD.FN_UNAME, CD.FN_PARAM);
		// if error, backup file
		if(tmpboolN) {
			tmpboolN2 = loadDatas(CD.FN_UNAME_BU, CD.FN_PARAM_BU);
		}
		else {
			tmpboolN2 = tmpboolN;
		}
		
		return tmpboolN2;
	}

	/**
	 * File layout, which loadDatas must read in the same order: mydata, one block per replay, the
	 * replay header, achievements, hiscores plus 8 ints, then a 4-byte checksum over everything
	 * before it.
	 */
	private boolean saveDatas(String unamefile, String datafile) {
		// file operations
		//
		try {
			OutputStream unamestream = openFileOutput(unamefile, MODE_PRIVATE);
			PrintWriter unameWriterfg = new PrintWriter(new OutputStreamWriter(unamestream, "UTF-8"));
			// The name goes to its own UTF-8 file. loadDatas reads back only the first line.
			unameWriterfg.append(Nview.hpc.mydata.uname);
			unameWriterfg.close();
			unamestream.close();
		} catch (IOException e) {
			// file write error
			return true;
		}

		// tmp array
		int[] bytesno = new int[1];
		int[] rpno = new int[1];
		
		// checksum
		int my_checksum = 0;
		
		try {
			// ................................................
			// mydata
			// exception : file open error occurs
			FileOutputStream MQOSuid = openFileOutput(datafile, MODE_PRIVATE);
			// channel
			FileChannel MQFIWCuid = MQOSuid.getChannel();
			// nbytes
			bytesno[0] = Nview.hpc.mydata.getBBlength();
			// byte buffer
			ByteBuffer bb = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bb.clear();
			// copy mydata
			Nview.hpc.mydata.putByteBuffer(bb);
			// calculate checksum
			my_checksum = calcChecksum(bb, my_checksum, bytesno[0]);
			// returns status 0th
			bb.position(0);
			// write byte buffer
			while(bb.hasRemaining()) {
				MQFIWCuid.write(bb);
			}

			// ................................................
			// ReplayData prpd dono
			// calc length
			glView.ssren.repd.getBBPrpdLength(bytesno, rpno);
			// byte buffer
			ByteBuffer bbrp = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bbrp.clear();
			// each replays
			for(int ii = 0;ii < rpno[0];ii++) {
				// copy
				glView.ssren.repd.putBBPrpd(bbrp, ii);
				// calculate checksum
				my_checksum = calcChecksum(bbrp, my_checksum, bytesno[0]);
				// returns status 0th
				bbrp.position(0);
				// write byte buffer
				while(bbrp.hasRemaining()) {
					MQFIWCuid.write(bbrp);
				}
			}

			// ................................................
			// ReplayData prpd normal
			// length
			bytesno[0] = glView.ssren.repd.getBBPrpdhLength();
			// byte buffer
			bbrp = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bbrp.clear();
			// copy
			glView.ssren.repd.putBBPrpdh(bbrp);
			// calculate checksum
			my_checksum = calcChecksum(bbrp, my_checksum, bytesno[0]);
			// returns status 0th
			bbrp.position(0);
			// write byte buffer
			while(bbrp.hasRemaining()) {
				MQFIWCuid.write(bbrp);
			}

			// ................................................
			// ps&achievement data
			// length
			bytesno[0] = glView.ssren.getBBPachieveLength();
			// byte buffer
			bbrp = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bbrp.clear();
			// copy
			glView.ssren.putBBPachieve(bbrp);
			// calculate checksum
			my_checksum = calcChecksum(bbrp, my_checksum, bytesno[0]);
			// returns status 0th
			bbrp.position(0);
			// write nbuffer
			while(bbrp.hasRemaining()) {
				MQFIWCuid.write(bbrp);
			}

			// ................................................
			// hiscore & plstat data
			// length, stage & option data(int*8)
			bytesno[0] = Nview.hpc.getBBHscorelength();
			// Eight extra ints: two packed stage words, tptype, quality, sdwswitch, two option
			// words and volume.
			bytesno[0] += 8 * 4;
			// byte buffer
			bbrp = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bbrp.clear();
			// copy
			Nview.hpc.putBBHscore(bbrp);
			// limit stage, free stage clear flag, replay mode
			int tmpinta = (glView.ssren.stage.getLimitStage() & 0x000000ff) |
				((glView.ssren.getfreestageclear_f() * 65536) & 0x00010000) |
				((glView.ssren.getrrepmode() * 131072) & 0x00020000);
			// Bits 0-7 hold the limit stage, bit 16 the free-stage-clear flag and bit 17 the
			// replay mode. Example: limit stage 5 with the clear flag set gives 0x00010005.
			bbrp.putInt(tmpinta);
			// stage, all stage flag (bit 9 set when not unlocked), ppvc
			tmpinta = glView.ssren.stage.getStage() & 0x000000ff;
			// Bit 9 is inverted: it is set when not all stages are unlocked, and 0 means unlocked.
			if(!glView.ssren.checkAllStageF()) {
				tmpinta |= 0x00000200;
			}
			// ppvc goes in bits 20-27, so only 0..255 survive. Example: ppvc 3 gives 0x00300000.
			tmpinta |= (glView.ssren.getMyppvc() * 1048576) & 0x0ff00000;
			bbrp.putInt(tmpinta);
			bbrp.putInt(glView.ssren.stage.getTptype());
			// add ... plstat...
			bbrp.putInt(glView.ssren.quality);
			bbrp.putInt(glView.ssren.sdwswitch);
			// add ... option datas
			bbrp.putInt((soundManager.getEnableF() ? 1 : 0) + glView.ssren.fpsparam * 2);
			bbrp.putInt((soundManager.getSEEnableF() ? 1 : 0) + glView.ssren.fpsdispf * 2);
			// Volume is stored in hundredths and truncated, so 0.755 is saved as 75 and loads as
			// 0.75.
			bbrp.putInt((int)(soundManager.getBGMMainVolume() * 100.0f));

			// calculate checksum
			my_checksum = calcChecksum(bbrp, my_checksum, bytesno[0]);
			// returns status 0th
			bbrp.position(0);
			// write nbuffer
			while(bbrp.hasRemaining()) {
				MQFIWCuid.write(bbrp);
			}

			// ................................................
			// checksum save (integer)
			// length
			bytesno[0] = 4;
			// create byte buffer (for channel write)
			// byte buffer
			ByteBuffer bb1 = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bb1.clear();
			// put my_checksum to bb1
			bb1.putInt(my_checksum);
			// returns status 0th
			bb1.position(0);
			// write nbuffer
			while(bb1.hasRemaining()) {
				// The checksum int itself is not part of the sum it records.
				MQFIWCuid.write(bb1);
			}
			// end of channel operation
			// ----------------------

			// fc close, fo close
			MQFIWCuid.close();
			MQOSuid.close();
		} catch (IOException e) {
			// file write error
			return true;
		}

		return false;
	}
	
	/**
	 * Returns true on any read error, a short file or a checksum mismatch. The fields already
	 * applied by then stay applied.
	 */
	private boolean loadDatas(String unamefile, String datafile) {
		// file operations
		//
		try {
			InputStream unamestream = openFileInput(unamefile);
			BufferedReader unameReaderfg = new BufferedReader(new InputStreamReader(unamestream, "UTF-8"));
			// An empty name file leaves uname null.
			Nview.hpc.mydata.uname = unameReaderfg.readLine();
			unameReaderfg.close();
			unamestream.close();
		} catch (IOException e) {
			e.printStackTrace();
			return true;
		}

		// tmp array
		int[] bytesno = new int[1];
		int[] rpno = new int[1];
		
		// checksum
		int my_checksum = 0;
		int my_checksum_rd = 0;
		
		// Files below the fixed minimum size are rejected before anything is parsed.
		try {
			// exception : file open error occurs
			FileInputStream MQISuid = openFileInput(datafile);
			// channel
			FileChannel MQFCRSuid = MQISuid.getChannel();
			// chk readable data
			int cfavr = MQISuid.available();
			// datafile size check
			if(cfavr < 2422700)  {
				// close
				MQFCRSuid.close();
				MQISuid.close();
				// err report
				return true;
			}

			// nbytes
			bytesno[0] = Nview.hpc.mydata.getBBlength();
			// byte buffer
			ByteBuffer bb = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bb.clear();
			// read byte buffer
			while(bb.hasRemaining()) {
				MQFCRSuid.read(bb);
			}
			// copy mydata
			Nview.hpc.mydata.getByteBuffer(bb);				
			// calculate checksum and return to checksum
			my_checksum = calcChecksum(bb, my_checksum, bytesno[0]);
			
			// ................................................
			// ReplayData prpd dono
			// calc length
			glView.ssren.repd.getBBPrpdLength(bytesno, rpno);
			// byte buffer
			ByteBuffer bbrp = ByteBuffer.allocate(bytesno[0]);
			// each replays
			for(int ii = 0;ii < rpno[0];ii++) {
				// initialise buffer
				bbrp.clear();
				// read byte buffer
				while(bbrp.hasRemaining()) {
					MQFCRSuid.read(bbrp);
				}
				// copy data
				glView.ssren.repd.getBBPrpd(bbrp, ii);
				// calculate checksum
				my_checksum = calcChecksum(bbrp, my_checksum, bytesno[0]);
			}
			
			// ................................................
			// ReplayData prpd normal
			// length
			bytesno[0] = glView.ssren.repd.getBBPrpdhLength();
			// byte buffer
			bbrp = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bbrp.clear();
			// read byte buffer
			while(bbrp.hasRemaining()) {
				MQFCRSuid.read(bbrp);
			}
			// copy data
			glView.ssren.repd.getBBPrpdh(bbrp);
			// calculate checksum
			my_checksum = calcChecksum(bbrp, my_checksum, bytesno[0]);
			
			// ................................................
			// ps & achievement data
			// length
			bytesno[0] = glView.ssren.getBBPachieveLength();
			// byte buffer
			bbrp = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bbrp.clear();
			// read byte buffer
			while(bbrp.hasRemaining()) {
				MQFCRSuid.read(bbrp);
			}
			// copy data
			glView.ssren.getBBPachieve(bbrp);
			// calculate checksum
			my_checksum = calcChecksum(bbrp, my_checksum, bytesno[0]);

			// ................................................
			// hiscore & plstat data
			// length, stage & option data(int*8)
			bytesno[0] = Nview.hpc.getBBHscorelength();
			// The length must match what saveDatas wrote, including the 8 trailing ints.
			bytesno[0] += 8 * 4;
			// byte buffer
			bbrp = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bbrp.clear();
			// read byte buffer
			while(bbrp.hasRemaining()) {
				MQFCRSuid.read(bbrp);
			}
			// copy data
			Nview.hpc.getBBHscore(bbrp);
			// add ... plstat...
			int tmpinta = bbrp.getInt();
			// The masks and divisors mirror the packing in saveDatas.
			glView.ssren.setfreestageclear_f((tmpinta & 0x00010000) / 65536); 
			glView.ssren.setrrepmode((tmpinta & 0x00020000) / 131072); 
			glView.ssren.stage.setLimitStage(tmpinta & 0x000000ff);
			tmpinta = bbrp.getInt();
			// This word is the second packed int: the stage, bit 9, a reset field in bits 16-19
			// and ppvc in bits 20-27.
			glView.ssren.stage.setStage(tmpinta & 0x000000ff);
			// bit 9 : all stages not unlocked
			if((tmpinta & 0x00000200) == 0)
				glView.ssren.setAllStageF(true);
			else
				glView.ssren.setAllStageF(false);
			// reset flag : clear hiscores, mydata and replays
			if(((tmpinta & 0x000f0000) / 65536) != 0)
			{
				// A nonzero reset field in bits 16-19 wipes hiscores, mydata and replays after
				// they were loaded. saveDatas never sets those bits.
				Nview.hpc.hsClear();
				Nview.hpc.mydataClear();
				glView.ssren.repd.clearAll();
			}
			int tmpintb = (tmpinta & 0x0ff00000) / 1048576;
			glView.ssren.setMyppvc(tmpintb);
			glView.ssren.stage.setTptype(bbrp.getInt());
			// tpkey is taken from the renderer, not from the file.
			glView.ssren.stage.setTpkey(glView.ssren.tpkey);
			// add ... plstat...
			glView.ssren.quality = bbrp.getInt();
			glView.ssren.sdwswitch = bbrp.getInt();
			// add ... option datas
			tmpinta = bbrp.getInt();
			soundManager.setEnableF((tmpinta & 0x00000001) / 1);
			// Only bits 1-2 are kept, so fpsparam is always 0..3. fpsdispf at 676 keeps only bit
			// 1.
			glView.ssren.fpsparam = (tmpinta / 2) & 3;
			tmpinta = bbrp.getInt();
			soundManager.setSEEnableF((tmpinta & 0x00000001) / 1);
			glView.ssren.fpsdispf = (tmpinta / 2) & 1;
			tmpinta = bbrp.getInt();
			soundManager.setBGMMainVolume((float)tmpinta / 100.0f);

			// calculate checksum
			my_checksum = calcChecksum(bbrp, my_checksum, bytesno[0]);
			
			// ................................................
			// checksum load (integer)
			// length
			bytesno[0] = 4;
			// create byte buffer (for channel read)
			// byte buffer
			ByteBuffer bb1rd = ByteBuffer.allocate(bytesno[0]);
			// initialise buffer
			bb1rd.clear();
			// read byte buffer
			while(bb1rd.hasRemaining()) {
				// read channel form mydata file
				MQFCRSuid.read(bb1rd);
			}
			// copy checksum read
			bb1rd.position(0);
			// This is compared with the sum over every byte read before it.
			my_checksum_rd = bb1rd.getInt();

			// fc close, fo close
			MQFCRSuid.close();
			MQISuid.close();
		} catch (IOException e) {
			return true;
		}

		// checksum test
		if(my_checksum != my_checksum_rd) {
			// checksum mismatch
			return true;
		}

		return false;
	}

	
	// ##############################################################
	// class
	// --------------------------------------------------------------
	public class BillMan implements PurchasesUpdatedListener, AcknowledgePurchaseResponseListener {
		// bill client reference
		private BillingClient billClient;
		// connection state
		public BILLSTATE constate = BILLSTATE.UNCONNECT;
		// already owned state
		public BILLSTATE alreadyownedstate = BILLSTATE.YETOWNED;
		// billing result
		public BILLRESULT billresult = BILLRESULT.NULL;
		// chk item
		private String billitem;
		
		// // constructor
		// ================================================
		public BillMan() {
		}
		
		// // member var free
		// ================================================
		public void mFree() {
			// check billresult
			if(billresult != null) {
				// disConnect itself ends the connection only while constate is CONNECT.
				disConnect();
			}
		}
		
		public void disConnect() {
			if(constate == BILLSTATE.CONNECT) {
				billClient.endConnection();
				constate = BILLSTATE.UNCONNECT;
			}
		}
		
		/**
		 * The item is stored in a field because the async callback compares against it, so a later
		 * call overwrites it.
		 */
		public void checkAlreadyOwn(String billitem) {
			// reset to not yet owned before query
			this.billitem = billitem;
			// The result arrives later. Until the callback runs, the state stays YETOWNED. An
			// empty history also leaves it YETOWNED.
			alreadyownedstate = BILLSTATE.YETOWNED;

			PurchaseHistoryResponseListener purchaseHistoryResponseListener = 
				new PurchaseHistoryResponseListener() {
				@Override
				public void onPurchaseHistoryResponse(BillingResult billingResult, List<PurchaseHistoryRecord> purchasesList) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						if (purchasesList != null) {
							// check responced items
							for (PurchaseHistoryRecord purchase : purchasesList) {
								// Process the result.
								List<String> skus = purchase.getSkus();
								for( String sku : skus ) {
									if( sku.compareTo(BillMan.this.billitem) == 0) {
										// SKU(Product) already purchased
										// avoid dup purchase
										alreadyownedstate = BILLSTATE.ALREADYOWNED;
									}
								}
							}
						}
					} else {
						// billing not ready
						alreadyownedstate = BILLSTATE.UNCONNECT;
					}
				}
			};
			// billClient must already exist, which checkPurchased ensures.
			billClient.queryPurchaseHistoryAsync(BillingClient.SkuType.INAPP, purchaseHistoryResponseListener);
		}
		
		/**
		 * This relies on checkAlreadyOwn having run first. UNCONNECT here means the history query
		 * failed, not a connection state.
		 */
		public void startBilling(String billitem) {
			// check already purchased or not
			if(alreadyownedstate == BILLSTATE.ALREADYOWNED) {
				// draw menu already purchased
				Nview.draw_menu(11, 0, 
					// mess
					activity.getString(R.string.dlg_info_mess_already));
				// unlock all stages
				glView.ssren.setAllStageF(true);
				// An owned item unlocks stages and saves right away, without another purchase
				// flow.
				saveData();
				return;
			}
			
			// billing not ready
			if(alreadyownedstate == BILLSTATE.UNCONNECT) {
				// draw menu err
				Nview.draw_menu(9, 0, 
					// mess
					activity.getString(R.string.dlg_err_mess_con));
				return;
			}
			
			
			// check item
			this.billitem = billitem;

			// sku list
			List<String> skuList = new ArrayList<String> ();
			skuList.clear();
			skuList.add(billitem);
			
			// set product
			SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
			params.setSkusList(skuList).setType(BillingClient.SkuType.INAPP);
			
			// sku details listener
			SkuDetailsResponseListener li = new SkuDetailsResponseListener() {
			    @Override
			    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
			    	if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
			    		if(skuDetailsList != null) {
			    			for(SkuDetails skuDetails : skuDetailsList) {
			    				// dialog anser
			    				if(skuDetails.getSku().compareTo(BillMan.this.billitem) == 0) {
			    					BillingFlowParams flowParams = BillingFlowParams.newBuilder()
			    							.setSkuDetails(skuDetails)
			    							.build();
			    					// onPurchasesUpdated Start
			    					billClient.launchBillingFlow(activity, flowParams);
			    					// The return skips the error dialog. It shows only when no
			    					// details entry matches the item exactly.
			    					return;
			    				}
			    			}
			    		}
			    	}
			    	// error dialog
					Nview.draw_menu(9, 0, 
						// mess, failed purchase item
						activity.getString(R.string.dlg_err_mess_buy));
			    }
			};
			billClient.querySkuDetailsAsync(params.build(), li);
		}
		
		/**
		 * This never queries the store. It only reports the state left by checkAlreadyOwn.
		 */
		public void startRestore() {
			// comfirmed again, purchased
			
			// check already purchased or not
			if(alreadyownedstate == BILLSTATE.ALREADYOWNED) {
				// draw menu already purchased
				Nview.draw_menu(11, 0, 
					// mess
					activity.getString(R.string.dlg_info_mess_already));
				// unlock all stages
				glView.ssren.setAllStageF(true);
				saveData();
				return;
			}
			
			// billing not ready
			if(alreadyownedstate == BILLSTATE.UNCONNECT) {
				// draw menu err
				Nview.draw_menu(9, 0, 
					// mess
					activity.getString(R.string.dlg_err_mess_con));
				return;
			}
			
			// draw menu, non purchased
			Nview.draw_menu(11, 0, 
				// mess
				activity.getString(R.string.dlg_info_mess_yet));
		}
		
		/**
		 * While not connected, a new client is built on every call. The purchase check then runs
		 * only after setup succeeds.
		 */
		public void checkPurchased() {
			// not connected
			if(billing.constate == BILLSTATE.UNCONNECT) {
				
				constate = BILLSTATE.UNCONNECT;
				
				// connect to Google play
				billClient = BillingClient.newBuilder(activity)
					.setListener(this)
					.enablePendingPurchases()
		        	.build();
				
				// anonymous BillingClientStateListener instance class
				BillingClientStateListener billStateListener = new BillingClientStateListener() {
					@Override
					public void onBillingSetupFinished(BillingResult billingResult) {
						// if payments initialised, then billing client ready
						if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
							// Connection state is set before checkPurchaseResult runs.
							constate = BILLSTATE.CONNECT;
						 	
							// check if pay is done
							checkPurchaseResult("ss001002.productid.allstage0");
						} else {
							// if failed to connect google play
							constate = BILLSTATE.UNCONNECT;
						}
					}
					
					@Override
					public void onBillingServiceDisconnected() {
						// disconnected from google play
						constate = BILLSTATE.UNCONNECT;
					}
				};

				// start connecting to google play
				billClient.startConnection(billStateListener);
			}
			else {
				// already connected, then check purchase result
				checkPurchaseResult("ss001002.productid.allstage0");
			}
		}
		
		/**
		 * Each result is handled once: billresult is reset to NULL at the end of both branches,
		 * even though the purchase query callback runs later.
		 */
		public void checkPurchaseResult(String billitem) {
			// nothing to check
			if(billresult == BILLRESULT.NULL) 
				return;
			
			// ITEM_ALREADY_OWNED from the flow unlocks directly, without querying purchases.
			if(billresult == BILLRESULT.AOWNEDDONE) {
				// unlock all stages
				glView.ssren.setAllStageF(true);
				saveData();
				
	    		// draw already purchased
				Nview.draw_menu(11, 0, 
					// mess
					activity.getString(R.string.dlg_info_mess_already));
			}
			else {
				// check item
				this.billitem = billitem;
				// call queryPurchases to check purchase status
				PurchasesResponseListener purchasesResponseLi = 
					new PurchasesResponseListener() {
					@Override
				    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
				    	if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
				    		&& purchaseList != null) {
				    		// get billing resp
				    		for (Purchase purchase : purchaseList) {
				    			// Process the result.
				    			List<String> skus = purchase.getSkus();
				    			for( String sku : skus ) {
				    				if( sku.compareTo(BillMan.this.billitem) == 0) {
					    				// check purchase state
					    				if(purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
											// unlock all stages
											glView.ssren.setAllStageF(true);
											saveData();
						    	    		// draw purchased complieted
											Nview.draw_menu(11, 0, 
												// mess
												activity.getString(R.string.dlg_info_mess_buy));
					    				}
					    				else
					    				{
						    	    		// draw purchase error
											Nview.draw_menu(9, 0, 
												// mess, failed purchase item
												activity.getString(R.string.dlg_err_mess_buy));
					    				}
				    					break;
				    				}
				    			}
							}
				    	}
				    }
				};
				billClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, purchasesResponseLi);
			}
			// This reset also covers PROCESS and DONE, so the query above is the only later check.
			billresult = BILLRESULT.NULL;
		}
		
		// interface PurchasesUpdatedListener
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
			// PROCESS is set for every response code, including a cancel, so the next resume
			// queries purchases. With no matching purchase, no dialog is drawn.
			billresult = BILLRESULT.PROCESS;
			// upload purch status
			int responseCode = billingResult.getResponseCode(); 
			// menu switch
		    switch (responseCode) {
		        case BillingClient.BillingResponseCode.OK:
		            if(purchases != null) {
		            	for(Purchase purchase : purchases) {
		        			// Process the result.
		        			List<String> skus = purchase.getSkus();
		        			for( String sku : skus ) {
		        				// check item
		        				if(sku.compareTo(billitem) == 0) {
				                    // Only completed purchases not yet acknowledged are
				                    // acknowledged. Pending ones are left until a later update.
				                    if ((purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
				                        && (!purchase.isAcknowledged())) {
				        				// acknowledge the purchase
				                    	AcknowledgePurchaseParams acknowledgePurchaseParams =
				                    			AcknowledgePurchaseParams.newBuilder()
				                    			.setPurchaseToken(purchase.getPurchaseToken())
				                    			.build();
				                    	billClient.acknowledgePurchase(acknowledgePurchaseParams, this);
				                    }
		        				}
		        			}
		            	}        	
		            }
		            break;
		        case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
		        	// This overrides the PROCESS set above.
		        	billresult = BILLRESULT.AOWNEDDONE;
					break;
		    }
		}
		
		// interface AcknowledgePurchaseResponseListener
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
	    	if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
	    		// DONE is handled like PROCESS by checkPurchaseResult. Only OK changes the result.
	    		billresult = BILLRESULT.DONE;
			}
		}
	}

	// enum processes
	// --------------------------------------------------------------
	public enum BILLSTATE {
		/**
		 * Connection values and ownership values share this enum. alreadyownedstate also uses
		 * UNCONNECT to mean the ownership query failed.
		 */
		CONNECT,
		UNCONNECT,
		YETOWNED,
		ALREADYOWNED
	}
	// ***
	public enum BILLRESULT {
		NULL,
		PROCESS,
		AOWNEDDONE,
		DONE
	}

}
