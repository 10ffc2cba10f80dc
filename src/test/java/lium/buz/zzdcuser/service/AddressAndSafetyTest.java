/*
 * Robolectric tests that drive the saved-address screens and the safety centre (emergency
 * contacts, safety tips, police call) against the in-process AppServer, then read the server's
 * state back to check what the screens sent. Each test logs in its own phone number with
 * AppServer.loginInCounty and then seeds or inspects only records whose uid matches that user, so
 * tests sharing one server do not see each other's data. Screen work is asynchronous, so each step
 * that waits on a server reply polls with AppServer.idleUntil before asserting. Validation
 * failures are checked through the latest toast, and confirmations through the latest
 * IAlertDialog.
 */
package lium.buz.zzdcuser.service;

import static lium.buz.zzdcuser.service.Screens.click;
import static lium.buz.zzdcuser.service.Screens.onServer;
import static lium.buz.zzdcuser.service.Screens.row;
import static lium.buz.zzdcuser.service.Screens.rows;
import static lium.buz.zzdcuser.service.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.MainActivity;
import lium.buz.zzdcuser.activity.address.AddressDetailActivity;
import lium.buz.zzdcuser.activity.address.AddressListActivity;
import lium.buz.zzdcuser.activity.security.CallPoliceActivity;
import lium.buz.zzdcuser.activity.security.ContactPersonActivity;
import lium.buz.zzdcuser.activity.security.ContactPersonEditActivity;
import lium.buz.zzdcuser.activity.security.SecurityAssistantActivity;
import lium.buz.zzdcuser.activity.security.SecurityCenterActivity;
import lium.buz.zzdcuser.utils.IAlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Saved addresses (the drawer's list; choosing one for an order runs from the chat in ChatDriverTest) and the safety centre. */
@RunWith(RobolectricTestRunner.class)
public class AddressAndSafetyTest {
    /**
     * Runs once before any test in the class, so every test shares one server and its accumulated
     * state.
     */
    @BeforeClass
    public static void server() {
        AppServer.start();
    }

    /**
     * Reads the user's saved addresses from the server in stored order. The uid is compared with
     * toString() because the user's id is a String while records may store the uid as a number.
     */
    private static List<Map<String, Object>> addresses(Map<String, Object> user) {
        return onServer(() -> {
            List<Map<String, Object>> mine = new java.util.ArrayList<>();
            AppServer.state().addresses.stream().filter(a -> a.get("uid").toString().equals(user.get("id"))).forEach(mine::add);
            return mine;
        });
    }

    /**
     * Same uid filter as addresses, over the urgent-contact list. Contacts seeded by contact()
     * store uid as an int, which is why toString() is needed to match the String id.
     */
    private static List<Map<String, Object>> contacts(Map<String, Object> user) {
        return onServer(() -> {
            List<Map<String, Object>> mine = new java.util.ArrayList<>();
            AppServer.state().urgentContacts.stream().filter(c -> c.get("uid").toString().equals(user.get("id"))).forEach(mine::add);
            return mine;
        });
    }

    /** An emergency contact of the user, on the server. */
    private static void contact(Map<String, Object> user, String name, String phone) {
        // Builds a contact record with the fields the contact screens read, and gives it a fresh
        // id from nextId so edits and deletes can address it.
        onServer(() -> {
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("create_time", 1765900000);
            contact.put("id", AppServer.state().nextId());
            contact.put("name", name);
            contact.put("phone", phone);
            contact.put("relation", "");
            contact.put("style", 0);
            // The user's id is a String; it is parsed so the record's uid is numeric.
            contact.put("uid", Integer.parseInt((String) user.get("id")));
            contact.put("sharing", 1);
            // Returns add's result so the lambda yields a value, which is how onServer is called
            // throughout.
            return AppServer.state().urgentContacts.add(contact);
        });
    }

    /**
     * Sets the field's text directly; no key events are sent.
     */
    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens the main screen and taps the safety menu entry, returning the centre that this tap
     * starts.
     */
    private static SecurityCenterActivity safetyCentre() {
        MainActivity main = Screens.main();
        return tap(main, R.id.menu_safe, SecurityCenterActivity.class);
    }

    @Test
    public void addressesAreAddedEditedAndDeletedFromTheDrawer() {
        Map<String, Object> user = AppServer.loginInCounty("13900110001");
        MainActivity main = Screens.main();
        // Clicking the drawer entry only starts the list. The controller is kept so the test can
        // pause and resume it later, which makes the list reload from the server.
        click(main, R.id.menu_address_layout);
        ActivityController<AddressListActivity> controller = Screens.controller(main, AddressListActivity.class);
        AddressListActivity list = controller.get();
        // Waits for the first load to finish. The right-hand edit button is hidden while the user
        // has no addresses, the same state checked again after deleting.
        AppServer.idleUntil(() -> list.findViewById(R.id.right).getVisibility() == View.GONE);

        AddressDetailActivity add = tap(list, R.id.tvAddContact, AddressDetailActivity.class);
        type(add, R.id.et_name, "王芳");
        // This radio choice is what the server later records as sex "2".
        click(add, R.id.rb_nv);
        type(add, R.id.et_phone, "13900119999");
        type(add, R.id.et_address, "中牟县青年路");
        type(add, R.id.et_address2, "3号楼2单元");
        // This tag choice is what is stored as address_name.
        click(add, R.id.rb_company);
        click(add, R.id.btn_save);
        AppServer.idleUntil(add::isFinishing);
        // The user has only this one address, so index 0 is the one just saved.
        Map<String, Object> saved = addresses(user).get(0);
        assertEquals("2", saved.get("sex").toString());
        assertEquals("公司", saved.get("address_name"));

        // Pausing and resuming the list makes it fetch again, so the new address shows as one row.
        controller.pause().resume();
        View first = row(rows(list, R.id.recycler, 1), 0);
        // The row text joins name, honorific and phone.
        assertEquals("王芳 女士  13900119999", text(first, R.id.tv_person));
        click(first);
        // Tapping a row reopens the detail screen in edit mode, which is shown by its title.
        AddressDetailActivity edit = Screens.next(list, AddressDetailActivity.class);
        assertEquals("编辑地址", text(edit.getWindow().getDecorView(), R.id.center_text));
        type(edit, R.id.et_address2, "5号楼");
        ((Switch) edit.findViewById(R.id.switcher)).setChecked(true);
        click(edit, R.id.btn_save);
        AppServer.idleUntil(edit::isFinishing);
        // Only the changed detail field and the default switch are checked; the default flag is
        // stored as 1.
        assertEquals("5号楼", addresses(user).get(0).get("address_detail"));
        assertEquals(1, addresses(user).get(0).get("def"));

        controller.pause().resume();
        // The right-hand button switches the list into edit mode, where each row shows a delete
        // icon.
        click(list, R.id.right);
        RecyclerView editing = rows(list, R.id.recycler, 1);
        // The resumed list reloads asynchronously, so this waits until the row shows the edited
        // detail before deleting it.
        AppServer.idleUntil(() -> text(row(editing, 0), R.id.tv_address).endsWith("5号楼"));
        // Delete asks for confirmation first; the next line confirms through the dialog's positive
        // button.
        click(row(editing, 0).findViewById(R.id.iv_delete));
        ((IAlertDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        // The edit button hides again once the list is empty, which marks the delete as done.
        AppServer.idleUntil(() -> list.findViewById(R.id.right).getVisibility() == View.GONE);
        assertTrue(addresses(user).isEmpty());
        assertEquals(View.VISIBLE, list.findViewById(R.id.rlAddContact).getVisibility());
    }

    @Test
    public void theSafetyCentreOpensContactsTipsAndThePoliceCall() {
        AppServer.loginInCounty("13900110003");
        SecurityCenterActivity centre = safetyCentre();
        assertEquals("安全中心", text(centre.getWindow().getDecorView(), R.id.center_text));
        SecurityAssistantActivity tips = tap(centre, R.id.rl_safe, SecurityAssistantActivity.class);
        assertEquals("安全小助手", text(tips.getWindow().getDecorView(), R.id.center_text));
        tap(centre, R.id.rl_people, ContactPersonActivity.class);
        tap(centre, R.id.rl_110, CallPoliceActivity.class);
    }

    @Test
    public void emergencyContactsAreAddedUpToThreeEditedAndDeleted() {
        Map<String, Object> user = AppServer.loginInCounty("13900110004");
        contact(user, "张伟", "13900114444");
        contact(user, "刘洋", "13900115555");
        ContactPersonActivity people = tap(safetyCentre(), R.id.rl_people, ContactPersonActivity.class);
        ListView list = people.findViewById(R.id.lv_persons);
        // Waits for both the two seeded rows and the add row, which stays visible while fewer than
        // three contacts exist.
        AppServer.idleUntil(() -> list.getCount() == 2 && people.findViewById(R.id.ll_person_add).getVisibility() == View.VISIBLE);

        click(people, R.id.ll_person_add);
        // The editor is started for a result, so the test builds it by hand from the recorded
        // intent.
        Intent adding = shadowOf(people).getNextStartedActivityForResult().intent;
        ContactPersonEditActivity add = Robolectric.buildActivity(ContactPersonEditActivity.class, adding).setup().get();
        type(add, R.id.et_sosadd_name, "陈静");
        type(add, R.id.et_sosadd_phone, "13900116666");
        click(add, R.id.right);
        AppServer.idleUntil(add::isFinishing);
        // Delivering a result back to the list, even a cancelled one, makes it reload, which
        // brings the count to 3.
        shadowOf(people).receiveResult(adding, Activity.RESULT_CANCELED, null);
        AppServer.idleUntil(() -> list.getCount() == 3);
        assertEquals(View.GONE, people.findViewById(R.id.ll_person_add).getVisibility());
        // getView(2, …) binds the third row directly, which is the contact just added.
        assertEquals("陈静(13900116666)", text(list.getAdapter().getView(2, null, list), R.id.tv_name_phone));

        // Opening row 0 edits the first seeded contact; contacts(user).get(0) then reads that same
        // record, since server order is seeding order.
        list.performItemClick(null, 0, 0);
        ContactPersonEditActivity edit = Robolectric.buildActivity(ContactPersonEditActivity.class,
                shadowOf(people).getNextStartedActivityForResult().intent).setup().get();
        type(edit, R.id.et_sosadd_name, "张伟伟");
        click(edit, R.id.right);
        AppServer.idleUntil(edit::isFinishing);
        assertEquals("张伟伟", contacts(user).get(0).get("name"));

        // Row 1 is the second seeded contact, which is removed from inside the editor, leaving 3 −
        // 1 = 2.
        list.performItemClick(null, 1, 1);
        ContactPersonEditActivity delete = Robolectric.buildActivity(ContactPersonEditActivity.class,
                shadowOf(people).getNextStartedActivityForResult().intent).setup().get();
        click(delete, R.id.tv_delete);
        AppServer.idleUntil(delete::isFinishing);
        assertEquals(2, contacts(user).size());
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditTheServerRefusesShowsItsMessage() {
        Map<String, Object> user = AppServer.loginInCounty("13900110008");
        contact(user, "周敏", "13900118888");
        ContactPersonActivity people = Robolectric.buildActivity(ContactPersonActivity.class).setup().get();
        ListView list = people.findViewById(R.id.lv_persons);
        AppServer.idleUntil(() -> list.getCount() == 1);
        list.performItemClick(null, 0, 0);
        ContactPersonEditActivity edit = Robolectric.buildActivity(ContactPersonEditActivity.class,
                shadowOf(people).getNextStartedActivityForResult().intent).setup().get();
        // Removes every contact of this user; contacts() is called inside the same server lambda.
        onServer(() -> AppServer.state().urgentContacts.removeAll(contacts(user)));
        click(edit, R.id.right);
        AppServer.idleUntil(() -> "联系人不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anEmptyNameOrPhoneIsRefusedBeforeAnythingIsSent() {
        Map<String, Object> user = AppServer.loginInCounty("13900110005");
        ContactPersonEditActivity contact = Robolectric.buildActivity(ContactPersonEditActivity.class).setup().get();
        type(contact, R.id.et_sosadd_phone, "13900117777");
        click(contact, R.id.right);
        assertEquals("请输入紧急联系人名称", ShadowToast.getTextOfLatestToast());
        type(contact, R.id.et_sosadd_name, "赵敏");
        type(contact, R.id.et_sosadd_phone, "");
        click(contact, R.id.right);
        assertEquals("请输入紧急联系人电话", ShadowToast.getTextOfLatestToast());

        // The detail screen is opened directly with the title extra that an add uses.
        AddressDetailActivity address = Robolectric.buildActivity(AddressDetailActivity.class,
                new Intent().putExtra("title", "新增地址")).setup().get();
        type(address, R.id.et_phone, "13900117777");
        click(address, R.id.btn_save);
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        type(address, R.id.et_name, "赵敏");
        type(address, R.id.et_phone, "");
        click(address, R.id.btn_save);
        assertEquals("请输入您的手机号", ShadowToast.getTextOfLatestToast());

        // The condition never holds, so this idles for the whole limit of 300, giving any request
        // that had been sent time to land before the checks below.
        AppServer.idleUntil(() -> false, 300);
        assertTrue(!contact.isFinishing() && !address.isFinishing());
        assertTrue(contacts(user).isEmpty() && addresses(user).isEmpty());
    }

    @Test
    public void thePoliceCallTellsTheContactsAndOffersToDial110() {
        Map<String, Object> user = AppServer.loginInCounty("13900110006");
        contact(user, "孙丽", "13900113333");
        CallPoliceActivity police = tap(safetyCentre(), R.id.rl_110, CallPoliceActivity.class);
        ListView list = police.findViewById(R.id.lv_persons);
        TextView address = police.findViewById(R.id.tv_address);
        // Waits for both the contact row and the located address; the address contains the county
        // name that loginInCounty places the user in.
        AppServer.idleUntil(() -> list.getCount() == 1 && address.getText().toString().contains("中牟县"));
        assertEquals("孙丽(13900113333)", text(list.getAdapter().getView(0, null, list), R.id.tv_name_phone));

        click(police, R.id.tv_police);
        AppServer.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof IAlertDialog);
        // The outbox entry starts with the contact's number and a space, which is how the test
        // matches the message to this contact.
        assertTrue(onServer(() -> AppServer.state().smsOutbox.stream().anyMatch(sms -> sms.startsWith("13900113333 "))));
        ((IAlertDialog) ShadowDialog.getLatestDialog()).getPositiveButton().performClick();
        // Confirming the dialog opens the dialer with tel:110 rather than placing the call.
        Intent dial = shadowOf(police).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:110", dial.getDataString());
    }

    @Test
    public void withoutContactsThePoliceCallOnlyShowsTheServersMessage() {
        AppServer.loginInCounty("13900110007");
        CallPoliceActivity police = Robolectric.buildActivity(CallPoliceActivity.class).setup().get();
        click(police, R.id.tv_police);
        AppServer.idleUntil(() -> "请先添加紧急联系人".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!(ShadowDialog.getLatestDialog() instanceof IAlertDialog) || !ShadowDialog.getLatestDialog().isShowing());
    }
}
