package com.beldavik.launcher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavik.server.StandInServer;
import com.beldavik.testing.AppDriver;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host: the server stand-in, the Application from the manifest, the LAUNCHER
 * activity, every activity and service the app starts, and a back camera; plays the user's part from the file
 * -Dscript=... or standard input (click &lt;text or id&gt;, type &lt;id or hint&gt; &lt;text&gt; (the keyboard then closes), pick &lt;id&gt; &lt;shown value&gt;,
 * scan &lt;code&gt;, allow (the asked permission), push &lt;guest's IM user id&gt; &lt;text&gt;, swipe (to the next page of a pager; swipe &lt;text or id&gt;: a drag from that view, half the screen leftwards), tap &lt;x&gt; &lt;y&gt; (screen pixels), back, wait &lt;ms&gt;, show),
 * printing the screen after each step and saving it as launcher/NN.png in the build folder (target/). Not a test: the
 * normal test run skips it (its name matches none of surefire's patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launcher {

    private final AppDriver app = new AppDriver();
    private int step;
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in: " + StandInServer.start());
        app.device();
        app.launch();
        app.settle(800);
        show("start");
        String script = System.getProperty("script", "-");
        BufferedReader in = new BufferedReader(script.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                perform(line);
            } catch (RuntimeException | AssertionError | LinkageError e) {
                System.out.println("  ! " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
            }
            if (app.isEmpty()) {
                System.out.println("\nthe app has closed");
                break;
            }
            show(line);
        }
        StandInServer.stop();
    }

    private void perform(String line) {
        String[] word = line.split("\\s+", 3);
        switch (word[0]) {
            case "click":
                app.click(line.substring(6).trim());
                break;
            case "type":
                type(line.substring(5).trim().split("\\s+"));
                keyboardCloses();
                break;
            case "pick":
                app.pick(word[1], word[2]);
                break;
            case "scan":
                app.scan(line.substring(5).trim());
                break;
            case "allow":
                app.allow();
                break;
            case "push":
                StandInServer.guestMessage(word[1], word[2]);
                break;
            case "swipe":
                if (word.length > 1) app.swipe(line.substring(6).trim());
                else if (!app.swipe()) throw new IllegalArgumentException("no next page to swipe to");
                break;
            case "tap": { // a finger's tap at screen pixels x y (a grid's cell, which no view of its own holds)
                View root = app.top().getWindow().getDecorView();
                float x = Float.parseFloat(word[1]), y = Float.parseFloat(word[2]);
                long t = android.os.SystemClock.uptimeMillis();
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
                break;
            }
            case "back":
                app.back();
                break;
            case "wait":
                app.settle(Long.parseLong(word[1]));
                break;
            case "show":
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + line);
        }
        app.settle(1200);
    }

    /** Types the last words into the field named by the first ones: its id, or its hint (fields may share an id). */
    private void type(String[] word) {
        for (int k = word.length - 1; k > 1; k--) {
            String key = String.join(" ", java.util.Arrays.copyOf(word, k));
            if (app.find(key) instanceof EditText) {
                app.type(key, String.join(" ", java.util.Arrays.copyOfRange(word, k, word.length)));
                return;
            }
        }
        app.type(word[0], String.join(" ", java.util.Arrays.copyOfRange(word, 1, word.length)));
    }

    /** The soft keyboard shows and closes, as a phone's does when the user is done typing: the visible frame that each window reads
     * (getWindowVisibleDisplayFrame, which Robolectric takes from the display) loses the keyboard's height and gets it back, each
     * shown window's global layout listeners told each time. */
    private void keyboardCloses() {
        ShadowDisplay display = Shadow.extract(ShadowDisplay.getDefaultDisplay());
        Rect frame = new Rect();
        app.windows().get(0).getWindowVisibleDisplayFrame(frame);
        for (int height : new int[]{frame.height() * 3 / 5, frame.height()}) {
            display.setHeight(height);
            for (View root : app.windows()) root.getViewTreeObserver().dispatchOnGlobalLayout();
            app.settle(0);
        }
    }

    private void show(String what) throws Exception {
        Activity top = app.top();
        System.out.printf("%n== %02d %s%nactivity: %s%n", step, what, top.getClass().getName());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("toast: " + toast);
        lastToast = toast;
        List<View> windows = app.windows();
        View decor = windows.get(0);
        Bitmap screen = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(screen);
        for (View root : windows) {
            WindowManager.LayoutParams lp = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? (WindowManager.LayoutParams) root.getLayoutParams() : new WindowManager.LayoutParams();
            int x = 0, y = 0;
            if (root != decor) {
                System.out.println("window: " + root.getClass().getSimpleName());
                if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb(96, 0, 0, 0));
                int g = Gravity.getAbsoluteGravity(lp.gravity, View.LAYOUT_DIRECTION_LTR);
                int h = g & Gravity.HORIZONTAL_GRAVITY_MASK, v = g & Gravity.VERTICAL_GRAVITY_MASK;
                x = h == Gravity.LEFT ? lp.x : h == Gravity.RIGHT ? screen.getWidth() - root.getWidth() - lp.x
                        : (screen.getWidth() - root.getWidth()) / 2 + lp.x;
                y = v == Gravity.TOP ? lp.y : v == Gravity.BOTTOM ? screen.getHeight() - root.getHeight() - lp.y
                        : (screen.getHeight() - root.getHeight()) / 2 + lp.y;
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
            print(root);
        }
        File png = new File(outDir(), String.format("%02d.png", step++));
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getPath());
    }

    /** The build folder's launcher/ (the build folder holds the resource APK that test_config.properties names). */
    private File outDir() throws Exception {
        if (System.getProperty("launcher.out") != null) return new File(System.getProperty("launcher.out"));
        Properties config = new Properties();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
            config.load(in);
        }
        return new File(new File(config.getProperty("android_resource_apk")).getParentFile(), "launcher");
    }

    /** Each shown text (fields with their hint) and each clickable view that has an id. */
    private void print(View v) {
        if (!v.isShown()) return;
        String id = AppDriver.idName(v);
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().length() > 0 ? "\"" + t.getText() + "\""
                    : t.getHint() != null ? "(hint \"" + t.getHint() + "\")" : "";
            if (!text.isEmpty() || !id.isEmpty()) {
                System.out.println("  " + (id.isEmpty() ? "" : "[" + id + "] ") + (v instanceof EditText ? "field " : "")
                        + text.replace('\n', ' '));
            }
        } else if (!id.isEmpty() && v.isClickable()) {
            System.out.println("  [" + id + "] (" + v.getClass().getSimpleName() + ")");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
        }
    }
}
