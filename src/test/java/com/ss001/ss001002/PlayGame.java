package com.ss001.ss001002;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: runs the game in its host, as a user would, for -Dframes frames (60 a second), and
 * feeds it the touches and keys of -Dinput, a file of lines "frame down|move|up x y" (screen
 * pixels) or "frame back". It prints what a player would see as it changes. Not a test: it
 * asserts nothing, and the test command does not run it.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayGame {
    private GameHost host;
    private final List<String> shown = new ArrayList<>();

    @Test
    public void play() throws Exception {
        // 600 frames is 10 seconds at 60 a second.
        int frames = Integer.parseInt(System.getProperty("frames", "600"));
        List<String[]> input = new ArrayList<>();
        String file = System.getProperty("input", "");
        if (!file.isEmpty()) {
            for (String line : Files.readAllLines(Paths.get(file))) {
                // Blank lines and lines starting with # are skipped; fields are split on
                // whitespace.
                if (!line.trim().isEmpty() && !line.startsWith("#")) input.add(line.trim().split("\\s+"));
            }
        }
        host = new GameHost();
        android.util.DisplayMetrics disp = host.activity.getResources().getDisplayMetrics();
        System.out.println("screen " + disp.widthPixels + " x " + disp.heightPixels + " px");
        int next = 0;
        for (int frame = 0; frame < frames && !host.activity.isFinishing(); frame++) {
            // Input lines must be in frame order; a line for a frame already passed stops all
            // later input.
            for (; next < input.size() && Integer.parseInt(input.get(next)[0]) == frame; next++) {
                feed(input.get(next));
            }
            host.frames(1);
            report(frame);
        }
        System.out.println(host.activity.isFinishing() ? "the activity closed" : "stopped after " + frames + " frames");
        host.pause();
        host.controller.stop().destroy();
    }

    private void feed(String[] in) {
        if (in[1].equals("back")) {
            host.back();
            return;
        }
        // Any word other than down or up is taken as a move.
        int action = in[1].equals("down") ? MotionEvent.ACTION_DOWN : in[1].equals("up") ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
        // Coordinates are passed as given, in screen pixels, not converted from game space.
        host.activity.onTouchEvent(MotionEvent.obtain(0, 0, action, Float.parseFloat(in[2]), Float.parseFloat(in[3]), 0));
    }

    private void report(int frame) {
        SsRenderer g = host.game;
        List<String> now = new ArrayList<>();
        int page = g.menu.getMenui();
        if (page >= 0) {
            now.add("page " + page + " (stage " + (g.stage.getStage() + 1) + ", high score "
                    + host.activity.Nview.hpc.getHSData()[g.stage.getStage()] + "):" + items(page));
        } else {
            now.add("play: stage " + (g.stage.getStage() + 1) + ", state " + g.stage.getState() + ", score "
                    + ((NOBJManager) GameHost.field(g, "score")).getPoint(0) + ", high score "
                    + ((NOBJManager) GameHost.field(g, "hscore")).getPoint(0) + ", lines" + lines());
            now.add("panel:" + panel());
        }
        String dialog = host.dialog();
        if (dialog != null) now.add("dialog: " + dialog);
        ShadowSoundPool pool = Shadow.extract(((SndMan) GameHost.field(host.activity, "soundManager")).sndp);
        for (SndMan.SID id : SndMan.SID.values()) {
            // Music ids are left out; a sound is printed on every frame it is played.
            if (!id.name().startsWith("BGMPID") && pool.wasResourcePlayed(id.RSC)) now.add("sound " + id);
        }
        // Clears the played record so that each frame reports only its own sounds.
        pool.clearPlayed();
        for (String s : now) {
            // Prints only what differs from the last frame, except sounds, which are always
            // printed.
            if (s.startsWith("sound") || !shown.contains(s)) System.out.println("frame " + frame + ": " + s);
        }
        shown.clear();
        shown.addAll(now);
    }

    // the cells of each line in play, lowest first, as the key types that fit them
    private String lines() {
        LineObjManager line = (LineObjManager) GameHost.field(host.game, "line");
        List<float[]> found = new ArrayList<>();
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < CD.LINEMAX; i++) {
            KEYBLOCKDATA lb = line.getkeybdata(i);
            if (lb.f != CD.LOSTS_LINE) continue;
            float shape = 0;
            // Types become decimal digits: cells 6 and 7 give 67.
            for (int j = 0; j < lb.nkey; j++) shape = shape * 10 + lb.key[j].ktype;
            found.add(new float[] {line.miniYobj(i, 0), shape, lb.nkey});
        }
        found.sort((a, c) -> Float.compare(c[0], a[0]));
        // Padded to the cell count, so cells 0 and 6 print as 06 rather than 6.
        for (float[] l : found) b.append(String.format(" [%0" + (int) l[2] + "d]", (int) l[1]));
        return b.toString();
    }

    // the touch panel's buttons at screen pixels: the two or four key types, shoot, delete, pause
    private String panel() {
        StageManager st = host.game.stage;
        String[] names = {"key " + st.getktype(0), "key " + st.getktype(1), "key " + st.getktype(2), "key " + st.getktype(3),
                "shoot", "delete", "pause"};
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            float[] p = host.button(i);
            if (p != null) b.append(" [").append(names[i]).append(" @").append(at(p[0], p[1])).append(']');
        }
        return b.toString();
    }

    private String at(float gx, float gy) {
        int[] p = host.screen(gx, gy);
        return p[0] + "," + p[1];
    }

    // the page's items as a player reads them, with the screen y of each that reacts to a touch
    private String items(int page) {
        MenuManager.MENUDATA m = ((MenuManager.MENUDATA[]) GameHost.field(host.game.menu, "mn"))[page];
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < m.listn; i++) {
            MenuManager.MENUITEM it = m.list[i];
            String text = new String(it.item[it.state], 0, it.length[it.state]).replace('_', ' ').trim();
            if (text.isEmpty() || it.color == 2) continue;
            b.append(" [").append(text);
            // Screen y is shown only for colour 0 and for item types other than 16, 13 and 14.
            if (it.color == 0 && it.type != 16 && it.type != 13 && it.type != 14) {
                b.append(" @").append(at(240, it.p[0].y));
            }
            b.append(']');
        }
        return b.toString();
    }
}
