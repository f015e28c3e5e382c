package com.ss001.ss001002;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.RandomAccessFile;

@RunWith(RobolectricTestRunner.class)
public class SaveTest {
    /** The player leaves and Android ends the process; the game is started again. */
    private GameHost restart(GameHost h) {
        // Pausing writes the save; a new GameHost must then read everything back from the files.
        h.pause();
        h.controller.stop().destroy();
        return new GameHost();
    }

    @Test
    public void progressAndOptionsComeBackAfterARestart() {
        GameHost h = new GameHost();
        h.startStage();
        h.clearStage();
        int high = h.activity.Nview.hpc.getHSData()[0];
        int replay = h.game.repd.getCount(0);
        SndMan sound = (SndMan) GameHost.field(h.activity, "soundManager");
        sound.setSEEnableF(0);
        sound.setBGMMainVolume(0.3f);
        h.game.setQuality(0);
        h.game.setSdwswitch(1);
        h.game.fpsparam = 2;
        h.game.fpsdispf = 1;
        h.game.stage.setTptype(2);

        h = restart(h);
        sound = (SndMan) GameHost.field(h.activity, "soundManager");
        assertTrue(high > 0);
        assertEquals(high, h.activity.Nview.hpc.getHSData()[0]);
        assertEquals(1, h.game.stage.getLimitStage());
        assertEquals(replay, h.game.repd.getCount(0));
        // Only the effects were turned off, so sound as a whole stays on.
        assertTrue(sound.getEnableF());
        assertFalse(sound.getSEEnableF());
        assertEquals(0.3f, sound.getBGMMainVolume(), 0.001f);
        assertEquals(0, h.game.quality);
        assertEquals(1, h.game.sdwswitch);
        assertEquals(2, h.game.fpsparam);
        assertEquals(1, h.game.fpsdispf);
        assertEquals(2, h.game.stage.getTptype());

        // The flags are flipped the other way to check that both values survive.
        sound.setEnableF(0);
        sound.setSEEnableF(1);
        h = restart(h);
        sound = (SndMan) GameHost.field(h.activity, "soundManager");
        assertFalse(sound.getEnableF());
        assertTrue(sound.getSEEnableF());
    }

    @Test
    public void aDamagedSaveFileStartsAFreshGame() throws Exception {
        GameHost h = new GameHost();
        // Nonzero values are saved first so that a reset to 0 after the damage shows.
        h.activity.Nview.hpc.getHSData()[0] = 500;
        h.game.stage.setLimitStage(3);
        h.pause();
        File saved = new File(h.activity.getFilesDir(), "ss001002_param.dat");
        try (RandomAccessFile f = new RandomAccessFile(saved, "rw")) {
            f.seek(100);
            // read() moves the pointer, so this writes byte 100 XOR 0x55 at offset 101.
            f.write(f.read() ^ 0x55);
        }
        h.resume();
        assertEquals(0, h.activity.Nview.hpc.getHSData()[0]);
        assertEquals(0, h.game.stage.getLimitStage());
    }
}
