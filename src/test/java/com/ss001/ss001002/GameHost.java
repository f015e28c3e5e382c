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
 * after each resume and onDrawFrame once a frame, about 16 ms apart. Touches go to the Activity's
 * own onTouchEvent, in the 480 x 770 game space, and keys through its window to onKeyDown.
 */
final class GameHost {
    final ActivityController<Activity_ss001002> controller;
    final Activity_ss001002 activity;
    SsRenderer game;
    private final AXTRANS axt;

    GameHost() {
        // Registered before the Activity exists: a ShadowMediaPlayer given a data source without
        // media info fails.
        addSounds();
        controller = Robolectric.buildActivity(Activity_ss001002.class);
        activity = controller.get();
        ConfigurationInfo gles2 = new ConfigurationInfo();
        gles2.reqGlEsVersion = 0x20000;
        // Set before create(), so the Activity sees a GLES 2.0 device when it starts; 0x20000 puts
        // major version 2 in the upper 16 bits.
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        controller.create().start().postCreate(null);
        android.util.DisplayMetrics disp = activity.getResources().getDisplayMetrics();
        // Maps the 480 x 770 game space to the screen's pixels.
        axt = new AXTRANS(disp.widthPixels, disp.heightPixels, disp.densityDpi);
        resume();
        controller.visible();
    }

    /** The raw sounds as a device's media player has them, a long track each. */
    static void addSounds() {
        for (Field f : R.raw.class.getFields()) {
            // The R.raw fields are static, so reading with a null owner gives the resource id.
            // MediaInfo takes a duration of 600000 ms and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.ss001.ss001002/" + field(null, f)),
                    new ShadowMediaPlayer.MediaInfo(600000, 0));
        }
    }

    /** A private field of the game's own objects, for the host and the tests to read. */
    static Object field(Object owner, Object nameOrField) {
        try {
            // getDeclaredField finds only fields declared on the object's own class, not inherited
            // ones.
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
        // Lets the work posted by resume run before the sound manager is read.
        idle(16);
        SndMan sounds = (SndMan) field(activity, "soundManager");
        ShadowSoundPool pool = Shadow.extract(sounds.sndp);
        for (SndMan.SID id : SndMan.SID.values()) {
            // Reports every sound as loaded, as a device's pool does after loading, so that plays
            // are not refused.
            pool.notifyResourceLoaded(id.RSC, true);
        }
        game = ((GLSfv_ss001002) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).ssren;
        // Robolectric runs no GL thread, so the surface callback is called here by hand.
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

    /** The screen pixel of a point of the game space. */
    int[] screen(float gx, float gy) {
        return new int[] {Math.round(axt.transx_gth(gx)), Math.round(axt.transy_gth(gy))};
    }

    void touchEvent(int action, float gx, float gy) {
        // Down and event times are 0; coordinates are converted to screen pixels, which the
        // Activity expects.
        activity.onTouchEvent(MotionEvent.obtain(0, 0, action, axt.transx_gth(gx), axt.transy_gth(gy), 0));
    }

    /** A touch at a point of the game space, held for n frames. */
    void hold(float gx, float gy, int n) {
        touchEvent(MotionEvent.ACTION_DOWN, gx, gy);
        frames(n);
        touchEvent(MotionEvent.ACTION_UP, gx, gy);
        frames(3);
    }

    /** A tap at a point of the game space, then the menu's fade. */
    void tap(float gx, float gy) {
        hold(gx, gy, 3);
        // In all 23 frames: 3 held, 3 after release, then 17 for the fade.
        frames(17);
    }

    /** The back key, pressed and released, as the system dispatches it to onKeyDown and onKeyUp. */
    boolean back() {
        boolean used = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return used;
    }

    /** Game-space centre of touch-panel button id (0..3 key slots, 4 shoot, 5 delete, 6 pause), or null. */
    float[] button(int id) {
        StageManager st = game.stage;
        float[] pos = (float[]) field(st, "TPPOS");
        float[] size = (float[]) field(st, "TPSIZE");
        int kind = (int) field(st, "tpkind");
        // TPSIZE holds a (w, h) pair for each of 7 buttons per kind, and TPPOS an (x, y) pair for
        // each of 7 buttons per row. With tptype 1, kind 0 and id 4, the size is at 8,9 and the
        // position at 36,37.
        float w = size[(kind * 7 + id) * 2];
        float h = size[(kind * 7 + id) * 2 + 1];
        int row = st.getTptype() * 2 + kind;
        // A width of 0 or less means the button is absent.
        return w <= 0 ? null : new float[] {pos[(row * 7 + id) * 2] + w / 2, pos[(row * 7 + id) * 2 + 1] + h / 2};
    }

    /** A touch of one frame on a touch-panel button. */
    void press(int id) {
        float[] p = button(id);
        // The button must be shown; a null position throws here.
        touchEvent(MotionEvent.ACTION_DOWN, p[0], p[1]);
        frames(1);
        touchEvent(MotionEvent.ACTION_UP, p[0], p[1]);
        frames(1);
    }

    LineObjManager lines() {
        return (LineObjManager) field(game, "line");
    }

    /** The cell types of the lines in play, lowest first. */
    java.util.List<int[]> linesInPlay() {
        LineObjManager line = lines();
        java.util.List<Integer> found = new java.util.ArrayList<>();
        for (int i = 0; i < CD.LINEMAX; i++) {
            if (line.getKf(i) == CD.LOSTS_LINE) found.add(i);
        }
        // y grows downward, so sorting by descending y puts the lowest line first.
        found.sort((a, b) -> Float.compare(line.miniYobj(b, 0), line.miniYobj(a, 0)));
        java.util.List<int[]> types = new java.util.ArrayList<>();
        for (int li : found) {
            int[] t = new int[line.getnkey(li)];
            for (int j = 0; j < t.length; j++) t[j] = line.getkeybdata(li).key[j].ktype;
            types.add(t);
        }
        return types;
    }

    /** Builds a key of these types on the touch panel and shoots it. */
    void shoot(int[] types) {
        for (int t : types) {
            for (int slot = 0; slot < 4; slot++) {
                // The first slot showing the type is used; a type on no slot is left out of the
                // key.
                if (button(slot) != null && game.stage.getktype(slot) == t) {
                    press(slot);
                    break;
                }
            }
        }
        press(4);
    }

    /** Plays the stage under way, shooting at each lowest line the key that fits it, hurried. */
    void clearStage() {
        // Stops at stage state 14 or after 3000 rounds.
        for (int n = 0; n < 3000 && game.stage.getState() != 14; n++) {
            // A key is shot only when none is in flight.
            if (!linesInPlay().isEmpty() && ((KeyObjManager) field(game, "key")).getKnumber() == 0) {
                shoot(linesInPlay().get(0));
                press(4);
            } else {
                frames(1);
            }
        }
        frames(100);
    }

    /** Starts the selected stage from the stage page and waits through its intro. */
    void startStage() {
        game.menu.setMenui(2);
        frames(2);
        // Item 11 of page 2 starts the stage, as MenuTest shows by the page becoming -1.
        tap(240, row(2, 11));
        frames(100);
    }

    /** The game-space y of item i of a menu page. */
    float row(int page, int i) {
        return ((MenuManager.MENUDATA[]) field(game.menu, "mn"))[page].list[i].p[0].y;
    }

    /** The message of the dialog on screen, or null. */
    String dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when no dialog was made or the latest one is hidden.
        return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
    }
}
