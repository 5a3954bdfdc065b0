package com.beldavik.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.beldavik.server.StandInServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host: the server stand-in, the Application from the manifest, the LAUNCHER
 * activity and every activity the app starts; plays the user's part from the file -Dscript=... or
 * standard input (click &lt;text or id&gt;, type &lt;id&gt; &lt;text&gt;, back, wait &lt;ms&gt;, show),
 * printing the screen after each step and saving it as launcher/NN.png in the build folder (target/). Not a test: the
 * normal test run skips it (its name matches none of surefire's patterns).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class Launcher {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    private int step;
    private CharSequence lastToast;

    @Test
    public void run() throws Exception {
        System.out.println("server stand-in: " + StandInServer.start());
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        open(main.setClassName(app, launcher.activityInfo.name));
        settle(800);
        show("start");
        String script = System.getProperty("script", "-");
        BufferedReader in = new BufferedReader(script.equals("-")
                ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            try {
                perform(line);
            } catch (RuntimeException | LinkageError e) {
                System.out.println("  ! " + e + (e.getStackTrace().length > 0 ? " at " + e.getStackTrace()[0] : ""));
            }
            if (stack.isEmpty()) {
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
                View target = find(line.substring(6).trim(), false);
                while (target != null && !target.isClickable() && target.getParent() instanceof View) {
                    target = (View) target.getParent();
                }
                if (target == null) throw new IllegalArgumentException("nothing to click: " + line);
                target.performClick();
                break;
            case "type":
                View field = find(word[1], true);
                if (!(field instanceof EditText)) throw new IllegalArgumentException("no text field " + word[1]);
                field.requestFocus();
                ((EditText) field).setText(word.length > 2 ? word[2] : "");
                break;
            case "back":
                List<View> windows = windows();
                View top = windows.get(windows.size() - 1);
                if (top == foreground().getWindow().getDecorView()) {
                    foreground().onBackPressed();
                } else {
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                for (long ms = Long.parseLong(word[1]); ms > 0; ms -= 100) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, ms)));
                    settle(10);
                }
                break;
            case "show":
                break;
            default:
                throw new IllegalArgumentException("unknown command: " + line);
        }
        settle(1200);
    }

    /** Runs the main looper while the app's background calls answer, following started and finished activities. */
    private void settle(long ms) {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) open(next);
            ActivityController<? extends Activity> closed = null;
            Intent request = null;
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (!stack.get(i).get().isFinishing()) continue;
                if (closed == null && i == stack.size() - 1) {
                    closed = stack.get(i).pause().stop();
                    request = started.get(i);
                }
                stack.remove(i).destroy();
                started.remove(i);
            }
            if (closed != null && !stack.isEmpty()) {
                try {
                    shadowOf(foreground()).receiveResult(request, shadowOf(closed.get()).getResultCode(),
                            shadowOf(closed.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // the closed activity wasn't started for a result
                }
                stack.get(stack.size() - 1).restart().resume();
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void open(Intent intent) {
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        String name = intent.getComponent() != null ? intent.getComponent().getClassName()
                : info != null ? info.activityInfo.name : null;
        Class<? extends Activity> type;
        try {
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (Exception | LinkageError e) {
            System.out.println("  (started outside the app: " + intent + ")");
            return;
        }
        int from = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 ? 0 : stack.size();
        for (int i = 0; (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && i < from; i++) {
            if (stack.get(i).get().getClass() == type) from = i;
        }
        for (int i = from; i < stack.size(); i++) stack.get(i).get().finish();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (!stack.isEmpty()) stack.get(stack.size() - 1).stop();
        stack.add(controller);
        started.add(intent);
    }

    private Activity foreground() {
        return stack.get(stack.size() - 1).get();
    }

    /** The shown windows, bottom first: the foreground activity's, then the dialogs and popups added after it. */
    @SuppressWarnings("unchecked")
    private List<View> windows() {
        List<View> shown = new ArrayList<>();
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
                if (root.isShown()) shown.add(root);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        View decor = foreground().getWindow().getDecorView();
        int at = shown.indexOf(decor);
        List<View> top = new ArrayList<>(at < 0 ? List.of(decor) : shown.subList(at, shown.size()));
        return top;
    }

    /** The shown view with this id name, or text (exact first, then contained), top window first. */
    private View find(String key, boolean fieldsOnly) {
        List<View> windows = windows();
        for (boolean exact : new boolean[]{true, false}) {
            for (int w = windows.size() - 1; w >= 0; w--) {
                View hit = find(windows.get(w), key, exact, fieldsOnly);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private View find(View v, String key, boolean exact, boolean fieldsOnly) {
        if (!v.isShown()) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = find(((ViewGroup) v).getChildAt(i), key, exact, fieldsOnly);
                if (hit != null) return hit;
            }
        }
        if (fieldsOnly && !(v instanceof EditText)) return null;
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        String hint = v instanceof TextView ? String.valueOf(((TextView) v).getHint()) : "";
        boolean hit = key.equals(idName(v)) || (exact ? key.equals(text) || key.equals(hint)
                : !text.isEmpty() && text.contains(key));
        return hit ? v : null;
    }

    private String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void show(String what) throws Exception {
        Activity top = foreground();
        System.out.printf("%n== %02d %s%nactivity: %s%n", step, what, top.getClass().getName());
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("toast: " + toast);
        lastToast = toast;
        List<View> windows = windows();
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
        String id = idName(v);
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
