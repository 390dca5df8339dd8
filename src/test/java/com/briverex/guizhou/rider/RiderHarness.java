package com.briverex.guizhou.rider;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import android.support.design.widget.TabLayout;

import com.briverex.guizhou.rider.location.AmapLocationManager;
import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.teldalin.code.manager.UserManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import riderstub.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the stand-in back end, reset to its seed before each test; activities
 * started as the app starts them and taken down after the test; waiting for replies; calls that
 * fail on demand, and a check that the app sent every request over TLS.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RiderHarness {
    /** Seed rider with both certifications passed, and one with none (stubs/rider-data.json). */
    protected static final String CERTIFIED_ID = "1", CERTIFIED_PHONE = "13800000001";
    protected static final String NEW_RIDER_ID = "2";
    protected static final double RIDER_LATITUDE = 26.58, RIDER_LONGITUDE = 106.71;

    protected Application app;
    private final List<ActivityController<?>> started = new ArrayList<>();
    /** Back-end methods whose calls fail as on a lost connection; the app's requests sent without TLS. */
    protected final Set<String> failing = new CopyOnWriteArraySet<>();
    private final List<HttpUrl> cleartext = new CopyOnWriteArrayList<>();

    @Before
    public void backEnd() throws Exception {
        RiderServer.start();
        RiderServer.reset();
        app = RuntimeEnvironment.getApplication();
        // The app keeps its location clients for the process; each test is a new process here.
        Field instance = AmapLocationManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if (!url.isHttps()) {
                cleartext.add(url);
            }
            if (failing.contains(url.pathSegments().get(url.pathSize() - 1))) {
                throw new IOException("connection lost");
            }
            return chain.proceed(chain.request());
        }).build());
    }

    @After
    public void takeDown() {
        assertEquals(new ArrayList<HttpUrl>(), cleartext);
        for (int i = started.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = started.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    protected void signIn(String riderId) {
        UserManager.getInstance().saveUserId(app, riderId);
    }

    /**
     * The main screen of a signed-in rider as the app opens it after login, with the location
     * permissions granted and the device's last fix at the seed's rider position; waits for the
     * three tabs.
     */
    protected MainActivity openMain(String riderId) {
        grantLocation();
        signIn(riderId);
        locateAt(RIDER_LATITUDE, RIDER_LONGITUDE);
        MainActivity main = launch(MainActivity.class);
        TabLayout tabs = main.findViewById(R.id.auto_tab_layout);
        await(() -> tabs.getTabCount() == 3);
        return main;
    }

    protected void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** A device fix at the given place: the last known one, and delivered to listening clients. */
    protected void locateAt(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    }

    protected <T extends Activity> T launch(Class<T> type) {
        return launch(type, new Intent(app, type));
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    protected ActivityController<?> controllerOf(Activity activity) {
        for (ActivityController<?> controller : started) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        throw new AssertionError("not started here: " + activity);
    }

    /** The activity that {@code from} started last, started for real. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        try {
            return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds (replies come from other threads). */
    protected void await(Callable<Boolean> condition) {
        long deadline = System.nanoTime() + 15_000_000_000L;
        try {
            while (!condition.call()) {
                assertTrue("timed out", System.nanoTime() < deadline);
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A form posted to the back end by hand, with that secret header; the reply's body. */
    protected static String post(String url, String secret, String... namesAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(namesAndValues[i], namesAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(url).header("secret", secret).post(form.build()).build();
        try (Response reply = OkHttpUtils.getOkHttpClient().newCall(request).execute()) {
            return reply.body().string();
        }
    }

    protected void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The row at that position, scrolled into view (binding it, which may ask for the next page). */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
