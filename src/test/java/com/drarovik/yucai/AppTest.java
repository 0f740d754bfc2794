package com.drarovik.yucai;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarovik.yucai.app.App;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.server.StubServer;
import com.drarovik.yucai.utlis.DownloadFactory;
import com.drarovik.yucai.utlis.SharedPrefUtil;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the stand-in server on this machine, the yucai.api setting pointing at it,
 * a tall screen so every list row is laid out, and helpers to wait for replies and read the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Static app state that an earlier test may have changed is reset, so each test starts
        // logged out with no banners.
        MainActivity.unreadCount = "0";
        App.isSin = false;
        App.banners = null;
        // getDeclaredField throws if the library renames this field, and then every test fails at
        // setup.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);   // screens of earlier tests stay subscribed: each test gets a new bus
        server = StubServer.start();
        // The address is known only once the server has started.
        System.setProperty("yucai.api", server.url());
    }

    @After
    public void stopServer() {
        for (DownloadFactory.DownloadItemData download : DownloadFactory.getInstance().getDowning()) {
            DownloadFactory.getInstance().cancelDownload(download);   // the download queue outlives a test
        }
        // Cleared so a later test can't reach a server that has already stopped.
        System.clearProperty("yucai.api");
        server.stop();
    }

    /** Idles the main looper until the condition holds (replies arrive on other threads). */
    public static void waitUntil(BooleanSupplier condition) {
        waitUntil(condition, () -> "timed out waiting for the screen");
    }

    public static void waitUntil(BooleanSupplier condition, java.util.function.Supplier<String> message) {
        // Ten-second limit, checked every 20 ms after running whatever the main looper has queued.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The message supplier runs only on timeout, so the screen dump is built once, not on
        // every poll.
        fail(message.get());
    }

    /** The visible texts of a view tree, one per line. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        collect(view, sb);
        return sb.toString();
    }

    private static void collect(View view, StringBuilder sb) {
        // GONE and INVISIBLE subtrees are skipped, so only what a user sees is collected; empty
        // TextViews add no line.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Taps the text shown under v, as a user's finger on it; false if no such text is shown. */
    public static boolean tap(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return false;
        // The whole text must match. The first match in depth-first order gets the tap.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            tap(v);
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (tap(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Taps the view labelled so on the activity's screen (its text, or a text inside it); fails if none shows it. */
    public static void tap(Activity activity, String label) {
        if (!tap(activity.getWindow().getDecorView(), label)) fail("no \"" + label + "\" to tap on:\n" + screen(activity));
    }

    /** Taps the button labelled so on the dialog shown last; fails if it shows none. */
    public static void tapDialog(String label) {
        if (!tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label)) fail("no \"" + label + "\" on the dialog");
    }

    /** A finger's tap: a touch down and up at the view's centre, through its window; fails where a user can't tap. */
    public static void tap(View v) {
        press(v, 0);
    }

    /** A finger held on the view's centre so many ms (0: a tap), then lifted. */
    public static void press(View v, long heldMs) {
        shadowOf(Looper.getMainLooper()).idle();
        // Pagers are settled first, so the view's location is where it will be drawn.
        rest(v.getRootView());
        // A tap needs a shown view with a size; a zero-size view would get the touch at a point no
        // user could hit.
        if (!v.isShown() || v.getWidth() <= 0 || v.getHeight() <= 0) {
            fail("can't tap " + v + ": hidden or no size (" + v.getWidth() + "x" + v.getHeight() + ")");
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Window coordinates, matching the root view the events are sent to.
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        if (heldMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(heldMs));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));   // lists click once shown pressed
    }

    /** Pagers under v come to rest on their page, as the frames a screen draws would bring them (Robolectric draws none). */
    public static void rest(View v) {
        if (v instanceof ViewPager) {
            ViewPager pager = (ViewPager) v;
            // Stops once scrollX is unchanged over a frame, or after 60 frames (about 960 ms).
            // last starts at MIN_VALUE so the first frame always runs.
            for (int i = 0, last = Integer.MIN_VALUE; i < 60 && pager.getScrollX() != last; i++) {   // a frame each 16 ms
                last = pager.getScrollX();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                pager.computeScroll();
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) rest(((ViewGroup) v).getChildAt(i));
    }

    /** A finger dragged over the view from fromY to toY (a pull-down or pull-up of its list). */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        // For example, fromY 100 and toY 900 give DOWN at 100, MOVE at 200, MOVE at 900 and UP at
        // 900, 20 ms apart. The events go straight to the view, so the coordinates are in the
        // view's own space.
        float[] ys = {fromY, fromY + (toY - fromY) / 8, toY, toY};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0));
        }
    }

    public static String screen(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Waits until the activity shows the text. */
    public static void waitForText(Activity activity, String text) {
        waitUntil(() -> screen(activity).contains(text), () -> "no \"" + text + "\" on the screen:\n" + screen(activity));
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    public static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The activity the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Each call takes the next started intent off the queue, so a second call sees the one
        // after it.
        Intent started = shadowOf(from).getNextStartedActivity();
        if (started == null || !cls.getName().equals(started.getComponent().getClassName())) {
            fail("expected " + cls.getSimpleName() + " to start, got " + started);
        }
        return open(cls, started);
    }

    /** Registers an account on the server and logs the app in with it (through its HTTP layer), as LoginActivity does. */
    protected JSONObject login(String mobile) throws Exception {
        // The captcha is read back from the server, so registration needs no real SMS.
        post("/sms/sendCaptcha", "mobile=" + mobile);
        post("/register", "mobile=" + mobile + "&code=" + server.lastCaptcha(mobile) + "&password=secret123");
        Map<String, Object> form = new HashMap<>();
        form.put("username", mobile);
        form.put("password", "secret123");
        String reply;
        try {
            // Logs in through the app's own HTTP client. The password must match the one
            // registered above.
            reply = HttpClient.getInstance().postSync(null, "https://api.exam-app.example/login", form);
        } catch (Throwable e) {
            throw new Exception(e);
        }
        JSONObject data = new JSONObject(reply).getJSONObject("data");
        SharedPrefUtil.getInstance().setUserInfor(data.getString("id"), data.getString("nickname"), data.getString("avatar"),
                data.getString("realname"), data.getString("mobile"), data.getString("balance"), data.getString("token"));
        // Besides the user info, this flag marks the app as logged in.
        SharedPrefUtil.getInstance().putBool("com.drarovik.yucaiislogin", true);
        return data;
    }

    /**
     * form must already be URL-encoded (see enc). HttpURLConnection throws on an error status when
     * the reply is read.
     */
    protected String post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Encodes as UTF-8, the charset post sends the body in.
     */
    protected static String enc(String s) throws Exception {
        return URLEncoder.encode(s, "UTF-8");
    }
}
