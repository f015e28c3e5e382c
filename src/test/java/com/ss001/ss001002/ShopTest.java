package com.ss001.ss001002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {
    private void openShop(GameHost h) {
        h.tap(240, h.row(0, 25));
        assertEquals(12, h.game.menu.getMenui());
        // The stub store reports nothing owned, so the shop starts in YETOWNED.
        assertEquals(Activity_ss001002.BILLSTATE.YETOWNED, h.activity.billing.alreadyownedstate);
    }

    @Test
    public void withoutPaymentBuyAndRestoreLeaveTheStagesLocked() {
        GameHost h = new GameHost();
        h.frames(2);
        openShop(h);
        // Row 2 buys; without payNextPurchase() the flow ends cancelled, with no dialog.
        h.tap(240, h.row(12, 2));
        h.frames(10);
        assertFalse(h.game.checkAllStageF());
        assertNull(h.dialog());
        openShop(h);
        // Row 4 restores; with nothing owned the "yet" message is shown.
        h.tap(240, h.row(12, 4));
        h.frames(5);
        assertEquals(h.activity.getString(R.string.dlg_info_mess_yet), h.dialog());
        assertFalse(h.game.checkAllStageF());
    }

    @Test
    public void aPaidPurchaseUnlocksAllStages() {
        GameHost h = new GameHost();
        h.frames(2);
        openShop(h);
        BillingClient.payNextPurchase();
        h.tap(240, h.row(12, 2));
        h.frames(10);
        h.pause();
        h.resume();
        h.frames(5);
        assertTrue(h.game.checkAllStageF());
        assertEquals(h.activity.getString(R.string.dlg_info_mess_buy), h.dialog());
    }

    @Test
    public void theFreeGameStopsAfterStageTwelve() {
        GameHost h = new GameHost();
        // Index 11 is stage twelve, the last free one: clearing it shows the toll-area dialog and
        // the stage stays 11.
        h.game.stage.setLimitStage(11);
        h.game.stage.setStage(11);
        h.startStage();
        h.clearStage();
        assertEquals(h.activity.getString(R.string.dlg_info_mess_tollarea), h.dialog());
        assertEquals(4, h.game.menu.getMenui());
        assertEquals(11, h.game.stage.getStage());
        assertEquals(11, h.game.stage.getLimitStage());
    }
}
