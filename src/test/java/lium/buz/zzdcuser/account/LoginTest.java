/*
 * Drives the app's login screens in Robolectric against the in-process AppServer and checks the
 * terms dialog, SMS-code sign-up, invite-command login, binding a third-party account to a phone,
 * chat sign-in failures and logout. Helpers click views and then drain the main looper, read codes
 * from the server's SMS outbox, and follow started intents while skipping those without a
 * component. ProfileTest reuses click, clickDialogButton, next, open and freshProcess. Each test
 * uses its own phone number, so users that other tests leave in the shared server state do not
 * collide. Reads of AppServer.state() that scan or change collections lock on the state object.
 */
package lium.buz.zzdcuser.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lmlibrary.UserUtils;
import com.lmlibrary.utils.SpUtils;
import com.mob.MobSDK;

import java.lang.reflect.Field;
import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.LoginActivity;
import lium.buz.zzdcuser.activity.LoginCodeActivity;
import lium.buz.zzdcuser.activity.LoginThreeActivity;
import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.SplashActivity;
import lium.buz.zzdcuser.activity.common.WebActivity;
import lium.buz.zzdcuser.utils.NetworkManager;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-up, login (SMS code, invite command, third-party accounts) and logout. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @BeforeClass
    public static void server() {
        // Runs once before the class's tests, because their screens and the outbox reads below
        // need the server running.
        AppServer.start();
    }

    /** The code the server stand-in last put in its SMS outbox for this phone. */
    static String smsCode(String phone) {
        // Holds the state's monitor while scanning, so the outbox list is not read halfway through
        // a change by code that locks on the same object.
        synchronized (AppServer.state()) {
            // Scans from newest to oldest so the latest code for the phone wins when it asked
            // twice. Entries are "phone code" split on one space: with outbox ["P 1111", "P
            // 2222"], smsCode("P") returns "2222".
            for (int i = AppServer.state().smsOutbox.size() - 1; i >= 0; i--) {
                String[] sms = AppServer.state().smsOutbox.get(i).split(" ");
                if (sms[0].equals(phone)) {
                    return sms[1];
                }
            }
        }
        // No message for this phone yet; enterPhoneAndCode polls until this stops being null, and
        // the short-phone test expects it to stay null.
        return null;
    }

    /** Flags a new process starts with, which an earlier test may have left set while its answer was on its way. */
    @Before
    public void freshProcess() throws Exception {
        // Butter Knife's debounce flag is static. A click in an earlier test whose re-enable never
        // ran would make this test's clicks be ignored, so the flag is forced back to true.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // NetworkManager's static login-in-progress flag is cleared, so an earlier test's
        // unanswered login request does not carry over into this one.
        Field posting = NetworkManager.class.getDeclaredField("isPostLoging");
        posting.setAccessible(true);
        posting.setBoolean(null, false);
    }

    static void click(Activity screen, int id) {
        // Clicks, then idles the main looper so posted work and any activity start the click
        // queued have run before the caller checks.
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen this one started (permission requests aside). */
    static Intent next(Activity from) {
        // Skips intents with no component, such as permission requests. A component intent must
        // already be queued: when the queue runs dry, getNextStartedActivity returns null and
        // getComponent throws NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(from).getNextStartedActivity();
        }
        return next;
    }

    /** Whether this screen has started another one (permission requests aside). */
    static boolean started(Activity from) {
        Intent next;
        // Consumes component-less intents at the head but only peeks the first real one, so a
        // later next() or open() still receives it; false when nothing, or only permission
        // intents, was queued.
        while ((next = shadowOf(from).peekNextStartedActivity()) != null && next.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
        }
        return next != null;
    }

    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent next = next(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds and fully sets up the screen from the very intent that was started, so the screen
        // gets the extras its caller put in.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static void clickDialogButton(int id) {
        // Acts on the most recently shown dialog in the process and does not idle the looper, so
        // call it right after the dialog in question appears.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /** Types the phone, asks for a code and types the code the outbox got. */
    static void enterPhoneAndCode(Activity screen, String phone) {
        ((EditText) screen.findViewById(R.id.etLoginPhone)).setText(phone);
        // Asks for the code, waits for it to reach the outbox, then waits for the button label to
        // turn into its countdown ending in "s" before typing the code.
        click(screen, R.id.tvLoginVerify);
        AppServer.idleUntil(() -> smsCode(phone) != null);
        AppServer.idleUntil(() -> ((TextView) screen.findViewById(R.id.tvLoginVerify)).getText().toString().endsWith("s"));
        ((EditText) screen.findViewById(R.id.etLoginVerify)).setText(smsCode(phone));
    }

    @Test
    public void termsLinksOpenTheWebPageAndDecliningClosesTheScreen() {
        // "showService" is not pre-set here, so the terms dialog opens with the screen and is the
        // latest dialog.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.tv_tips_dialog_tips);
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.getText().length(), ClickableSpan.class);
        // The first clickable span of the terms text must start WebActivity with a url ending
        // "table=3".
        links[0].onClick(message);
        Intent web = next(login);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("table=3"));
        clickDialogButton(R.id.tv_tips_dialog_cancel);
        assertTrue(login.isFinishing());
        // Declining must finish the screen without storing the agreement flag.
        assertFalse(SpUtils.getInstance().contains("showService"));
    }

    @Test
    public void privacyConsentIsReportedOnlyOnceAgreed() throws Exception {
        // MobSDK's static consent flag is set to false first, so the later true can only come from
        // the dialog's confirm and not from an earlier test.
        Field granted = MobSDK.class.getDeclaredField("policyGranted");
        granted.setAccessible(true);
        granted.setBoolean(null, false);
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertFalse(granted.getBoolean(null));
        clickDialogButton(R.id.tv_tips_dialog_confirm);
        assertTrue(granted.getBoolean(null));
    }

    @Test
    public void anEmptyOrShortPhoneIsRefusedBeforeSending() {
        // Pre-setting the agreement flag keeps the terms dialog from opening. The ten-digit number
        // below is one digit short of a valid phone.
        SpUtils.getInstance().put("showService", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvLoginVerify);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.etLoginPhone)).setText("1390000000");
        click(login, R.id.tvLoginVerify);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        click(login, R.id.btnLogin);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Idles for the given span with a condition that never holds, giving any request that was
        // wrongly sent time to reach the outbox before the null check.
        AppServer.idleUntil(() -> false, 300);
        assertNull(smsCode("1390000000"));
        // The label still shows its initial text, so no countdown was started.
        assertEquals("获取验证码", ((TextView) login.findViewById(R.id.tvLoginVerify)).getText().toString());
    }

    @Test
    public void aWrongCodeGetsTheServersMessage() {
        SpUtils.getInstance().put("showService", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enterPhoneAndCode(login, "13900000002");
        ((EditText) login.findViewById(R.id.etLoginVerify)).setText("x" + smsCode("13900000002"));
        click(login, R.id.btnLogin);
        AppServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserUtils.isLogin());
    }

    @Test
    public void newUserLogsInFromTheLauncherAndLandsOnTheMainScreen() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.tv_skip);
        MainActivity main = open(splash, MainActivity.class);
        // The first confirm answers the dialog MainActivity shows on its first start. Tapping
        // left_bar while logged out shows a second dialog, and confirming that one leads to
        // LoginActivity.
        clickDialogButton(R.id.tv_tips_dialog_confirm);
        click(main, R.id.left_bar);
        clickDialogButton(R.id.tv_tips_dialog_confirm);
        LoginActivity login = open(main, LoginActivity.class);
        enterPhoneAndCode(login, "13900000003");
        click(login, R.id.btnLogin);
        // Waits until the login screen starts something; peek keeps the intent queued so open()
        // below can still take it.
        AppServer.idleUntil(() -> started(login));
        Intent next = shadowOf(login).peekNextStartedActivity();
        // The flags must be exactly NEW_TASK|CLEAR_TASK, so the login screens are dropped from the
        // back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(UserUtils.isLogin());
        assertTrue(EMClient.getInstance().isConnected());
        MainActivity home = open(login, MainActivity.class);
        TextView phone = home.findViewById(R.id.tv_userPhone);
        AppServer.idleUntil(() -> "13900000003".equals(phone.getText().toString()));
        // After login the server must also have logged a record carrying this phone.
        AppServer.idleUntil(() -> {
            synchronized (AppServer.state()) {
                return AppServer.state().phoneLogs.stream().anyMatch(log -> "13900000003".equals(log.get("phone")));
            }
        });
    }

    @Test
    public void inviteCommandLoginLandsOnTheMainScreen() {
        SpUtils.getInstance().put("showService", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tvLoginCode);
        LoginCodeActivity invite = open(login, LoginCodeActivity.class);
        enterPhoneAndCode(invite, "13900000004");
        ((EditText) invite.findViewById(R.id.etLoginCommand)).setText("ZM0371");
        click(invite, R.id.btnLogin);
        AppServer.idleUntil(() -> started(invite));
        assertEquals(MainActivity.class.getName(), next(invite).getComponent().getClassName());
        // The token the app now holds must map on the server to the user created for this phone.
        assertEquals("13900000004", AppServer.state().userByToken(UserUtils.getToken()).get("phone"));
    }

    @Test
    public void aFailedChatSignInShowsItsErrorOnBothLoginScreens() {
        SpUtils.getInstance().put("showService", "1");
        synchronized (AppServer.state()) {
            // Blanking both users' uuid makes the chat sign-in fail, and the test expects its
            // "Invalid user name" toast on each login screen.
            AppServer.state().userForPhone("13900000007").put("uuid", "");
            AppServer.state().userForPhone("13900000008").put("uuid", "");
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        enterPhoneAndCode(login, "13900000007");
        click(login, R.id.btnLogin);
        AppServer.idleUntil(() -> "Invalid user name".equals(ShadowToast.getTextOfLatestToast()));
        click(login, R.id.tvLoginCode);
        LoginCodeActivity invite = open(login, LoginCodeActivity.class);
        enterPhoneAndCode(invite, "13900000008");
        ((EditText) invite.findViewById(R.id.etLoginCommand)).setText("ZM0371");
        // Clears the first screen's identical toast, so the wait below needs a fresh one from the
        // invite screen.
        ShadowToast.reset();
        click(invite, R.id.btnLogin);
        AppServer.idleUntil(() -> "Invalid user name".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(started(login));
        assertFalse(started(invite));
    }

    @Test
    public void thirdPartySignInIsCancelledHereAndAnUnboundAccountIsBoundToAPhone() {
        SpUtils.getInstance().put("showService", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // In this environment the WeChat and Alipay taps never reach a sign-in; each one only ends
        // in its own toast.
        click(login, R.id.ivLoginWechat);
        AppServer.idleUntil(() -> "取消授权登录".equals(ShadowToast.getTextOfLatestToast()));
        click(login, R.id.ivLoginAli);
        AppServer.idleUntil(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));

        // Calls postOtherLogin directly, as a successful third-party authorization would. An id
        // not yet bound to any phone leads to the bind screen.
        login.postOtherLogin("o-wx-1", "wx-1", "1", "微信用户", "");
        AppServer.idleUntil(() -> started(login));
        Intent bindIntent = next(login);
        LoginThreeActivity bind = Robolectric.buildActivity(LoginThreeActivity.class, bindIntent).setup().get();
        enterPhoneAndCode(bind, "13900000005");
        click(bind, R.id.btnLogin);
        AppServer.idleUntil(bind::isFinishing);
        // The bind screen reports RESULT_THREEACTIVITY. Robolectric does not route that result
        // back by itself, so receiveResult hands it to the login screen, which then opens
        // MainActivity.
        assertEquals(LoginThreeActivity.RESULT_THREEACTIVITY, shadowOf(bind).getResultCode());
        shadowOf(login).receiveResult(bindIntent, LoginThreeActivity.RESULT_THREEACTIVITY, null);
        AppServer.idleUntil(() -> started(login));
        assertEquals(MainActivity.class.getName(), next(login).getComponent().getClassName());
        synchronized (AppServer.state()) {
            Map<String, Object> user = AppServer.state().usersByPhone.get("13900000005");
            assertEquals("wx-1", user.get("wechat_id"));
            assertEquals("微信用户", user.get("name"));
        }
    }

    @Test
    public void logoutSignsOutAndStaysLoggedOutAfterARestart() {
        SpUtils.getInstance().put("showService", "1");
        // loginAs gives the app a token for the phone without going through any screen.
        AppServer.loginAs("13900000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppServer.idleUntil(() -> "13900000006".equals(((TextView) main.findViewById(R.id.tv_userPhone)).getText().toString()));
        click(main, R.id.btn_menuLogout);
        clickDialogButton(R.id.tv_tips_dialog_confirm);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        assertFalse(UserUtils.isLogin());
        assertFalse(EMClient.getInstance().isConnected());
        // A restart through the splash screen must not bring the login back.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        click(splash, R.id.tv_skip);
        open(splash, MainActivity.class);
        assertFalse(UserUtils.isLogin());
    }
}
