package com.ss001.ss001002;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The BGM's two channels: a track starts, crossfades to the next, and stops with a fade. */
@RunWith(RobolectricTestRunner.class)
public class SndManTest {
    private SndMan sound;

    @Before
    public void setUp() {
        GameHost.addSounds();
        sound = new SndMan(RuntimeEnvironment.getApplication());
    }

    /** Frames until every fade has ended. */
    private void fade() {
        // Each playSound() call is one frame; 300 frames must cover every fade.
        for (int i = 0; i < 300; i++) sound.playSound();
    }

    private int playing() {
        return (int) GameHost.field(sound.mpman, "actvmpid");
    }

    /** The track the audible channel holds. */
    private Object audible() {
        Object[] channels = (Object[]) GameHost.field(sound.mpman, "mpdata");
        return GameHost.field(channels[(int) GameHost.field(sound.mpman, "actvchnl")], "mpid");
    }

    @Test
    public void aStopDuringACrossfadeLeavesNoTrackForALaterSwitch() {
        sound.startBGM(0);
        fade();
        sound.startBGM(1);
        // Stopping mid-crossfade must leave no track behind, so playing() reads -1.
        sound.startBGM(-1);
        fade();
        assertEquals(-1, playing());
        sound.startBGM(2);
        fade();
        sound.startBGM(3);
        fade();
        assertEquals(3, playing());
        // The audible channel must hold track 3, not one left by the crossfade.
        assertEquals(SndMan.MPID.getName(3), audible());
    }

    @Test
    public void aTrackAskedForWhileTheMusicFadesOutPlaysNext() {
        sound.startBGM(0);
        fade();
        sound.startBGM(-1);
        // Asked for during the fade-out, track 4 must play once it ends.
        sound.startBGM(4);
        fade();
        assertEquals(4, playing());
        assertEquals(SndMan.MPID.getName(4), audible());
    }
}
