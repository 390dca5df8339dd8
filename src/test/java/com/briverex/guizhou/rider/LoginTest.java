/*
 * Drives the rider login flow under Robolectric against the RiderServer stub: the phone and code
 * checks, the code-request button with its countdown, and sign-in. Every test starts through
 * fromLauncher, so the first screen is whatever activity the manifest marks as the launcher, cast
 * to LoginActivity. A fault is injected by naming a back-end method in the inherited failing set,
 * and the set is cleared before the next step. The countdown is advanced by idling the main
 * looper's fake clock.
 */
package com.briverex.guizhou.rider;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.briverex.guizhou.rider.ui.login.activity.LoginActivity;
import com.briverex.guizhou.rider.ui.main.activity.MainActivity;
import com.teldalin.code.manager.UserManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;
import riderstub.RiderServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, the login code, login. */
public class LoginTest extends RiderHarness {

    /**
     * Resolves the launcher activity through the package manager instead of naming LoginActivity,
     * so the test also checks that the manifest's launcher entry is the login screen. The cast
     * throws ClassCastException if it is not, and get(0) throws if nothing resolves.
     */
    private LoginActivity fromLauncher() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        return (LoginActivity) launch(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher);
    }

    @Test
    public void startsOnTheLoginScreenAndTracksTheForeground() throws Exception {
        // The flag is false before any activity starts and true once the launched screen has
        // resumed. Pausing and stopping that screen turns it back to false, so the flag follows
        // the started activity's lifecycle.
        assertFalse(WisdomGuizhouRiderApplication.isInForeground());
        LoginActivity login = fromLauncher();
        assertEquals("骑手登录", text(login, R.id.toolbar_title));
        assertTrue(login.findViewById(R.id.ed_login_phone).isShown());
        assertTrue(login.findViewById(R.id.ed_verification_code).isShown());
        assertEquals("获取验证码", text(login, R.id.btn_login_get_verification_code));
        assertEquals("登录", text(login, R.id.btn_login));
        assertTrue(WisdomGuizhouRiderApplication.isInForeground());
        controllerOf(login).pause().stop();
        assertFalse(WisdomGuizhouRiderApplication.isInForeground());
    }

    @Test
    public void sendsTheCodeAndCountsTheButtonDown() throws Exception {
        LoginActivity login = fromLauncher();
        click(login, R.id.btn_login_get_verification_code);
        // With an empty phone field the request is refused locally: a toast is shown and the stub
        // records no SMS code for the number.
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(RiderServer.lastSmsCode(CERTIFIED_PHONE));

        ((EditText) login.findViewById(R.id.ed_login_phone)).setText(CERTIFIED_PHONE);
        // a failed request gives the button back; a sent code keeps it off until the countdown ends
        View button = login.findViewById(R.id.btn_login_get_verification_code);
        // Naming the method in failing makes the next getVerificationCode request fail. The app
        // reports this with the awaited toast and must enable the button again.
        failing.add("getVerificationCode");
        click(login, R.id.btn_login_get_verification_code);
        awaitToast("connection lost");
        assertTrue(button.isEnabled());
        failing.clear();
        click(login, R.id.btn_login_get_verification_code);
        // The first countdown text contains 59, which means the count has started and already
        // ticked once before the await returns.
        await(() -> text(login, R.id.btn_login_get_verification_code).contains("59"));
        assertNotNull(RiderServer.lastSmsCode(CERTIFIED_PHONE));
        // 30.5 s of looper time after the 59 reading leaves 29 s, and the extra half second keeps
        // the check off a tick boundary. A further 30 s passes zero, which restores the label and
        // enables the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30_500));
        assertEquals("29秒后重新获取", text(login, R.id.btn_login_get_verification_code));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("获取验证码", text(login, R.id.btn_login_get_verification_code));
        assertTrue(button.isEnabled());
    }

    @Test
    public void signsInWithTheCodeThatWasSent() throws Exception {
        LoginActivity login = fromLauncher();
        EditText phone = login.findViewById(R.id.ed_login_phone);
        EditText code = login.findViewById(R.id.ed_verification_code);
        click(login, R.id.btn_login);
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        phone.setText(CERTIFIED_PHONE);
        click(login, R.id.btn_login);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());

        click(login, R.id.btn_login_get_verification_code);
        await(() -> RiderServer.lastSmsCode(CERTIFIED_PHONE) != null);
        String sent = RiderServer.lastSmsCode(CERTIFIED_PHONE);
        // Picks a six-digit code that surely differs from the one sent: 111111 if the stub sent
        // 000000, otherwise 000000.
        code.setText(sent.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        awaitToast("验证码错误");
        // A wrong code keeps the rider on the login screen, so no activity has been started.
        assertNull(shadowOf(login).getNextStartedActivity());

        code.setText(sent);
        click(login, R.id.btn_login);
        // A successful sign-in finishes the login screen, stores the rider id, sets a push alias
        // and starts MainActivity.
        await(login::isFinishing);
        assertEquals(CERTIFIED_ID, UserManager.getInstance().getUserId(app));
        assertNotNull(JPushInterface.getAlias());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
