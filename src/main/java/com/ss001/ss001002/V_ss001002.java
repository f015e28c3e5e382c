/*
 * Runs a transparent overlay view that owns the game's modal dialogs and drives them from a 17 ms
 * Handler loop. Callers never show a dialog directly. draw_menu stores the flag and text for a
 * dialog id and marks that id in drid. On the next tick, dlgsub shows the matching dialog (flag 0)
 * or hides it (any other flag), or for the purchase id starts an action on the owning activity,
 * and then clears the mark. Answers flow back through polled fields: input_dlg_f and input_dlgc2
 * for text entry, and check_dlgc3 for the OK/Cancel dialog.
 */
package com.ss001.ss001002;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

public class V_ss001002 extends View implements Handler.Callback {

	private Paint paint;
	private boolean[] draw_f;
	/**
	 * Pending requests indexed by dialog id, from 0 to NUMBER_MAX-1. draw_menu sets an entry and
	 * dlgsub clears it once it has acted on it.
	 */
	private boolean[] drid;
	//
	private final int NUMBER_MAX = 14;
	/**
	 * These ids index drid and select the cases in dlgsub. The dialog listeners below also pass
	 * some of the same ids as bare literals, such as 11 and 12.
	 */
	private final int Dlg_prog = 8;
	private final int Dlg_err = 9;
	private final int Dlg_mess = 11;
	private final int Dlg_check = 12;
	private final int Dlg_purch = 13;
	//判定用
	long lasttime;
	//モジュール
	private AlertDialog error_dlg;
	private AlertDialog.Builder adb1;
	private AlertDialog input_dlg;
	private AlertDialog.Builder adb3;
	/**
	 * Input dialog result, polled through getInputF: 0 while unanswered, 1 once text has been
	 * accepted into input_dlgc2, and 2 on cancel or Back. It keeps its value until setInputF
	 * changes it.
	 */
	private int input_dlg_f;
	private AlertDialog check_dlg;
	private AlertDialog.Builder adb4;
	private int check_dlgc3;
	private AlertDialog message_dlg;
	private AlertDialog.Builder adb2;
	private ProgressDialog prog_dlg;
	private EditText etext;
	public HpConnect hpc;
	private InputFilter[] etfilt;
	//ハンドラ
	private Message messg;
	private boolean handler_f;
	public Handler hndler;
	//
	private Activity_ss001002 act001002;
	//
	private String error_dlgc2;
	private int error_dlgc1;
	private String mess_dlgc2;
	private int mess_dlgc1;
	private String check_dlgc2;
	private int check_dlgc1;
	private String input_dlgc2;
	private int input_dlgc1;
	//
	private int prog_dlgc1;
	//
	private int purch_c;
	//
	public V_ss001002(Context context, AXTRANS axtrans
			, SndMan sndm
	) {
		super(context);
		// The context must be an Activity_ss001002, or this cast throws ClassCastException. The
		// activity is used later in dlgsub for billing and for saving data.
		act001002 = (Activity_ss001002) context;
		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setTextSize(20);
		// A fully transparent background and an empty onDraw mean the view draws nothing itself.
		// It only hosts the dialogs and the tick loop.
		setBackgroundColor(Color.argb(0,0,0,0));
		setVisibility(View.VISIBLE);
		hpc = new HpConnect(context,this,axtrans);
		//
		drid = new boolean[NUMBER_MAX];
		//
		draw_f = new boolean[NUMBER_MAX];
		for(int k=0; k<NUMBER_MAX; k++){
			draw_f[k] = false;
			drid[k] = false;
		}
		//
		error_dlgc2 = "";
		mess_dlgc2 = "";
		check_dlgc2 = "";
		//入力ダイアログ用テキストボックスの設定
		etext = new EditText(context);
		etfilt = new InputFilter[1];
		// Typing is capped at 15 characters here, and revInputStr caps the text again after
		// cleaning it. So the stored string never exceeds 15 characters.
		etfilt[0] = new InputFilter.LengthFilter(15);
		etext.setFilters(etfilt);
		etext.setInputType(InputType.TYPE_CLASS_TEXT);
		etext.setMaxLines(1);
		// Lets the keyboard's editor action accept the text the same way the Done button does. The
		// dialog itself stays open; only input_dlgc2 and input_dlg_f change.
		etext.setOnEditorActionListener(new TextView.OnEditorActionListener(){
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean result = true;
				// A null event comes from the soft keyboard's action button, and there only Done
				// is accepted. With a key event, Done or any key release accepts. Returning false
				// hands every other action to the default handling.
				if(event == null){
					if(actionId == EditorInfo.IME_ACTION_DONE){
						input_dlgc2 = etext.getText().toString();
						revInputStr();
						input_dlg_f = 1;
					}else{
						result = false;
					}
				}else{
					if(actionId == EditorInfo.IME_ACTION_DONE || event.getAction() == KeyEvent.ACTION_UP){
						input_dlgc2 = etext.getText().toString();
						revInputStr();
						input_dlg_f = 1;
					}else{
						result = false;
					}
				}
				return result;
			}
		});
		//
		{	//プログレスダイアログの設定
			// Every dialog is created and hidden up front, so dlgsub later only has to call show
			// and hide on existing objects.
			prog_dlg = new ProgressDialog(context);
			prog_dlg.setMessage(context.getString(R.string.dlg_prog_mess));
			prog_dlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			prog_dlg.setCanceledOnTouchOutside(false);
			prog_dlg.hide();
		}
		//ダイアログの設定
		{	//Exceptionダイアログ
			adb1 = new AlertDialog.Builder(context);
			adb1.setIcon(R.mipmap.ic_launcher);
			adb1.setTitle(context.getString(R.string.dlg_err_title));
			adb1.setMessage(" ");
			adb1.setPositiveButton(context.getString(R.string.dlg_btm_ok), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			adb1.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back does not close the error dialog directly. It queues a hide through
					// draw_menu, which dlgsub carries out on the next tick.
					if(keyCode == KeyEvent.KEYCODE_BACK){
						//メッセージダイヤログを閉じる
						draw_menu(Dlg_err,1);
						return true;
					}
					if(keyCode == KeyEvent.KEYCODE_MENU){   //MENUキーが押された時の処理
						return true; //trueで通常のメニューを表示させない
					}
					if(keyCode == KeyEvent.KEYCODE_SEARCH){   //SEARCHキーが押された時の処理
						return true;
					}
					return false;
				}
			});
			error_dlg = adb1.create();
			error_dlg.setCanceledOnTouchOutside(false);
			error_dlg.hide();
		}
		//----
		{	//通常ダイアログ
			adb2 = new AlertDialog.Builder(context);
			adb2.setIcon(R.mipmap.ic_launcher);
			adb2.setTitle(context.getString(R.string.dlg_info_title));
			adb2.setMessage(" ");
			adb2.setPositiveButton(context.getString(R.string.dlg_btm_ok), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The button already dismisses the dialog. This call also records flag 1 for
					// id 11, so the next tick calls hide on it.
					draw_menu(11,1);
				}
			});
			adb2.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back is swallowed, so the message dialog can only be closed with OK.
					if(keyCode == KeyEvent.KEYCODE_BACK){
						return true;
					}
					if(keyCode == KeyEvent.KEYCODE_MENU){   //MENUキーが押された時の処理
						return true; //trueで通常のメニューを表示させない
					}
					if(keyCode == KeyEvent.KEYCODE_SEARCH){   //SEARCHキーが押された時の処理
						return true;
					}
					return false;
				}
			});
			message_dlg = adb2.create();
			message_dlg.setCanceledOnTouchOutside(false);
			message_dlg.hide();
		}
		//----
		{	//入力ダイアログ
			adb3 = new AlertDialog.Builder(context);
			adb3.setIcon(R.mipmap.ic_launcher);
			adb3.setTitle(context.getString(R.string.dlg_input_title));
			adb3.setMessage(context.getString(R.string.dlg_input_mess));
			adb3.setView(etext);
			adb3.setPositiveButton(context.getString(R.string.dlg_btm_done), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					input_dlgc2 = etext.getText().toString();
					revInputStr();
					//
					input_dlg_f = 1;
				}
			});
			adb3.setNegativeButton(context.getString(R.string.dlg_btm_cancel), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel leaves input_dlgc2 unchanged, so only input_dlg_f tells a caller that
					// no new text was entered.
					input_dlg_f = 2;
				}
			});
			adb3.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						//入力ダイヤログを閉じる
						draw_menu(10,1);
						// Back counts as a cancel, the same as the Cancel button.
						input_dlg_f = 2;
						return true;
					}
					if(keyCode == KeyEvent.KEYCODE_MENU){   //MENUキーが押された時の処理
						return true; //trueで通常のメニューを表示させない
					}
					if(keyCode == KeyEvent.KEYCODE_SEARCH){   //SEARCHキーが押された時の処理
						return true;
					}
					return false;
				}
			});
			input_dlg = adb3.create();
			input_dlg.setCanceledOnTouchOutside(false);
			input_dlg.hide();
			input_dlg_f = 0;
		}
		//----
		{	//チェックダイアログ
			adb4 = new AlertDialog.Builder(context);
			adb4.setIcon(R.mipmap.ic_launcher);
			adb4.setTitle(context.getString(R.string.dlg_check_title));
			adb4.setMessage(" ");
			adb4.setPositiveButton(context.getString(R.string.dlg_btm_ok), new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// OK and Cancel store 1 and 2 for getCheckDlgResult. The draw_menu call also
					// queues a hide for id 12.
					draw_menu(12,1);
					check_dlgc3 = 1;
				}
			});
			adb4.setNegativeButton(R.string.dlg_btm_cancel, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					draw_menu(12,1);
					check_dlgc3 = 2;
				}
			});
			adb4.setOnKeyListener(new DialogInterface.OnKeyListener(){
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Back is swallowed, so the check dialog must be answered with OK or Cancel.
					if(keyCode == KeyEvent.KEYCODE_BACK){
						return true;
					}
					if(keyCode == KeyEvent.KEYCODE_MENU){   //MENUキーが押された時の処理
						return true; //trueで通常のメニューを表示させない
					}
					if(keyCode == KeyEvent.KEYCODE_SEARCH){   //SEARCHキーが押された時の処理
						return true;
					}
					return false;
				}
			});
			check_dlg = adb4.create();
			check_dlg.setCanceledOnTouchOutside(false);
			check_dlg.hide();
			// -1 until the check dialog is first shown.
			check_dlgc3 = -1;
		}
		//----
		hndler = new Handler(this);
		handler_f = false;
		// Starts the tick loop at once. Handler(this) binds to the constructing thread's looper,
		// so every tick and every dialog change runs on that thread.
		startHandler();
	}
	/**
	 * After this, a pending tick finds hndler null and stops; the dialogs are dismissed, so their
	 * windows go with the activity.
	 */
	public void mFree(){
		error_dlg.dismiss();
		message_dlg.dismiss();
		input_dlg.dismiss();
		check_dlg.dismiss();
		prog_dlg.dismiss();
		if(paint != null){
			paint = null;
		}
		if(hpc != null){
			hpc.mFree();
			hpc = null;
		}
		if(drid != null){
			drid = null;
		}
		if(draw_f != null){
			draw_f = null;
		}
		if(error_dlgc2 != null){
			error_dlgc2 = null;
		}
		if(mess_dlgc2 != null){
			mess_dlgc2 = null;
		}
		if(check_dlgc2 != null){
			check_dlgc2 = null;
		}
		if(etext != null){
			etext = null;
		}
		if(etfilt != null){
			if(etfilt[0] != null){
				etfilt[0] = null;
			}
			etfilt = null;
		}
		if(prog_dlg != null){
			prog_dlg = null;
		}
		if(adb1 != null){
			adb1 = null;
		}
		if(adb2 != null){
			adb2 = null;
		}
		if(adb3 != null){
			adb3 = null;
		}
		if(adb4 != null){
			adb4 = null;
		}
		if(hndler != null){
			hndler = null;
		}
	}
	/**
	 * Posts the first tick only while the loop is stopped, so repeated calls do not start parallel
	 * loops. handleMessage also removes queued what-0 messages before reposting, which merges any
	 * duplicate chain into one.
	 */
	public void startHandler(){
		if(handler_f == false){
			handler_f = true;
			messg = new Message();
			messg.what = 0;
			hndler.sendMessage(messg);
		}
	}
	/**
	 * Only clears the flag. The next tick then skips its work and does not repost, so the loop
	 * ends within one tick.
	 */
	public void stopHandler(){
		handler_f = false;
	}
	public boolean chackHandler(){
		return handler_f;
	}
	//
	private void revInputStr(){
		if(input_dlgc2.length() > 0){
			// Line breaks are removed wherever they stand.
			input_dlgc2 = input_dlgc2.replace("\n", "");
			input_dlgc2 = input_dlgc2.replace("\r", "");
			input_dlgc2 = input_dlgc2.trim();
			int len = input_dlgc2.length();
			if(len > 15){
				len = 15;
			}
			input_dlgc2 = input_dlgc2.substring(0, len);
		}
	}
	public int getInputF(){
		return input_dlg_f;
	}
	public void setInputF(int f){
		input_dlg_f = f;
	}
	public String getInputStr(){
		return input_dlgc2;
	}
	public int getCheckDlgResult(){
		return check_dlgc3;
	}
	//
	@Override
	protected void onDraw(Canvas canvas){
	}
	public void draw_clear(){
		draw_menu(0);
	}
	public void draw_menu_only(int id){
		draw_menu(id);
	}
	public void draw_menu(int id){
		draw_menu(id,0,0,0,0,null,0,0);
	}
	public void draw_menu(int id,int flag){
		draw_menu(id,0,0,flag,0,null,0,0);
	}
	public void draw_menu(int id,int flag,String err){
		draw_menu(id,0,0,flag,0,err,0,0);
	}
	/**
	 * Only records a request; nothing is shown here. px, py, command, s and v are not read, and
	 * out-of-range ids are ignored. flag means show (0) or hide (anything else) for the dialog
	 * ids, and selects the action for Dlg_purch. err is the text for the error, message and check
	 * dialogs. A second call for the same id before the next tick overwrites the first, so only
	 * the last request takes effect.
	 */
	public void draw_menu(int id, float px, float py, int flag, int command, String err, float s, float v){
		if((id >= 0) && (id < NUMBER_MAX)){
			if(id == Dlg_prog){
				prog_dlgc1 = flag;
			}
			else if(id == Dlg_err){
				error_dlgc1 = flag;
				error_dlgc2 = err;
			}
			else if(id == Dlg_mess){
				mess_dlgc1 = flag;
				mess_dlgc2 = err;
			}
			else if(id == Dlg_check){
				check_dlgc1 = flag;
				check_dlgc2 = err;
			}
			else if(id == Dlg_purch){
				purch_c = flag;
			}
			drid[id] = true;
		}
	}
	/**
	 * Changes only this overlay view's visibility. The dialogs are separate windows and keep their
	 * own state.
	 */
	public void draw_switch(boolean vi){
		if(vi == true){
			setVisibility(View.VISIBLE);
		}else{
			setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Runs once per tick and serves marked ids in a fixed order: progress, error, message, check,
	 * purchase. Each served mark is cleared, so a request acts once. Message text is set just
	 * before show, so the latest err string is the one displayed.
	 */
	private void dlgsub(boolean[] b){
		if(b[Dlg_prog] == true){
			if(prog_dlgc1 == 0){
				prog_dlg.show();
			}else{
				prog_dlg.hide();
			}
			b[Dlg_prog] = false;
		}
		if(b[Dlg_err] == true){
			if(error_dlgc1 == 0){
				error_dlg.setMessage(error_dlgc2);
				error_dlg.show();
			}else{
				error_dlg.hide();
			}
			b[Dlg_err] = false;
		}
		if(b[Dlg_mess] == true){
			if(mess_dlgc1 == 0){
				message_dlg.setMessage(mess_dlgc2);
				message_dlg.show();
			}else{
				message_dlg.hide();
			}
			b[Dlg_mess] = false;
		}
		if(b[Dlg_check] == true){
			if(check_dlgc1 == 0){
				check_dlg.setMessage(check_dlgc2);
				check_dlg.show();
				// check_dlgc3 is 0 while the check dialog is open, 1 after OK, 2 after Cancel, and
				// -1 when hidden unanswered.
				check_dlgc3 = 0;
			}else{
				check_dlg.hide();
				if(check_dlgc3 == 0){
					check_dlgc3 = -1;
				}
			}
			b[Dlg_check] = false;
		}
		if(b[Dlg_purch] == true){
			// purch_c picks the action: 0 buys the product, 1 restores purchases, 5 checks whether
			// the product is already owned, and 4 calls saveData on the activity. Any other value
			// only clears the mark.
			if(purch_c == 0){
				act001002.billing.startBilling("ss001002.productid.allstage0");
			}
			else if(purch_c == 1){
				act001002.billing.startRestore();
			}
			else if(purch_c == 5){
				act001002.billing.checkAlreadyOwn("ss001002.productid.allstage0");
			}
			else if(purch_c == 4){
				act001002.saveData();
			}
			b[Dlg_purch] = false;
		}
	}
	private boolean checkDrawF(boolean[] b, boolean f){
		return !f;
	}
	@Override
	public boolean handleMessage(Message msg) {
		if(hndler != null){
			// Removing queued what-0 messages first leaves at most one pending tick, even if
			// startHandler posted another.
			hndler.removeMessages(0);
			
			//描画処理
			if(handler_f == true){
				if(checkDrawF(drid,true) == true){
					invalidate();
				}
				dlgsub(drid);
				// 17 ms gives about 59 ticks per second. Reposting keeps the loop alive until
				// handler_f is cleared or hndler becomes null.
				hndler.sendMessageDelayed(hndler.obtainMessage(0), 17L);
			}
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
