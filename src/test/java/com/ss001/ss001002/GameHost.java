package com.ss001.ss001002;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Does for the game what a device does and Robolectric leaves undone: a GLES 2.0 device, the raw
 * sounds as the media player (a long track each) and the sound pool have them, onSurfaceCreated
 * after each resume and onDrawFrame once a frame, about 16 ms apart. Touches and keys go to the
 * Activity's own onTouchEvent and onKeyDown, in the 480 x 770 game space.
 */
final class GameHost {
    final ActivityController<Activity_ss001002> controller;
    final Activity_ss001002 activity;
    SsRenderer game;
    private final AXTRANS axt;

    GameHost() {
        for (Field f : R.raw.class.getFields()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ss001.ss001002/" + field(null, f)),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
        controller = Robolectric.buildActivity(Activity_ss001002.class);
        activity = controller.get();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        controller.create().start();
        android.util.DisplayMetrics disp = activity.getResources().getDisplayMetrics();
        axt = new AXTRANS(disp.widthPixels, disp.heightPixels, disp.densityDpi);
        resume();
    }

    /** A private field of the game's own objects, which the host reaches as a device would. */
    static Object field(Object owner, Object nameOrField) {
        try {
            Field f = nameOrField instanceof Field ? (Field) nameOrField : owner.getClass().getDeclaredField((String) nameOrField);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The system resumes the Activity; the GL thread then creates its surface again. */
    void resume() {
        controller.resume();
        idle(16);
        SndMan sounds = (SndMan) field(activity, "soundManager");
        ShadowSoundPool pool = Shadow.extract(sounds.sndp);
        for (SndMan.SID id : SndMan.SID.values()) {
            pool.notifyResourceLoaded(id.RSC, true);
        }
        game = ((GLSfv_ss001002) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).ssren;
        game.onSurfaceCreated(null, null);
    }

    /** The system pauses the Activity, as when the player leaves it. */
    void pause() {
        controller.pause();
        idle(16);
    }

    void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    void frames(int n) {
        for (int i = 0; i < n; i++) {
            idle(16);
            game.onDrawFrame(null);
        }
    }

    void touchEvent(int action, float gx, float gy) {
        activity.onTouchEvent(MotionEvent.obtain(0, 0, action, axt.transx_gth(gx), axt.transy_gth(gy), 0));
    }

    /** A tap at a point of the game space, held for a few frames, then the menu's fade. */
    void tap(float gx, float gy) {
        touchEvent(MotionEvent.ACTION_DOWN, gx, gy);
        frames(3);
        touchEvent(MotionEvent.ACTION_UP, gx, gy);
        frames(20);
    }

    boolean back() {
        return activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    /** The message of the dialog on screen, or null. */
    String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
    }
}
