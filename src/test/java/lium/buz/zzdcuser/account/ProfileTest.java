/*
 * Exercises the profile, nickname, sex, avatar and home-region screens, plus notification switches
 * and the city grid, against the shared AppServer. It reuses LoginTest's click, dialog and intent
 * helpers and its per-test flag reset. profile seeds the server user, logs in without screens,
 * opens MainActivity and follows the drawer header into UseSetActivity. Tests then go through
 * editor screens and check both what the screens show and what the server stored. clickRow lays
 * out a RecyclerView so its rows exist before one is clicked by its label.
 */
package lium.buz.zzdcuser.account;

import static lium.buz.zzdcuser.account.LoginTest.click;
import static lium.buz.zzdcuser.account.LoginTest.clickDialogButton;
import static lium.buz.zzdcuser.account.LoginTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lmlibrary.UserUtils;
import com.lmlibrary.utils.SpUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.album.app.album.AlbumActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import lium.buz.zzdcuser.App;
import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.ChooseCityActivity;
import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.SplashActivity;
import lium.buz.zzdcuser.activity.NotifySetActivity;
import lium.buz.zzdcuser.activity.authentication.ChooseRegionActivity;
import lium.buz.zzdcuser.activity.authentication.RegionActivity;
import lium.buz.zzdcuser.activity.userInfo.SexSetActivity;
import lium.buz.zzdcuser.activity.userInfo.UseSetActivity;
import lium.buz.zzdcuser.activity.userInfo.UserInfoSetActivity;
import lium.buz.zzdcuser.bean.RegionResultBean;
import lium.buz.zzdcuser.bean.UserInfoResultBean;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The profile (name, sex, avatar) and the home region. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    @BeforeClass
    public static void server() {
        AppServer.start();
    }

    /** A logged-in user with a home region, on the profile screen opened from the drawer header. */
    private static ActivityController<UseSetActivity> profile(String phone, Map<String, Object> fields) {
        // The agreement flag keeps the terms dialog away. The fields are merged into the server
        // user before login, so the user data the app fetches already carries them.
        SpUtils.getInstance().put("showService", "1");
        synchronized (AppServer.state()) {
            AppServer.state().userForPhone(phone).putAll(fields);
        }
        AppServer.loginAs(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the header has a listener, because performClick on a view without one starts
        // nothing.
        AppServer.idleUntil(() -> main.findViewById(R.id.ll_userpanel).hasOnClickListeners());
        click(main, R.id.ll_userpanel);
        // Returns the controller rather than the activity so a test can pause and resume the
        // screen.
        return Robolectric.buildActivity(UseSetActivity.class, LoginTest.next(main)).setup();
    }

    private static Map<String, Object> region(String name) {
        // Map.of gives an immutable map, so tests that add fields copy it into a HashMap first.
        // The ids pid/cid/aid travel with the names pname/cname/aname, which the profile shows
        // joined.
        return Map.of("pid", 410000, "cid", 410100, "aid", 410122, "pname", "河南省", "cname", "郑州市", "aname", "中牟县", "name", name);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Before
    public void freshProcess() throws Exception {
        // Reuses LoginTest's reset of the static debounce and login flags.
        new LoginTest().freshProcess();
    }

    @Test
    public void profileShowsTheServersUser() {
        Map<String, Object> fields = new HashMap<>(region("王芳"));
        fields.put("sex", 2);
        UseSetActivity profile = profile("13900000101", fields).get();
        AppServer.idleUntil(() -> text(profile, R.id.tvUserName).equals("王芳"));
        assertEquals("女", text(profile, R.id.tvUserSex));
        // The home label concatenates pname, cname and aname with no separator.
        assertEquals("河南省郑州市中牟县", text(profile, R.id.tvUserHome));
    }

    @Test
    public void nicknameAndSexChangesReachTheServerAndTheProfile() {
        Map<String, Object> fields = new HashMap<>(region("老张"));
        // The user starts with sex 1; after rb_nan is picked and saved, the checks below expect
        // sex 2 both in the label and in the cached user info.
        fields.put("sex", 1);
        ActivityController<UseSetActivity> screen = profile("13900000102", fields);
        UseSetActivity profile = screen.get();
        AppServer.idleUntil(() -> text(profile, R.id.tvUserName).equals("老张"));
        click(profile, R.id.linUserName);
        UserInfoSetActivity name = open(profile, UserInfoSetActivity.class);
        ((EditText) name.findViewById(R.id.editText)).setText("张先生");
        click(name, R.id.button);
        // Waits for the editor to finish, which it does only after its save has been answered.
        AppServer.idleUntil(name::isFinishing);
        click(profile, R.id.linUserSex);
        SexSetActivity sex = open(profile, SexSetActivity.class);
        click(sex, R.id.rb_nan);
        click(sex, R.id.button);
        AppServer.idleUntil(sex::isFinishing);
        // Pausing and resuming the profile makes it show the server's updated fields.
        screen.pause().resume();
        AppServer.idleUntil(() -> text(profile, R.id.tvUserName).equals("张先生"));
        assertEquals("女", text(profile, R.id.tvUserSex));
        assertEquals(2, UserUtils.getUserInfo(UserInfoResultBean.class).getSex());
    }

    @Test
    public void anAvatarPickedInTheAlbumIsUploadedAndShown() throws Exception {
        UseSetActivity profile = profile("13900000103", region("小李")).get();
        AppServer.idleUntil(() -> text(profile, R.id.tvUserName).equals("小李"));
        click(profile, R.id.linUserHead);
        Intent picker = LoginTest.next(profile);
        assertEquals(AlbumActivity.class.getName(), picker.getComponent().getClassName());
        // Storage permissions are granted before the album screen is built, so it can list
        // pictures instead of asking for access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, picker).setup().get();
        AppServer.idleUntil(() -> false, 500);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // Writes a real 40x40 PNG so the upload has a decodable file to send.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds the album screen a result with request code 1 and the picture path under
        // KEY_OUTPUT_IMAGE_PATH, which it passes on to the profile for upload.
        shadowOf(album).callOnActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("KEY_OUTPUT_IMAGE_PATH", picture.getPath()));
        AppServer.idleUntil(() -> UserUtils.getUserInfo(UserInfoResultBean.class).getHeadimg().contains("/files/"));
        String url = UserUtils.getUserInfo(UserInfoResultBean.class).getHeadimg();
        synchronized (AppServer.state()) {
            // The last segment of the new avatar URL must be a key in the server's file store, so
            // the bytes really arrived.
            assertTrue(AppServer.state().files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
        }
    }

    @Test
    public void aNewUserIsMadeToChooseAHomeRegionAndTheChoiceIsKept() {
        SpUtils.getInstance().put("showService", "1");
        AppServer.loginAs("13900000104");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent forced = LoginTest.next(main);
        // A user with no region is sent to the region chooser with force=true, and back must not
        // close it.
        assertTrue(forced.getBooleanExtra("force", false));
        ChooseRegionActivity choose = Robolectric.buildActivity(ChooseRegionActivity.class, forced).setup().get();
        choose.onBackPressed();
        assertFalse(choose.isFinishing());
        click(choose, R.id.tv_where);
        clickDialogButton(R.id.tv_tips_dialog_confirm);
        // Confirming the tv_where dialog starts an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(choose).getNextStartedActivity().getAction());
        click(choose, R.id.rl_province);
        Intent pick = LoginTest.next(choose);
        RegionActivity region = Robolectric.buildActivity(RegionActivity.class, pick).setup().get();
        AppServer.idleUntil(() -> clickRow(region.findViewById(R.id.rv_address), R.id.tvItemRegion, "河南省"));
        // Passes RegionActivity's result code and intent back to the chooser by hand. After that
        // the chooser fills city and area by itself.
        shadowOf(choose).receiveResult(pick, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        AppServer.idleUntil(() -> text(choose, R.id.tv_area).equals("中牟县"));
        assertEquals("郑州市", text(choose, R.id.tv_city));
        click(choose, R.id.btn_confirm);
        AppServer.idleUntil(choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        // The chooser returns RESULT_OK and a price string with the confirmed region.
        assertEquals("5.00", shadowOf(choose).getResultIntent().getStringExtra("price"));
        synchronized (AppServer.state()) {
            Map<String, Object> user = AppServer.state().usersByPhone.get("13900000104");
            assertEquals(410122, user.get("aid"));
            assertEquals("河南省", user.get("pname"));
        }
        // The splash screen refreshes the cached user info, so the new MainActivity sees the
        // stored region.
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppServer.idleUntil(() -> "河南省".equals(UserUtils.getUserInfo(UserInfoResultBean.class).getPname()));
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Drains all started intents and fails on any that targets ChooseRegionActivity;
        // component-less intents compare as null.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertFalse(ChooseRegionActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
        }
    }

    /** Lays the list out and clicks the row showing this text; false while there is none. */
    static boolean clickRow(RecyclerView list, int textId, String text) {
        // Measures and lays out at exactly 1080x1920 so the RecyclerView binds its visible rows.
        // Only rows that fit that height are searched, and a false result lets idleUntil keep
        // polling until the data arrives.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView label = list.getChildAt(i).findViewById(textId);
            if (label != null && text.contentEquals(label.getText())) {
                list.getChildAt(i).performClick();
                return true;
            }
        }
        return false;
    }

    @Test
    public void screensNothingStartsStillWorkWhenStarted() {
        AppServer.loginAs("13900000105");
        NotifySetActivity notify = Robolectric.buildActivity(NotifySetActivity.class).setup().get();
        CheckBox ring = notify.findViewById(R.id.cbRing);
        // The ring switch starts on; one click turns it off, and the server must then hold is_ring
        // 0.
        assertTrue(ring.isChecked());
        ring.performClick();
        AppServer.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (AppServer.state()) {
            assertEquals(0, AppServer.state().usersByPhone.get("13900000105").get("is_ring"));
        }
        // ChooseCityActivity reads the static App.cityName, so it is set before the screen is
        // built; the test then waits for the grid to hold 4 entries.
        App.cityName = "郑州市";
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        AppServer.idleUntil(() -> ((RecyclerView) city.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        click(city, R.id.right);
        // Tapping right returns result code 1 with the chosen name in the "city" extra.
        assertEquals(1, shadowOf(city).getResultCode());
        assertEquals("中牟县", shadowOf(city).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void aSwitchedNotificationStaysSwitchedWhenItsScreenOpensAgain() {
        AppServer.loginAs("13900000106");
        click(Robolectric.buildActivity(NotifySetActivity.class).setup().get(), R.id.cbShake);
        AppServer.idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A freshly built screen must show the switch as it was left.
        assertFalse(((CheckBox) Robolectric.buildActivity(NotifySetActivity.class).setup().get().findViewById(R.id.cbShake)).isChecked());
    }

    @Test
    public void aNameTheServerRefusedIsSentAgainOnTheNextSave() {
        AppServer.loginAs("13900000107");
        String token = UserUtils.getToken();
        UserInfoSetActivity name = Robolectric.buildActivity(UserInfoSetActivity.class, new Intent()
                .putExtra("title", "修改名称").putExtra("type", "name").putExtra("param", "老王")).setup().get();
        ((EditText) name.findViewById(R.id.editText)).setText("王师傅");
        // Logging out locally makes the first save fail with the login-required toast. The screen
        // stays open, so the same typed name is sent again after login with the saved token.
        UserUtils.logout();
        click(name, R.id.button);
        AppServer.idleUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        UserUtils.login(token);
        click(name, R.id.button);
        AppServer.idleUntil(name::isFinishing);
        synchronized (AppServer.state()) {
            assertEquals("王师傅", AppServer.state().usersByPhone.get("13900000107").get("name"));
        }
    }

    @Test
    public void theAreaOfANewProvinceWaitsForItsCities() {
        synchronized (AppServer.state()) {
            AppServer.state().userForPhone("13900000108").putAll(region("小周"));
        }
        AppServer.loginAs("13900000108");
        ChooseRegionActivity choose = Robolectric.buildActivity(ChooseRegionActivity.class).setup().get();
        click(choose, R.id.rl_province);
        // Hands back a different province with an empty third field. performClick is used here
        // instead of click so the looper does not run first; the area tap then finds no cities
        // loaded yet and shows its toast.
        shadowOf(choose).receiveResult(LoginTest.next(choose), Activity.RESULT_OK, new Intent().putExtra("bean", new RegionResultBean(340000, "安徽省", "")));
        choose.findViewById(R.id.rl_area).performClick();
        assertEquals("请先选择所在市区", ShadowToast.getTextOfLatestToast());
        AppServer.idleUntil(() -> text(choose, R.id.tv_city).equals("合肥市"));
    }

    @Test
    public void theRegionGridsRefreshEndsWithItsAnswer() {
        App.cityName = "郑州市";
        ChooseCityActivity city = Robolectric.buildActivity(ChooseCityActivity.class).setup().get();
        AppServer.idleUntil(() -> ((RecyclerView) city.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        SmartRefreshLayout refresh = city.findViewById(R.id.refresh);
        // Drags the refresh layout: the content moves down (translationY > 0) and must settle back
        // to 0 once the refresh has its answer.
        AppServer.drag(refresh, 300, 1000);
        assertTrue(refresh.getChildAt(0).getTranslationY() > 0);
        AppServer.idleUntil(() -> refresh.getChildAt(0).getTranslationY() == 0);
    }
}
