package com.beldavik.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.beldavik.server.StandInServer;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ixdarex.common.db.IxdaRexDBHelper;
import com.ixdarex.common.db.UserCenter;
import com.ixdarex.common.net.CommParamsInterceptorUtil;
import com.ixdarex.common.utils.CommonUtils;
import com.ixdarex.common.utils.MultiLanguageUtil;
import com.ixdarex.core.messagebus.manager.LeMessageManager;
import com.ixdarex.core.messagebus.message.LeMessage;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the app as a user would under Robolectric: a JUnit rule that starts and resets the server
 * stand-in, keeps the app's activity stack (following every activity the app starts or finishes),
 * runs the services it starts until it stops them, gives it a back camera, answers the system's
 * permission window as the user allows, finds shown views by id
 * name or text, clicks, types, swipes, turns wheels, scans, and waits for the stand-in's answers
 * (background threads, then the main looper).
 */
public class AppDriver extends ExternalResource {
    public static final String PHONE = "13800000001", PASSWORD = "Hotel2024";

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final List<Intent> started = new ArrayList<>();
    /** The services the app has started and not stopped, by class name. */
    private final Map<String, ServiceController<? extends Service>> services = new LinkedHashMap<>();
    private int startId;
    /** The permission requests the system's window has not answered yet. */
    private final List<Intent> asked = new ArrayList<>();
    public final Application app = RuntimeEnvironment.getApplication();

    /** Singletons that keep the previous test's application, preferences, database or session (Robolectric reuses loaded
     * classes): dropped before each test, and the ones LyApp.onCreate sets up made again for this test's application. */
    private static final String[] SINGLETONS = {"com.ixdarex.common.utils.CommSharedPreferencesUtil", "com.ixdarex.common.utils.SPUtils",
            "com.ixdarex.common.db.UserCenter", "com.ixdarex.common.db.IxdaRexDBHelper", "com.ixdarex.common.db.AdvertiseDao",
            "com.ixdarex.common.db.DownloadDao", "com.ixdarex.common.net.CommParamsInterceptorUtil", "com.ixdarex.common.utils.MultiLanguageUtil",
            "com.beldavik.pms.home.im.manager.IMHttpManager", "com.beldavik.pms.home.im.manager.StompManager",
            "com.ixdarex.common.customview.AppUpdateManager"};

    @Override
    protected void before() throws Exception {
        StandInServer.start();
        StandInServer.reset();
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field f : type.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && f.getType() == type) {
                    f.setAccessible(true);
                    f.set(null, null);
                }
            }
        }
        MultiLanguageUtil.init(app);
        CommParamsInterceptorUtil.init(app);
        IxdaRexDBHelper.initOrmLite(app);
        device();
    }

    @Override
    protected void after() {
        for (int i = stack.size() - 1; i >= 0; i--) stack.get(i).get().finish();
        settle(0);
        for (ServiceController<? extends Service> s : services.values()) s.destroy();
        services.clear();
    }

    /** What the device has that the app uses: a back camera (which the scanner opens) and a media player that plays any sound. */
    public void device() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    /** The user allows what the app last asked for in the system's permission window: granted, and the asking activity told. */
    public void allow() {
        if (asked.isEmpty()) throw new AssertionError("no permission asked for");
        Intent request = asked.remove(asked.size() - 1);
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names);
        int[] results = new int[names.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        settle(300);
    }

    /** Starts the manifest's LAUNCHER activity. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().queryIntentActivities(main, 0).get(0);
        return start(main.setClassName(app, launcher.activityInfo.name));
    }

    public Activity start(Class<? extends Activity> type) {
        return start(new Intent(app, type));
    }

    public Activity start(Intent intent) {
        open(intent);
        settle(300);
        return top();
    }

    /** Opens what a config names the way the app does: message 1 on the LeMessageManager bus. */
    public Activity start(Object config) {
        LeMessageManager.getInstance().dispatchMessage(new LeMessage(1, config));
        settle(300);
        return top();
    }

    /** The start as a new user makes it: the LAUNCHER, consent, the guide's pages, then the sample PMS user's password login. */
    public Activity signIn() {
        toLogin();
        logIn(PHONE, PASSWORD, StandInServer.captcha());
        // the home stores the signed-in hotel (which screens read) when the server's answer comes
        waitFor(() -> top().getClass().getSimpleName().equals("HomeActivity") && UserCenter.getInstance(app).getLoginHotelBean() != null, 10000);
        return top();
    }

    /** From the LAUNCHER through consent and the guide to the login screen, as a first start goes. */
    public Activity toLogin() {
        launch();
        waitForText("Agree", 3000);
        click("Agree");
        waitFor(() -> has("now_experience_btn") || first(ViewPager.class) != null, 3000);
        for (int i = 0; i < 6 && !has("now_experience_btn"); i++) swipe();
        click("now_experience_btn");
        waitForText("lvy_et_phone", 3000);
        return top();
    }

    /** Fills the password login form and clicks log in. */
    public void logIn(String phone, String password, String captcha) {
        type("lvy_et_phone", phone);
        type("lvy_et_pwd", password);
        if (has("valicode_et")) type("valicode_et", captcha);
        click("iv_check");
        click("lvy_btn_login");
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    public boolean has(String key) {
        return find(key) != null;
    }

    /** Clicks the shown view with this id name or text (or its clickable parent). */
    public void click(String key) {
        View v = find(key);
        ClickableSpan span = span(v, key);
        while (v != null && span == null && !v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        if (v == null) throw new AssertionError("nothing to click: " + key + " on " + texts());
        resetFastClick();
        if (span != null) span.onClick(v);
        else v.performClick();
        settle(300);
    }

    /** The link (ClickableSpan) of a text view that covers this text, or null. */
    private static ClickableSpan span(View v, String key) {
        if (!(v instanceof TextView) || !(((TextView) v).getText() instanceof Spanned)) return null;
        Spanned text = (Spanned) ((TextView) v).getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().contains(key)) return span;
        }
        return null;
    }

    /**
     * Turns the wheel (a NumberPicker) with this id name, or the wheels inside that view (the picker stand-in's), to the
     * values shown (a unit label after a number may be left out): one wheel takes the whole text, several take one word
     * each, in order; the wheel tells its listener.
     */
    public void pick(String key, String shown) {
        View v = find(key);
        List<NumberPicker> wheels = new ArrayList<>();
        List<View> todo = new ArrayList<>();
        if (v != null) todo.add(v);
        while (!todo.isEmpty()) {
            View w = todo.remove(0);
            if (w instanceof NumberPicker) wheels.add((NumberPicker) w);
            else if (w instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) w).getChildCount(); i++) todo.add(((ViewGroup) w).getChildAt(i));
        }
        if (wheels.isEmpty()) throw new AssertionError("no wheel " + key + " on " + texts());
        List<String> values = wheels.size() == 1 ? Arrays.asList(shown) : Arrays.asList(shown.split("\\s+"));
        try {
            Field formatter = NumberPicker.class.getDeclaredField("mFormatter");
            formatter.setAccessible(true);
            java.lang.reflect.Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
            turn.setAccessible(true);
            for (int w = 0; w < Math.min(wheels.size(), values.size()); w++) {
                NumberPicker wheel = wheels.get(w);
                NumberPicker.Formatter format = (NumberPicker.Formatter) formatter.get(wheel);
                List<String> row = new ArrayList<>();
                for (int i = wheel.getMinValue(); i <= wheel.getMaxValue(); i++) {
                    row.add(wheel.getDisplayedValues() != null ? wheel.getDisplayedValues()[i - wheel.getMinValue()]
                            : format != null ? format.format(i) : String.valueOf(i));
                }
                int at = row.indexOf(values.get(w));
                for (int i = 0; at < 0 && i < row.size(); i++) {
                    // a wheel's unit label may follow the number (2026年)
                    if (row.get(i).matches(java.util.regex.Pattern.quote(values.get(w)) + "\\D+")) at = i;
                }
                if (at < 0) throw new AssertionError("no " + values.get(w) + " on the wheel: " + row);
                turn.invoke(wheel, wheel.getMinValue() + at, true);
                settle(50);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Hands this code to the open scanner as its camera's decoder does: a decode-succeeded message to its barcode view. */
    public void scan(String code) {
        BarcodeView scanner = first(BarcodeView.class);
        if (scanner == null) throw new AssertionError("no scanner open on " + texts());
        try {
            Field handler = BarcodeView.class.getDeclaredField("resultHandler");
            handler.setAccessible(true);
            BarcodeResult result = new BarcodeResult(new Result(code, null, null, BarcodeFormat.QR_CODE), null);
            Message.obtain((Handler) handler.get(scanner), com.google.zxing.client.android.R.id.zxing_decode_succeeded, result).sendToTarget();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        settle(300);
    }

    public void type(String id, String text) {
        View v = find(id);
        if (!(v instanceof EditText)) throw new AssertionError("no text field " + id + " on " + texts());
        v.requestFocus();
        ((EditText) v).setText(text);
        settle(50);
    }

    /** The back key: to the topmost dialog or popup, else to the foreground activity. */
    public void back() {
        List<View> windows = windows();
        View top = windows.get(windows.size() - 1);
        if (windows.size() == 1) {
            top().onBackPressed();
        } else {
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle(300);
    }

    /** The home key and back to the app: the foreground activity stopped, then restarted and resumed. */
    public void leaveAndReturn() {
        stack.get(stack.size() - 1).pause().stop();
        stack.get(stack.size() - 1).restart().resume();
        settle(300);
    }

    /** Turns the first shown ViewPager to its next page; false if there is none or it is on its last page. */
    public boolean swipe() {
        ViewPager pager = first(ViewPager.class);
        if (pager == null || pager.getAdapter() == null || pager.getCurrentItem() + 1 >= pager.getAdapter().getCount()) return false;
        pager.setCurrentItem(pager.getCurrentItem() + 1, true);
        settle(100);
        return true;
    }

    /** A finger's drag from the shown view with this id name or text, half the screen leftwards, held before it lifts. */
    public void swipe(String key) {
        View v = find(key);
        if (v == null) throw new AssertionError("nothing to swipe: " + key + " on " + texts());
        View root = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f, d = root.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 12; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 12 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20L + (i == 12 ? 300 : 0), action, x - d * Math.min(i, 10) / 10, y, 0));
        }
        settle(300);
    }

    /** Runs the main looper (and follows activities) until the condition holds; false on timeout. */
    public boolean waitFor(BooleanSupplier condition, long ms) {
        for (long end = System.currentTimeMillis() + ms; ; ) {
            settle(0);
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
    }

    public boolean waitForText(String text, long ms) {
        return waitFor(() -> has(text), ms);
    }

    public CharSequence toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Every shown text, top window last. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : windows()) collect(root, out);
        return out;
    }

    private void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static void resetFastClick() {
        try {
            Field f = CommonUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper (its clock kept in step with real time) for at least ms, opening started and closing finished activities. */
    public void settle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) open(next);
            for (Intent stop; (stop = shadowOf(app).getNextStoppedService()) != null; ) stopService(stop);
            for (Intent run; (run = shadowOf(app).getNextStartedService()) != null; ) startService(run);
            for (String name : new ArrayList<>(services.keySet())) {
                if (shadowOf(services.get(name).get()).isStoppedBySelf()) services.remove(name).destroy();
            }
            // As on a device, what is already posted (a countdown's tick) runs before a finished activity is destroyed.
            shadowOf(Looper.getMainLooper()).idle();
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
                    shadowOf(top()).receiveResult(request, shadowOf(closed.get()).getResultCode(), shadowOf(closed.get()).getResultIntent());
                } catch (RuntimeException notForResult) {
                    // the closed activity wasn't started for a result
                }
                stack.get(stack.size() - 1).restart().resume();
            }
            if (ms > 0) try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        } while (System.currentTimeMillis() < end);
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    /** A started service: created on its first start, then given each start command. */
    private void startService(Intent intent) {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        ServiceController<? extends Service> service = services.get(name);
        try {
            if (service == null) {
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
        } catch (Exception | LinkageError e) {
            System.out.println("  (service outside the app: " + intent + ")");
            return;
        }
        service.withIntent(intent).startCommand(0, ++startId);
    }

    private void stopService(Intent intent) {
        ServiceController<? extends Service> service = intent.getComponent() == null ? null : services.remove(intent.getComponent().getClassName());
        if (service != null) service.destroy();
    }

    private void open(Intent intent) {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            System.out.println("  (the system asks for " + Arrays.toString(intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + ")");
            asked.add(intent);
            return;
        }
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

    /** The shown windows: the foreground activity's first, then the dialogs and popups (other activities' own windows and
     * those of destroyed activities left out, as Android closes a finished activity's windows). */
    @SuppressWarnings("unchecked")
    public List<View> windows() {
        List<View> shown = new ArrayList<>();
        View decor = top().getWindow().getDecorView();
        shown.add(decor);
        List<View> others = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) others.add(c.get().getWindow().getDecorView());
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : (List<View>) views.get(global.getMethod("getInstance").invoke(null))) {
                if (root.isShown() && !others.contains(root) && !owner(root.getContext()).isDestroyed()) shown.add(root);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return shown;
    }

    /** The shown view with this id name, or text or hint (exact first, then contained), top window first. */
    public View find(String key) {
        List<View> windows = windows();
        for (boolean exact : new boolean[]{true, false}) {
            for (int w = windows.size() - 1; w >= 0; w--) {
                View hit = find(windows.get(w), key, exact);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    private View find(View v, String key, boolean exact) {
        if (!v.isShown()) return null;
        if (v instanceof ViewGroup) {
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                View hit = find(((ViewGroup) v).getChildAt(i), key, exact);
                if (hit != null) return hit;
            }
        }
        String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : "";
        String hint = v instanceof TextView ? String.valueOf(((TextView) v).getHint()) : "";
        boolean hit = key.equals(idName(v)) || (exact ? key.equals(text) || key.equals(hint) : !text.isEmpty() && text.contains(key));
        return hit ? v : null;
    }

    /** The activity a window was made for (its context's), or the top activity for a window of none. */
    private Activity owner(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) context = ((ContextWrapper) context).getBaseContext();
        return context instanceof Activity ? (Activity) context : top();
    }

    public static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    @SuppressWarnings("unchecked")
    private <T> T first(Class<T> type) {
        List<View> todo = new ArrayList<>(windows());
        while (!todo.isEmpty()) {
            View v = todo.remove(0);
            if (!v.isShown()) continue;
            if (type.isInstance(v)) return (T) v;
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }
}
