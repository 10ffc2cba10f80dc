package lium.buz.zzdcuser.chat;

import android.content.Intent;

import com.hyphenate.chat.EMClient;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lium.buz.zzdcuser.AppServer;
import lium.buz.zzdcuser.activity.chat.ChatActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chat tests' base: the server started, and the screens a test opened closed after it; orders of a logged-in user,
 * the driver's side through the server's driver endpoints, and the chat opened on an order.
 */
public abstract class ChatTestSupport {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() {
        AppServer.start();
    }

    @After
    public void closeScreens() {
        close();
    }

    /** An order of this type of a new logged-in user, waiting for a driver (status 1), as the main screen makes it. */
    static Map<String, Object> order(String phone, String type) {
        Map<String, Object> user = AppServer.loginAs(phone);
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("status", "1");
        params.put("place_address", "中牟县政府");
        synchronized (AppServer.state()) {
            return AppServer.state().newOrder(user, params);
        }
    }

    /** POSTs a form to the server stand-in (the driver's app would); fails unless it succeeds. */
    static void driver(String endpoint, String... pairs) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(AppServer.start().baseUrl() + endpoint).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            StringBuilder form = new StringBuilder();
            for (int i = 0; i < pairs.length; i += 2) {
                form.append(i == 0 ? "" : "&").append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                String answer = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
                if (!answer.contains("\"code\":100")) {
                    throw new AssertionError(endpoint + " " + answer);
                }
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    static void accept(Map<String, Object> order) {
        driver("driver/accept", "order_id", id(order), "driver_id", "201", "car_number", "豫A·12345");
    }

    static String id(Map<String, Object> order) {
        return String.valueOf(order.get("order_id"));
    }

    static List<Map<String, Object>> conversation(Map<String, Object> order) {
        synchronized (AppServer.state()) {
            return new java.util.ArrayList<>(AppServer.state().conversations.get(id(order)));
        }
    }

    static Map<String, Object> last(Map<String, Object> order) {
        List<Map<String, Object>> messages = conversation(order);
        return messages.get(messages.size() - 1);
    }

    /** The chat opened on the order as the app opens it (order_id extra), once the order and its history are shown. */
    static ChatActivity open(Map<String, Object> order) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("order_id", id(order));
        ChatActivity chat = opened(Robolectric.buildActivity(ChatActivity.class, intent).setup()).get();
        int messages = conversation(order).size();
        AppServer.idleUntil(() -> chat.getOrderBean() != null && chat.getMAdapter().getData().size() == messages);
        return chat;
    }

    /** Keeps a screen the test opened, for close(). */
    static <T extends ActivityController<?>> T opened(T controller) {
        opened.add(controller);
        return controller;
    }

    /** Destroys the screens the test opened and signs out of the chat service: nothing of one test runs in the next. */
    static void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
        EMClient.getInstance().logout(false);
    }
}
