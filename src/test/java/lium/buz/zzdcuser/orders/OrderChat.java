package lium.buz.zzdcuser.orders;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.R;
import lium.buz.zzdcuser.activity.chat.ChatActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import server.State;

/** Test set-up: a user's order in a given state on the server, with messages from its driver, and its open chat. */
final class OrderChat {
    private OrderChat() {
    }

    /** An order of this type and status for the user, taken by a driver of the seed. */
    static Map<String, Object> order(Map<String, Object> user, int type, int status) {
        State state = AppServer.state();
        synchronized (state) {
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(type));
            params.put("place_address", "中牟县政府");
            params.put("target_address", "");
            params.put("count", "1");
            params.put("price", "0");
            params.put("bonus", "0");
            params.put("red_price", "");
            params.put("driver_id", "201");
            params.put("driver_name", "李师傅");
            params.put("driver_phone", "13800000201");
            params.put("driver_uuid", "d201");
            params.put("car_number", "豫A12345");
            Map<String, Object> order = state.newOrder(user, params);
            order.put("status", status);
            return order;
        }
    }

    /** A message from the driver (direction 2) of this type and content fields. */
    static String fromDriver(Map<String, Object> order, int type, Object... fields) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("S", type);
        for (int i = 0; i < fields.length; i += 2) {
            content.put((String) fields[i], fields[i + 1]);
        }
        synchronized (AppServer.state()) {
            return (String) AppServer.state().addMessage(order, type, 2, content).get("id");
        }
    }

    static Map<String, Object> map(Object... fields) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            map.put((String) fields[i], fields[i + 1]);
        }
        return map;
    }

    /** Opens the chat of the order as the app does (order_id extra) and waits for its messages. */
    static ChatActivity open(Map<String, Object> order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("order_id", (String) order.get("order_id"));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        int count = conversation(order).size();
        AppServer.idleUntil(() -> chat.getOrderBean() != null && chat.getMAdapter().getData().size() == count);
        return chat;
    }

    static List<Map<String, Object>> conversation(Map<String, Object> order) {
        synchronized (AppServer.state()) {
            return AppServer.state().conversations.get(order.get("order_id"));
        }
    }

    /** The view of this id in the newest chat row of a message type (laid out first). */
    static View row(ChatActivity chat, int type, int id) {
        RecyclerView list = chat.findViewById(R.id.rv_chat_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 100000);
        for (int i = chat.getMAdapter().getData().size() - 1; i >= 0; i--) {
            if (chat.getMAdapter().getData().get(i).getMsgType() == type) {
                View view = chat.getMAdapter().getViewByPosition(i, id);
                if (view != null) {
                    return view;
                }
            }
        }
        throw new AssertionError("no row of type " + type);
    }

    /** Waits for the server to change (the condition, read under its lock), then for the chat's reload of the order. */
    static void after(ChatActivity chat, Map<String, Object> order, BooleanSupplier server) {
        AppServer.idleUntil(() -> {
            synchronized (AppServer.state()) {
                return server.getAsBoolean();
            }
        });
        AppServer.idleUntil(() -> {
            synchronized (AppServer.state()) {
                return chat.getMAdapter().getData().size() == conversation(order).size()
                        && chat.getOrderBean().getStatus() == (int) order.get("status");
            }
        });
    }

    /** Taps a button (tv_tips_dialog_confirm / _cancel) of the newest showing dialog that has it. */
    static void tap(int button) {
        AppServer.idleUntil(() -> shown(button) != null);
        shown(button).performClick();
    }

    private static View shown(int button) {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing() && dialogs.get(i).findViewById(button) != null) {
                return dialogs.get(i).findViewById(button);
            }
        }
        return null;
    }

    /** The next activity the chat starts that this one is (skipping its permission requests), waited for. */
    static Intent started(Activity activity, java.util.function.Predicate<Intent> which) {
        Intent[] found = new Intent[1];
        AppServer.idleUntil(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                found[0] = which.test(next) ? next : null;
            }
            return found[0] != null;
        });
        return found[0];
    }
}
