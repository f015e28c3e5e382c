package com.ss001.ss001002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    private int score(GameHost h) {
        // Reads the private "score" field by reflection; point 0 is the value asserted as the
        // score.
        return ((NOBJManager) GameHost.field(h.game, "score")).getPoint(0);
    }

    private void waitForLines(GameHost h, int n) {
        // Gives the lines up to 400 frames to appear; the assert below fails the test if fewer
        // than n are in play.
        for (int i = 0; i < 400 && h.linesInPlay().size() < n; i++) h.frames(1);
        assertEquals(n, h.linesInPlay().size());
    }

    @Test
    public void fittingKeysBreakLinesAndScoreAComboThatAMissBreaks() {
        GameHost h = new GameHost();
        h.startStage();
        assertEquals(-1, h.game.menu.getMenui());
        assertTrue(h.game.sprite.getVc() > 0);
        waitForLines(h, 2);
        int[] next = h.linesInPlay().get(1);
        h.shoot(h.linesInPlay().get(0));
        h.frames(4);
        h.shoot(next);
        h.frames(200);
        // Expected total after the two shots is 10 + 20 + 100 = 130; the miss below must add only
        // 30, to 160.
        assertEquals(10 + 20 + 100, score(h));
        assertEquals(score(h), ((NOBJManager) GameHost.field(h.game, "hscore")).getPoint(0));
        waitForLines(h, 2);
        int[] wrong = h.linesInPlay().get(1).clone();
        // Swaps the first key for another key type so this shot cannot fit; this assumes ktype(0)
        // and ktype(2) differ.
        wrong[0] = wrong[0] == h.game.stage.getktype(0) ? h.game.stage.getktype(2) : h.game.stage.getktype(0);
        h.shoot(h.linesInPlay().get(0));
        h.frames(4);
        h.shoot(wrong);
        for (int n = 0; n < 200 && h.linesInPlay().size() > 1; n++) h.frames(1);
        assertEquals(1, (int) (Integer) GameHost.field(h.game, "bounus_c"));
        // The missed shot sets bounus_c to 1, and it must run down to 0 within 200 frames.
        for (int n = 0; n < 200 && (Integer) GameHost.field(h.game, "bounus_c") > 0; n++) h.frames(1);
        assertEquals(0, (int) (Integer) GameHost.field(h.game, "bounus_c"));
        // Once bounus_c is 0, the lowest line must not move for 40 frames.
        float y = h.lines().miniYobj(lowestIndex(h), 0);
        h.frames(40);
        assertEquals(y, h.lines().miniYobj(lowestIndex(h), 0), 0);
        h.frames(100);
        assertEquals(130 + 30, score(h));
    }

    private int lowestIndex(GameHost h) {
        for (int i = 0; i < CD.LINEMAX; i++) {
            // Returns -1 when no line has this kf.
            if (h.lines().getKf(i) == CD.LOSTS_LINE) return i;
        }
        return -1;
    }

    @Test
    public void deleteClearsTheKeyBeingBuiltAndAnUnfinishedShotHurries() {
        GameHost h = new GameHost();
        h.startStage();
        waitForLines(h, 1);
        KeyObjManager built = (KeyObjManager) GameHost.field(h.game, "skey");
        h.press(0);
        assertEquals(1, built.getnkey(0));
        h.press(5);
        assertEquals(0, built.getKcount());
        h.shoot(h.linesInPlay().get(0));
        // Key 4 hurries the shot still flying: the key moves with MTD_KEYMF and the line with
        // MTD_LINEM3.
        h.press(4);
        KeyObjManager flying = (KeyObjManager) GameHost.field(h.game, "key");
        assertEquals(CD.MTD_KEYMF, flying.checkKMTM(flying.getHighkey(), 0));
        assertEquals(CD.MTD_LINEM3, h.lines().checkKMTM(lowestIndex(h), 0));
    }

    @Test
    public void clearingAllLinesEndsTheStageAndKeepsItsHighScore() {
        GameHost h = new GameHost();
        h.startStage();
        h.clearStage();
        assertEquals(1, h.game.stage.getLimitStage());
        assertEquals(1, h.game.stage.getStage());
        int kept = h.activity.Nview.hpc.getHSData()[0];
        assertTrue(kept > 0);
        assertEquals(kept, h.game.repd.getRepDataHead(0).hsc);
        assertTrue(h.game.repd.getCount(0) > 0);
    }

    @Test
    public void aLineAtTheBottomEndsTheGame() {
        GameHost h = new GameHost();
        h.startStage();
        waitForLines(h, 1);
        for (int n = 0; n < 1000 && !h.lines().getStopf(); n++) h.frames(1);
        assertTrue(h.lines().getStopf());
        h.frames(2);
        assertEquals(6, h.game.stage.getState());
        h.frames(520);
        assertEquals(2, h.game.menu.getMenui());
    }

    @Test
    public void theBackKeyPausesPlayResumeGoesOnAndQuitKeepsANewHighScore() {
        GameHost h = new GameHost();
        h.startStage();
        waitForLines(h, 1);
        assertTrue(h.back());
        h.frames(2);
        assertEquals(4, h.game.menu.getMenui());
        float y = h.lines().miniYobj(0, 0);
        // While paused, the line must stay where it was for 30 frames.
        h.frames(30);
        assertEquals(y, h.lines().miniYobj(0, 0), 0);
        h.tap(240, h.row(4, 3));
        assertEquals(-1, h.game.menu.getMenui());
        h.frames(10);
        assertNotEquals(y, h.lines().miniYobj(0, 0), 0);
        h.shoot(h.linesInPlay().get(0));
        for (int n = 0; n < 1200 && !h.lines().getStopf(); n++) h.frames(1);
        h.frames(2);
        h.back();
        h.frames(2);
        h.tap(236, h.row(4, 5));
        assertEquals(2, h.game.menu.getMenui());
        // One line was broken before the stop, so quitting keeps 10 as the high score.
        assertEquals(10, h.activity.Nview.hpc.getHSData()[0]);
    }

    @Test
    public void clearingTheLastStageShowsTheEnding() {
        GameHost h = new GameHost();
        // Stage 14 lies past the free stages, so all stages are unlocked first.
        h.game.setAllStageF(true);
        h.game.stage.setLimitStage(14);
        h.game.stage.setStage(14);
        h.startStage();
        h.clearStage();
        assertEquals(18, h.game.stage.getState());
        h.frames(1210);
        assertEquals(2, h.game.menu.getMenui());
    }
}
