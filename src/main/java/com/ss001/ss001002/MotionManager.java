/*
 * Runs scripted 2D movement for objects in fixed-point integers, where MPOINT (1024) is one unit
 * and MPOINT256 is a full turn. The constructor loads three trig tables and a text script table
 * from assets. Each script line is parsed into an array of command chips, and the chips are
 * grouped by kind and type through GTIndex and GTlut. Each call to actionMotion looks up the
 * object's script, runs instant commands back to back, and stops at the first command that spends
 * a step, so one call advances the object by one step. Steps are scaled by tinter, which setInter
 * changes, and two seeded generators supply repeatable random numbers.
 */
package com.ss001.ss001002;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MotionManager {
    
    /**
     * Fixed-point scale: a value v is stored as v * 1024, so 2.5 becomes 2560.
     */
    private final int MPOINT = 1024;
    /**
     * One full turn of a direction is 256 steps of MPOINT each, 262144 in all, and angles wrap
     * modulo this value.
     */
    private final int MPOINT256 = MPOINT*256;
    /**
     * Each coordinate is divided by this before squaring, which keeps sums of squares inside int
     * range; sqrtf multiplies its root by the same 32 to undo it.
     */
    private final int CP20TO10 = MPOINT/32;
    
    	/**
    	 * Command codes stored in MOTIONCHIP.mcode; loadMTFile maps each two-letter script token
    	 * to one of them and actionMotion switches on them.
    	 */
    	private final int MC_MS = 1;
		private final int MC_PI = 2;
		private final int MC_VI = 3;
		private final int MC_AI = 4;
		private final int MC_RI = 5;
		private final int MC_TI = 6;
		private final int MC_DR = 7;
		private final int MC_DT = 8;

		private final int MC_VE = 17;
		private final int MC_EI = 18;
		private final int MC_DE = 19;
		
		private final int MC_LI = 100;

		private final int MC_RA = 104;
		private final int MC_OT = 111;
		private final int MC_GT = 118;
		private final int MC_WA = 124;
		private final int MC_LL = 132;
		
		/**
		 * Loop-end command, written by the parser for a closing brace rather than for a token.
		 */
		private final int MC_LP = 200;
	
		/**
		 * Holds the object on this command for good, because each call returns without advancing.
		 */
		private final int MC_NP = 9000;
		/**
		 * End marker written after every parsed script; actionMotion has no case for it and treats
		 * it as an unknown code.
		 */
		private final int MC_END = 9999;

    /**
     * One script command: its code plus up to four raw parameters, kept as parsed floats and
     * converted by exchangeIParam or exchangeLParam each time they are used.
     */
    public class MOTIONCHIP {
        public int mcode = 0;
        public float p4 = 0;
        public float p3 = 0;
        public float p2 = 0;
        public float p1 = 0;
    }
    /**
     * One parsed script; n counts the chips written, including the closing MC_END.
     */
    public class MOTIONDATA {
        public int n = 0;
        public MOTIONCHIP[] mc;
        
        public MOTIONDATA() {
            n = 0;
            // A script must fit in CD.MOTIONCMAX chips, including its end marker.
            mc = new MOTIONCHIP[CD.MOTIONCMAX];
            for (int i = 0; i < CD.MOTIONCMAX; i++) {
                mc[i] = new MOTIONCHIP();
            }
        }
        
        /**
         * Drops the chip references; this MOTIONDATA cannot be used afterwards because mc is null.
         */
        public void mFree() {
            for (int i = 0; i < CD.MOTIONCMAX; i++) {
                mc[i] = null;
            }
            mc = null;
        }
    }
    
    /**
     * Scripts in load order; actionMotion indexes them through GTIndex and GTlut.
     */
    private MOTIONDATA[] md;
    /**
     * Lookup tables of MPOINT*2 entries each, filled from asset text files and scaled by MPOINT.
     */
    private int[] AtnTB;
    private int[] CosTB;
    private int[] SinTB;
    
    /**
     * Play-area bounds in fixed point, set from the constructor arguments.
     */
    private int minx, maxx;
    private int miny, maxy;
    /**
     * Number of scripts loaded by loadMTFile.
     */
    int mmax;
    
    /**
     * seed1 and seed2 drive lrand; seed1s and seed2s drive lrands.
     */
    private int seed1 ;
    private int seed2 ;
    private int seed1s ;
    private int seed2s ;
    
    /**
     * Time step of one motion update in MPOINT units. Every per-step change multiplies a rate by
     * tinter/MPOINT, so the default 512 applies half a rate per call.
     */
    private int tinter = 512;
    
    /**
     * Scratch buffer reused by analparam for every parsed parameter list; callers copy its values
     * out right after each parse.
     */
    PARAMDATA tempparam = new PARAMDATA();
    
    /**
     * The arguments come in the order miny, maxy, minx, maxx, each in whole units. The bounds and
     * the GTIndex and GTlut arrays must exist before loadMTFile runs, because the parser reads the
     * bounds for edge prefixes and writes the group tables.
     */
    public MotionManager(Context context, float arg_miny, float arg_maxy, float arg_minx, float arg_maxx) {
        mmax = 0;
        
        md = new MOTIONDATA[CD.MOTIONMAX];
        for (int i = 0; i < CD.MOTIONMAX; i++) {
            md[i] = new MOTIONDATA();
        }
        
        AtnTB = new int[MPOINT*2];
        CosTB = new int[MPOINT*2];
        SinTB = new int[MPOINT*2];
        GTIndex = new int[CD.GTINDEXMAX];
        GTlut = new int[256 * 4];
        // Resets every chip to code 0 with zero parameters; code 0 matches no case, so an unused
        // slot takes the default branch of actionMotion.
        for (int i=0 ; i<CD.MOTIONMAX ; i++) {
            md[ i ].n = 0;
            for (int j = 0 ; j < CD.MOTIONCMAX ; j++) {
                md[ i ].mc[ j ].mcode = 0;
                md[ i ].mc[ j ].p1 = 0;
                md[ i ].mc[ j ].p2 = 0;
                md[ i ].mc[ j ].p3 = 0;
                md[ i ].mc[ j ].p4 = 0;
            }
        }
        
        // Example: an arg_minx of 0.5 becomes 512.
        minx = (int) (MPOINT * arg_minx);
        maxx = (int) (MPOINT * arg_maxx);
        miny = (int) (MPOINT * arg_miny);
        maxy = (int) (MPOINT * arg_maxy);
        // Each table file must have no more lines than MPOINT*2, with one decimal number per line.
        loadMTBFile(context, "AtnTable.txt", AtnTB);
        loadMTBFile(context, "CosTable.txt", CosTB);
        loadMTBFile(context, "SinTable.txt", SinTB);
        
        loadMTFile(context);
        
        
        // Both streams start from the same pair, so lrand and lrands return the same values for
        // the same sequence of n.
        seed1 = 76991 ;
        seed2 = 34693 ;
        seed1s = 76991 ;
        seed2s = 34693 ;
        
        
        // Same as calling setInter(MPOINT).
        tinter = MPOINT/2;
        
        
    }
    
    /**
     * Releases every table and script by dropping the references; the manager must not be used
     * afterwards, because every lookup would then meet null.
     */
    public void mFree() {
        if (md != null) {
            for (int i = 0; i < CD.MOTIONMAX; i++) {
                if (md[i] != null) {
                    md[i].mFree();
                    md[i] = null;
                }
            }
            md = null;
        }
        if (AtnTB != null) {
            AtnTB = null;
        }
        if (CosTB != null) {
            CosTB = null;
        }
        if (SinTB != null) {
            SinTB = null;
        }
        if (GTIndex != null) {
            GTIndex = null;
        }
        if (GTlut != null) {
            GTlut = null;
        }
        if (tempparam != null) {
            tempparam = null;
        }
    }
    
    /**
     * Parses each line as a double, scales it by MPOINT and truncates it into htb in order.
     * Returns false once the whole file is read and true otherwise. It also returns true when
     * closing the reader fails, because the return in the finally clause replaces the earlier one.
     */
    private boolean loadMTBFile(Context context, String MTBFile , int[] htb) {
        
        AssetManager assetManager = context.getResources().getAssets();
        
        BufferedReader br = null;
        try {
            InputStream is = assetManager.open(MTBFile);
            br = new BufferedReader(new InputStreamReader(is));
            
            String str;
            int i = 0;
            while ((str = br.readLine()) != null) {
                htb[i] = (int)(Double.parseDouble(str) * MPOINT);
                i++;
            }
            
            return false;
        } catch (IOException e1) {
        }finally {
            try {
                br.close();
            } catch (IOException e) {
                return true;
            }
        }
        return true;
    }
    
    
    
    
    /**
     * Runs actionMotion with manx, many, wx and wy all zero, so commands that aim at a target or
     * the world point aim at the origin.
     */
    public int actionMotion(OBJDATA o ) {
        return actionMotion(o, 0,0,0, 0, null);
        
    }
    
    /**
     * Return codes steer the loop in actionMotion: 1 ends the call and 0 runs the next command at
     * once. contCom leaves mindex alone, so the same command resumes on the next call.
     */
    public int contCom(){
        return 1;
    }
    /**
     * Moves to the next command but ends this call; init_f makes that command run its set-up the
     * first time it executes.
     */
    public int endCom(OBJDATA o) {
        o.mindex++;
        o.init_f = true;
        return 1 ;
    }
    
    /**
     * Moves to the next command and lets actionMotion run it in the same call; commands that take
     * no time end this way.
     */
    public int quicknextCom(OBJDATA o) {
        o.mindex++;
        o.init_f = true;
        return 0 ;
    }
    
    /**
     * A parameter of 131072 or more names a register, o.val[param - 131072], whose value is used
     * as already in fixed point; any other value is a plain number scaled by MPOINT. Example: a
     * parsed $3 is 131075 and reads o.val[3], while 2.5 becomes 2560.
     */
    public int exchangeLParam(OBJDATA o ,float param) {
        int val ;
        if ( param >= 0 && param >= 131072 )
        {
            val = o.val[ (int)(param - 131072) ];
        }else{
            val = (int)(param * MPOINT);
        }
        return val;
    }
    
    /**
     * Integer form of the same parameter: a register value divided by MPOINT, or the number
     * truncated toward zero, so 2.9 gives 2.
     */
    public int exchangeIParam(OBJDATA o ,float param) {
        int val ;
        if ( param >= 0 && param >= 131072 )
        {
            val = o.val[ (int)(param - 131072) ] / MPOINT;
        }else{
            val = (int)(param) ;
        }
        return val;
    }
    
    
    /**
     * Runs the object's script from o.mindex until a command takes a step or ends. Returns 0, or
     * -1 if an unknown code was met. manx and many are the target point, and wx and wy are the
     * world point used by aiming commands.
     */
    public int actionMotion(OBJDATA o, int manx, int many, int wx ,int wy , SndMan arg_sm )
    {
        
        
        int  endfl ;
        int  ret = 0 ;
        endfl = 0 ;
        while( endfl == 0) {
            int iv1 ;
            int iv2 ;
            int iv3 ;
            int lv1 , lv2 , lv3 , lv4 ;
            // Script index: the group's first script plus the type's offset within the group.
            // Example: if group 1 starts at script 40 and type 3 keeps its identity offset, type 3
            // uses script 43.
            int mn = GTIndex[o.mkind] + GTlut[o.mkind * 256 + o.mtype] ;
            int ecode = md[ mn ].mc[ o.mindex ].mcode ;
            // Each parameter is read both as an integer and in fixed point, and each case picks
            // the form it needs.
            iv1 = exchangeIParam(o,md[ mn ].mc[ o.mindex ].p1) ;
            iv2 = exchangeIParam(o,md[ mn ].mc[ o.mindex ].p2) ;
            iv3 = exchangeIParam(o,md[ mn ].mc[ o.mindex ].p3) ;
            
            lv1 = exchangeLParam(o,md[ mn ].mc[ o.mindex ].p1);
            lv2 = exchangeLParam(o,md[ mn ].mc[ o.mindex ].p2);
            lv3 = exchangeLParam(o,md[ mn ].mc[ o.mindex ].p3);
            lv4 = exchangeLParam(o,md[ mn ].mc[ o.mindex ].p4);
            
            
            switch (ecode) {
                // Instant commands such as this one store their values and go straight on to the
                // next command in the same call.
                case MC_DE:
                {
                    o.de.x = lv1;
                    o.de.y = lv2;
                    
                    endfl = quicknextCom(o);
                }
                    break ;
                case MC_EI:
                {
                    o.exp.x = lv1;
                    o.exp.y = lv2;
                    
                    endfl = quicknextCom(o);
                    
                }
                    break ;
                case  MC_VE:
                {
                    // Vector from the world point, shifted by lv1 in y, to the object; v and a are
                    // set along it with sizes lv2 and lv3. Example: a vector of (3072, 4096) gives
                    // dd2 = 5120, which is five units, so v.x = 614 * lv2 / MPOINT, about 0.6 of
                    // lv2.
                    int targetx = o.p.x - wx ;
                    int targety = o.p.y - (wy+lv1) ;
                    int dd2 = sqrtf((targetx/CP20TO10)*(targetx/CP20TO10)+(targety/CP20TO10)*(targety/CP20TO10)) ;
                    
                    o.v.x = targetx*MPOINT / dd2 * lv2/MPOINT ;
                    o.v.y = targety*MPOINT / dd2 * lv2/MPOINT ;
                    o.a.x = targetx*MPOINT / dd2 * lv3/MPOINT ;
                    o.a.y = targety*MPOINT / dd2 * lv3/MPOINT ;
                    
                    endfl = quicknextCom(o);
                }
                    break ;
                case MC_RA:
                {
                    // Set-up on first run. prm[0] is the acceleration size and prm[1] the capture
                    // radius. prm[3] is positive when the object should snap onto the target once
                    // it is reached, which a positive lv2 requests, and prm[2] chooses which
                    // target to chase.
                    if ( ( o.init_f ) ) {
                        o.prm[0] = lv1 ;
                        if ( lv2 < 0 )	{
                            o.prm[1] = -lv2 ;
                            o.prm[3] = -1 ;
                        }else{
                            o.prm[1] = lv2 ;
                            o.prm[3] = 1 ;
                        }
                        o.prm[2] = iv3 ;
                        
                        // Target kind 2 chases this copy of the target frozen at set-up; kind 1
                        // follows manx and many as they change, and kind 0 uses the world point.
                        o.ax2  = manx ;
                        o.ay2  = many ;
                        
                        o.init_f = false;
                    }
                    // Any kind other than 0, 1 or 2 leaves px2 and py2 at their previous values.
                    int kinflag = o.prm[2] ;
                    switch( kinflag )
                    {
                        case 0:
                            o.px2  = - (o.p.x - wx) ;
                            o.py2  = - (o.p.y - wy) ;
                            break;
                        case 1:
                            o.px2  = - (o.p.x - manx) ;
                            o.py2  = - (o.p.y - many) ;
                            break;
                        case 2:
                            o.px2  = - (o.p.x - o.ax2) ;
                            o.py2  = - (o.p.y - o.ay2) ;
                            break;
                    }
                    // Distance to the target, with the CP20TO10 prescale that sqrtf undoes.
                    o.prm[ 8 ] = sqrtf(
                                               ((o.px2/CP20TO10) * (o.px2/CP20TO10) +
                                                (o.py2/CP20TO10) * (o.py2/CP20TO10) )) ;
                    
                    // Inside the capture radius the command ends, first snapping onto the target
                    // if lv2 was positive.
                    if ( o.prm[1] > o.prm[ 8 ] )
                    {
                        if ( o.prm[3] > 0 )
                        {
                            switch( kinflag ){
                                case 0:
                                    o.p.x = wx;
                                    o.p.y = wy;
                                    break;
                                case 1:
                                    o.p.x = manx;
                                    o.p.y = many;
                                    break;
                                case 2:
                                    o.p.x = o.ax2;
                                    o.p.y = o.ay2;
                                    break;
                            }
                        }
                        
                        endfl = endCom(o) ;
                        
                    }else{
                        // The unit vector times 1024 is divided by 32 and then multiplied by
                        // prm[0]/32, which keeps the product small; the result is the unit vector
                        // scaled by prm[0].
                        o.a.x =  o.px2*MPOINT / o.prm[8]  / CP20TO10  * (o.prm[0]/CP20TO10);
                        o.a.y =  o.py2*MPOINT / o.prm[8]  / CP20TO10 * (o.prm[0]/CP20TO10);
                        basemoveMotion(o) ;
                        // Damps each velocity component by a tenth of tinter/MPOINT per step,
                        // which is 5% at the default tinter: 2000 drops by 100 to 1900. The sign
                        // checks stop rounding from flipping the direction.
                        if ( o.v.x > 0 )	{
                            o.v.x = o.v.x - o.v.x * tinter/MPOINT / 10 ;
                            if ( o.v.x < 0 )	{
                                o.v.x = 0 ;
                            }
                        }
                        else if ( o.v.x < 0 ) {
                            o.v.x = o.v.x - o.v.x * tinter/MPOINT / 10 ;
                            if ( o.v.x > 0 )	{
                                o.v.x = 0 ;
                            }
                        }
                        if ( o.v.y > 0 )	{
                            o.v.y = o.v.y - o.v.y * tinter/MPOINT / 10 ;
                            if ( o.v.y < 0 )	{
                                o.v.y = 0 ;
                            }
                        } else if ( o.v.y < 0 ) {
                            o.v.y = o.v.y - o.v.y * tinter/MPOINT / 10;
                            if ( o.v.y > 0 )	{
                                o.v.y = 0 ;
                            }
                        }
                        
                        SetDirTwtMotion(o) ;
                        SetDirPtcMotion(o) ;
                        SetDirRtnMotion(o,manx,many) ;
                        
                        
                        endfl = contCom();
                    }
                    
                }
                    break ;
                case MC_OT:
                {
                    // Set-up: a speed of lv1 aimed by direction lv2, and a landing line at lv3
                    // from the target's y.
                    if ( ( o.init_f ) ) {
                        
                        o.vx2 = 0 ;
                        o.vy2 = -lv1 ;
                        o.v.x = rollx(lv2,o.vx2,o.vy2);
                        o.v.y = rolly(lv2,o.vx2,o.vy2);
                        
                        o.prm[3] = lv3+many;
                        
                        // If the line lies more than 100 units further along y and v.y is
                        // positive, prm[2] is the time to reach it. Otherwise the time is fixed at
                        // 25 units (25600) and the line moves to where the object will be at that
                        // time.
                        if ( ((o.prm[3]-o.p.y) > (100*MPOINT)) && ( o.v.y > 0 ) )	{
                            o.prm[2] = (( o.prm[3]-o.p.y) *MPOINT)/o.v.y ;
                        } else {
                            o.prm[2] = 25*MPOINT*MPOINT/MPOINT ;
                            o.prm[3] = o.p.y + ((o.prm[2]/MPOINT) * o.v.y );
                        }
                        
                        // Horizontal acceleration chosen so that x reaches manx at time prm[2]. It
                        // comes from dx = v t + a t²/2, giving a = 2 (dx - v t) / t², evaluated in
                        // fixed point.
                        o.a.x =  ((( manx- o.p.x) - ( o.v.x * o.prm[2] /MPOINT))
                                          * MPOINT / o.prm[2]) *MPOINT/o.prm[2] * 2;
                        o.a.y = 0;
                        
                        
                        o.init_f = false;
                    }
                    basemoveMotion(o);
                    
                    SetDirTwtMotion(o) ;
                    SetDirPtcMotion(o) ;
                    SetDirRtnMotion(o,manx,many) ;
                    
                    
                    // Ends once the object reaches or passes the landing line in y.
                    endfl = (o.p.y >= o.prm[3])? endCom(o) : contCom();
                    
                }
                    break ;
                case MC_LI:
                {
                    if ( ( o.init_f ) ) {
                        // The length is kept squared in prescaled units so it can be compared
                        // without a square root. Example: 100 units is 102400, which divided by 32
                        // gives 3200 and squared gives 10240000.
                        o.prm[0] = (lv1 / CP20TO10);
                        o.prm[0] = o.prm[0] * o.prm[ 0 ] ;
                        o.px2  = o.p.x ;
                        o.py2  = o.p.y ;
                        o.init_f = false;
                    }
                    SetDirPtcMotion(o) ;
                    SetDirTwtMotion(o) ;
                    SetDirRtnMotion(o,manx,many) ;
                    basemoveMotion(o);
                    
                    // Squared prescaled distance from the start point.
                    lv3 = (o.p.x - o.px2 );
                    lv4 = (o.p.y - o.py2) ;
                    
                    lv1 = (lv3 / CP20TO10) * ( lv3 / CP20TO10 ) +
                    (lv4 / CP20TO10) * (lv4 / CP20TO10 )  ;
                    
                    // Ends after covering the length, or on leaving the play area.
                    if ( o.prm[0] <= lv1 )	{
                        endfl = endCom(o);
                    } else if ( RsnCheckMotion(o) )	{
                        endfl = endCom(o);
                    } else {
                        endfl = contCom();
                    }
                }
                    break ;
                case MC_LL:
                {
                    if ( ( o.init_f ) ) {
                        o.prm[0] = (lv1 / CP20TO10);
                        o.prm[0] = o.prm[0] * o.prm[ 0 ] ;
                        o.px2  = o.p.x ;
                        o.py2  = o.p.y ;
                        // prm[1] is a time budget, reduced by tinter at each step.
                        o.prm[1] = lv2 ;
                        o.init_f = false;
                    }
                    // keep the previous velocity to detect a reversal of direction
                    o.vx2 = o.v.x ;
                    o.vy2 = o.v.y ;
                    SetDirPtcMotion(o) ;
                    SetDirTwtMotion(o) ;
                    SetDirRtnMotion(o,manx,many) ;
                    basemoveMotion(o);
                    
                    // Continues only while both velocity components keep their sign. The products
                    // are taken in long because two values near the 131072 limit overflow int. A
                    // zero component also ends the command, since its product is zero.
                    if ( ( (long)o.vx2 * o.v.x > 0 ) && ( (long)o.vy2 * o.v.y > 0 ) ) {
                        o.prm[1] = o.prm[1] - tinter ;
                        if ( o.prm[1] <= 0 ) {
                            endfl = endCom(o);
                        } else {
                            lv3 = (o.p.x - o.px2 );
                            lv4 = (o.p.y - o.py2) ;
                            lv1 = (lv3 / CP20TO10) * (lv3 / CP20TO10) +
                            (lv4 / CP20TO10) * (lv4 / CP20TO10) ;
                            
                            if ( o.prm[0] <= lv1 )	{
                                endfl = endCom(o);
                            } else if ( RsnCheckMotion(o) )	{
                                endfl = endCom(o);
                            } else {
                                endfl = contCom();
                            }
                        }
                    } else {
                        // On a sign change the pre-step velocity is restored and the acceleration
                        // cleared before moving on.
                        o.v.x = o.vx2 ;
                        o.v.y = o.vy2 ;
                        o.a.x = 0 ;
                        o.a.y = 0 ;
                        endfl = endCom(o);
                    }
                }
                    break ;
                case MC_NP:
                {
                    if ( ( o.init_f ) ) {
                        o.init_f = false;
                    }
                    // Never advances, so the script stays here on every later call.
                    endfl = contCom();
                    
                }
                    break ;
                case MC_TI:
                {
                    o.r.y = lv1 ;
                    endfl = quicknextCom(o);
                }
                    break ;
                case MC_RI:
                {
                    o.r.z = lv1 ;
                    endfl = quicknextCom(o);
                }
                    break ;
                case MC_WA:
                {
                    if ( ( o.init_f ) ) {
                        // Wait length in fixed-point time, during which the object keeps moving
                        // and turning. Example: an lv1 of 3072 at tinter 512 lasts six calls.
                        o.prm[0] = lv1 ;
                        
                        
                        o.init_f = false;
                    }
                    SetDirTwtMotion(o) ;
                    SetDirPtcMotion(o) ;
                    SetDirRtnMotion(o,manx,many) ;
                    
                    basemoveMotion(o);
                    
                    o.prm[0] = o.prm[0] - tinter ;
                    
                    endfl = ( o.prm[0] <= 0 )? endCom(o) : contCom();
                    
                }
                    break ;
                case MC_AI:
                {
                    o.a.x = lv1 ;
                    o.a.y = lv2 ;
                    endfl = quicknextCom(o);
                }
                    break ;
                case MC_VI:
                {
                    o.v.x = lv1 ;
                    o.v.y = lv2 ;
                    endfl = quicknextCom(o);
                }
                    break ;
                case MC_PI:
                {
                    o.p.x = lv1 ;
                    o.p.y = lv2 ;
                    endfl = quicknextCom(o);
                }
                    break ;
                case MC_LP:
                {
                    // Loop end: p1 is the repeat count, p2 the nesting level and p3 the chip index
                    // just after the matching open brace, all written by loadMTFile. LMC holds a
                    // negative value while a level is idle.
                    endfl = 0 ;
                    // The first arrival loads the count. Example with a count of 3: 3 goes to 2
                    // and jumps back, 2 goes to 1 and jumps back, then 1 goes to 0, resets to -1
                    // and continues, so the body runs three times.
                    if ( o.LMC[ iv2 ] < 0 ) {
                        o.LMC[ iv2 ] = iv1 ;
                    }
                    --o.LMC[ iv2 ];
                    if ( o.LMC[ iv2 ] == 0 ) {
                        o.LMC[ iv2 ] = -1 ;
                        endfl = quicknextCom(o);
                    } else {
                        // The jump leaves endfl at 0, so the first command of the loop body runs
                        // in this same call.
                        o.mindex = iv3 ;
                        o.init_f = true ;
                    }
                }
                    break;
                case MC_MS:
                    // Marks all eight loop levels idle; the parser keeps loop starts in
                    // md_endind[nest*2] of a 16-entry array, which also fits eight levels.
                    for (int mscnt = 0 ; mscnt < 8 ; mscnt++ )
                    {
                        o.LMC[ mscnt ] = -1 ;
                    }
                    endfl = quicknextCom(o);
                    
                    break ;
                case MC_DR:
                {
                    // dr.z is either the turn rate of r.z or, from 900 units upward, a facing mode
                    // read by SetDirRtnMotion.
                    o.dr.z = lv1 ;
                    endfl = quicknextCom(o);
                }
                    break ;
                case MC_DT:
                {
                    o.dr.y = lv1 ;
                    endfl = quicknextCom(o);
                }
                    break ;
                case MC_GT:
                {
                    // Set-up: prm[0..2] are the target angles for r.z, r.y and r.x, and a negative
                    // one leaves that axis alone. lv4 is the turn speed; a negative lv4 also pins
                    // the object to the world point and sets o.f to 0xd.
                    if ( ( o.init_f ) ) {
                        o.prm[0] = lv1 ;
                        o.prm[1] = lv2 ;
                        o.prm[2] = lv3 ;
                        
                        if ( lv4 < 0 ) {
                            lv4 = -lv4 ;
                            o.prm[6] = 1 ;
                            o.f = 0xd   ;
                        } else {
                            o.prm[6] = 0 ;
                        }
                        
                        if (  lv1 < 0 ) {
                            o.prm[3] = 0 ;
                        } else {
                            // The rate carries the sign of the shorter way round, as chosen by
                            // rnddirRtn1.
                            o.prm[3] = lv4 * rnddirRtn1(o.r.z, o.prm[0]);
                        }
                        
                        if (  lv2 < 0 ) {
                            o.prm[4] = 0 ;
                        } else {
                            o.prm[4] = lv4 * rnddirRtn1(o.r.y, o.prm[1]);
                        }
                        
                        if ( lv3 < 0 ) {
                            o.prm[5] = 0 ;
                        } else {
                            o.prm[5] = lv4 *rnddirRtn1(o.r.x, o.prm[2]);
                        }
                        
                        // Stores the current speed as a vector of that length along y, so the
                        // velocity can follow r.z through rollx and rolly.
                        o.vx2 = 0 ;
                        o.vy2 = -sqrtf((o.v.x/CP20TO10) * (o.v.x/CP20TO10)+
                                               (o.v.y/CP20TO10) * (o.v.y/CP20TO10));
                        
                        o.init_f = false;
                    }
                    if ( o.prm[ 6 ] > 0 ) {
                        o.p.x = wx ;
                        o.p.y = wy ;
                    }
                    
                    if ( o.prm[ 3 ] != 0 )	{
                        lv3 = o.r.z ;
                        // Turn step; adding MPOINT256 before the modulo keeps the angle
                        // non-negative when the rate is negative. When checkth finds the target
                        // between the old and new angle, the angle snaps onto the target and that
                        // axis stops.
                        o.r.z = ( o.r.z + MPOINT256 + o.prm[3] * tinter/MPOINT ) % MPOINT256 ;
                        if ( checkth(lv3 , o.r.z , o.prm[0]) )	{
                            lv3 = o.prm[0] ;
                            o.r.z = lv3 ;
                            o.prm[3] = 0 ;
                        }
                        
                    }else{
                        // An axis with no turn in progress falls back to its normal per-step turn.
                        SetDirRtnMotion(o,manx,many);
                    }
                    
                    if ( o.prm[ 4 ] != 0 )	{
                        lv2 = o.r.y ;
                        o.r.y = ( o.r.y + MPOINT256 + o.prm[4] * tinter/MPOINT) % MPOINT256 ;
                        if ( checkth(lv2,o.r.y,
                                     o.prm[1] ) )	{
                            lv2 = o.prm[1] ;
                            o.r.y = lv2 ;
                            o.prm[ 4 ] = 0 ;
                        }
                    }else{
                        SetDirTwtMotion(o) ;
                    }
                    
                    if ( o.prm[ 5 ] != 0 )	{
                        lv1 = o.r.x ;
                        o.r.x = (o.r.x + MPOINT256 + o.prm[5] * tinter/MPOINT) % MPOINT256 ;
                        if ( checkth(lv1 , o.r.x ,
                                     o.prm[2]) )	{
                            lv1 = o.prm[2] ;
                            o.r.x = lv1 ;
                            o.prm[ 5 ] = 0 ;
                        }
                    }else	{
                        SetDirPtcMotion(o) ;
                    }
                    
                    
                    // The velocity follows r.z at the speed captured at set-up.
                    o.v.y = rolly(o.r.z,o.vx2,o.vy2);
                    o.v.x = rollx(o.r.z,o.vx2,o.vy2);
                    
                    basemoveMotion(o) ;
                    
                    // Finishes once all three axes have stopped, setting each requested angle
                    // exactly.
                    if ( ( o.prm[ 3 ] != 0 ) || ( o.prm[ 4 ] != 0 )
                        || ( o.prm[ 5 ] != 0 ) ) {
                        endfl = contCom();
                    } else {
                        if ( o.prm[ 0 ] >= 0 )	{
                            o.r.z = o.prm[ 0 ] ;
                        }
                        
                        if ( o.prm[ 1 ] >= 0 )	{
                            o.r.y = o.prm[ 1 ] ;
                        }
                        
                        if ( o.prm[ 2 ] >= 0 )	{
                            o.r.x = o.prm[ 2 ] ;
                        }
                        endfl = endCom(o) ;
                    }
                }
                    break ;
                default:
                {
                    // Unknown codes, including 0 and MC_END, hold the script here and make the
                    // call return -1.
                    if ( ( o.init_f ) ) {
                        o.init_f = false;
                    }
                    endfl = contCom();
                    // unknown motion code
                    ret = -1 ;
                }
                    break ;
            }
        }
        return ret ;
    }
    
    /**
     * True when the object lies outside the play area; points on the edges count as inside.
     */
    public boolean chengeareaMotion(OBJDATA o ) {
        if ( o.p.x < minx ) {
            return true ;
        }
        if ( o.p.x >  maxx ) {
            return true ;
        }
        if ( o.p.y < miny ) {
            return true ;
        }
        if ( o.p.y >  maxy ) {
            return true ;
        }
        return false ;
    }
    
    /**
     * Same test on an area widened by a third of its width on each side and a quarter of its
     * height above and below. Example: x bounds of 0 to 3072 give a margin of 1024.
     */
    private boolean chengeareaMotion2(OBJDATA o ) {
        if ( o.p.x < minx - (maxx - minx)/3 ) {
            return true ;
        }
        if ( o.p.x >  maxx + (maxx - minx)/3 ) {
            return true ;
        }
        if ( o.p.y < miny - (maxy - miny)/4 ) {
            return true ;
        }
        if ( o.p.y >  maxy + (maxy - miny)/4 ) {
            return true ;
        }
        return false ;
    }
    
    /**
     * Caps each velocity component at 128 units (131072). When a component is capped, that axis's
     * acceleration is also cleared, so the push stops building.
     */
    private void vlimit(OBJDATA o) {
        
        if ( o.v.x > 131072) {
            o.v.x = 131072 ;
            o.a.x = 0 ;
        } else if ( o.v.x < -131072 ) {
            o.v.x = -131072 ;
            o.a.x = 0 ;
        }
        if ( o.v.y > 131072 ) {
            o.v.y = 131072 ;
            o.a.y = 0 ;
        } else if (o.v.y < -131072 ) {
            o.v.y = -131072 ;
            o.a.y = 0 ;
        }
    }
    
    
    /**
     * Caps each acceleration component at 32 units (32768).
     */
    private void alimit(OBJDATA o) {
        if ( o.a.x > 32768 ) {
            o.a.x = 32768 ;
        } else if ( o.a.x < -32768 ) {
            o.a.x = -32768 ;
        }
        if ( o.a.y > 32768 ) {
            o.a.y = 32768 ;
        }
        else if ( o.a.y < -32768 ) {
            o.a.y = -32768 ;
        }
    }
    
    /**
     * Clamps the acceleration, adds a*tinter/MPOINT to the velocity, then clamps the velocity.
     */
    private void vmoveMotion(OBJDATA o)
    {
        alimit(o);
        
        o.v.x = o.v.x + ( o.a.x  * tinter)/ MPOINT ;
        o.v.y = o.v.y + ( o.a.y  * tinter)/ MPOINT ;
        
        vlimit(o);
        
    }
    
    /**
     * Advances the position by the already updated velocity times tinter/MPOINT, minus half the
     * acceleration term. Example at tinter 512: a v.x of 2048 with a.x at 0 moves x by 1024.
     */
    private void pmoveMotion(OBJDATA o)
    {
        o.p.x = o.p.x + (( o.v.x  * tinter)/MPOINT ) - (( o.a.x  * tinter)/MPOINT/2) ;
        o.p.y = o.p.y + (( o.v.y  * tinter)/MPOINT) - (( o.a.y  * tinter)/MPOINT/2) ;
    }
    
    /**
     * One physics step. The velocity must be updated before the position, because pmoveMotion uses
     * the new velocity.
     */
    private void basemoveMotion(OBJDATA o)
    {
        
        vmoveMotion(o);
        pmoveMotion(o);
        
        chengeareaMotion2(o);
    }
    
    /**
     * Uses the origin as the target, which matters only for the face-toward and face-away modes.
     */
    public void SetDirRtnMotion(OBJDATA o)
    {
        SetDirRtnMotion(o , 0,0);
    }
    
    // dr values from 900 * MPOINT upward select a facing mode instead of a turn rate
    private void SetDirRtnMotion(OBJDATA o, int targetx, int targety)
    {
        // The mode values are 900 to 904 units, written in scripts as @0 to @4. @0 faces along the
        // velocity, @2 faces toward the target and @3 faces away from it, while @1 and @4 hold r.z
        // still. Any other value is a turn rate per unit of time.
        if ( o.dr.z == 921600 )
        {
            o.r.z = atnfX(o.v.x, o.v.y);
        } else
        if ( o.dr.z == 923648 )
        {
            o.r.z = atnfX(targetx - o.p.x,targety - o.p.y );
        } else
        if ( o.dr.z == 924672 )
        {
            o.r.z = atnfX(o.p.x - targetx,o.p.y - targety );
        } else
        if ( o.dr.z == 925696 ||	o.dr.z == 922624 )
        {
        }else{
            // Example: a dr.z of 2048 at tinter 512 turns r.z by 1024 per call.
            o.r.z = (o.r.z + MPOINT256 + (o.dr.z * tinter/MPOINT) ) % MPOINT256 ;
        }
        
    }
    
    /**
     * For r.y every mode value holds the angle still; only a plain rate turns it.
     */
    private void SetDirTwtMotion( OBJDATA o )
    {
        if ( o.dr.y ==	921600 ||	o.dr.y ==	923648   ||
            o.dr.y ==	924672	 ||	o.dr.y ==	925696  ||
            o.dr.y ==	922624
            ){
            
        }else{
            o.r.y = (o.r.y + MPOINT256 +	(o.dr.y * tinter/MPOINT) )% MPOINT256 ;
        }
        
        
    }
    
    /**
     * Same rule for r.x, driven by dr.x.
     */
    private void SetDirPtcMotion(OBJDATA o)
    {
        if ( o.dr.x ==	921600 ||	o.dr.x ==	923648   ||
            o.dr.x ==	924672	 ||	o.dr.x ==	925696  ||
            o.dr.x ==	922624	 ){
        }else{
            o.r.x = (o.r.x + MPOINT256 +	(o.dr.x * tinter/MPOINT) )% MPOINT256 ;
        }
        
    }
    
    
    
    /**
     * Places the object and sets its three angles in one call.
     */
    public void comboeOBJ(OBJDATA o , int tx, int ty , int r1, int r2, int r3 )
    {
        o.p.x = tx ;
        o.p.y = ty ;
        o.r.z = r1 ;
        o.r.y = r2 ;
        o.r.x = r3 ;
    }
    
    /**
     * Rotates (tx, ty) by dirL using the tables, as tx sin + ty cos, while rollx gives tx cos - ty
     * sin. Each product is divided by MPOINT before summing, so very small inputs can round to
     * zero.
     */
    public int rolly(int dirL, int tx, int ty)
    {
        return ( tx * sinfTh(dirL) / MPOINT + ty *  cosfTh(dirL) / MPOINT ) ;
    }
    public int rollx(int dirL, int tx, int ty)
    {
        return ( tx * cosfTh(dirL) / MPOINT -  ty *  sinfTh(dirL) / MPOINT ) ;
    }
    
    /**
     * Rounds a fixed-point angle to the nearest of 256 steps. Example: 262000 gives 262512 / 1024
     * = 256; adding 256 gives 512, and modulo 256 that is 0. The added 256 keeps negative
     * quotients non-negative.
     */
    public int chength(int dir)
    {
        return ((dir + MPOINT/2) / MPOINT + 256) % 256 ;
    }
    
    // looks the slope up in the arctangent table; the result is in MPOINT256 units
    private int atnfX(int targetx, int targety){
        // dd is an index into the 2048-step circle of AtnTB. Positive x searches the first half
        // and negative x the second, and the first entry greater than the slope wins. When x is
        // zero the index is 1024 for y >= 0 and 0 otherwise.
        int dd = 0 ;
        int l = MPOINT ;
        int r =  (MPOINT*2) - 1 ;
        if ( targetx != 0 ) {
            int slope = (targety * MPOINT / targetx ) ;
            if ( targetx > 0 ) {
                dd = MPOINT ;
                for( int dl = 0 ; dl <= (MPOINT -1) ; dl++ )
                {
                    if ( slope < AtnTB[dl] ) { dd = dl ; break ; }
                }
            } else {
                for( int dl = l ; dl <= r ; dl++ )
                {
                    if ( slope < AtnTB[dl] ) { dd = dl ; break ; }
                }
            }
        } else {
            if ( targety >= 0  )
            {
                dd = MPOINT ;
            }
        }
        // Each index is worth 128 angle units, so index 1024 maps to 131072, half a turn.
        return 	(dd * MPOINT256) / (MPOINT*2) ;
    }
    
    
    /**
     * Offsets dir by a quarter turn plus a full turn, wraps it, and maps the 262144 units onto the
     * even indices 0 to 2046. Example: dir 0 becomes 65536 and reads entry 512.
     */
    private int cosfTh(int dir)
    {
        dir = ((dir + ( MPOINT256 + (MPOINT256/4))) % (MPOINT256));
        return (CosTB[(dir)/256*2048/MPOINT]);
    }
    
    /**
     * Same index as cosfTh, read from SinTB.
     */
    private int sinfTh(int dir)
    {
        dir = ((dir + ( MPOINT256 + (MPOINT256/4))) % (MPOINT256));
        return (SinTB[(dir)/256*2048/MPOINT]);
    }
    // integer square root computed two bits at a time
    private int sqrtf( int n )
    {
        // Finds the root one base-4 digit of n at a time, from 2^30 down, over 16 rounds; a
        // non-positive n gives 0. The root is multiplied by CP20TO10 to undo the callers'
        // prescale. Example: 25600 gives 160 and returns 5120.
        int a=1073741824;
        if (n<=0) {
            return 0 ;
        }
        int k=0  ;
        int b=0;
        int c=0;
        int root=0;
        
        for (int i = 0; i < 16; i++) {
            b = n / a;
            n -= b * a ;
            k = k * 4 + b;
            c *= 2;
            if (k >= c + 1) {
                k -= c + 1;
                c += 2;
                root = root * 2 + 1;
            } else {
                root *= 2;
            }
            a = a / 4;
        }
        return root * CP20TO10 ;
    }
    
    
    /**
     * GTIndex holds the first script index of each group, with LI, KY, MS and PN as 0 to 3. GTlut
     * holds each type's offset from that base, with 256 types per group.
     */
    private int[] GTIndex;
    private int[] GTlut;
    /**
     * For a # line whose two letters after the # match token, records that the script about to be
     * parsed, at index cnt, is type cnt2 of group ix. Type 0 must come first in a group because it
     * sets the group's base; types with no # line keep the identity offset set by loadMTFile.
     */
    private boolean checkMindex(String line, String token, int cnt, int cnt2 , int ix)
    {
        if( line.substring(1, 3).equals(token) ) {
            if (cnt2== 0) {
                GTIndex[ix] = cnt ;
            }
            GTlut[ ix*256 + cnt2 ] = cnt -  GTIndex[ix];
            return true;
        }
        return false ;
    }
    
    /**
     * Matches token at the two characters after the * at currentpos. A command with no parameters
     * skips those three characters; any other parses the parenthesised list from there and copies
     * its first n values. Either way one chip is filled and md_i[0] advances, and the one-element
     * arrays serve as in-out counters.
     */
    private boolean checkCom( String line ,String token ,int ecode, int n ,int[] currentpos ,int[] md_i ,int mno) {
        if( line.substring(currentpos[ 0 ]).substring(1, 3).equals(token) )
        {
            if ( n == 0 ) {
                currentpos[ 0 ] = currentpos[ 0 ] + 3 ;
                
                md[ mno ].mc[ md_i[ 0 ] ].mcode = ecode ;
                
                md_i[ 0 ]++;
            } else {
                
               analparam(line, currentpos, tempparam);
               
                md[ mno ].mc[ md_i[ 0 ] ].mcode = ecode ;
                if( n >= 1 )
                {md[ mno ].mc[ md_i[ 0 ] ].p1 = tempparam.p[ 0 ] ;}
                if( n >= 2 )
                {md[ mno ].mc[ md_i[ 0 ] ].p2 = tempparam.p[ 1 ] ;}
                if( n >= 3 )
                {md[ mno ].mc[ md_i[ 0 ] ].p3 = tempparam.p[ 2 ] ;}
                if( n >= 4 )
                {md[ mno ].mc[ md_i[ 0 ] ].p4 = tempparam.p[ 3 ] ;}
                md_i[ 0 ]++;
            }
            
            return true;
        }
        return false ;
    }
    
    /**
     * Reads the list between the next ( and ) from currentpos, split on commas. A leading letter
     * adds an area position: T is the top plus 32, B the bottom minus 32, L the left plus 32, R
     * the right minus 32, C the horizontal centre and H the vertical centre. @ adds 900 for facing
     * modes and $ adds 131072 for registers. The rest is parsed as a number and added, so a prefix
     * needs one after it: R-10 with a right edge of 480 gives 438.
     */
    private void analparam(String line , int[] currentpos , PARAMDATA param) {
        
        int sp = line.indexOf('(', currentpos[0]) ;
        int ep = line.indexOf(')', currentpos[0]) ;
        String[] values = line.substring(sp + 1, ep).split(",");
        for (int i = 0; i < values.length; i++) {
            float t2 = 0;
            int t1 = 0;
            if (values[i].charAt(0) == 'T') {
                t2 = miny / (float) MPOINT;
                t2 += 32.0F;
                t1 += 1;
            } else if (values[i].charAt(0) == 'B') {
                t2 = maxy / (float) MPOINT;
                t2 -= 32.0f;
                t1 += 1;
            } else if (values[i].charAt(0) == 'L') {
                t2 = minx / (float) MPOINT;
                t2 += 32.0F;
                t1 += 1;
            } else if (values[i].charAt(0) == 'R') {
                t2 = maxx / (float) MPOINT;
                t2 -= 32.0f;
                t1 += 1;
            } else if (values[i].charAt(0) == 'C') {
                t2 = maxx + minx;
                t2 /= 2.0f;
                t2 /= MPOINT;
                t1 += 1;
            } else if (values[i].charAt(0) == 'H') {
                t2 = maxy + miny;
                t2 /= 2.0f;
                t2 /= MPOINT;
                t1 += 1;
            } else if (values[i].charAt(0) == '@') {
                t2 = 900.0f;
                t1 += 1;
            } else if (values[i].charAt(0) == '$') {
                t2 = 131072.0f;
                t1 += 1;
            }
            t2 += Float.parseFloat(values[i].substring(t1));
            
            param.p[i] = t2;
        }
        param.max = values.length ;
        // Leaves the cursor just past the ).
        currentpos[ 0 ] = ep + 1;
    }
    
    /**
     * Reads MotionTable.txt line by line. Blank lines and lines starting with / are skipped, a #
     * line assigns the next script to a group and type, and a line starting with * or { becomes
     * one script. Returns false after reading the whole file.
     */
    private boolean loadMTFile(Context context ) {
        AssetManager assetManager = context.getResources().getAssets();
        
        int pager = 0 ;
        int nest = -1 ;
        int md_i = 0 ;
        
        // Identity map by default: type j of a group is the j-th script after the group's base.
        for ( int i=0 ; i<4 ; i++)	{for ( int j=0 ; j<256 ; j++)	{	GTlut[ i*256 +j ] = j; } }
        int[] currentpos = new int[1];
        int[] md_endind  = new int[16];
        String str;
        BufferedReader br = null;
        try {
            InputStream is = assetManager.open("MotionTable.txt");
            br = new BufferedReader(new InputStreamReader(is));
            
            while (true)
            {
                str = br.readLine();
                if( str == null ){
                    break;
                }
                if (str.length() <= 0) { continue; }
                
                
                if( str.charAt(0) == '/' ) {
                    // comment line
                } else
                if( str.charAt(0) == '#' )
                {
                    // Format #XXn: two letters naming the group, followed by the type number n.
                    pager = Integer.parseInt(str.substring(3));
                    
                    if ( !checkMindex( str ,"LI" , md_i ,pager ,0)  && !checkMindex( str ,"KY" , md_i ,pager ,1)
                        && !checkMindex( str ,"MS" , md_i ,pager ,2)  ) {
                        checkMindex( str ,"PN" , md_i ,pager ,3) ;
                    }
                    
                    
                } else if( str.charAt(0) == '*' || str.charAt(0) == '{' )
                {
                    // Walks the line: * starts a command, { opens a loop, } closes one, and any
                    // other character ends the line.
                    int[] md_i2 = {0};
                    currentpos[ 0 ] = 0 ;
                    boolean lpf =	true;
                    while( lpf )
                    {
                        if ( currentpos[ 0 ] >= str.length() ) {
                            lpf = false ;
                        } else
                        if( str.charAt(currentpos[ 0 ]) == '*' ) {
                            if ( checkCom( str , "MS",MC_MS, 0,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "PI",MC_PI,2,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "VI",MC_VI,2,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "AI",MC_AI,2,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "RI",MC_RI,1,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "TI",MC_TI,1,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "DR",MC_DR,1,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "DT",MC_DT,1,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "VE",MC_VE,3,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "EI",MC_EI,2,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "DE",MC_DE,2,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "LI",MC_LI,1,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "RA",MC_RA,3,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "OT",MC_OT,3,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "GT",MC_GT,4,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "WA",MC_WA,1,currentpos,md_i2, md_i ) )
                            {}else
                            if ( checkCom( str , "LL",MC_LL,2,currentpos,md_i2, md_i ) )
                            {}else{
                                checkCom( str , "NP",MC_NP,0,currentpos,md_i2, md_i ) ;
                            }
                        } else
                        if( str.charAt(currentpos[ 0 ]) == '{'	)
                        {
                            // nest counts open loops from -1; the start index saved here is where
                            // MC_LP jumps back to.
                            nest++;
                            md_endind[nest*2] = md_i2[ 0 ];
                            currentpos[ 0 ]++;
                        }else
                        if( str.charAt(currentpos[ 0 ]) == '}' ){
                            
                            // The closing brace takes its repeat count in parentheses, as in }(3).
                            analparam(str,currentpos, tempparam );
                            
                            // The loop-end chip stores the count, the current level and the saved
                            // start, and then the level closes.
                            md[ md_i ].mc[ md_i2[ 0 ]].mcode =  MC_LP;
                            md[ md_i ].mc[ md_i2[ 0 ]].p1 = tempparam.p[ 0 ] ;
                            md[ md_i ].mc[ md_i2[ 0 ]].p2 = nest ;
                            md[ md_i ].mc[ md_i2[ 0 ]].p3 = md_endind[ nest*2 + 0 ] ;
                            
                            nest--;
                            md_i2[0] = md_i2[0] + 1;
                        } else {
                            lpf = false;
                        }
                        
                    }
                    
                    // Each script ends with MC_END, and n counts it.
                    md[ md_i ].mc[ md_i2[0] ].mcode = MC_END;
                    md_i2[0] =  md_i2[0] + 1 ;
                    md[ md_i ].n = md_i2[0] ;
                    md_i++;
                }
            }
            mmax = md_i ;
            
            return false;
            
        } catch (IOException e1 ) {
        }finally {
            try {
                br.close();
            } catch (IOException e) {
                return true;
            }
        }
        return true;
    }
    
    /**
     * Same bounds test as chengeareaMotion; the straight-line commands use it to stop on leaving
     * the area.
     */
    private boolean RsnCheckMotion(OBJDATA o )
    {
        if ( o.p.x < minx ) {
            return true ;
        }
        if ( o.p.x >  maxx ) {
            return true ;
        }
        if ( o.p.y < miny ) {
            return true ;
        }
        if ( o.p.y >  maxy ) {
            return true ;
        }
        return false ;
    }
    
    
    
    
    /**
     * Accessors for the lrand stream only, so its state can be read and restored; the lrands
     * stream has none.
     */
    public int GetSeed1( ) { return seed1 ; }
    public int GetSeed2( ) { return seed2 ; }
    public void SetSeed1( int s1  ) { seed1 = s1 ; }
    public void SetSeed2( int s2  ) { seed2 = s2 ; }
    
    /**
     * Returns (seed1 + seed2) % n, then mixes both seeds with n, so the sequence depends on every
     * n passed; n must be nonzero, since % by zero throws. Example: from the starting seeds with n
     * = 10 the first result is 111684 % 10 = 4.
     */
    public int lrand(int n) {
        int r = (seed1+seed2) % n ;
        int s1 = seed1 ;
        seed1 = seed2 * 1637 % 13267 + n;
        seed2 = s1 * 1453 % 11131 + n;
        return r ;
        
    }
    
    /**
     * Inclusive range: s = 3 and e = 5 give n = 3 and results from 3 to 5.
     */
    public int lrandMinMax(int s, int e) {
        int n = e + 1 - s ;
        return lrand( n ) + s ;
    }
    
    /**
     * Separate stream using the same formula, so draws from lrands do not shift lrand's sequence.
     */
    public int lrands(int n) {
        int r = (seed1s + seed2s) % n;
        int s1 = seed1s ;
        seed1s = seed2s * 1637 % 13267 + n;
        seed2s = s1 * 1453 % 11131 + n;
        return r;
    }
    
    public int lrandsMinMax(int s, int e) {
        int n = e + 1 - s ;
        return lrands( n ) + s;
    }
    
    /**
     * Halves the given interval, so setInter(1024) restores the default 512.
     */
    public void setInter(int i) {
        tinter = (i/2) ;
        
    }
    
    /**
     * True when angle nm lies on the arc just swept between n1 and n2. A gap above 130048, which
     * is MPOINT256/2 less MPOINT, is taken as a step across zero, so the swept arc lies outside
     * the pair. Example: a step from 261000 to 1000 counts 262000 as reached.
     */
    private boolean checkth(int n1, int n2 , int nm ) {
        int n3 ;
        if ( n1 <= n2 ) {
            n3 = n1 ;
            n1 = n2 ;
            n2 = n3 ;
        }
        if ( n1-n2 > 130048 ) {
            if ( ( nm >= n1 ) || ( n2 >= nm ) ) {
                return true ;
            }
        } else {
            if ( (n1 >= nm) && ( nm >= n2) ) {
                return true ;
            }
        }
        return false ;
    }
    
    /**
     * Picks +1 or -1 to turn from ndir to dir the shorter way, half a turn or less. Example: from
     * 10000 to 250000 the direct gap of 240000 exceeds 131072, so it returns -1 and turns back
     * through zero.
     */
    private int rnddirRtn1(int ndir, int dir ) {
        int val ;
        if ( dir < ndir ) {
            if ( ndir - dir  <= MPOINT256/2 ) {
                val = -1 ;
            } else {
                val = 1 ;
            }
        } else {
            if ( dir - ndir <= MPOINT256/2 ) {
                val = 1 ;
            } else {
                val = -1 ;
            }
        }
        return val ;
    }
    
}
