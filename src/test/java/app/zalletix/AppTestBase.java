package app.zalletix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.laidianyi.api.ApiClient;
import com.android.laidianyi.common.AppContext;
import com.android.laidianyi.common.DatabaseManager;
import com.android.laidianyi.model.CustomerModel;
import com.android.laidianyi.response.CustomerInfoResult;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import shopserver.ShopServer;

/**
 * Job tests' common ground: the shop server stand-in on this machine with fresh seed data for
 * each test, the app's singletons made anew for each Robolectric application, the seed's
 * customer signed in as the sign-in screen stores it, and a wait that lets Volley's replies
 * and the views' animations reach the paused main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The seed's signed-up customer (id 1001). */
    protected static final String MOBILE = "13800000001";

    /** Held while a test runs, so test runs of several JVMs on this machine take the port in turn. */
    private static java.nio.channels.FileLock portLock;

    @Before
    public void startServer() throws Exception {
        portLock = java.nio.channels.FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "shop-server-18090.lock"),
                java.nio.file.StandardOpenOption.CREATE, java.nio.file.StandardOpenOption.WRITE).lock();
        ShopServer.start(18090);
        for (Class<?> c : new Class<?>[] {ApiClient.class, DatabaseManager.class}) {
            java.lang.reflect.Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        AppContext.CustomerInfoHolder = null;
    }

    /** The server's methods a test put behind a wrapper, put back after it. */
    private final Map<String, ShopServer.Endpoint> replaced = new HashMap<String, ShopServer.Endpoint>();

    @After
    public void stopServer() throws Exception {
        ShopServer.ENDPOINTS.putAll(replaced);
        ShopServer.stop();
        portLock.channel().close();
    }

    /** A change to the seed data. */
    protected interface SeedChange {
        void apply(JSONObject seed) throws Exception;
    }

    /** Restarts the server on the seed data as the change leaves it. */
    protected static void reseed(SeedChange change) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
        change.apply(data);
        Path file = Files.write(Files.createTempFile("seed", ".json"), data.toString().getBytes(StandardCharsets.UTF_8));
        ShopServer.start(18090, file.toString());
        Files.delete(file);
    }

    /** Puts the server's method behind the wrapper, which is handed the method, for this test. */
    protected void wrap(String method, Function<ShopServer.Endpoint, ShopServer.Endpoint> wrapper) {
        ShopServer.Endpoint original = ShopServer.ENDPOINTS.get(method);
        replaced.putIfAbsent(method, original);
        ShopServer.ENDPOINTS.put(method, wrapper.apply(original));
    }

    /** Makes the method's first request for the page fail with a server error, for this test. */
    protected void failOnce(String method, String pageIndex) {
        boolean[] failed = {false};
        wrap(method, e -> p -> {
            if (pageIndex.equals(p.get("pageIndex")) && !failed[0]) {
                failed[0] = true;
                throw new IllegalStateException("down");
            }
            return e.call(p);
        });
    }

    /** Stores the customer the server signs in for the number, as the sign-in screen does. */
    protected static void signIn(String mobile) throws Exception {
        Map<String, String> p = new HashMap<String, String>();
        p.put("mobile", mobile);
        CustomerModel customer = new CustomerInfoResult(ShopServer.ENDPOINTS.get("login").call(p)).getCustomer();
        customer.setMobile(mobile);
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).saveCustomerInfo(customer);
        AppContext.refreshCustomerInfo(RuntimeEnvironment.getApplication());
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, intent(type));
    }

    protected static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /** The text of the screen's TextView with the id. */
    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper and draws the screen until the condition holds (10 s at most). */
    protected static void waitFor(Activity activity, BooleanSupplier condition) {
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting on " + activity.getClass().getSimpleName());
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            if (!activity.isDestroyed()) {
                activity.getWindow().getDecorView().draw(new Canvas(bitmap));
            }
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Waits until a shown TextView of the screen holds the text. */
    protected static void waitForText(Activity activity, String text) {
        waitFor(activity, () -> findText(activity.getWindow().getDecorView(), text) != null);
    }

    /** The first shown TextView under the view whose text contains the given text, or null. */
    protected static TextView findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Pulls the pull-to-refresh view down from its top and lets go. */
    protected static void pullDown(View pull) {
        int[][] events = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}};
        for (int[] e : events) pull.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], 50, e[1], 0));
    }

    /** The screen the activity started last (null when none), taken from its queue. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
