/*
 * Steps through the menu pages by tapping item rows, as a player would, and checks page changes,
 * stage selection, option settings and the high-score reset.
 */
package com.ss001.ss001002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    @Test
    public void itemsLeadFromTheTitleToAStartedStageAndGreyItemsDoNotReact() {
        GameHost h = new GameHost();
        h.frames(2);
        // Item 12 of the title opens page 1, whose item 11 leads back; item 10 opens the stage
        // page.
        h.tap(240, h.row(0, 12));
        assertEquals(1, h.game.menu.getMenui());
        h.tap(240, h.row(1, 11));
        assertEquals(0, h.game.menu.getMenui());
        h.tap(240, h.row(0, 10));
        assertEquals(2, h.game.menu.getMenui());
        // At stage 0 the left arrow, item 7, is grey, so the page and stage stay put; item 11 then
        // starts play and leaves no page open.
        h.tap(240, h.row(2, 7));
        assertEquals(2, h.game.menu.getMenui());
        assertEquals(0, h.game.stage.getStage());
        h.tap(240, h.row(2, 11));
        assertEquals(-1, h.game.menu.getMenui());
    }

    @Test
    public void theArrowsStepAndRepeatWithinTheOpenStagesAndShowTheirHighScore() {
        GameHost h = new GameHost();
        // Stages up to index 3 are open, and stage 3 gets a high score of 1234 to show.
        h.game.stage.setLimitStage(3);
        h.activity.Nview.hpc.getHSData()[3] = 1234;
        h.game.menu.setMenui(2);
        h.frames(2);
        h.tap(240, h.row(2, 9));
        assertEquals(1, h.game.stage.getStage());
        // A long hold on the right arrow repeats the step, but stops at the last open stage.
        h.hold(240, h.row(2, 9), 200);
        assertEquals(3, h.game.stage.getStage());
        assertEquals(1234, ((NOBJManager) GameHost.field(h.game, "hscore")).getPoint(0));
        h.tap(240, h.row(2, 7));
        assertEquals(2, h.game.stage.getStage());
        // Held, the left arrow steps down to stage 0 and no further.
        h.hold(240, h.row(2, 7), 200);
        assertEquals(0, h.game.stage.getStage());
    }

    @Test
    public void eachOptionItemChangesItsSetting() {
        GameHost h = new GameHost();
        SndMan sound = (SndMan) GameHost.field(h.activity, "soundManager");
        h.game.menu.setMenui(1);
        h.frames(2);
        h.tap(240, h.row(1, 3));
        assertEquals(0, h.game.quality);
        h.tap(240, h.row(1, 4));
        assertEquals(1, h.game.sdwswitch);
        h.tap(240, h.row(1, 8));
        assertEquals(1, h.game.fpsparam);
        h.tap(240, h.row(1, 9));
        assertEquals(1, h.game.fpsdispf);
        // With fpsparam at 3, the redrawn frame-rate item takes state 2.
        h.game.fpsparam = 3;
        h.game.menu.redraw();
        h.frames(2);
        assertEquals(2, ((MenuManager.MENUDATA[]) GameHost.field(h.game.menu, "mn"))[1].list[8].state);
        h.game.fpsparam = 1;
        // Two taps on item 2 bring the panel type back to 0.
        h.tap(240, h.row(1, 2));
        h.tap(240, h.row(1, 2));
        assertEquals(0, h.game.stage.getTptype());
        h.game.menu.setMenui(11);
        h.frames(2);
        h.tap(240, h.row(11, 3));
        assertFalse(sound.getEnableF());
        h.tap(240, h.row(11, 5));
        assertFalse(sound.getSEEnableF());
        h.game.menu.setMenui(8);
        h.frames(2);
        h.tap(240, h.row(8, 4));
        // Item 4 of the volume page lowers the music to 0.9; two taps on item 6 bring it back to
        // 1.0.
        assertEquals(0.9f, sound.getBGMMainVolume(), 0.001f);
        h.tap(236, h.row(8, 6));
        h.tap(240, h.row(8, 6));
        assertEquals(1.0f, sound.getBGMMainVolume(), 0.001f);
    }

    @Test
    public void resetClearsTheHighScoreOfTheSelectedStage() {
        GameHost h = new GameHost();
        h.activity.Nview.hpc.getHSData()[0] = 500;
        h.game.menu.setMenui(2);
        h.frames(2);
        // Item 13 opens the reset check on page 3, whose item 4 clears stage 0's high score and
        // returns to page 2.
        h.tap(240, h.row(2, 13));
        assertEquals(3, h.game.menu.getMenui());
        h.tap(240, h.row(3, 4));
        assertEquals(0, h.activity.Nview.hpc.getHSData()[0]);
        assertEquals(2, h.game.menu.getMenui());
    }
}
