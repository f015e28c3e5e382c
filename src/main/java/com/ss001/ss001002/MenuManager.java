/*
 * Loads menu layouts from a language-specific asset text file into a fixed array of 17 menu
 * records, each with up to 48 items holding option strings, hit rectangles and anchor points, then
 * each frame turns touch input into a selection code and queues glyph sprites for the current
 * menu. manageMenu tracks press and release through monf, highlights the pressed item through
 * krt_f, runs key repeat for arrow items, and defers a chosen transition behind a brightness
 * fade-out kept in fout_f, fout_mi and fout_res. drawMenu refills the sprite queue only while
 * rewrite_f is nonzero, and makeMenuSprite later submits that queue to the sprite manager.
 */
package com.ss001.ss001002;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

public class MenuManager {

	/**
	 * Menu records indexed by menu id; menu_i selects the active one, and nextmn entries of items
	 * name other ids.
	 */
	private MENUDATA[] mn;

	/**
	 * Number of option strings, hit rectangles and anchors kept per item.
	 */
	static final int MENUITEMSELMAX = 3;
	/**
	 * Fixed-point scale for the key-repeat counter: sptrepcnt grows by tinter per held frame and
	 * is compared with 30 and 40 times this value.
	 */
	private final int MPOINT = 1024;
	/**
	 * Number of menus read from the file; raised by one at each MEND line.
	 */
	private int mmax;
	private int menu_i;
	/**
	 * Menu id seen on the previous manageMenu call; a change triggers a full redraw (rewrite_f =
	 * 2).
	 */
	private int menu_io;
	/**
	 * Added to every queued sprite position in resistdrawImg; copied from axt in setscr.
	 */
	private float gxoffset, gyoffset;
	/**
	 * True while a touch is held, so the first-press logic in manageMenu runs once per touch.
	 */
	private boolean monf;
	/**
	 * Item highlighted on press; a release only activates an item if it lands on this same index.
	 */
	private int list_i_on;
	/**
	 * 0 means nothing to redraw, 1 refills the sprite queue, 2 also clears highlights and redraws
	 * the view's menu.
	 */
	private int rewrite_f;
	/**
	 * Set once drawMenu has filled sptdata, so the next drawinit empties the queue before
	 * refilling it.
	 */
	private boolean gv_f;
	/**
	 * While 1, manageMenu polls the view's input flag; it is set to 2 once that input is consumed
	 * and to 0 by foutexe when leaving menu 6.
	 */
	private int tf_f;
	/**
	 * A fade-out is pending; when brightness reaches 0, menu_i becomes fout_mi and manageMenu
	 * returns fout_res.
	 */
	private boolean fout_f;
	private int fout_mi, fout_res;
	private FLOAT4D htpscr_mp;
	/**
	 * Sprite queue of 256 slots; only the first spcount entries are valid.
	 */
	private SPRITEDATA[] sptdata;
	private int spcount;
	/**
	 * Runs from 0 to 1, stepped by fadein and fadeout.
	 */
	private float briteness;
	private boolean scr_f;
	private float kumazasabmppx, kumazasabmppy;
	/**
	 * Set by drawMenu for item types 7 and 8 and read by makeMenuSprite; cleared when drawMenu
	 * sees a nonzero menu_i and by foutexe when leaving menu 0.
	 */
	private boolean titlebmp_f;
	private float titlebmppx, titlebmppy;
	private boolean kumazasabmp_f;
	/**
	 * Per-frame increment of the repeat counter; 1 << 9 = 512 is half of MPOINT.
	 */
	private int tinter;
	private V_ss001002 Nvss;
	/**
	 * One queued draw: bitmap id, position with the game offsets already added, and x and y scale.
	 */
	public class SPRITEDATA
	{
		int bid;
		float px, py, expx, expy;
		public SPRITEDATA()
		{
			bid = 0;
			expx = expy = 0;
			px = py = 0;
		};

	}

	/**
	 * axt must be stored before japanese_f and setscr read it, and mn must exist before
	 * loadMENUFile writes into it; rewrite_f = 2 makes the first drawMenu a full redraw.
	 */
	public MenuManager(Context context, V_ss001002 vv, AXTRANS axtrans) {
		axt = axtrans;
		Nvss = vv;
		japanese_f = axt.japanese_f;
		setscr(axtrans);
		mn = new MENUDATA[17];
		for (int i = 0; i < 17; i++) mn[i] = new MENUDATA();
		htpscr_mp = new FLOAT4D();
		menu_i = 0;
		menu_io = 0;
		monf = false;
		rewrite_f = 2;
		loadMENUFile(context);
		gv_f = false;
		sptdata = new SPRITEDATA[256];
		for (int i = 0; i < 256; i++) sptdata[i] = new SPRITEDATA();
		spcount = 0;
		tf_f = 2;
		scr_f = false;
		sptstrep_f = false;
		menuinitselect = 0;
		fout_f = false;
		briteness = 1;
		sptdatainit();
		tinter = 1 << 9;

	}

	/**
	 * Drops every reference held by the manager, after which any other method on it fails on the
	 * nulled arrays.
	 */
	public void mFree()	{
		if (itembuf != null)	itembuf = null;
		if (itemstr != null) itemstr = null;
		if (bidbuf != null)  bidbuf = null;
		if (mn != null) {
			for (int i = 0; i < 17; i++) {
				if (mn[i] != null) {
					mn[i].mFree();
					mn[i] = null;
				}
			}
			mn = null;
		}
		if (htpscr_mp != null) htpscr_mp = null;
		if (sptdata != null) {
			for (int i = 0; i < 256; i++) {
				if (sptdata[i] != null) {
					sptdata[i] = null;
				}
			}
			sptdata = null;
		}
	}


	private float scwide;
	private float schigh;

	/**
	 * Lays menus out on a fixed 480 by 770 screen; the offsets come from the stored axt, not the
	 * parameter, so axt must already be set.
	 */
	public void setscr(AXTRANS axtrans) {
		scwide = 480.0f;
		schigh = 770.0f;

		gxoffset = axt.xoffset_game;
		gyoffset = axt.yoffset_game;

	}

	private AXTRANS axt;
	/**
	 * Copies the low 8 bits of each char; dt must hold scr.length() bytes, and item buffers are 32
	 * bytes, so a longer string throws.
	 */
	private void setbyte(byte[] dt, String scr) {
		int len = scr.length();
		for (int i = 0; i < len; i++) {
			dt[i] = (byte) scr.charAt(i);
		}
	}

	// Menu file lines: '/' is a comment, '#' sets the layout of the current menu,
	// MEND closes the current menu and END stops reading; other lines are items.
	private boolean loadMENUFile(Context context) {

		// japanese_f picks between the Japanese and English menu files.
		AssetManager assetMgr = context.getResources().getAssets();
		InputStream is = null;
		BufferedReader br = null;
		mmax = 0;
		try {
			if (japanese_f)
				is = assetMgr.open("MenuData_jp.txt");
			else
				is = assetMgr.open("MenuData_en.txt");

			br = new BufferedReader(new InputStreamReader(is));
			String linestr;
			// Index of the next item in the menu being read; reset to 0 at each MEND.
			int i = 0;
			// After END, remaining lines are still read but ignored.
			boolean read_f = true;
			while ((linestr = br.readLine()) != null) {
				if (read_f) {
					if (linestr.length() > 0) {
						if (linestr.charAt(0) == '/') continue;
						if (linestr.charAt(0) == '#') {
							// Layout line format is #,dx,dy,offx,offy,fpdrawf, applied to menu
							// mmax, the one the next MEND closes.
							String[] a = linestr.split(",");
							mn[mmax].dx = Float.parseFloat(a[1]);
							mn[mmax].dy = Float.parseFloat(a[2]);
							mn[mmax].offx = Float.parseFloat(a[3]);
							mn[mmax].offy = Float.parseFloat(a[4]);
							mn[mmax].fpdrawf = Integer.parseInt(a[5]);
							continue;
						}
						if (linestr.length() >= 4) {
							if (linestr.substring(0, 4).equals("MEND")) {
								mn[mmax].listn = i;
								mmax++;
								i = 0;
								continue;
							}
						}
						if (linestr.length() >= 3) {
							if (linestr.substring(0, 3).equals("END")) {
								read_f = false;
								continue;
							}
						}
					} else {
						continue;
					}
					// Item line format is type,next menu,color, then for types 1 and 26 an option
					// count followed by that many strings, otherwise one string; for example
					// 1,-5,0,2,ON,OFF gives itemn 2 with two options.
					String[] a = linestr.split(",");
					mn[mmax].list[i].type = Integer.parseInt(a[0]);
					mn[mmax].nextmn[i] = Integer.parseInt(a[1]);
					mn[mmax].list[i].color = Integer.parseInt(a[2]);

					switch (mn[mmax].list[i].type) {
					case 1:
					case 26:
						mn[mmax].list[i].itemn = Integer.parseInt(a[3]);
						for (int k = 0; k < mn[mmax].list[i].itemn; k++) {
							setbyte(mn[mmax].list[i].item[k], a[4 + k]);
							// The stored length is capped at 30 for layout and drawing, although
							// setbyte copied the whole string.
							mn[mmax].list[i].length[k] = a[4 + k].length();
							if (mn[mmax].list[i].length[k] > 30)
								mn[mmax].list[i].length[k] = 30;
						}
						mn[mmax].list[i].state = 0;
						break;
					default:
						mn[mmax].list[i].itemn = 1;
						setbyte(mn[mmax].list[i].item[0], a[3]);
						mn[mmax].list[i].length[0] = a[3].length();
						if (mn[mmax].list[i].length[0] > 30)
							mn[mmax].list[i].length[0] = 30;
						mn[mmax].list[i].state = 0;
						break;
					}
					i++;
				}
			}

		} catch (IOException e) {
			// On a read failure this returns true and skips the layout pass, leaving menus read so
			// far unpositioned; success returns false.
			try {
				br.close();
			} catch (IOException e2) {
				return true;
			}
			return true;
		} finally {
			try {
				br.close();
			} catch (IOException e) {
				return true;
			}
		}

		// hk is the span between the first and last item centres, so items are centred vertically
		// on (schigh + offy) / 2; with offy 0, dy 60 and listn 5, ystP is 385, hk 240, and item
		// centres run from 265 to 505.
		for (int m = 0; m < mmax; m++) {
			float hk = mn[m].dy * (mn[m].listn - 1);
			mn[m].msupst.f = false;
			mn[m].msdwnst.f = false;
			for (int i = 0; i < mn[m].listn; i++) {
				float ystP = (schigh + mn[m].offy) / 2;
				float xstP = (scwide + mn[m].offx) / 2;
				switch (mn[m].list[i].type) {
				default:
					for (int k = 0; k < mn[m].list[i].itemn; k++) {
						// Text is centred horizontally on (scwide + offx) / 2; with dx 20 and
						// length 9, xst is 240 - 80 = 160, left 150 and right 330, a box 9 cells
						// wide.
						float xst = xstP - (mn[m].dx * (mn[m].list[i].length[k] - 1)) / 2;

						// Hit box is 50 tall, from the item centre minus 25 to the centre plus 24.
						mn[m].list[i].rgn[k].top = ystP - hk / 2 + mn[m].dy * i - 25;
						mn[m].list[i].rgn[k].bottom = mn[m].list[i].rgn[k].top + 50 - 1;
						mn[m].list[i].rgn[k].left = xst - mn[m].dx / 2;
						mn[m].list[i].rgn[k].right = mn[m].list[i].rgn[k].left +
								mn[m].dx * (mn[m].list[i].length[k] - 1) + mn[m].dx;
						mn[m].list[i].p[k].y = ystP - hk / 2 + mn[m].dy * i;
						// The anchor x is the screen centre, while the hit box above uses offx.
						mn[m].list[i].p[k].x = scwide / 2;
					}
					break;
				case 7:
					for (int k = 0; k < mn[m].list[i].itemn; k++) {
						float xst = xstP - (mn[m].dx * (mn[m].list[i].length[k] - 1)) / 2;

						mn[m].list[i].rgn[k].top = ystP - hk / 2 + mn[m].dy * i - 25;
						mn[m].list[i].rgn[k].bottom = mn[m].list[i].rgn[k].top + 50 - 1;
						mn[m].list[i].rgn[k].left = xst - mn[m].dx / 2;
						mn[m].list[i].rgn[k].right = mn[m].list[i].rgn[k].left +
								mn[m].dx * (mn[m].list[i].length[k] - 1) + mn[m].dx;
						mn[m].list[i].p[k].y = ystP - hk / 2 + mn[m].dy * i;
						mn[m].list[i].p[k].x = scwide / 2;
					}
					break;
				case 8:
				case 15:
				case 24:
					for (int k = 0; k < mn[m].list[i].itemn; k++) {
						float xst = xstP - (mn[m].dx * (mn[m].list[i].length[k] - 1)) / 2;

						mn[m].list[i].rgn[k].top = ystP - hk / 2 + mn[m].dy * i - 25;
						mn[m].list[i].rgn[k].bottom = mn[m].list[i].rgn[k].top + 50 - 1;
						mn[m].list[i].rgn[k].left = xst - mn[m].dx / 2;
						mn[m].list[i].rgn[k].right = mn[m].list[i].rgn[k].left +
								mn[m].dx * (mn[m].list[i].length[k] - 1) + mn[m].dx;
						mn[m].list[i].p[k].y = ystP - hk / 2 + mn[m].dy * i;
						mn[m].list[i].p[k].x = scwide / 2;
					}
					break;
				case 3:
					// covers the whole screen
					mn[m].list[i].rgn[0].top = 0;
					mn[m].list[i].rgn[0].bottom = schigh - 1;
					mn[m].list[i].rgn[0].left = 0;
					mn[m].list[i].rgn[0].right = scwide - 1;
					mn[m].list[i].p[0].y = schigh / 2;
					mn[m].list[i].p[0].x = scwide / 2;
					break;
				// Hit box is a 100-wide, 44-tall strip at the right edge of the screen instead of
				// one around the text.
				case 4:
					for (int k = 0; k < mn[m].list[i].itemn; k++) {
						float dxx = mn[m].dx;
						float dxlen = mn[m].list[i].length[k];
						mn[m].list[i].rgn[k].top = ystP - hk / 2 + mn[m].dy * i - 22;
						mn[m].list[i].rgn[k].bottom = mn[m].list[i].rgn[k].top + 44 - 1;
						mn[m].list[i].rgn[k].left = scwide - 100;
						mn[m].list[i].rgn[k].right = scwide;
						mn[m].list[i].p[k].y = ystP - hk / 2 + mn[m].dy * i;
						mn[m].list[i].p[k].x = scwide / 2;
					}
					break;
				}
				// Scans the first option's bytes for the values 41 and 40 and grows the menu's
				// msupst or msdwnst spot region around each one found.
				if (mn[m].list[i].length[0] > 0) {
					float xst = xstP - (mn[m].dx * (mn[m].list[i].length[0] - 1)) / 2;
					for (int k = 0; k < mn[m].list[i].length[0]; k++) {
						if (mn[m].list[i].item[0][k] == 41) {
							float top = ystP - hk / 2 + mn[m].dy * i - 25;
							float bottom = top + 50 - 1;
							// For value 41 the box starts half a cell before character k and is
							// three cells wide, covering cells k to k + 2.
							float left = xst + mn[m].dx * (k + 0.5f - 1);
							float right = left + mn[m].dx * 3;
							float px = xst + mn[m].dx * k;
							float py = ystP - hk / 2 + mn[m].dy * i;
							if (mn[m].msupst.f) {
								if (left < mn[m].msupst.rgn.left)
									mn[m].msupst.rgn.left = left;
								if (right > mn[m].msupst.rgn.right)
									mn[m].msupst.rgn.right = right;
								// A further marker averages x with the previous result, so markers
								// at 100, 120 and 140 give 110, then 125.
								if (px != mn[m].msupst.p.x)
									mn[m].msupst.p.x = (mn[m].msupst.p.x + px) / 2;
							}
							else {
								mn[m].msupst.f = true;
								mn[m].msupst.rgn.top = top;
								mn[m].msupst.rgn.bottom = bottom;
								mn[m].msupst.rgn.left = left;
								mn[m].msupst.rgn.right = right;
								mn[m].msupst.p.y = py;
								mn[m].msupst.p.x = px;
							}
						} else if (mn[m].list[i].item[0][k] == 40) {
							float top = ystP - hk / 2 + mn[m].dy * i - 25;
							float bottom = top + 50 - 1;
							// For value 40 the box starts one and a half cells before character k,
							// covering cells k - 1 to k + 1.
							float left = xst + mn[m].dx * (k + 0.5f - 2);
							float right = left + mn[m].dx * 3;
							float py = ystP - hk / 2 + mn[m].dy * i;
							float px = xst + mn[m].dx * k;
							if (mn[m].msdwnst.f) {
								if (left < mn[m].msdwnst.rgn.left)
									mn[m].msdwnst.rgn.left = left;
								if (right > mn[m].msdwnst.rgn.right)
									mn[m].msdwnst.rgn.right = right;
								if (px != mn[m].msdwnst.p.x)
									mn[m].msdwnst.p.x = (mn[m].msdwnst.p.x + px) / 2;
							}
							else {
								mn[m].msdwnst.f = true;
								mn[m].msdwnst.rgn.top = top;
								mn[m].msdwnst.rgn.bottom = bottom;
								mn[m].msdwnst.rgn.left = left;
								mn[m].msdwnst.rgn.right = right;
								mn[m].msdwnst.p.y = py;
								mn[m].msdwnst.p.x = px;
							}
						}
					}
				}
			}
		}
		return false;
	}

	/**
	 * Submits each queued glyph, then the title and kumazasa bitmaps when their flags are set; the
	 * value setSdwf returns is handed back to it at the end, so the caller's shadow setting is
	 * restored.
	 */
	public void makeMenuSprite(SpriteManager spm, GeneBmpManager bmpg, MenuTextManager pmt, int pvd,
			boolean sdwf) {

		float sdwf0 = sdwf ? spm.setSdwf(1) : spm.setSdwf(0);
		for (int i = 0; i < spcount; i++) {
			float px = sptdata[i].px;
			float py = sptdata[i].py;
			float expx = sptdata[i].expx;
			float expy = sptdata[i].expy;
			int bid = sptdata[i].bid;
			spm.PutSpriteBufMT(pmt.getPvd(), bid, px, py,
					expx, expy, 1, 1, 40);
		}
		if (titlebmp_f) {
			bmpg.makeSpriteTitle(spm, titlebmppx, titlebmppy);
		}
		if (kumazasabmp_f) {
			bmpg.makeSpriteKumazasa(spm, kumazasabmppx, kumazasabmppy);
		}
		spm.setSdwf(sdwf0);
	}

	/**
	 * Returns the number of decimal digits minus one: 0 to 9 give 0, 10 to 99 give 1, 1234 gives
	 * 3; non-positive input gives 0.
	 */
	private int getLog10(int i) {
		if (i <= 0)
			return 0;
		int iketa = -1;
		while (i > 0) {
			i /= 10;
			iketa++;
		}
		return iketa;
	}

	/**
	 * Returns 10 to the power k, or 1 for k <= 0; int overflows beyond k = 9.
	 */
	private int getPow10(int k) {
		if (k <= 0)
			return 1;
		int result = 1;
		for (int j = 0; j < k; j++) {
			result *= 10;
		}
		return result;
	}

	/**
	 * Writes the decimal digits of m into str from ist and returns the index after the last digit;
	 * keta <= 0 writes all digits (507 gives 5, 0, 7), otherwise exactly the last keta digits
	 * zero-padded (keta 4 and m 57 give 0057, keta 2 and m 1234 give 34).
	 */
	private int numbertostr(byte[] str, int ist, int keta, int m) {
		int j = 0;
		int kt;
		int dc;

		kt = getLog10(m);
		if (keta <= 0) {
			for (int i = 0; i <= kt; i++) {
				dc = getPow10(kt - i);
				str[ist + j] = (byte) (m / dc + '0');
				m %= dc;
				j++;
			}
		}
		else {
			dc = getPow10(keta - 1);
			int msd = m % (dc * 10);
			for (int i = 0; i < keta; i++) {
				str[ist + j] = (byte) (msd / dc + '0');
				msd %= dc;
				dc /= 10;
				j++;
			}
		}
		return (ist + j);
	}

	/**
	 * Copies len bytes from the start of as into dc at ist and returns the index after the copy.
	 */
	private int bstrcat(byte[] dc, int ist, byte[] as, int len) {
		int j = 0;
		for (int i = 0; i < len; i++) {
			dc[ist + j] = as[j];
			j++;
		}
		return ist + j;
	}

	@SuppressWarnings("unused") private int bstrcat(byte[] dc, int ist, byte[] as) {
		int l = as.length;
		return bstrcat(dc, ist, as, l);
	}

	/**
	 * Returns the array length, not a terminator-based string length.
	 */
	private int bstrlen(byte[] dc) {
		return dc.length;
	}

	private void drawStr(byte[] s, int sl, float x, float y, float dx, int color, MenuTextManager pmt) {
		drawStr(s, sl, x, y, dx, color, 1, pmt);
	}

	private int bidbuf[] = new int[1];
	/**
	 * Centres the string on x: pmt.mtstrlen gives its width in cells, and the first cell sits at x
	 * - (len - 1) / 2 * dx * dxy; with len 5, dx 20, dxy 1 and x 240 cells fall at 200, 220, 240,
	 * 260, 280. Only colors 0 and 1 are drawn.
	 */
	private void drawStr(byte[] s, int sl, float x, float y, float dx, int color, float dxy, MenuTextManager pmt) {
		int len;
		len = pmt.mtstrlen(s);
		bidbuf[0] = 0;
		if (color < 2) {
			int ix = 0;
			for (int i = 0; i < sl; i++) {
				// BMPchrCode writes the bitmap id into bidbuf[0] and returns how many bytes the
				// code used; a negative id queues nothing.
				int codesize = pmt.BMPchrCode(s, i, bidbuf, color);
				if (bidbuf[0] >= 0) {
					resistdrawImg(bidbuf[0], (x + (-(len - 1)
							/ 2.0f) * dx * dxy + dx * dxy * ix),
							y, dxy, dxy);

					// skip the rest of a multi-byte code
					i += (codesize - 1);
				}
				// ix counts cells, one per code, while i also skips the extra bytes of multi-byte
				// codes.
				ix++;
			}
		}
		return;
	}

	private byte itembuf[] = new byte[64];
	private String itemstr = new String();
	private boolean japanese_f;
	public void drawMenu(HpConnect hpc, StageManager gs, int soundvolume, ReplayManager rp, BitmapBank bbk, MenuTextManager pmt, int panel) {
		float dx;
		float dy;
		int bstrlen;
		int stagen;

		stagen = gs.getStage();
		if (menu_i != 0) {
			titlebmp_f = false;
			kumazasabmp_f = false;
		}
		// Items 7 and 9 of menu 2 get color 1 at the first stage and at the stage limit, which
		// makes manageMenu ignore them; otherwise they are reset to 0 each call.
		setColorID(2, 7, 0);
		setColorID(2, 9, 0);
		if (stagen <= 0) {
			setColorID(2, 7, 1);
		}
		if (stagen >= gs.getLimitStage()) {
			setColorID(2, 9, 1);
		}


		// Nothing below runs unless a redraw was requested.
		if (rewrite_f > 0) {
			Nvss.draw_switch(true);
			drawinit();
			if (rewrite_f == 2) {
				Nvss.draw_menu_only(0);
				Nvss.draw_menu(7, 4);
				for (int i = 0; i < mn[menu_i].listn; i++) {
					if (mn[menu_i].list[i].krt_f) {
						mn[menu_i].list[i].krt_f = false;
					}
				}
			}
			scr_f = false;

			dx = mn[menu_i].dx;
			dy = mn[menu_i].dy;

			// The highlight image 218 is queued across the screen centre for each highlighted item
			// before any text.
			for (int i = 0; i < mn[menu_i].listn; i++) {
				if (mn[menu_i].list[i].krt_f) {
					resistdrawImg(218, scwide / 2, mn[menu_i].list[i].p[0].y, 1, 1);
				}
			}
			// Cleared before queuing, so a request made later in the same frame causes another
			// rebuild.
			rewrite_f = 0;

			for (int i = 0; i < mn[menu_i].listn; i++) {
				switch (mn[menu_i].list[i].type) {
				case 1:
					// Type 1 draws only the option selected by state.
					int k1 = mn[menu_i].list[i].state;
					drawStr(mn[menu_i].list[i].item[k1], mn[menu_i].list[i].length[k1],
							mn[menu_i].list[i].p[k1].x, mn[menu_i].list[i].p[k1].y, dx, mn[menu_i].list[i].color, pmt);
					break;
				case 7:
					// Types 7 and 8 only record positions; makeMenuSprite draws those bitmaps.
					titlebmppx = mn[menu_i].list[i].p[0].x;
					titlebmppy = mn[menu_i].list[i].p[0].y;
					titlebmp_f = true;
					break;
				case 8:
					kumazasabmppx = mn[menu_i].list[i].p[0].x;
					kumazasabmppy = mn[menu_i].list[i].p[0].y;
					kumazasabmp_f = true;
					break;
				case 22:
					// Stage number is shown 1-based, so stage 0 displays as 01.
					if (japanese_f)
						itemstr = String.format(Locale.JAPANESE, "j40__%02d___j18", stagen + 1);
					else
						itemstr = String.format(Locale.JAPANESE, "STAGE_%02d_START!", stagen + 1);
					itembuf = itemstr.getBytes();
					bstrlen = bstrlen(itembuf);
					drawStr(itembuf, bstrlen, mn[menu_i].list[i].p[0].x, mn[menu_i].list[i].p[0].y, dx, mn[menu_i].list[i].color, pmt);
					break;
				case 13:
					if (japanese_f)
						itemstr = String.format(Locale.JAPANESE, "__j40__%02d", stagen + 1);
					else
						itemstr = String.format(Locale.JAPANESE, "STAGE_%02d", stagen + 1);
					itembuf = itemstr.getBytes();
					bstrlen = bstrlen(itembuf);
					drawStr(itembuf, bstrlen, mn[menu_i].list[i].p[0].x, mn[menu_i].list[i].p[0].y, dx, mn[menu_i].list[i].color, pmt);
					break;
				case 14:
					if (japanese_f)
						itemstr = String.format(Locale.JAPANESE, "*__j00__%02d_*", soundvolume);
					else
						itemstr = String.format(Locale.JAPANESE, "*_VOLUME_%02d_*", soundvolume);
					itembuf = itemstr.getBytes();
					bstrlen = bstrlen(itembuf);
					drawStr(itembuf, bstrlen, mn[menu_i].list[i].p[0].x, mn[menu_i].list[i].p[0].y, dx, mn[menu_i].list[i].color, pmt);
					break;
				case 12:
					if (japanese_f)
						itemstr = String.format(Locale.JAPANESE, "j41_:_%01d", panel + 1);
					else
						itemstr = String.format(Locale.JAPANESE, "PANEL-TYPE:%01d", panel + 1);
					itembuf = itemstr.getBytes();
					bstrlen = bstrlen(itembuf);
					drawStr(itembuf, bstrlen, mn[menu_i].list[i].p[0].x, mn[menu_i].list[i].p[0].y, dx, mn[menu_i].list[i].color, pmt);
					break;
				case 25:
					// Types 25 and 26 are drawn at half scale.
					drawStr(mn[menu_i].list[i].item[0], mn[menu_i].list[i].length[0], mn[menu_i].list[i].p[0].x, mn[menu_i].list[i].p[0].y,
							dx, mn[menu_i].list[i].color, (float) 0.5, pmt);
					break;
				case 26:
					int k2 = mn[menu_i].list[i].state;
					drawStr(mn[menu_i].list[i].item[k2], mn[menu_i].list[i].length[k2],
							mn[menu_i].list[i].p[k2].x, mn[menu_i].list[i].p[k2].y, dx, mn[menu_i].list[i].color, (float) 0.5, pmt);
					break;
				default:
					drawStr(mn[menu_i].list[i].item[0], mn[menu_i].list[i].length[0],
							mn[menu_i].list[i].p[0].x, mn[menu_i].list[i].p[0].y, dx, mn[menu_i].list[i].color, pmt);
					break;
				}
			}
			// Marks the queue as filled for the next drawinit.
			gv_f = true;
		}
	}

	public float transPx(float orix) {
		return axt.transx_gth(orix);
	}

	public float transPy(float oriy) {
		return axt.transy_gth(oriy);
	}
	/**
	 * True only for menus 2 and 3.
	 */
	public boolean hsdraw()
	{
		return (menu_i == 2 || menu_i == 3);
	}
	private int checkSelectList(float px, float py) {
		return checkSelectList(px, py, 0);
	}

	// Items of type 20 and 21 are reported as -1000 - index and -1100 - index.
	private int checkSelectList(float px, float py, int id) {
		int result = -1;
		int k;

		if (menu_i < 0) return -2;
		for (int i = 0; i < mn[menu_i].listn; i++) {

			switch (mn[menu_i].list[i].type) {
			case 0:
			case 20:
			case 21:
			case 22:
			case 12:
			case 25:
				k = 0;
				break;
			case 1:
				k = mn[menu_i].list[i].state;
				break;
			case 26:
				k = mn[menu_i].list[i].state;
				break;
			default:
				k = -1;
				break;
			}
			if (k >= 0) {
				float top = mn[menu_i].list[i].rgn[k].top;
				float bottom = mn[menu_i].list[i].rgn[k].bottom;
				float left = mn[menu_i].list[i].rgn[k].left;
				float right = mn[menu_i].list[i].rgn[k].right;

				switch (id) {
				case 0:
					if ((top <= py && py <= bottom) &&
							(left <= px && px <= right)) {
						result = i;
						if (mn[menu_i].list[i].type == 20) result = -1000 - i;
						else if (mn[menu_i].list[i].type == 21) result = -1100 - i;
						// Setting i to listn ends the loop at the first hit.
						i = mn[menu_i].listn;
					}
					break;
				default:
					if ((top <= py && py <= bottom)) {
						result = i;
						if (mn[menu_i].list[i].type == 20) result = -1000 - i;
						else if (mn[menu_i].list[i].type == 21) result = -1100 - i;
						i = mn[menu_i].listn;
					}
					break;
				}
			}
		}
		return result;
	}

	private int menuinitselect;

	public void setMenuselect(int mni) {
		menuinitselect = mni;
	}

	/**
	 * Clears every highlight in menu idx and requests a rebuild only if one was set.
	 */
	private void clearCursol(int idx) {
		for (int i = 0; i < mn[idx].listn; i++) {
			if (mn[idx].list[i].krt_f) {
				mn[idx].list[i].krt_f = false;
				rewrite_f = 1;
			}
		}
	}

	private int sptrepcnt;
	private boolean sptstrep_f;
	private int sptrepdindex;
	/**
	 * Step sizes reported through repeat[0] on successive repeats: six of 1, five of 2, four of 5,
	 * then 10 from then on.
	 */
	final private int REPDELTA[] = {
			1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 5, 5, 5, 5, 10
	};

	/**
	 * 0.06666667 is 1/15, so a full fade in takes 15 calls.
	 */
	public void fadein() {
		if (briteness < 1) {
			briteness += 0.06666667f;
			if (briteness >= 1) briteness = 1;
		}
	}

	/**
	 * Returns true once brightness reaches 0, including when it was already 0.
	 */
	public boolean fadeout() {
		if (briteness > 0) {
			briteness += -0.06666667f;
			if (briteness <= 0) {
				briteness = 0;
				return true;
			}
		}
		else return true;
		return false;
	}

	/**
	 * Runs cleanup for the menu being left when a fade-out ends, before menu_i is replaced, and
	 * always requests a rebuild.
	 */
	public void foutexe() {
		switch (menu_i) {
		case 0:
			kumazasabmp_f = false;
			titlebmp_f = false;
			break;
		case 5:
			scr_f = false;
			break;
		case 7:
			scr_f = false;
			break;
		case 6:
			tf_f = 0;
			Nvss.draw_menu(10, 1);
			break;
		case 9:
			Nvss.draw_menu(7, 4);
			break;
		case 14:
			Nvss.draw_menu(7, 4);
			break;
		}
		rewrite_f = 1;
	}


	/**
	 * Checks run in order: menus 15 and 16 only fade in and return fixed codes, a pending fade-out
	 * is stepped and returns the current menu_i until it ends, a menuinitselect value is returned
	 * once, and only then is touch handled. ttsingle > 0 means held and 0 means released; a result
	 * of 0 or more is a menu id and a negative one an action code.
	 */
	public int manageMenu(float px, float py, int ttsingle, int repeat[], HpConnect hpc, SndMan sm, int scrmode) {
		int selid;
		int listid;
		if (menu_i == 15) {
			fadein();
			return -27;
		}
		if (menu_i == 16) {
			fadein();
			return -29;
		}

		if (fout_f) {
			boolean  fbri = fadeout();
			if (fbri) {
				fout_f = false;
				foutexe();
				menu_i = fout_mi;
				selid = fout_res;
			}
			else {
				selid = menu_i;
			}
			return selid;
		}
		else fadein();

		if (menuinitselect != 0) {
			selid = menuinitselect;
			menuinitselect = 0;

			return selid;
		}
		selid = menu_i;
		if (selid >= 0) {
			if (selid != menu_io) {
				menu_io = selid;
				rewrite_f = 2;
			}

			if (tf_f == 1) {
				if (Nvss.getInputF() != 0) {
					if (Nvss.getInputF() == 1) {
						fout_res = -14;
					}
					else {
						fout_res = -100;
					}
					fout_mi = 7;
					fout_f = true;
					Nvss.setInputF(0);

					tf_f = 2;
				}
			}

			if (ttsingle > 0) {
				if (!monf) {
					listid = checkSelectList(px, py);
					// On the first pressed frame, a color 0 item is highlighted and remembered for
					// the release check.
					if (listid >= 0) {
						if (mn[menu_i].list[listid].color == 0) {
							mn[menu_i].list[listid].krt_f = true;
							list_i_on = listid;
							sm.setSE(SndMan.SID.SEID_BTMON, 0);
						}
						rewrite_f = 1;
					}
					else if ((listid / 100) == -10) {
						listid = -listid;
						listid = listid % 100;
						if (mn[menu_i].list[listid].color == 0) {
							mn[menu_i].list[listid].krt_f = true;
							sptrepcnt = 0;
							sptstrep_f = true;
							rewrite_f = 1;
							sm.setSE(SndMan.SID.SEID_BTMON, 0);
						}
					}
					else if ((listid / 100) == -11) {
						listid = -listid;
						listid = listid % 100;
						if (mn[menu_i].list[listid].color == 0) {
							mn[menu_i].list[listid].krt_f = true;
							sptrepcnt = 0;
							sptstrep_f = true;
							rewrite_f = 1;
							sm.setSE(SndMan.SID.SEID_BTMON, 0);
						}
					}
				}
				else {
					// While held only the vertical band is tested, and repeat stays on only while
					// an arrow item is under the touch.
					listid = checkSelectList(px, py, 1);
					if (sptstrep_f) {
						if ((listid / 100) == -10 || (listid / 100) == -11) {
							clearCursol(menu_i);
							int idx = -listid;
							idx = idx % 100;
							mn[menu_i].list[idx].krt_f = true;
							// key repeat while the arrow item stays pressed
							sptrepcnt += tinter;
							// With tinter 512 the first repeat fires after 80 frames at 40 *
							// MPOINT; the counter then drops to 30 * MPOINT, so later repeats come
							// every 20 frames.
							if (sptrepcnt < 30 * MPOINT) {
								sptrepdindex = 0;
							}
							else if (sptrepcnt >= 40 * MPOINT) {
								sptrepcnt = 30 * MPOINT;
								repeat[0] = REPDELTA[sptrepdindex];
								sptrepdindex++;
								if (sptrepdindex > 15) {
									sptrepdindex = 15;
								}
								if ((listid / 100) == -10) {
									// Menu 2 reports -30 or -31 and menus 5 and 7 report -32 or
									// -33; other menus keep selid.
									if (menu_i == 2) selid = -30;
									else if (menu_i == 5 || menu_i == 7)
										selid = -32;
								}
								else {
									if (menu_i == 2) selid = -31;
									else if (menu_i == 5 || menu_i == 7)
										selid = -33;
								}
								sm.setSE(SndMan.SID.SEID_BTMON, 0);
							}
						}
					}
				}
				monf = true;
			}
			else if (ttsingle == 0) {
				if (monf) {
					listid = checkSelectList(px, py, 1);
					if (listid >= 0) {
						if (mn[menu_i].list[listid].color == 0) {
							// Activates only on the same color 0 item that was pressed.
							if (listid == list_i_on) {
								int select_i = mn[menu_i].nextmn[listid];
								if (select_i < 0) {
									switch (mn[menu_i].list[listid].type) {
									case 1:
									case 26:
										// Types 1 and 26 cycle their option, wrapping to 0 (state
										// 2 of 3 becomes 0), and report it through repeat[0].
										mn[menu_i].list[listid].state++;
										if (mn[menu_i].list[listid].state >= mn[menu_i].list[listid].itemn) {
											mn[menu_i].list[listid].state = 0;
										}
										repeat[0] = mn[menu_i].list[listid].state;
										rewrite_f = 1;
										selid = select_i;
										break;
									case 0:
									case 12:
									case 22:
									case 25:
										// Other actions wait for a fade-out, except -22 and -23,
										// which are returned at once.
										if (select_i != -22 && select_i != -23) {
											fout_res = select_i;
											fout_mi = menu_i;
											fout_f = true;
										}
										else {
											selid = select_i;
										}
										break;
									default:
										break;
									}
								}
								else {
									// Going to menu 12 reports -52 once the fade ends instead of
									// the menu id.
									if (select_i == 12) {
										fout_res = -52;
										fout_mi = select_i;
										fout_f = true;
									}
									else {
										fout_mi = select_i;
										fout_res = select_i;
										fout_f = true;
									}
								}
							}
						}
					}
					else {
						// Releasing on an arrow item after a press on one gives a single step
						// code: -7 or -8 in menu 2, -17 or -18 in menus 5 and 7.
						if (sptstrep_f && (listid / 100) == -10) {
							if (menu_i == 2) selid = -7;
							else if (menu_i == 5 || menu_i == 7)
								selid = -17;
						}
						else if (sptstrep_f && (listid / 100) == -11) {
							if (menu_i == 2) selid = -8;
							else if (menu_i == 5 || menu_i == 7)
								selid = -18;
						}
					}
				}
				// Every release clears press state, highlights and repeat.
				monf = false;
				clearCursol(menu_i);
				sptstrep_f = false;
			}
		}
		else {
			// With no current menu, -3 maps to -61 and every other value to -1.
			if (selid == -3) {
				selid = -61;
			}
			else {
				selid = -1;
			}
		}
		// Any negative result requests a rebuild.
		if (selid < 0) {
			rewrite_f = 1;
		}
		return selid;
	}

	/**
	 * Color 0 makes an item selectable; any other value is ignored by manageMenu, and values of 2
	 * or more are not drawn.
	 */
	public void setColorID(int selid, int id, int cl) {
		mn[selid].list[id].color = cl;
	}

	public void setStatusID(int selid, int id, int cl) {
		mn[selid].list[id].state = cl;

	}

	/**
	 * Always forces a full redraw of the new menu.
	 */
	public void setMenui(int meni) {
		menu_i = meni;
		rewrite_f = 2;
	}
	public int getMenui() {
		return menu_i;
	}

	private void drawinit() {
		if (gv_f) {
			sptdatainit();
			gv_f = false;
		}
	}

	private void resistdrawImg(int bid, float px, float py, float expx, float expy) {
		sptdata[spcount].bid = bid;
		sptdata[spcount].px = px + gxoffset;
		sptdata[spcount].py = py + gyoffset;
		sptdata[spcount].expx = expx;
		sptdata[spcount].expy = expy;
		spcount++;
	}

	private void sptdatainit() {
		spcount = 0;
	}

	public void redrawnew() {
		rewrite_f = 2;
	}

	public void redraw() {
		rewrite_f = 1;
	}

	public void notredraw() {
		rewrite_f = 0;
	}

	/**
	 * State 0 marks a sound or effect option as enabled and 1 as disabled, in both menus 11 and 4.
	 */
	public void setSoundF(SndMan sm) {
		if (sm.getEnableF()) {
			setStatusID(11, 3, 0);
			setStatusID(4, 11, 0);
		}
		else {
			setStatusID(11, 3, 1);
			setStatusID(4, 11, 1);
		}
		if (sm.getSEEnableF()) {
			setStatusID(11, 5, 0);
			setStatusID(4, 13, 0);
		}
		else {
			setStatusID(11, 5, 1);
			setStatusID(4, 13, 1);
		}
	}

	public void setFpsState(int motion_mode_sel, int motion_sf) {
		// Kept to the option ranges of those items: 0 to 2 (3 runs at 30 like 2) and 0 to 1.
		setStatusID(1, 8, Math.min(motion_mode_sel & 0x3, MENUITEMSELMAX - 1));
		setStatusID(1, 9, motion_sf & 0x1);
	}

	/**
	 * Item 25 of menu 0 gets color 2, hidden and not selectable, when purinos is positive.
	 */
	public void setShopStatus(int purinos) {
		if (purinos > 0) {
			setColorID(0, 25, 2);
		}
		else {
			setColorID(0, 25, 0);
		}
	}

	/**
	 * Any nonzero value selects option 1.
	 */
	public void setQuality(int bitmapquality) {
		if (bitmapquality == 0) {
			setStatusID(1, 3, 0);
		}
		else {
			setStatusID(1, 3, 1);
		}
	}

	public void setShadow(int shadowmode) {
		if (shadowmode == 0) {
			setStatusID(1, 4, 0);
		}
		else {
			setStatusID(1, 4, 1);
		}
	}

	public float getBriteness() {
		return briteness;
	}

	public void setBriteness(float briteness) {
		this.briteness = briteness;
	}

	/**
	 * With no current menu the queue is emptied and 255 returned; otherwise returns the fpdrawf
	 * from the current menu's layout line.
	 */
	public int checkSprite() {
		if (menu_i < 0) {
			drawinit();
			return 255;
		}
		return mn[menu_i].fpdrawf;
	}

	/**
	 * One menu: spacing dx and dy, centre offsets, item count listn, per-item nextmn targets (0 or
	 * more is a menu id, negative an action code) and the two spot regions.
	 */
	public class MENUDATA
	{
		float offy = 0;
		float offx = 0;
		float dy = 0;
		float dx = 0;
		int listn = 0;
		int fpdrawf = 0;
		int nextmn[];
		MENUITEM[] list;
		MENUSPOTITEM msupst;
		MENUSPOTITEM msdwnst;

		public MENUDATA() {

			nextmn = new int[48];
			list = new MENUITEM[48];
			for (int i = 0; i < 48; i++) list[i] = new MENUITEM();
			msupst = new MENUSPOTITEM();
			msdwnst = new MENUSPOTITEM();
		}

		public void mFree() {
			nextmn = null;
			int i;
			for (i = 0; i < 48; i++) {
				list[i].mFree();
				list[i] = null;
			}
			list = null;
			msupst.mFree();
			msupst = null;
			msdwnst.mFree();
			msdwnst = null;
		}

	}

	/**
	 * Repeat timing is measured in MPOINT units, so a larger x makes key repeat start and recur
	 * sooner.
	 */
	public void setInter(int x) {
		tinter = x / 2;
	}

	/**
	 * One item: itemn options, state picks the shown one, krt_f marks it highlighted, and rgn and
	 * p hold a box and anchor per option.
	 */
	public class MENUITEM
	{
		int itemn = 0;
		boolean krt_f = false;
		int color = 0;
		int state = 0;
		int type = 0;
		int length[] = new int[MENUITEMSELMAX];
		byte item[][] = new byte[MENUITEMSELMAX][32];
		FLOAT4D rgn[];
		FLOAT2D p[];

		public MENUITEM() {
			rgn = new FLOAT4D[MENUITEMSELMAX];
			p = new FLOAT2D[MENUITEMSELMAX];
			for (int i = 0; i < MENUITEMSELMAX; i++) {
				rgn[i] = new FLOAT4D();
				p[i] = new FLOAT2D();
			}
		}

		public void mFree() {
			length = null;
			item = null;
			int i;

			for (i = 0; i < MENUITEMSELMAX; i++) {
				rgn[i] = null;
				p[i] = null;
			}
			rgn = null;
			p = null;
		}

	}

	/**
	 * f becomes true when the first marker is found; later markers widen rgn.
	 */
	public class MENUSPOTITEM {
		boolean f = false;
		int msi_id = 0;
		FLOAT4D rgn = null;
		FLOAT2D p = null;

		public MENUSPOTITEM() {
			rgn = new FLOAT4D();
			p = new FLOAT2D();
		}

		public void mFree() {
			rgn = null;
			p = null;
		}
	}
}
