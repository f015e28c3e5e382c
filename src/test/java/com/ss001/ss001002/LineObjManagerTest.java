/*
 * Runs a line manager and a key manager together frame by frame, on a two-cell line type whose
 * cells are all of type 6. frames() moves the lines, then the keys, then checks for a hit, and
 * stops at the first hit, adding the points of arriving tags to points. With both intervals at
 * 1024, each moveLine takes 512 off a hit wait.
 */
package com.ss001.ss001002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LineObjManagerTest {
    /**
     * Fall speeds by miss count: 1 at first, 2 after any missed key.
     */
    private final float[] slow = {1, 2, 2, 2};
    private MotionManager motion;
    private LineObjManager lines;
    private KeyObjManager keys;
    private SndMan sound;
    private int points;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        motion = new MotionManager(context, -80.0f, 850.0f, -32.0f, 984.0f);
        motion.setInter(1024);
        lines = new LineObjManager(16, 2048, 0, 0, 480.0f, 770.0f);
        lines.setInter(1024);
        keys = new KeyObjManager(4, 864, 1, 0, 480.0f, 770.0f);
        sound = new SndMan(context);
        LINETYPE lt = new LINETYPE();
        lt.nkey = 2;
        lt.keykind = 1;
        lt.keytype[0] = 6;
        lines.setLinetype(lt);
        keys.setLinetype(lt);
    }

    /**
     * Builds a two-piece key of the given cell types at y 468, with pieces 48 apart.
     */
    private void shoot(int left, int right) {
        float x = keys.getskeysx() + 24;
        int k = keys.makeKey(left, 7, 2, x, 468, CD.MTD_KEYM1);
        keys.addKey(k, right, 7, 2, x + 48, 468, CD.MTD_KEYM1);
    }

    private int frames(int n) {
        int hit = 0;
        for (int i = 0; i < n && hit == 0; i++) {
            points += lines.moveLine(motion);
            keys.moveKey(motion);
            hit = lines.compKeyLine(keys, motion, sound);
        }
        return hit;
    }

    @Test
    public void aKeyOfTheCellsTypesBreaksTheLineAndItsTagScores() {
        lines.setLPoint(0);
        // The first line after setLPoint(0) is worth 10; a negative set-up speed with ff 0 makes
        // it simply fall from row 3.
        lines.makeLineNst(3, 0, 0, motion, -1, slow, 0);
        shoot(6, 6);
        assertEquals(1, frames(200));
        assertEquals(0, lines.getLcount());
        assertEquals(0, keys.getKnumber());
        frames(150);
        assertEquals(10, points);
    }

    @Test
    public void aKeyThatDoesNotFitIsSeatedKnockedAwayAndThePausedLineFallsFaster() {
        lines.setHitwait(20);
        lines.makeLineNst(3, 0, 0, motion, -1, slow, 0);
        shoot(6, 7);
        // Types 6 and 7 against cells of 6 and 6 do not fit, so the key stops against the line.
        assertEquals(-1, frames(200));
        assertEquals(1, lines.getLcount());
        assertEquals(0, keys.getKnumber());
        assertEquals(lines.getcyNkey(1, 7), keys.miniYobj(0, 1), 0.01f);
        float y = lines.miniYobj(0, 0);
        // The hit wait of 20 is 20*1024 = 20480, used up by 40 moveLine calls at 512 each; after
        // 39 calls 512 is left, so the line has not moved.
        frames(39);
        assertEquals(y, lines.miniYobj(0, 0), 0);
        frames(11);
        y = lines.miniYobj(0, 0);
        frames(10);
        // After one miss the line falls at slow[1] = 2, so ten frames take it about 10*2/2 = 10
        // lower.
        assertEquals(y + 10 * slow[1] / 2, lines.miniYobj(0, 0), 0.5f);
    }

    @Test
    public void aLineAtTheBottomStopsEveryLine() {
        lines.makeLineNst(1, 0, 0, motion, -1, slow, 0);
        lines.makeLineNst(7, 0, 0, motion, -1, new float[] {8, 8, 8, 8}, 0);
        // The line from row 7 falls at 8 and reaches the bottom first; stopf then halts every
        // line, including the slow one from row 1.
        for (int i = 0; i < 200 && !lines.getStopf(); i++) frames(1);
        assertTrue(lines.getStopf());
        float top = lines.miniYobj(0, 0);
        frames(20);
        assertEquals(top, lines.miniYobj(0, 0), 0);
    }

    @Test
    public void aMoveOfAllSlotsLeavesTheHeldOnes() {
        OBJManager pool = new OBJManager(2, 0, 0);
        int held = pool.makeMTN(CD.MTD_KEYM1, 0, 0, 0, 0, 0);
        pool.setFID(held, 1);
        pool.moveMTM(motion);
        assertEquals(1, pool.getFID(held));
        assertEquals(1, pool.getCount());
    }

    @Test
    public void aNewLineWaitsWhileTheNewestCoversItsRow() {
        // A line made on row 1 covers row 1 only, and 25 frames at speed 4 carry it down onto row
        // 2.
        lines.makeLineNst(1, 0, 0, motion, -1, new float[] {4, 4, 4, 4}, 0);
        assertTrue(lines.checkBaseLine(1));
        assertFalse(lines.checkBaseLine(3));
        frames(25);
        assertFalse(lines.checkBaseLine(1));
        assertTrue(lines.checkBaseLine(2));
    }
}
