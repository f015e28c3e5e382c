/*
 * Launches the game in its Robolectric host and checks the title page with its music, the loaded
 * stage table, and the back key away from play.
 */
package com.ss001.ss001002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void theTitlePageShowsWithTheMenuMusic() {
        GameHost h = new GameHost();
        h.frames(5);
        assertEquals(0, h.game.menu.getMenui());
        assertTrue(h.game.sprite.getVc() > 0);
        Object player = GameHost.field(GameHost.field(h.activity, "soundManager"), "mpman");
        // The media player's active track must be the menu music's ordinal, so the title page has
        // started that track within five frames.
        assertEquals(SndMan.MENUBGM.ordinal(), (int) (Integer) GameHost.field(player, "actvmpid"));
    }

    @Test
    public void everyStageOfTheTableIsLoadedPastTheFreeOnes() {
        GameHost h = new GameHost();
        StageManager st = h.game.stage;
        // A count above the free stages shows the table was read past them, and each stage's line,
        // cell and key-type counts must stay within their bounds.
        assertTrue(st.getMaxstage() > CD.FREESTAGEMAX);
        StageManager.STGDATA[] sd = (StageManager.STGDATA[]) GameHost.field(st, "sd");
        for (int i = 0; i < st.getMaxstage(); i++) {
            assertTrue(sd[i].nline > 0 && sd[i].nline <= 40);
            assertTrue(sd[i].nkey >= 2 && sd[i].nkey <= CD.KEYMAX);
            assertTrue(sd[i].keykind >= 2 && sd[i].keykind <= 4);
            for (int k = 0; k < sd[i].keykind; k++) assertTrue(sd[i].keytype[k] >= 0 && sd[i].keytype[k] < 8);
        }
        // stage 4 repeats three times a block of three lines that holds a comment
        assertEquals(9, sd[3].nline);
    }

    @Test
    public void theBackKeyOutsidePlayClosesTheActivity() {
        GameHost h = new GameHost();
        h.frames(2);
        // Two frames in, the title page is up and the back key finishes the activity.
        h.back();
        assertTrue(h.activity.isFinishing());
    }
}
