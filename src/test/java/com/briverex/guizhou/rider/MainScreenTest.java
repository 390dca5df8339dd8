/*
 * Checks the main screen after sign-in: the drawer's rider details and certification rows, the
 * three order tabs with their counts, the permission request made at start, location uploads, the
 * work-status toggle and sign-out. Screens come from the harness's openMain or launch, and
 * back-end faults are injected through the inherited failing set. recordRequests wraps the app's
 * shared OkHttp client so that each request and its reply lands in sent, which wasSent searches. A
 * test that checks uploads must call recordRequests before the screen opens, so that the first
 * requests are captured.
 */
package com.briverex.guizhou.rider;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.briverex.guizhou.rider.ui.certified.activity.HealthyCertifiedActivity;
import com.briverex.guizhou.rider.ui.certified.activity.IdentityCertifiedActivity;
import com.briverex.guizhou.rider.ui.login.activity.LoginActivity;
import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.briverex.guizhou.rider.ui.main.fragment.DistributionFragment;
import com.briverex.guizhou.rider.ui.main.fragment.NewTaskFragment;
import com.briverex.guizhou.rider.ui.main.fragment.PickUpTheGoodsFragment;
import com.kyleduo.switchbutton.SwitchButton;
import com.teldalin.code.manager.UserManager;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, the work status, sign out. */
public class MainScreenTest extends RiderHarness {

    /** Requests the app sent, as "method form -> reply". */
    private final List<String> sent = new CopyOnWriteArrayList<>();

    /** Records every request of the app's OkHttp client with the back end's reply. */
    private void recordRequests() {
        // Builds a client from the current one with one added interceptor and installs it as
        // OkHttpUtils' client, so the app's later requests pass through it. Each entry holds the
        // last path segment, a space, the UTF-8 body, " -> " and the reply body.
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            Request request = chain.request();
            Buffer form = new Buffer();
            // Every request that passes through must have a body, because its bytes are copied
            // into form before the call proceeds.
            request.body().writeTo(form);
            Response response = chain.proceed(request);
            List<String> path = request.url().pathSegments();
            // peekBody copies up to 64 KiB of the reply without consuming it, so the app can still
            // read the whole response that is returned. sent is a CopyOnWriteArrayList, so adding
            // from the network thread while wasSent iterates does not throw.
            sent.add(path.get(path.size() - 1) + " " + form.readUtf8() + " -> " + response.peekBody(65536).string());
            return response;
        }).build());
    }

    /**
     * Returns true when a single recorded request starts with the method name plus a space and
     * also contains every part. Parts are plain substrings, so "longitude=106.71" would also match
     * 106.715, and a quoted status code matches text in the reply after the arrow. With no parts,
     * the method prefix alone decides.
     */
    private boolean wasSent(String method, String... parts) {
        for (String request : sent) {
            boolean all = request.startsWith(method + " ");
            for (String part : parts) {
                all &= request.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }

    private static SwitchButton workSwitch(MainActivity main) {
        return main.findViewById(R.id.sw_main_activity_drawer_work_status);
    }

    @Test
    public void fillsTheDrawerTheTabsAndTheThreeLists() {
        MainActivity main = openMain(CERTIFIED_ID);
        await(() -> "王小明".equals(text(main, R.id.tv_main_activity_drawer_name)));
        assertEquals(CERTIFIED_PHONE, text(main, R.id.tv_main_activity_drawer_phone));
        // A certified rider who has just opened the screen starts off work. The certified layout
        // appears only once the rider details arrive.
        assertFalse(workSwitch(main).isChecked());
        await(() -> main.findViewById(R.id.rl_certified_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.rl_un_certified_layout).getVisibility());

        TabLayout tabs = main.findViewById(R.id.auto_tab_layout);
        // The titles carry the seeded totals, while the pick-up and delivery lists hold 10 rows
        // each against totals of 11 and 12, so a list loads only its first page of ten.
        assertEquals("新任务(6)", tabs.getTabAt(0).getText().toString());
        assertEquals("待取货(11)", tabs.getTabAt(1).getText().toString());
        assertEquals("配送中(12)", tabs.getTabAt(2).getText().toString());
        await(() -> OrderTabsTest.list(main, NewTaskFragment.class).getAdapter().getItemCount() == 6);
        await(() -> OrderTabsTest.list(main, PickUpTheGoodsFragment.class).getAdapter().getItemCount() == 10);
        await(() -> OrderTabsTest.list(main, DistributionFragment.class).getAdapter().getItemCount() == 10);

        // The first activity started is the permission library's request screen, which carries the
        // four permissions in the order the app asks for them.
        Intent asked = shadowOf(main).getNextStartedActivity();
        assertEquals("com.yanzhenjie.permission.PermissionActivity", asked.getComponent().getClassName());
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE),
                Arrays.asList(asked.getStringArrayExtra("KEY_INPUT_PERMISSIONS")));
    }

    @Test
    @Config(shadows = SelectLocationTest.Places.class)
    public void sendsAndStoresEveryLocationFix() {
        // recordRequests must run before openMain so that the first coordinate upload is captured.
        // The fix comes from the location shadow in SelectLocationTest.Places, and the app stores
        // it in UserManager together with the city.
        recordRequests();
        MainActivity main = openMain(CERTIFIED_ID);
        await(() -> wasSent("saveHorsemanCoordinate", "horsemanId=1", "longitude=106.71", "latitude=26.58", "\"200\""));
        assertEquals("贵阳市", UserManager.getInstance().getCityName(app));
        assertEquals("106.71", UserManager.getInstance().getLongitude(app));
        assertEquals("26.58", UserManager.getInstance().getLatitude(app));

        // A new fix is uploaded again and overwrites the stored coordinates, which change from
        // 106.71/26.58 to 106.725/26.6.
        locateAt(26.6, 106.725);
        await(() -> wasSent("saveHorsemanCoordinate", "longitude=106.725", "latitude=26.6", "\"200\""));
        assertEquals("106.725", UserManager.getInstance().getLongitude(app));
        assertEquals("26.6", UserManager.getInstance().getLatitude(app));
    }

    @Test
    public void theDrawerRowTogglesTheWorkStatusTheServerKeeps() {
        MainActivity main = openMain(CERTIFIED_ID);
        await(() -> main.findViewById(R.id.rl_certified_layout).getVisibility() == View.VISIBLE);
        assertFalse(workSwitch(main).isChecked());
        // The click goes to the drawer row, not to the switch, and the switch turns on only after
        // the server accepts the change.
        click(main, R.id.fl_main_activity_drawer_work_status);
        await(() -> workSwitch(main).isChecked());
        controllerOf(main).pause().stop().destroy();

        // A new MainActivity reads the status back from the server, so its switch starts checked
        // even though the previous screen was destroyed.
        MainActivity again = launch(MainActivity.class);
        await(() -> workSwitch(again).isChecked());
        await(() -> again.findViewById(R.id.rl_certified_layout).getVisibility() == View.VISIBLE);
        click(again, R.id.fl_main_activity_drawer_work_status);
        await(() -> !workSwitch(again).isChecked());

        // without the rider's details the row still starts work
        controllerOf(again).pause().stop().destroy();
        // With queryHorseMan failing, the rider details never arrive, yet the certified layout
        // still shows and the row still turns work on.
        failing.add("queryHorseMan");
        MainActivity unknown = launch(MainActivity.class);
        await(() -> unknown.findViewById(R.id.rl_certified_layout).getVisibility() == View.VISIBLE);
        click(unknown, R.id.fl_main_activity_drawer_work_status);
        await(() -> workSwitch(unknown).isChecked());
    }

    @Test
    public void anUncertifiedRiderCannotWorkButCanGoCertify() {
        MainActivity main = openMain(NEW_RIDER_ID);
        await(() -> "新骑手".equals(text(main, R.id.tv_main_activity_drawer_name)));
        View identity = main.findViewById(R.id.tv_main_activity_drawer_content_identity_authentication);
        // Waits until the certify link has a listener, which shows that the rider details have
        // been applied.
        await(identity::hasOnClickListeners);
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_un_certified_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_certified_layout).getVisibility());
        // performClick returns false when the view has no click listener, so an uncertified
        // rider's work-status row is not clickable at all.
        assertFalse(main.findViewById(R.id.fl_main_activity_drawer_work_status).performClick());
        assertFalse(workSwitch(main).isChecked());

        assertEquals("去认证", text(main, R.id.tv_main_activity_drawer_content_identity_authentication));
        // Each "去认证" link opens its own certification screen, which follow is expected to return.
        click(main, R.id.tv_main_activity_drawer_content_identity_authentication);
        assertTrue(follow(main) instanceof IdentityCertifiedActivity);
        assertEquals("去认证", text(main, R.id.tv_main_activity_drawer_content_health_certificate));
        click(main, R.id.tv_main_activity_drawer_content_health_certificate);
        assertTrue(follow(main) instanceof HealthyCertifiedActivity);
    }

    @Test
    public void signsOutToTheLoginScreenAndTheNextRiderSignsInBeforeAnyFix() {
        MainActivity main = openMain(CERTIFIED_ID);
        click(main, R.id.tv_main_activity_drawer_sign_out);
        await(main::isFinishing);
        assertEquals("签退成功", ShadowToast.getTextOfLatestToast());
        // Signing out empties the stored user id and opens the login screen.
        assertEquals("", UserManager.getInstance().getUserId(app));
        assertTrue(follow(main) instanceof LoginActivity);

        // the main screen going clears the stored fix and stops the fixes; the next rider's tabs
        // come before any new fix
        controllerOf(main).pause().stop().destroy();
        // The looper is idled so that any pending delivery of this fix runs before the stored
        // longitude is read back as "0".
        locateAt(RIDER_LATITUDE, RIDER_LONGITUDE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", UserManager.getInstance().getLongitude(app));
        LocationManager device = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Clearing every provider's last known location leaves the next MainActivity without any
        // fix when it loads its tabs, so the tab load must not wait for one.
        for (String provider : device.getAllProviders()) {
            shadowOf(device).setLastKnownLocation(provider, null);
        }
        signIn(NEW_RIDER_ID);
        MainActivity next = launch(MainActivity.class);
        TabLayout tabs = next.findViewById(R.id.auto_tab_layout);
        await(() -> tabs.getTabCount() == 3);
        await(() -> OrderTabsTest.list(next, NewTaskFragment.class).getAdapter().getItemCount() == 6);
    }
}
