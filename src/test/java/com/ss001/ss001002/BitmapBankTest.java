package com.ss001.ss001002;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BitmapBankTest {
    @Test
    public void everyImageIsCutIntoFramesOfItsSize() {
        Context context = RuntimeEnvironment.getApplication();
        BitmapBank bank = new BitmapBank(context, 49, new AXTRANS(480, 770, 160));
        float[][] frames = {{36, 40}, {100, 44}, {24, 24}, {468, 49}, {300, 224}, {180, 52}};
        for (int i = 0; i < frames.length; i++) {
            assertEquals(1, bank.getMaxdevx(i));
            assertEquals(1, bank.getMaxdevy(i));
            assertEquals(frames[i][0], bank.getSPImg(i, 0, 0).getWidth(), 0);
            assertEquals(frames[i][1], bank.getSPImg(i, 0, 0).getHeight(), 0);
        }
    }
}
