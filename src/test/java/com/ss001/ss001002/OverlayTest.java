/*
 * Checks the overlay's check dialog, whose answer outlives the dialog, and the player name made
 * from a uid.
 */
package com.ss001.ss001002;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The overlay's dialogs and the player's data that it holds. */
@RunWith(RobolectricTestRunner.class)
public class OverlayTest {
    @Test
    public void theCheckDialogKeepsTheAnswerAfterItCloses() {
        GameHost h = new GameHost();
        h.activity.Nview.draw_menu(12, 0, "?");
        h.idle(40);
        // The answer reads 0 while the dialog is open; clicking its positive button makes it 1,
        // and it stays 1 after the dialog closes.
        assertEquals(0, h.activity.Nview.getCheckDlgResult());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        h.idle(40);
        assertEquals(1, h.activity.Nview.getCheckDlgResult());
    }

    @Test
    public void aShortUidStillNamesThePlayer() {
        HpConnect hpc = new HpConnect(RuntimeEnvironment.getApplication(), null, new AXTRANS(480, 770, 160));
        hpc.mydata.uid = "a1234";
        // A uid of only five characters must still produce a player name.
        hpc.makeUname();
        assertEquals("PLAYER1234", hpc.mydata.uname);
    }
}
