/*
 * Holds the program's shared constants as public static final fields, with no methods and no state
 * that changes. The values fall into groups: small id ranges used as indices or mode codes, bit
 * masks each paired with a base equal to the mask's lowest set bit, screen coordinates in a 480 by
 * 770 space, file names, and server script names. A packed field is read as (word & MASK) / BASE
 * and written by multiplying by BASE before OR-ing it in. Every primitive and String here is a
 * compile-time constant, so Java copies the value into each class that reads it, and changing one
 * means recompiling those readers. Several names share one value, so a stored number cannot tell
 * which of its names set it.
 */
package com.ss001.ss001002;

import android.graphics.Color;

/**
 * Has no instance fields, so reads go through the class name and an instance would carry nothing.
 */
public class CD {

    //color
    public static final int TCIDORANGE = 0;
    public static final int TCIDGREEN = 1;
    public static final int TCIDDRED = 2;
    public static final int TCIDLBLUE = 3;
    public static final int TCIDPERPLE = 4;
    public static final int TCIDLPERPLE = 5;
    public static final int TCIDLRED = 6;
    public static final int TCIDBRAWN = 7;
    public static final int TCIDRED = 8;
    public static final int TCIDBLUE = 9;
    public static final int TCIDBLACK = 10;
    public static final int TCIDTRANS = 12;

    /**
     * Color.argb packs alpha<<24 | red<<16 | green<<8 | blue, so this value is 0xfff8b62b, which
     * is a negative int because the alpha byte sets the sign bit; the trailing comment shows only
     * the low 24 bits.
     */
    public static final int BRITEWHITE = Color.argb(0xff,0xf8,0xb6,0x2b); // 0xf8b62b
    /**
     * The same packing gives 0xffc30d23; the trailing comment names only the red byte, while green
     * and blue are 0x0d and 0x23.
     */
    public static final int DARKWHITE = Color.argb(0xff,0xc3,0x0d,0x23); //0xc3
    /**
     * Both band colors are opaque grays: 150 on every channel packs to 0xff969696, and 25 packs to
     * 0xff191919.
     */
    public static final int BANDBRITEWHITE = Color.argb(255, 150, 150, 150);
    public static final int BANDDARKWHITE = Color.argb(255, 25, 25, 25);

    /**
     * Ids in this group fall between 0 and 537 with gaps, and they are not in numeric order; the
     * line and point ids step by a steady 56: 0, 56, 112, 168, then 224 for TIDLCHAR.
     */
    public static final int TIDCIRSOL = 529;
    public static final int TIDCOLOR = 386;
    public static final int TIDDMARK = 525;
    public static final int TIDDUMY = 398;
    public static final int TIDKUMAZASA = 536;
    public static final int TIDLCHAR = 224;
    public static final int TIDLINETHICK = 56;
    public static final int TIDLINETHIN = 0;
    public static final int TIDLISTSEL = 534;
    public static final int TIDLNUM = 302;
    public static final int TIDLPANEL = 512;
    public static final int TIDLTHICCOLOR = 456;
    public static final int TIDLTHINCOLOR = 400;
    public static final int TIDLWORD = 374;
    public static final int TIDMAINTITLE = 535;
    public static final int TIDPLAYERNAME = 533;
    public static final int TIDPOINTTHIC = 168;
    public static final int TIDPOINTTHIN = 112;
    public static final int TIDRECPLATE = 537;
    public static final int TIDSTAR = 519;
    public static final int TIDTITLE = 383;
    /**
     * TIDMAX is one above the largest id in the group, TIDRECPLATE at 537, so an array of TIDMAX
     * entries can be indexed by every id here.
     */
    public static final int TIDMAX = 538;

    // BGM command flags kept in the top byte of a 64-bit word
    public static final long BGMCOM = 0x7F00000000000000L; // 9151314442816847872
    /**
     * The four flags are single bits 0x01, 0x02, 0x04 and 0x08 of the top byte, all inside BGMCOM.
     * That mask covers bits 56 to 62 and leaves out the sign bit, so bits 0x10 to 0x40 of the byte
     * lie inside it with no name. (word & BGMCOM) != 0 is true exactly when one of those seven
     * bits is set.
     */
    public static final long BGMCOMCBRT = 0x0200000000000000L; // 144115188075855872
    public static final long BGMCOMCNBRT = 0x0400000000000000L; // 288230376151711744
    /**
     * JUMP is the lowest flag, 1L << 56, which the decimal comment matches.
     */
    public static final long BGMCOMJUMP = 0x0100000000000000L; // 72057594037927936
    public static final long BGMCOMTW = 0x0800000000000000L; // 576460752303423488
    public static final float BGMPOSIINIT = 245760.0f;
    public static final int BGMDELAYCOUNT = 60;
    public static final float BGMFOUTF = 0.7f;
    public static final float BGMFOUTTIME = 5.0f;

    /**
     * The two pre-wait values and the post-wait value are separate literals; nothing here ties
     * them to each other or to STAGE_MDRAW.
     */
    public static final int STAGE_PREWAIT1 = 39;
    public static final int STAGE_PREWAIT2 = 1;
    public static final int STAGE_POSTWAIT = 45;
    public static final int STAGE_GAMEOVER = 250;
    public static final int STAGE_MDRAWLASTMES = 500;
    public static final int STAGE_LASTMES = 600;
    /**
     * STAGEMAX 150 matches SDATASTAGEMAX and is one less than RPDMAX 151. That leaves one
     * replay-data slot per stage, 0 to 149, plus the RPDATB_TEMP slot at index 150.
     */
    public static final int STAGEMAX = 150;
    public static final int STAGE_MDRAW = 80;
    /**
     * The stage index uses the low byte, so a masked value runs 0 to 255; with a base of 1, no
     * shift is needed.
     */
    public static final int STAGEINDEX_MASK = 0x000000ff;
    public static final int STAGEINDEX_BASE = 0x00000001;
    /**
     * Two 8-bit fields share the low 16 bits: N in bits 0 to 7 and H in bits 8 to 15. For the word
     * 0x0305, N is (0x0305 & 0xff) / 1 = 5 and H is (0x0305 & 0xff00) / 256 = 3. LIMITSTAGEMASK
     * covers both fields at once.
     */
    public static final int LIMITSTAGEMASKN = 0x000000ff;
    public static final int LIMITSTAGEMASKH = 0x0000ff00;
    public static final int LIMITSTAGEMASK = 0x0000ffff;
    public static final int LIMITSTAGEBASEN = 1;
    public static final int LIMITSTAGEBASEH = 256;
    public static final int FREESTAGEMAX = 12;
    /**
     * This is bit 16, just above the LIMITSTAGE fields, so it can share a word with them without
     * overlap. Because mask and base are equal, the field reads back as 0 or 1.
     */
    public static final int FREESTAGECLEARFMASK = 0x00010000;
    public static final int FREESTAGECLEARFBASE = 0x00010000;
    /**
     * The score field takes the low 24 bits, so the largest storable value is 0xffffff, or
     * 16,777,215, and higher bits are dropped by the mask. It also covers bits 16 and 17, used by
     * FREESTAGECLEARFMASK and RREPMODEMASK, so a word read with this mask cannot also carry those
     * flags.
     */
    public static final int HISCOREMASK = 0x00ffffff;
    public static final int HISCOREBASE = 0x00000001;
    /**
     * These equal SCRXWIDE_GAME and SCRYHIGH_GAME, so both pairs describe the same 480 by 770
     * area, but each pair is its own literal.
     */
    public static final float GAMESCRWIDE = 480.0f;
    public static final float GAMESCRHIGH = 770.0f;
    public static final float GAMESCRHIGHDELT = 366.0f;
    public static final int BGMID_1 = 0;
    public static final int BGMID_2 = 1;
    public static final int BGMID_3 = 2;
    public static final int BGMID_4 = 3;
    public static final int BGMID_5 = 4;
    public static final int BGMID_6 = 5;
    public static final int BGMID_7 = 6;
    public static final int BGMID_8 = 7;
    /**
     * This is one past SEID_MBGM at 51, not one past BGMPID_Q at 26. A table of this size
     * therefore covers the part ids 0 to 26 and the effect ids 27 to 51 together.
     */
    public static final int BGMPIDMAX = 52;
    public static final int BGMDATAMAX = 1000;
    public static final int BGMBFMAX = 16;
    /**
     * Part ids run 0 to 26; after 9 the suffix becomes a letter, so BGMPID_A is 10 and BGMPID_Q is
     * 26.
     */
    public static final int BGMPID_0 = 0;
    public static final int BGMPID_1 = 1;
    public static final int BGMPID_2 = 2;
    public static final int BGMPID_3 = 3;
    public static final int BGMPID_4 = 4;
    public static final int BGMPID_5 = 5;
    public static final int BGMPID_6 = 6;
    public static final int BGMPID_7 = 7;
    public static final int BGMPID_8 = 8;
    public static final int BGMPID_9 = 9;
    public static final int BGMPID_A = 10;
    public static final int BGMPID_B = 11;
    public static final int BGMPID_C = 12;
    public static final int BGMPID_D = 13;
    public static final int BGMPID_E = 14;
    public static final int BGMPID_F = 15;
    public static final int BGMPID_G = 16;
    public static final int BGMPID_H = 17;
    public static final int BGMPID_I = 18;
    public static final int BGMPID_J = 19;
    public static final int BGMPID_K = 20;
    public static final int BGMPID_L = 21;
    public static final int BGMPID_M = 22;
    public static final int BGMPID_N = 23;
    public static final int BGMPID_O = 24;
    public static final int BGMPID_P = 25;
    public static final int BGMPID_Q = 26;
    // sound effect ids continue after the BGM part ids
    public static final int SEID_EBREAK = 27;
    public static final int SEID_PBREAK = 28;
    public static final int SEID_PSHOOT = 29;
    public static final int SEID_PSHOOTNG = 30;
    public static final int SEID_DELETE = 31;
    public static final int SEID_BTMON = 32;
    public static final int SEID_BTMOFF = 33;
    public static final int SEID_KACHI = 34;
    /**
     * From 35 to 50, left and right key effects alternate, with each L name on an odd id and its R
     * partner on the next even one.
     */
    public static final int SEID_KEYL10 = 35;
    public static final int SEID_KEYR10 = 36;
    public static final int SEID_KEYL20 = 37;
    public static final int SEID_KEYR20 = 38;
    public static final int SEID_KEYL11 = 39;
    public static final int SEID_KEYR11 = 40;
    public static final int SEID_KEYL21 = 41;
    public static final int SEID_KEYR21 = 42;
    public static final int SEID_KEYL12 = 43;
    public static final int SEID_KEYR12 = 44;
    public static final int SEID_KEYL22 = 45;
    public static final int SEID_KEYR22 = 46;
    public static final int SEID_KEYL13 = 47;
    public static final int SEID_KEYR13 = 48;
    public static final int SEID_KEYL23 = 49;
    public static final int SEID_KEYR23 = 50;
    public static final int SEID_MBGM = 51;
    /**
     * At -9999, far below every id, this value cannot collide with a real index. It must be
     * screened out before indexing, or an array read throws ArrayIndexOutOfBoundsException.
     */
    public static final int SE_NULL = -9999;
    public static final int CHANNEL_L = 0;
    public static final int CHANNEL_R = 1;
    /**
     * SENMMAX 40 is below BGMPIDMAX 52, so it does not count the id range above.
     */
    public static final int SENMMAX = 40;
    public static final int MDRAW_STAGE = 0;
    public static final int MDRAW_GM = 1;
    public static final int MDRAW_LASTMES = 2;
    public static final int MDRAW_NULL = 999;
    /**
     * Nine digits reach 999,999,999, more than the 16,777,215 ceiling set by HISCOREMASK, which
     * needs eight.
     */
    public static final int NUMBERKETAMAX = 9;
    /**
     * SKEYPX/PY equal KEYPX/PY at (24, 468), which lies inside the TSKEYPLATE rectangle spanning
     * 18 to 318 and 456 to 539.
     */
    public static final float SKEYPX = 24.0f;
    public static final float SKEYPY = 468.0f;
    public static final float KEYPX = 24.0f;
    public static final float KEYPY = 468.0f;
    public static final int KEYMAX = 6;
    public static final int KEYOBJMAX = 4;
    public static final int KEYOBJPMAX = 48;
    /**
     * KEYTYPEMAX works out to 6 + 2 = 8, and KEYKPOINTMAX follows KEYMAX at 6; both are derived at
     * compile time, so editing KEYMAX moves them too.
     */
    public static final int KEYTYPEMAX = KEYMAX + 2;
    public static final int KEYCOLOR = 7;
    public static final int KEYBRIGHTNESS = 2;
    public static final int KSSTATE = 1;
    public static final float KEYCELLX = 24.0f;
    public static final float KEYCELLY = 24.0f;
    public static final int KEYKPOINTMAX = KEYMAX;
    /**
     * SKEYCOLOR and SKEYBRIGHTNESS follow KEYCOLOR 7 and KEYBRIGHTNESS 2. SHADOWCOLOR and
     * SHADOWBRIGHT hold the same numbers as separate literals, so editing one group leaves the
     * other as it was.
     */
    public static final int SKEYCOLOR = KEYCOLOR;
    public static final int SKEYBRIGHTNESS = KEYBRIGHTNESS;
    /**
     * KOSTS_EXP, MOVE and DRAW all equal 1, and COMP and KEY both equal 2, so a status of 1 or 2
     * cannot be told apart among its aliases.
     */
    public static final int KOSTS_NULL = 0;
    public static final int KOSTS_EXP = 1;
    public static final int KOSTS_MOVE = 1;
    public static final int KOSTS_DRAW = 1;
    public static final int KOSTS_COMP = 2;
    public static final int KOSTS_KEY = 2;

    public static final float PZDEFAULT = 0.0f;
    public static final float PZBMVM = -1024.0f;
    /**
     * UNITSPRITE 48 is twice UNITPOLIGON 24 and six times UNITPOINT 8; WALLCELLX and WALLCELLY use
     * the same 48.
     */
    public static final int UNITSPRITE = 48;
    public static final int UNITPOINT = 8;
    public static final int UNITPOLIGON = 24;
    public static final int UNITMAXX = 11;
    public static final int UNITMAXY = 11;
    public static final int MTXSET = 0;
    public static final int MTXPRIM = 1;
    /**
     * MTXSETMAX counts the two matrix ids 0 and 1.
     */
    public static final int MTXSETMAX = 2;
    /**
     * THICKNESSMAX 1 equals the largest thickness id, LINETHIC_THIC, rather than a count.
     * TPKINDMAX 2 and TPTYPEMAX 6 are counts, one past their largest ids, so loops over the two
     * kinds of max need different comparisons.
     */
    public static final int THICKNESSMAX = 1;
    public static final int TPKIND1 = 0;
    public static final int TPKIND2 = 1;
    public static final int TPKINDMAX = 2;
    public static final int TPTYPEMAX = 6;
    public static final int TPTYPELEFTRIGHT = 0;
    public static final int TPTYPEALLRIGHT = 1;
    public static final int TPTYPEALLLEFT = 2;
    /**
     * Types 3 to 5 repeat types 0 to 2 with a 2 suffix, so type % 3 maps each one to its partner
     * without the suffix; for example, TPTYPEALLLEFT2 5 % 3 gives 2, which is TPTYPEALLLEFT.
     */
    public static final int TPTYPELEFTRIGHT2 = 3;
    public static final int TPTYPEALLRIGHT2 = 4;
    public static final int TPTYPEALLLEFT2 = 5;
    public static final int TPKEYMAX = 4;
    /**
     * The four key ids are 0 to 3, matching TPKEYMAX 4, and the shoot and delete ids follow at 4
     * and 5.
     */
    public static final int TPID_LEFTK1 = 0;
    public static final int TPID_LEFTK2 = 1;
    public static final int TPID_RIGHTK1 = 2;
    public static final int TPID_RIGHTK2 = 3;
    public static final int TPID_SHOOT = 4;
    public static final int TPID_DELETE = 5;
    /**
     * TPID_PAUSE shares 6 with TPID_NTPMAX, and TPID_NULL shares 7 with TPIDMAX. A loop that runs
     * while id < TPID_NTPMAX covers keys, shoot and delete, but not pause.
     */
    public static final int TPID_PAUSE = 6;
    public static final int TPID_NTPMAX = 6;
    public static final int TPID_NULL = 7;
    public static final int TPIDMAX = 7;
    /**
     * Object statuses run 0 to 14 with no gaps; OBJSTS_EXIST, defined further down, sits apart at
     * 100.
     */
    public static final int OBJSTS_NULL = 0;
    public static final int OBJSTS_WAIT = 1;
    public static final int OBJSTS_GAMEOVER = 2;
    public static final int OBJSTS_PRESTARTOFF = 3;
    public static final int OBJSTS_PLOCKEDOFF = 4;
    public static final int OBJSTS_DRAW = 5;
    public static final int OBJSTS_PRESTART = 6;
    public static final int OBJSTS_PLOCKED = 7;
    public static final int OBJSTS_PMARK = 8;
    public static final int OBJSTS_PRESIGNE = 9;
    public static final int OBJSTS_COMP = 10;
    public static final int OBJSTS_FU = 11;
    public static final int OBJSTS_CO = 12;
    public static final int OBJSTS_FDF = 13;
    public static final int OBJSTS_FD = 14;
    /**
     * LOSTS_EXP and LOSTS_DRAW both equal 1, and LOSTS_LINE and LOSTS_COMP both equal 3, so those
     * pairs cannot be told apart by value.
     */
    public static final int LOSTS_NULL = 0;
    public static final int LOSTS_EXP = 1;
    public static final int LOSTS_DRAW = 1;
    public static final int LOSTS_END = 2;
    public static final int LOSTS_LINE = 3;
    public static final int LOSTS_COMP = 3;
    /**
     * MPOINT is 2^10 and MPOINT256 is 1024 * 256 = 262144 = 2^18, so scaling by either is an exact
     * shift for ints.
     */
    public static final int MPOINT = 1024;
    public static final int MPOINT256 = 262144;
    public static final int PTSTS_NULL = -1;
    /**
     * Progress results run 0 to 8 with no gaps.
     */
    public static final int PROGRST_NORMAL = 0;
    public static final int PROGRST_GAMEOVER = 1;
    public static final int PROGRST_REPDSET = 2;
    public static final int PROGRST_ENDOFREP = 3;
    public static final int PROGRST_STARTSTAGE = 4;
    public static final int PROGRST_ENDSTAGE = 5;
    public static final int PROGRST_RETMENU = 6;
    public static final int PROGRST_PREGAMEOVER = 7;
    public static final int PROGRST_PRESTART = 8;
    /**
     * Stage-step values are not listed in numeric order; they cover 0, 1, 4 to 7 and 10 to 18, and
     * 2, 3, 8 and 9 have no name.
     */
    public static final int SS_STAGEMDRAW = 12;
    public static final int SS_START = 10;
    public static final int SS_PREWAIT = 11;
    public static final int SS_POSTWAIT = 14;
    public static final int SS_PENTER = 1;
    public static final int SS_PIENTER = 0;
    public static final int SS_POSTWAITINIT = 15;
    public static final int SS_NEXTSTAGE = 16;
    public static final int SS_LASTMESENTER = 17;
    public static final int SS_LASTMES = 18;
    public static final int SS_NOP = 7;
    public static final int SS_INPLAY = 13;
    public static final int SS_GAMEOVER = 6;
    public static final int SS_REPSTART = 4;
    public static final int SS_REPENTER = 5;
    public static final float OFFSETBASE = 1.0f;
    public static final float OFFSETDELTA = 1.0f;
    /**
     * This packs to 0xff808080, an opaque mid gray.
     */
    public static final int GRAYSHADOW = Color.argb(255, 0x80, 0x80, 0x80); // 0x808080
    public static final float SHADOWSHIFT = 4.0f;
    /**
     * The high-score, score and stage labels all use x 405, stacked at y 524, 450 and 360.
     */
    public static final float PXLAVELHISCORE = 405.0f;
    public static final float PYLAVELHISCORE = 524.0f;
    public static final float PXSTARL = 339.0f;
    public static final float PYSTARL = 486.0f;
    public static final float PXSTARR = 469.0f;
    public static final float PYSTARR = 486.0f;
    public static final float PTAGSIZE = 0.6f;
    /**
     * BITMAPMAX counts the six bitmap ids, 0 to 5.
     */
    public static final int BITMAPMAX = 6;
    public static final int BMPID_NUMBER = 0;
    public static final int BMPID_PANEL = 1;
    public static final int BMPID_STAR = 2;
    public static final int BMPID_KERSOL = 3;
    public static final int BMPID_TITLE = 4;
    public static final int BMPID_KUMAZASA = 5;
    public static final int SPRITEMAX = 8192;
    public static final int MENUSPRITEMAX = 256;
    public static final int SPBITMAPMAX = 49;
    public static final int RPDMAX = 151;
    public static final int RPDATB_STGDATA = 0;
    public static final int RPDATB_TEMP = 150;
    /**
     * 64 bytes hold 16 values at SIZEOFINT or SIZEOFFLOAT, which are 4 bytes each.
     */
    public static final int BYTEBUFFERLENGTH = 64;
    /**
     * Each data file name has a matching _bu name, giving two name pairs in all.
     */
    public static final String FN_PARAM = "ss001002_param.dat";
    /**
     * Java's int and float are both 4 bytes wide, matching Integer.BYTES and Float.BYTES.
     */
    public static final int SIZEOFINT = 4;
    public static final String FN_PARAM_BU = "ss001002_param_bu.dat";
    public static final String FN_UNAME = "ss001002_uname.dat";
    public static final String FN_UNAME_BU = "ss001002_uname_bu.dat";
    public static final int SIZEOFFLOAT = 4;
    /**
     * This is bit 24, and mask and base are equal, so the field reads as 0 or 1.
     */
    public static final int RSFDATAMASK = 0x01000000;
    public static final int RSFDATABASE = 0x01000000;
    /**
     * The purchase field occupies bits 8 to 15, so (word & 0xff00) / 0x100 gives 0 to 255. The
     * all-area bit 0x200 lies inside it and reads as 2 after division by the base; (word &
     * PURCHFLAG_ALLAREA_MASK) != 0 tests it directly.
     */
    public static final int PURCHFLAG_MASK = 0x0000ff00;
    public static final int PURCHFLAG_ALLAREA_MASK = 0x00000200;
    public static final int PURCHFLAG_BASE = 0x00000100;
    public static final int TFDATAMAX = 2048;
    /**
     * The int pair 0/1 and the float pair 0.0/1.0 line up, so a plain cast converts between them:
     * (float) LINESHADOW_ON equals SHADOW_ON.
     */
    public static final int LINESHADOW_OFF = 0;
    public static final int LINESHADOW_ON = 1;
    public static final float SHADOW_OFF = 0.0f;
    public static final float SHADOW_ON = 1.0f;
    public static final int SHADOWCOLOR = 7;
    public static final int SHADOWBRIGHT = 2;
    public static final int SCRDATAMAX = 200;
    public static final int COM_NUMBER = 900;
    /**
     * This is the same bit 17 as RREPMODEMASK and RREPMODEBASE.
     */
    public static final int COM_NUMBER2 = 0x00020000;
    /**
     * Bits 0 to 9 form RD_SMARKMASK, with values 0 to 1023. Bit 10 is RD_SMARK, bit 11 is
     * RD_DMARK, and bits 12 and 13 are RD_KMARK. RD_ANTSMARKMASK is 0x400 | 0x800 | 0x3000 =
     * 0x3c00, exactly the bits above RD_SMARKMASK, so the two masks split bits 0 to 13 with no
     * overlap.
     */
    public static final int RD_ANTSMARKMASK = 0x00003c00;
    public static final int RD_SMARKMASK = 0x000003ff;
    public static final int RD_DMARK = 0x00000800;
    public static final int RD_DBASE = 0x00000800;
    public static final int RD_SMARK = 0x00000400;
    public static final int RD_SBASE = 0x00000400;
    /**
     * The K field is two bits wide, so (word & 0x3000) / 0x1000 gives 0 to 3. Those values are
     * RD_KMARK_I 0, A 1, W 2 and M 3, and storing W means clearing the field and then OR-ing in 2
     * * 0x1000 = 0x2000.
     */
    public static final int RD_KMARK = 0x00003000;
    public static final int RD_KBASE = 0x00001000;
    public static final int RD_KMARK_A = 0x00000001;
    public static final int RD_KMARK_W = 0x00000002;
    public static final int RD_KMARK_I = 0x00000000;
    public static final int RD_KMARK_M = 0x00000003;

    /**
     * The version field is 4 bits wide at bits 16 to 19, with values 0 to 15. The current version
     * 0 stores as 0 * 0x10000 = 0, so it reads the same as a word whose field was never set.
     */
    public static final int REPDATAVER = 0;
    public static final int REPDATAVER_MASK = 0x000f0000;
    public static final int REPDATAVER_BASE = 0x00010000;
    public static final int REPDELTAINDEXMAX = 16;
    public static final int REPDH_SSIZE = 124;
    public static final int REPSTEPMAX = 4000;
    public static final float SCRXWIDE_GAME = 480.0f;
    public static final float SCRYHIGH_GAME = 770.0f;
    /**
     * The PARAM size is an alias of the GAME size, so changing SCRXWIDE_GAME or SCRYHIGH_GAME
     * carries over here.
     */
    public static final float SCRXWIDE_PARAM = SCRXWIDE_GAME;
    public static final float SCRYHIGH_PARAM = SCRYHIGH_GAME;
    public static final float SCRXOFFSET = 0.0f;
    public static final float SCRYOFFSET = 0.0f;
    public static final float SCRWIDE40 = 320.0f;
    public static final float SCRHIGH40 = 568.0f;
    /**
     * RSCRHIGH 1136 is exactly twice SCRHIGH40 568.
     */
    public static final float RSCRHIGH = 1136.0f;
    /**
     * This field spans bits 20 to 27, with values 0 to 255, and version 1 stores as 0x00100000.
     * Bit 24, used by RSFDATAMASK, lies inside it, so the two cannot share one int without
     * overlapping. PPVERSIONCODEOFF reads back as version 0.
     */
    public static final int PPVC_MASK = 0x0ff00000;
    public static final int PPVC_BASE = 0x00100000;
    public static final int PPVERSIONCODE = 1;

    public static final int PPVERSIONCODEOFF = 0x00000000;

    public static final int HTIMER_HIGH = 4;
    public static final int HTIMER_NORMAL = 17;
    public static final int HTIMER_LOW = 100;
    public static final int TIMEDIST_HIGH = 12;
    public static final int TIMEDIST_LOW = 24;
    /**
     * The HTTP state names use 0 for off and 1 to 11 for the states listed further down.
     */
    public static final int HTTPSTATE_OFF = 0;
    public static final int HPCONTH_STATE_WAIT = 0;
    public static final int HPCONTH_STATE_SUCCES = 1;
    public static final int HPCONTH_STATE_ERROR = 2;
    /**
     * Success is 0 and each other result is a distinct negative value, so result < 0 covers every
     * end or absence case.
     */
    public static final int RPDATA_SUCCESS = 0;
    public static final int RPDATA_WRITEEND = -1;
    public static final int RPDATA_READEND = -2;
    public static final int RPDATA_NOTEXIST = -3;
    public static final int RPDM_READ = 0;
    public static final int RPDM_WRITE = 1;

    /**
     * Each MTD group restarts its numbering, so a value only has meaning together with its group.
     * Each group's stop code is 0 except in the word group.
     */
    public static final int MTD_KEYSTOP = 0;
    public static final int MTD_KEYM1 = 1;
    public static final int MTD_KEYMF = 2;
    public static final int MTD_KEYCOL1 = 3;
    public static final int MTD_KEYCOL2 = 4;
    public static final int MTD_LINESTOP = 0;
    public static final int MTD_LINEM1 = 1;
    public static final int MTD_LINEM2 = 2;
    public static final int MTD_LINEM3 = 3;
    public static final int MTD_LINECOL1 = 4;
    public static final int MTD_LINETEMPSTOP = 5;
    public static final int MTD_SKEY = 0;
    public static final int MTD_TPKEY = 0;
    public static final int MTD_PANELSTOP = 0;
    public static final int MTD_PANELGM = 1;
    public static final int MTD_PANELSHOOT = 2;
    /**
     * The word group stops at 4 and jumps to 5, while 0 and 3 have no word name.
     */
    public static final int MTD_WORDSTOP = 4;
    public static final int MTD_WORDGM = 1;
    public static final int MTD_WORDSTAGE = 2;
    public static final int MTD_WORDJUMP = 5;
    /**
     * MOTIONMAX 256 is twice MOTIONCMAX 128.
     */
    public static final int MOTIONCMAX = 128;
    public static final int MOTIONMAX = 256;

    /**
     * MR_REPEAT and MR_MCONT both equal 0, so the two MR pairs cannot be mixed in one variable.
     */
    public static final int MR_REPEAT = 0;
    public static final int MR_THRUGH = 1;
    /**
     * GTINDEXMAX counts the four indices, 0 to 3.
     */
    public static final int GTINDEXMAX = 4;
    public static final int GTINDEX_LI = 0;
    public static final int GTINDEX_KY = 1;
    public static final int GTINDEX_MS = 2;
    public static final int GTINDEX_PN = 3;
    public static final int MR_MCONT = 0;
    public static final int MR_MEND = -1;
    public static final int WOSTS_NULL = 0;
    public static final int WOSTS_EXIST = 1;
    /**
     * At 100, this stands apart from the object statuses 0 to 14 and from the WOSTS pair 0 and 1.
     */
    public static final int OBJSTS_EXIST = 100;
    public static final int WORDOBJPMAX = 32;
    public static final int LSTHINBRIGHTNESSOFFSET = 3;
    /**
     * The word colors run 0 to 2, WORDCOLORMAX is their count, and MCOLOR further down reuses the
     * same three numbers.
     */
    public static final int WORDCOLOR_NORMAL = 0;
    public static final int WORDCOLOR_DARK = 1;
    public static final int WORDCOLOR_HIDE = 2;
    public static final int WORDCOLORMAX = 3;
    /**
     * Derived as 770 - 240 = 530, so it moves with GAMESCRHIGH.
     */
    public static final float PYPSBOTTOM = GAMESCRHIGH - 240.0f;
    public static final float PXPSRIGHT = 340.0f;
    public static final float PXLAVELSCORE = 405.0f;
    public static final float PYLAVELSCORE = 450.0f;
    public static final float PXLAVELSTAGE = 405.0f;
    public static final float PYLAVELSTAGE = 360.0f;
    public static final float PXPLAYERNAME = 20.0f;
    public static final float PYPLAYERNAME = 65.0f;
    public static final float PXREPLAYPANEL = 423.0f;
    public static final float PYREPLAYPANEL = 25.0f;
    public static final float TPAUSEPX = 28.0f;
    public static final float TPAUSEPY = 25.0f;
    public static final int WDCOUNT = 1843200;
    public static final int ITEMMAXL = 30;
    /**
     * 60 bytes is four bytes for each of the 15 characters in NAMEMAXLENGTH.
     */
    public static final int NAMEMAXBYTELENGTH = 60;
    public static final int SENDNAMEMAXLENGTH = 88;
    public static final int UIDMAXLENGTH = 16;
    public static final int REPINCREACED = 10;
    public static final int REPSTARTCOUNT = 30;
    public static final int DLGSTATE_SHOW = 0;
    public static final int DLGSTATE_HIDE = 1;
    public static final int DLGSTATE_REQ = 2;
    public static final int HTTPPRC_OFF = -1;
    public static final int HTTPPRC_ERR = -2;
    public static final int HTTPPRC_UL = 0;
    public static final int HTTPPRC_DEL = 1;
    public static final int HTTPPRC_GR1 = 2;
    public static final int HTTPPRC_GR2 = 3;
    public static final int HTTPPRC_DL = 4;
    public static final int HTTPPRC_RANDOMREP = 5;
    public static final int HTTPPRC_ALLDEL = 6;

    public static final int HTTPSTATE_WAIT = 1;
    public static final int HTTPSTATE_CNGMR = 2;
    public static final int HTTPSTATE_CNGMD = 3;
    public static final int HTTPSTATE_CNGMRRD = 4;
    public static final int HTTPSTATE_DLOAD = 5;
    public static final int HTTPSTATE_ULOAD = 6;
    public static final int HTTPSTATE_DELETE = 7;
    public static final int HTTPSTATE_RANDOMDLOAD = 8;
    public static final int HTTPSTATE_RANDOMDLOADMD = 9;
    public static final int HTTPSTATE_ALLDELETE = 10;
    public static final int HTTPSTATE_ERREND = 11;

    /**
     * The base has no trailing slash and the four script names have no leading one, so joining
     * them needs a separator.
     */
    public static final String URLBASE = "https://www.studio-site.example/ss002/ss002002/cgi-bin";
    public static final String CGI_GETID = "ss002002_getid.cgi";
    public static final String CGI_UPLOAD = "ss002002_reg.cgi";
    public static final String CGI_GETDATA = "ss002002_getdata.cgi";
    public static final String CGI_GETRPD = "ss002002_getrpd.cgi";
    /**
     * The home and privacy pages each come as a pair, one English and one Japanese.
     */
    public static final String HP_EN = "https://www.studio-site.example/ss001/ss001002/en/index.htm";
    public static final String HP_JP = "https://www.studio-site.example/ss001/ss001002/jp/index.htm";
    public static final String PPHP_EN = "https://www.studio-site.example/ss001/ss001002/privacy_policy/privacy_policy_ss001002_en.htm";
    public static final String PPHP_JP = "https://www.studio-site.example/ss001/ss001002/privacy_policy/privacy_policy_ss001002_jp.htm";
    /**
     * Steps run 0 to 6 and every error code, 7 to 10, is at or above HTTPPRC2_COMERR.
     */
    public static final int HTTPPRC2_START = 0;
    public static final int HTTPPRC2_START2 = 1;
    public static final int HTTPPRC2_STEP1 = 2;
    public static final int HTTPPRC2_STEP2 = 3;
    public static final int HTTPPRC2_STEP2S = 4;
    public static final int HTTPPRC2_STEP3 = 5;
    public static final int HTTPPRC2_STEP4 = 6;
    public static final int HTTPPRC2_COMERR = 7;
    public static final int HTTPPRC2_STRERR = 8;
    public static final int HTTPPRC2_RPDERR = 9;
    public static final int HTTPPRC2_SCRERR = 10;
    /**
     * This id has 8 characters, the same as SENDNAMEHEADERLENGTH.
     */
    public static final String GVIDCODE = "ss002002";
    public static final int SENDNAMEHEADERLENGTH = 8;
    public static final String TEMPPLAYERNAMEHEADER = "PLAYER";
    /**
     * The unknown-name string is exactly 15 characters, matching TEMPNAMEMAXLENGTH, and it begins
     * with TEMPPLAYERNAMEHEADER.
     */
    public static final String TEMPPNUNKNOWN = "PLAYER_unknown_";
    public static final int TEMPNAMEMAXLENGTH = 15;
    public static final int NAMEMAXLENGTH = TEMPNAMEMAXLENGTH;
    /**
     * The buffer sizes are each one more than their limits, 16 for 15 and 89 for 88, but they are
     * written as literals and do not follow changes to the limits.
     */
    public static final int BUFNAMEMAXLENGTH = 16;
    public static final int BUFSENDNAMEMAXLENGTH = 89;
    public static final float LWORDLETTERWIDE = (26.0f);

    // bits selecting which parts of the play screen are drawn
    public static final int FPDMASKID_TITLE = 1;
    public static final int FPDMASKID_STAGE = 2;
    public static final int FPDMASKID_SCORE = 4;
    public static final int FPDMASKID_HISCORE = 8;
    public static final int FPDMASKID_SKEYP = 16;
    public static final int FPDMASKID_TPANEL = 32;
    public static final int FPDMASKID_PAUSE = 64;
    public static final int FPDMASKID_PROG = 128;
    /**
     * This works out to 32 | 8 = 40, so only the touch panel and high score bits are set.
     */
    public static final int FPDMASK_TPHISCR = (FPDMASKID_TPANEL | FPDMASKID_HISCORE);
    public static final int FPDMASK_TPONLY = FPDMASKID_TPANEL;
    public static final int FPDMASK_ALLNULL = 0;
    /**
     * ORing all eight single-bit ids gives 255, or 0xff, so any mask that drops a part is a subset
     * of this value.
     */
    public static final int FPDMASK_INPLAY = (FPDMASKID_TITLE
            | FPDMASKID_STAGE | FPDMASKID_SCORE | FPDMASKID_HISCORE
            | FPDMASKID_SKEYP | FPDMASKID_TPANEL | FPDMASKID_PAUSE
            | FPDMASKID_PROG);
    public static final int BOUNUSPATARNVERTEXN = 14;
    public static final float BOUNUSPTNEXP = 70.0f;
    public static final int BOUNUSLINEBRIGHTNESS = 2;
    public static final int BOUNUSLINECOLOR = 4;
    public static final int BOUNUSEXPMAX = 48;
    /**
     * BOUNUSPX 170 equals PXCENTER, as separate literals.
     */
    public static final float BOUNUSPX = 170.0f;
    public static final float BOUNUSPY = 235.0f;

    /**
     * NVDRAWID_HIDE shares 4 with NVDRAWID_HTTPGD, and NVDRAWID_SHOW shares 2 with
     * NVDRAWID_HTTPUL. NVDRAWID_MAX 14 is one past NVDRAWID_PURCH 13.
     */
    public static final int NVDRAWID_CLEAR = 0;
    public static final int NVDRAWID_HIDE = 4;
    public static final int NVDRAWID_SHOW = 2;
    public static final int NVDRAWID_HTTPUL = 2;
    public static final int NVDRAWID_HTTPGETID = 1;
    public static final int NVDRAWID_HTTPDEL = 3;
    public static final int NVDRAWID_MAX = 14;
    public static final int NVDRAWID_HTTPGD = 4;
    public static final int NVDRAWID_HTTPGRPD = 5;
    public static final int NVDRAWID_HTTPCANCEL = 6;
    public static final int NVDRAWID_HP = 7;
    public static final int NVDRAWID_DLGPROG = 8;
    public static final int NVDRAWID_DLGERROR = 9;
    public static final int NVDRAWID_DLGINPUT = 10;
    public static final int NVDRAWID_DLGINFO = 11;
    public static final int NVDRAWID_DLGCHECK = 12;
    public static final int NVDRAWID_PURCH = 13;
    public static final int PURCHTYPE_BUY = 0;
    public static final int PURCHTYPE_RES = 1;
    public static final int PURCHTYPE_CANCEL = 2;
    public static final int PURCHTYPE_HMC = 3;
    public static final int PURCHTYPE_SAVE = 4;
    public static final int PURCHTYPE_CHCKROWN = 5;
    /**
     * The two result flags are distinct bits, 1 and 2, so they can be OR-ed together, and NC 0
     * means neither is set.
     */
    public static final int PURCHRESULT_NC = 0x0000;
    public static final int PURCHRESULT_ALLAREAOFF = 0x0001;
    public static final int PURCHRESULT_ALLAREAON = 0x0002;
    public static final String PCHITEMID = "ss001002.productid.allstage0";
    public static final boolean AUTOSETZ = true;

    public static final int ADMOBDELAYCOUNT = 90;
    public static final int BATSUFLAMEN = 4;
    public static final int YAJIRUSHIFLAMEN = 14;
    public static final int CHARSPOTSTUP = 41;
    public static final int CHARSTOPSTDWN = 40;
    public static final int CP20TO10 = 32;
    public static final int DEFAULTINTERVAL = 512;
    public static final int FLUSH_COUNT = 15;
    /**
     * FINS is 1/15 rounded to float, and FOUTS is its negative. Fifteen steps, matching
     * FLUSH_COUNT, add up to about 1.0, but the rounding means the sum may not equal 1.0 exactly.
     */
    public static final float FINS = 0.06666667f;
    public static final float FOUTS = -0.06666667f;
    public static final float INITVOLUME = 0.5f;
    public static final float LAVELNUMBERSIZE = 0.8f;

    /**
     * Each debug switch is false and a compile-time constant, so javac drops code inside if blocks
     * on them. Turning one on means recompiling each class that reads it.
     */
    public static final boolean DEBUG_AREASEL = false;
    public static final boolean DEBUG_COL = false;
    public static final boolean DEBUG_FORCEINIT = false;
    public static final boolean DEBUG_HTTP = false;
    public static final boolean DEBUG_HTTPSHOWHIDE = false;
    public static final boolean DEBUG_LISTDELETE = false;
    public static final boolean DEBUG_PICT = false;
    public static final boolean DEBUG_PURCH = false;

    public static final float EXPANDEREA = 80.0f;
    public static final float EXPANDEREAL = 32.0f;
    /**
     * EXPANDEREAR 504 is the 480 game width plus 24.
     */
    public static final float EXPANDEREAR = 504.0f;
    public static final float NEARLIM = 1.0f;
    /**
     * FARLIM is 2048 times NEARLIM.
     */
    public static final float FARLIM = 2048.0f;
    public static final float VANGLE = 60.0f;

    public static final int INPUTSTATUS_WAIT = 0;
    public static final int INPUTSTATUS_DONE = 1;
    public static final int INPUTSTATUS_CANCEL = 2;

    /**
     * Line attributes are 0 and 1 with a count of 2, brightness runs from LINEBRIGHTINIT 0 up to
     * LINEBRIGHTEND 3 within LINEBRITEMAX 6, and LINECOLOREND 2 lies below LINECOLORMAX 7.
     */
    public static final int LINEATBMAX = 2;
    public static final int LINEATB_SHIN = 0;
    public static final int LINEATB_FUCHI = 1;
    public static final int LINEBRIGHTINIT = 0;
    public static final int LINEBRIGHTEND = 3;
    public static final int LINEBRITEMAX = 6;
    public static final int LINECOLOREND = 2;
    public static final int LINECOLORMAX = 7;
    public static final int LINECSETN = 19;
    public static final int LINEKEYPOINTMAX = 4;
    public static final int LINEMAX = 16;
    public static final int LINEOBJMAX = 2048;
    /**
     * 384 is LINEMAX 16 times 24.
     */
    public static final int LINEOBJPMAX = 384;
    /**
     * LINEPEACELEN 24 equals UNITPOLIGON and KEYCELLX, as separate literals.
     */
    public static final float LINEPEACELEN = 24.0f;
    public static final int LINESPEEDDATAMAX = 5;
    public static final float LINESYINIT = 10.0f;
    public static final int LINETHIC_THIN = 0;
    public static final int LINETHIC_THIC = 1;
    public static final float LINEXMIN = 0.0f;
    public static final float LINEYMAX = 444.0f;
    public static final int LISTMAX = 48;
    public static final int MAXA = 32;
    public static final int MAXSPEED = 128;

    public static final int MCOLOR_SHINE = 0;
    public static final int MCOLOR_DARK = 1;
    public static final int MCOLOR_HIDE = 2;

    public static final int MENUITEMLENGTH = 32;
    /**
     * Positions are counted within each menu, so numbers repeat across menus: 3 is both
     * CONFIG_QUALITY and SOUND_BGM, and 9 is both CONFIG_FPSDISPF and STSEL_STUP.
     */
    public static final int MENUITEMPOS_CONFIG_TYPE = 2;
    public static final int MENUITEMPOS_CONFIG_QUALITY = 3;
    public static final int MENUITEMPOS_CONFIG_SHADOW = 4;
    public static final int MENUITEMPOS_CONFIG_FPSPARAM = 8;
    public static final int MENUITEMPOS_CONFIG_FPSDISPF = 9;
    public static final int MENUITEMPOS_MAIN_SHOP = 25;
    public static final int MENUITEMPOS_PAUSE_BGM = 11;
    public static final int MENUITEMPOS_PAUSE_SE = 13;
    public static final int MENUITEMPOS_SOUND_BGM = 3;
    public static final int MENUITEMPOS_SOUND_SE = 5;
    public static final int MENUITEMPOS_STSEL_STAGEDOWN = 7;
    public static final int MENUITEMPOS_STSEL_STUP = 9;
    /**
     * MENUMAX is one past the last menu id, MNID_WAITPPOLICY at 16.
     */
    public static final int MENUMAX = 17;

    // menu commands
    public static final int MENUM_WAIT = 0;
    /**
     * Every command except MENUM_WAIT is negative. The values skip -21, -24, -35 to -39, -44 to
     * -49, -53 to -59, -62 to -69 and -71 to -99.
     */
    public static final int MENUM_INPLAY = -1;
    public static final int MENUM_START = -2;
    public static final int MENUM_CONT = -3;
    public static final int MENUM_BGM = -4;
    public static final int MENUM_SE = -5;
    public static final int MENUM_HSCLS = -6;
    public static final int MENUM_STUP = -7;
    public static final int MENUM_STDOWN = -8;
    public static final int MENUM_RETPLAY = -9;
    public static final int MENUM_REPLAY = -10;
    public static final int MENUM_RETMENU = -11;
    public static final int MENUM_RESUME = -12;
    public static final int MENUM_FPS = -13;
    public static final int MENUM_UPLOAD = -14;
    public static final int MENUM_TPTYPE = -15;
    public static final int MENUM_RETMENUFROMPAUSE = -16;
    public static final int MENUM_RANKSTUP = -17;
    public static final int MENUM_RANKSTDOWN = -18;
    public static final int MENUM_QUALITY = -19;
    public static final int MENUM_LINESHADOW = -20;
    public static final int MENUM_VOUP = -22;
    public static final int MENUM_VODOWN = -23;
    public static final int MENUM_HTPHP = -25;
    public static final int MENUM_RREPMODE = -26;
    public static final int MENUM_DELDATA = -27;
    public static final int MENUM_PPAGREE = -28;
    public static final int MENUM_WAITPPAGREE = -29;
    public static final int MENUM_STUPREP = -30;
    public static final int MENUM_STDOWNREP = -31;
    public static final int MENUM_RANKSTUPREP = -32;
    public static final int MENUM_RANKSTDOWNREP = -33;
    public static final int MENUM_RETMENU2 = -34;
    public static final int MENUM_STUPNC = -40;
    public static final int MENUM_STDOWNNC = -41;
    public static final int MENUM_RANKSTUPNC = -42;
    public static final int MENUM_RANKSTDOWNNC = -43;
    public static final int MENUM_SPAOFFBUY = -50;
    public static final int MENUM_SPRES = -51;
    public static final int MENUM_CHCKROWN = -52;
    public static final int MENUM_RNDREPLAYSTART = -60;
    public static final int MENUM_RNDREPLAY = -61;
    public static final int MENUM_FPSDISP = -70;
    public static final int MENUM_RANK = -100;
    public static final int MENUM_RANKREC = -101;
    public static final int MENUM_RREPD = -200;
    public static final int MENUM_HPDRAW = -400;

    public static final int MENUREWRITEOFF = 0;
    public static final int MENUREWRITEON = 1;
    public static final int MENUREWRITENEW = 2;
    /**
     * These check results reuse command values: -1 equals MENUM_INPLAY, -2 equals MENUM_START, -10
     * equals MENUM_REPLAY and -11 equals MENUM_RETMENU, so a raw int does not show which set it
     * came from.
     */
    public static final int MENUTCHECKRESNOP = -1;
    public static final int MENUTCHECKRESNOTMENU = -2;
    public static final int MENUTCHECKRESSPSTUP = -10;
    public static final int MENUTCHECKRESSPSTDWN = -11;

    // menu ids
    public static final int MNID_RANDOMREPLAY = -3;
    public static final int MNID_REPLAY = -2;
    public static final int MNID_INPLAY = -1;
    public static final int MNID_MAIN = 0;
    public static final int MNID_CONFIG = 1;
    public static final int MNID_STAGESEL = 2;
    public static final int MNID_HSC = 3;
    public static final int MNID_PAUSE = 4;
    public static final int MNID_STGRANKING = 5;
    public static final int MNID_INPUTNAME = 6;
    public static final int MNID_STGRANKINGDUMY = 7;
    public static final int MNID_VOLUME = 8;
    public static final int MNID_HOWTOPLAY = 9;
    public static final int MNID_VERSION = 10;
    public static final int MNID_SOUND = 11;
    public static final int MNID_SHOP = 12;
    public static final int MNID_RREPMODE = 13;
    public static final int MNID_PPOLICY = 14;
    public static final int MNID_DELDATA = 15;
    public static final int MNID_WAITPPOLICY = 16;

    // menu item types
    public static final int MNTYPE_BOTTOM = 0;
    public static final int MNTYPE_RADIO = 1;
    public static final int MNTYPE_DIMAGE0 = 3;
    public static final int MNTYPE_RANKLIST = 4;
    public static final int MNTYPE_INPUT = 5;
    public static final int MNTYPE_DIMAGETITLE = 7;
    public static final int MNTYPE_DIMAGEKUMAZASA = 8;
    public static final int MNTYPE_DTPTYPE = 12;
    public static final int MNTYPE_DSTAGE = 13;
    public static final int MNTYPE_DVOLUME = 14;
    public static final int MNTYPE_DHTP = 15;
    public static final int MNTYPE_DAREA = 16;
    public static final int MNTYPE_RPUPBOTTOM = 20;
    public static final int MNTYPE_RPDOWNBOTTOM = 21;
    public static final int MNTYPE_DSTAGESTART = 22;
    public static final int MNTYPE_DSTAGEREPLAY = 23;
    public static final int MNTYPE_PPHTP = 24;
    public static final int MNTYPE_MINIBOTTOM = 25;
    public static final int MNTYPE_MINIRADIO = 26;

    public static final int NOTOPERATION = -1;
    public static final float POINTINIT = 0.0f;
    public static final float POINTDECR = -0.1f;
    public static final float POINTMINI = 10.0f;
    public static final float PXCENTER = 170.0f;
    public static final float PYCENTER = 265.0f;
    public static final float PXJUMPTERGET = 400.0f;
    public static final float PYJUMPTERGET = 440.0f;
    public static final float PYOFFSET = -60.0f;
    /**
     * PXRLSCENTER 240 is half the 480 game width.
     */
    public static final float PXRLSCENTER = 240.0f;
    public static final float PYRLSCENTER = 265.0f;
    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_HIGH = 1;
    public static final int RLSMANRES_NULL = 0;
    public static final int RLSMANRES_MOVE = 1;
    public static final int RLSMANRES_FIXED = 2;
    public static final int RNDREPLAYCOUNT = 8;
    /**
     * This is bit 17, and mask and base are equal, so the flag reads as 0 or 1.
     */
    public static final int RREPMODEMASK = 0x00020000;
    public static final int RREPMODEBASE = 0x00020000;
    public static final int SDATASTAGEMAX = 150;

    public static final int STPROGBARBRIGHT = 2;
    /**
     * The progress bar spans x 346 to 466, the same range as TITLEFLAMEPX1 and PX2.
     */
    public static final float STPROGPX1 = 346.0f;
    public static final float STPROGPX2 = 466.0f;
    public static final float STPROGPY2 = 387.0f;

    /**
     * The codes are whole numbers spaced 10 apart, which float holds exactly, so == comparisons on
     * them are exact.
     */
    public static final float TEXCODE_NORMAL = 0.0f;
    public static final float TEXCODE_GENEBMP = 10.0f;
    public static final float TEXCODE_LISTSEL = 20.0f;
    public static final float TEXCODE_LISTSELC = 30.0f;
    public static final float TEXCODE_MEMUTEXT = 40.0f;

    public static final float THISCOREPX = 405.0f;
    public static final float THISCOREPY = 488.0f;
    /**
     * The title sits at the frame's midpoint: (346 + 466) / 2 = 406 and (186 + 294) / 2 = 240.
     */
    public static final float TITLEFLAMEPX1 = 346.0f;
    public static final float TITLEFLAMEPX2 = 466.0f;
    public static final float TITLEFLAMEPY1 = 186.0f;
    public static final float TITLEFLAMEPY2 = 294.0f;
    public static final float TITLEPX = 406.0f;
    public static final float TITLEPY = 240.0f;
    public static final float TSCOREPX = 407.0f;
    public static final float TSCOREPY = 416.0f;
    /**
     * The key plate is 300 wide, from 18 to 318, and 83 high, from 456 to 539.
     */
    public static final float TSKEYPLATEPX1 = 18.0f;
    public static final float TSKEYPLATEPX2 = 318.0f;
    public static final float TSKEYPLATEPY1 = 456.0f;
    public static final float TSKEYPLATEPY2 = 539.0f;
    public static final float TSTAGEPX = 405.0f;
    public static final float TSTAGEPY = 324.0f;

    /**
     * The VC codes run 0 to 4 with no gaps.
     */
    public static final int VC_DIRECTION = 0;
    public static final int VC_FIXED = 1;
    public static final int VC_POINT = 2;
    public static final int VC_ANTPOINT = 3;
    public static final int VC_UNTOUCH = 4;

    public static final float WALLCCHANGS = 0.05f;
    public static final float WALLCELLX = 48.0f;
    public static final float WALLCELLY = 48.0f;
    public static final float WALLRTN = 0.5f;
    public static final float WALLRTNH = 4.0f;
    /**
     * WALLVX and WALLVY have equal magnitude and opposite signs.
     */
    public static final float WALLVX = 2.0f;
    public static final float WALLVY = -2.0f;

}
