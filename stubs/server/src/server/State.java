// Stand-in for the app's own server: its in-memory state (users by phone and token, SMS codes, uploaded files,
// orders, messages...) and the seed data shipped beside it (data/seed.json).
package server;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class State {
    public final Map<String, Object> seed;
    public final Map<String, Map<String, Object>> usersByPhone = new LinkedHashMap<>();
    public final Map<String, String> phoneByToken = new HashMap<>();
    public final Map<String, String> smsCodes = new HashMap<>();
    /** Every SMS the server would have sent: "phone code", newest last (also appended to target/sms-outbox.txt). */
    public final List<String> smsOutbox = new ArrayList<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<Map<String, Object>> phoneLogs = new ArrayList<>();
    /** Orders by their order_id, in the fields of the app's OrderDetailBean; each keeps its conversation. */
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    public final Map<String, List<Map<String, Object>>> conversations = new HashMap<>();
    /** County circle posts, newest last (seed: circle_posts); unread counts of others' comments and likes per author id. */
    public final List<Map<String, Object>> circlePosts = new ArrayList<>();
    public final Map<String, Integer> circleUnread = new HashMap<>();
    /** Payments asked for by their id (pay_id, cancel_id): red packets, cancellation fees, WeChat/Alipay orders. */
    public final Map<String, Map<String, Object>> payments = new LinkedHashMap<>();
    /** Shared trip links (the app's iteration/duan) by their code. */
    public final Map<String, Map<String, Object>> shares = new HashMap<>();
    /** Chat pushes waiting for the chat service (Easemob stand-in) to deliver, by the user's uuid: {"C":{p,s,m,u}}. */
    public final Map<String, List<Map<String, Object>>> pushes = new HashMap<>();
    /** Messages to users (notices, order news): each with uid (the user's id) and is_read (0 until read). */
    public final List<Map<String, Object>> messages = new ArrayList<>();
    /** Voice call rooms (the order's id) and the client id the user's side holds in each. */
    public final Map<String, String> callRooms = new HashMap<>();
    /** Each user's saved addresses, emergency contacts, wallet items and product feedback (uid: the user's id). */
    public final List<Map<String, Object>> addresses = new ArrayList<>();
    public final List<Map<String, Object>> urgentContacts = new ArrayList<>();
    public final List<Map<String, Object>> walletItems = new ArrayList<>();
    public final List<Map<String, Object>> feedback = new ArrayList<>();
    private final Random random = new Random();
    private int nextId = 1000;

    public State(Map<String, Object> seed) {
        this.seed = seed;
        files.put("ad_splash.png", solidPng(0xFF2E7D32));
        files.put("ad_splash.html", "<html><body><h1>县域打车</h1></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** A small one-colour picture, as the seed's placeholder art. */
    static byte[] solidPng(int argb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                image.setRGB(x, y, argb);
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public static State seeded() {
        try (InputStreamReader reader = new InputStreamReader(State.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)) {
            return new State(StubServer.GSON.fromJson(reader, new TypeToken<Map<String, Object>>() {}.getType()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized int nextId() {
        return ++nextId;
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> seedList(String name) {
        return (List<Map<String, Object>>) seed.get(name);
    }

    public Map<String, Object> userByToken(String token) {
        String phone = phoneByToken.get(token);
        return phone == null ? null : usersByPhone.get(phone);
    }

    public String sendSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, code);
        smsOutbox.add(phone + " " + code);
        File outbox = new File("target/sms-outbox.txt");
        if (outbox.getParentFile().isDirectory()) {
            try (FileWriter writer = new FileWriter(outbox, true)) {
                writer.write(phone + " " + code + "\n");
            } catch (IOException ignored) {
                // the in-memory outbox still holds it
            }
        }
        return code;
    }

    /** The user of this phone, made on first login with the fields the app's UserInfoResultBean reads. */
    public Map<String, Object> userForPhone(String phone) {
        Map<String, Object> user = usersByPhone.get(phone);
        if (user == null) {
            user = new LinkedHashMap<>();
            int id = nextId();
            user.put("id", String.valueOf(id));
            user.put("other_id", "");
            user.put("pid", 0);
            user.put("cid", 0);
            user.put("aid", 0);
            user.put("lat", "");
            user.put("lng", "");
            user.put("phone", phone);
            user.put("ali_number", "");
            user.put("headimg", "");
            user.put("name", "");
            user.put("sex", 0);
            user.put("home", "");
            user.put("money", "0.00");
            user.put("losemoney", "0.00");
            user.put("status", 1);
            user.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
            user.put("active_time", String.valueOf(System.currentTimeMillis() / 1000));
            user.put("uuid", "u" + id);
            user.put("is_ring", 1);
            user.put("is_shake", 1);
            user.put("wechat_id", "");
            user.put("qq_id", "");
            user.put("micro_id", "");
            user.put("jitter_id", "");
            user.put("blacklist", 0);
            user.put("pname", "");
            user.put("cname", "");
            user.put("aname", "");
            user.put("guide", 0);
            user.put("telephone", seed.get("telephone"));
            usersByPhone.put(phone, user);
            welcome(user);
        }
        return user;
    }

    /** A new user's copies of the seed's welcome messages (unread) and wallet items (valid for their days from now). */
    private void welcome(Map<String, Object> user) {
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> seedMessage : seedList("messages")) {
            Map<String, Object> message = new LinkedHashMap<>(seedMessage);
            message.put("id", nextId());
            message.put("category", (int) Endpoints.parse(seedMessage.get("category")));
            message.put("type", (int) Endpoints.parse(seedMessage.get("type")));
            message.put("uid", user.get("id"));
            message.put("create_time", now);
            message.put("is_read", 0);
            messages.add(message);
        }
        for (Map<String, Object> seedItem : seedList("wallet")) {
            Map<String, Object> item = new LinkedHashMap<>(seedItem);
            item.put("uid", user.get("id"));
            item.put("create_time", String.valueOf(now));
            item.put("end_time", String.valueOf(now + 86400 * (long) Endpoints.parse(item.remove("days"))));
            walletItems.add(item);
        }
    }

    public String newToken(String phone) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        phoneByToken.put(token, phone);
        return token;
    }

    private static final String[] ORDER_TEXT_FIELDS = {"pid", "cid", "aid", "place_lat", "place_lng", "action_time",
            "place_name", "place_phone", "place_address", "target_lat", "target_lng", "target_name", "target_phone",
            "target_address", "receive_time", "issue_time", "complete_time", "audio", "audio_length", "d_aid", "d_pid",
            "d_cid", "driver_id", "driver_name", "driver_phone", "order_price", "driver_get_money", "tip", "price",
            "discount_id", "discount_money", "bonus", "payment", "place_area", "target_area", "goods_weight", "goods_type",
            "goods_img1", "goods_img2", "goods_img3", "shop_type", "schedule_time", "schedule_timestamp", "count",
            "fride_id", "is_fride", "is_temp", "is_flash", "distance", "car_brand", "car_number", "headimg",
            "driver_uuid", "user_star", "complain_car_number", "complain_content", "cancel_order_id",
            "cancel_order_status", "red_price"};
    private static final String[] ORDER_NUMBER_FIELDS = {"type", "ccomplaint", "status", "errand_type", "address_id",
            "is_consult", "is_complain", "is_luck", "store_order_id", "store_pt_order_id", "lgnore_address",
            "comments_status", "tnum", "pnum", "tui"};

    /** A new order of this user (status 0: waiting for a driver), from the fields the app sends. */
    public Map<String, Object> newOrder(Map<String, Object> user, Map<String, String> params) {
        Map<String, Object> order = new LinkedHashMap<>();
        int id = nextId();
        order.put("id", String.valueOf(id));
        order.put("uid", user.get("id"));
        order.put("order_id", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + id);
        order.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        order.put("user_uuid", user.get("uuid"));
        for (String field : ORDER_TEXT_FIELDS) {
            order.put(field, params.getOrDefault(field, ""));
        }
        for (String field : ORDER_NUMBER_FIELDS) {
            String value = params.get(field);
            order.put(field, value == null || !value.matches("-?\\d+") ? 0 : Integer.parseInt(value));
        }
        order.put("user_comments", new ArrayList<>());
        List<Object> users = new ArrayList<>();
        Map<String, Object> rider = new LinkedHashMap<>();
        rider.put("id", id);
        rider.put("order_id", order.get("order_id"));
        rider.put("uid", Integer.parseInt(String.valueOf(user.get("id"))));
        rider.put("headimg", user.get("headimg"));
        rider.put("uuid", user.get("uuid"));
        rider.put("type", 1);
        rider.put("is_fride", 0);
        rider.put("isCheck", false);
        rider.put("name", user.get("name"));
        users.add(rider);
        order.put("user_list", users);
        orders.put((String) order.get("order_id"), order);
        conversations.put((String) order.get("order_id"), new ArrayList<>());
        return order;
    }

    /** Appends a message to an order's conversation in the fields of the app's TalkHistoryBean (direction 1: the user's,
     *  2: the driver's, 0: the system's); content is the JSON text the app parses by type. */
    public Map<String, Object> addMessage(Map<String, Object> order, int type, int direction, Map<String, Object> content) {
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("content", StubServer.GSON.toJson(content));
        message.put("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        message.put("direction", direction);
        message.put("driver_id", order.get("driver_id"));
        message.put("driver_uuid", order.get("driver_uuid"));
        message.put("id", String.valueOf(nextId()));
        message.put("is_read", "0");
        message.put("is_receive", "0");
        message.put("order_id", order.get("order_id"));
        message.put("show_data", "");
        message.put("style", "0");
        message.put("tid", "");
        message.put("type", type);
        message.put("user_id", order.get("uid"));
        message.put("user_uuid", order.get("user_uuid"));
        message.put("is_qun", 0);
        message.put("p_show", "0");
        Map<String, Object> user = new LinkedHashMap<>(), driver = new LinkedHashMap<>();
        user.put("headimg", "");
        user.put("id", order.get("uid"));
        user.put("name", "");
        driver.put("headimg", order.get("headimg"));
        driver.put("id", order.get("driver_id"));
        driver.put("name", order.get("driver_name"));
        message.put("user", user);
        message.put("driver", driver);
        conversations.computeIfAbsent((String) order.get("order_id"), k -> new ArrayList<>()).add(message);
        return message;
    }

    /** Queues a chat push of this order for its user: p the order id, s the message type, m its text. */
    public void push(Map<String, Object> order, int type, String text) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("p", order.get("order_id"));
        c.put("s", type);
        c.put("m", text);
        c.put("u", Integer.parseInt(String.valueOf(order.get("uid"))));
        pushes.computeIfAbsent(String.valueOf(order.get("user_uuid")), k -> new ArrayList<>()).add(java.util.Collections.singletonMap("C", c));
    }

    /** A message of an order's conversation by its id (the app's push_id), or null. */
    public Map<String, Object> message(Map<String, Object> order, String id) {
        for (Map<String, Object> message : conversations.getOrDefault((String) order.get("order_id"), new ArrayList<>())) {
            if (String.valueOf(message.get("id")).equals(id)) {
                return message;
            }
        }
        return null;
    }

    /** An order by its order_id or by its numeric id (the app sends either). */
    public Map<String, Object> order(String orderIdOrId) {
        Map<String, Object> order = orders.get(orderIdOrId);
        if (order == null) {
            for (Map<String, Object> each : orders.values()) {
                if (String.valueOf(each.get("id")).equals(orderIdOrId)) {
                    return each;
                }
            }
        }
        return order;
    }

    /** Great-circle distance in kilometres. */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
