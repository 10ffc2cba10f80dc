// Stand-in for the app's own server: an order's chat (the order, its paged history, the messages the user sends), the
// driver's score and position, the voice call's signalling, the chat service's delivery of pushes, and the driver's
// side of an order (driver/*: another app, played here by tests and tries), each step queuing a push for the user.
package server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.ok;
import static server.StubServer.reply;

final class ChatEndpoints {
    private static final String[] STAR_NAMES = {"很差", "较差", "一般", "满意", "非常满意"};

    private ChatEndpoints() {
    }

    static void register(StubServer server) {
        State state = server.state;

        server.on("user_api/order/order_info", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            return order == null ? reply(101, "订单不存在", null) : ok(order);
        });
        server.on("user_api/site/get_push", call -> {
            Map<String, Object> order = state.order(call.get("id"));
            if (order == null) {
                return reply(101, "订单不存在", null);
            }
            List<Map<String, Object>> newestFirst = new ArrayList<>(state.conversations.get((String) order.get("order_id")));
            java.util.Collections.reverse(newestFirst);
            return ok(Endpoints.page(call, newestFirst, 20));
        });
        server.on("user_api/site/push_and_insert", call -> {
            Map<String, Object> order = state.order(call.get("id"));
            if (order == null) {
                return reply(101, "订单不存在", null);
            }
            Map<String, Object> message = state.addMessage(order, call.getInt("type", 0), 1, new LinkedHashMap<>());
            message.put("content", call.get("content"));
            message.put("push_content", call.get("push_content"));
            return ok(null);
        });
        server.on("app/order/set_daimai_order", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null) {
                return reply(101, "订单不存在", null);
            }
            order.put("target_address", call.get("address_detail"));
            order.put("target_name", call.get("name"));
            order.put("target_phone", call.get("phone"));
            order.put("address_id", call.getInt("address_id", 0));
            return ok(null);
        });

        // the driver
        server.on("user_api/iteration/score", call -> {
            Map<String, Object> car = car(state, call.get("driver_id"));
            if (car == null) {
                return reply(101, "司机不存在", null);
            }
            int[] counts = new int[5];
            int num = 0, total = 0;
            for (Map<String, Object> order : state.orders.values()) {
                int star = (int) Endpoints.parse(order.get("user_star"));
                if (car.get("id").equals(order.get("driver_id")) && star >= 1 && star <= 5) {
                    counts[star - 1]++;
                    num++;
                    total += star;
                }
            }
            Map<String, Object> list = new LinkedHashMap<>(car);
            list.put("id", Integer.parseInt(String.valueOf(car.get("id"))));
            list.put("is_carry", (int) Endpoints.parse(car.get("is_carry")));
            list.put("star", num == 0 ? 0 : Math.round(10.0 * total / num) / 10.0);
            list.put("num", num);
            List<Map<String, Object>> stars = new ArrayList<>();
            for (int i = 0; i < 5; i++) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", STAR_NAMES[i]);
                row.put("num", String.valueOf(counts[i]));
                stars.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            data.put("star", stars);
            return ok(data);
        });
        server.on("user_api/site/get_driver_info", call -> {
            for (Map<String, Object> car : state.seedList("cars")) {
                if (car.get("uuid").equals(call.get("uuid"))) {
                    Map<String, Object> driver = new LinkedHashMap<>(car);
                    for (Map<String, Object> order : state.orders.values()) {
                        if (car.get("id").equals(order.get("driver_id"))) {
                            driver.put("car_number", order.get("car_number"));
                        }
                    }
                    return ok(driver);
                }
            }
            return reply(101, "司机不存在", null);
        });

        // the voice call: call time left (seed voice_call_seconds less the user's talk time), the room's client ids
        server.on("user_api/site/remainingTime", call -> {
            int used = 0;
            for (Map<String, Object> order : state.orders.values()) {
                if (call.user != null && call.user.get("id").equals(order.get("uid"))) {
                    for (Map<String, Object> message : state.conversations.get((String) order.get("order_id"))) {
                        if (Endpoints.parse(message.get("type")) == 60 && message.get("push_content") != null) {
                            Map<String, Object> push = StubServer.GSON.fromJson(String.valueOf(message.get("push_content")),
                                    new TypeToken<Map<String, Object>>() {}.getType());
                            used += (int) Endpoints.parse(push.get("voiceCallDuration"));
                        }
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("voice_status", used < Endpoints.parse(state.seed.get("voice_call_seconds")) ? 1 : 0);
            return ok(data);
        });
        server.on("user_api/site/cliendIds_user", call -> {
            state.callRooms.put(call.get("roomId"), call.get("clientId"));
            return ok(null);
        });
        server.on("user_api/site/leaveCliendIds_user", call -> {
            state.callRooms.remove(call.get("roomId"));
            return ok(null);
        });

        // the chat service (Easemob stand-in) takes the pushes queued for a signed-in user
        server.on("easemob/messages", call -> {
            List<Map<String, Object>> queued = state.pushes.remove(call.get("user"));
            List<String> texts = new ArrayList<>();
            for (Map<String, Object> push : queued == null ? new ArrayList<Map<String, Object>>() : queued) {
                texts.add(StubServer.GSON.toJson(push));
            }
            return ok(texts);
        });

        // the driver's side
        server.on("driver/accept", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            Map<String, Object> car = car(state, call.get("driver_id"));
            if (order == null || car == null || Endpoints.parse(order.get("status")) != 1) {
                return reply(101, "无法接单", null);
            }
            order.put("driver_id", car.get("id"));
            order.put("driver_name", car.get("name"));
            order.put("driver_phone", car.get("phone"));
            order.put("driver_uuid", car.get("uuid"));
            order.put("headimg", car.get("headimg"));
            order.put("car_number", call.get("car_number"));
            order.put("receive_time", String.valueOf(System.currentTimeMillis() / 1000));
            return step(state, order, 3, 9, car.get("name") + "已接单，正在赶来");
        });
        server.on("driver/arrive", call -> step(state, state.order(call.get("order_id")), 4, 100, "司机已到达上车地点"));
        server.on("driver/start", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order != null) {
                order.put("issue_time", String.valueOf(System.currentTimeMillis() / 1000));
            }
            return step(state, order, 5, 100, "行程已开始");
        });
        server.on("driver/end", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order != null) {
                order.put("complete_time", String.valueOf(System.currentTimeMillis() / 1000));
            }
            return step(state, order, 9, 100, "已到达目的地");
        });
        server.on("driver/bill", call -> {
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("PRICE", call.get("price"));
            Map<String, Object> bill = body("账单：" + call.get("price") + "元", 28, price);
            bill.put("T", 0);
            bill.put("H", 0);
            return say(state, call.get("order_id"), bill);
        });
        server.on("driver/message", call -> {
            Map<String, Object> text = new LinkedHashMap<>();
            text.put("TEXT", call.get("text"));
            return say(state, call.get("order_id"), body(call.get("text"), 20, text));
        });
        server.on("driver/destination", call -> {
            Map<String, Object> ask = body("请告诉我您的目的地", 27, null);
            ask.put("T", 0);
            ask.put("H", 0);
            return say(state, call.get("order_id"), ask);
        });
        server.on("driver/red_packet", call -> {
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("PRICE", call.get("price"));
            Map<String, Object> ask = body("司机请求红包" + call.get("price") + "元", 72, price);
            ask.put("H", 1);
            return say(state, call.get("order_id"), ask);
        });
        server.on("driver/check_address", call -> say(state, call.get("order_id"), body("请确认收货地址", 50, null)));
        // a step of a voice call from the driver (VoiceCallParameter's voiceCallStatus: 1 calling, 2 answered, 3 cancelled,
        // 4 rejected, 6 hung up)
        server.on("driver/call", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null) {
                return reply(101, "订单不存在", null);
            }
            int status = call.getInt("status", 1);
            String text = call.get("message");
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("call_status", status);
            p.put("message", text);
            state.addMessage(order, 60, 2, body(text, 60, p));
            Map<String, Object> push = new LinkedHashMap<>();
            push.put("type", "60");
            push.put("voiceCallStatus", status);
            push.put("voiceCallMessage", text);
            push.put("voiceCallDuration", call.getInt("duration", 0));
            state.push(order, 60, StubServer.GSON.toJson(push));
            return ok(null);
        });
    }

    private static Map<String, Object> car(State state, String id) {
        for (Map<String, Object> car : state.seedList("cars")) {
            if (car.get("id").equals(id)) {
                return car;
            }
        }
        return null;
    }

    /** A message's JSON content as the app's Talk*Bean classes read it: M text, S type, P payload. */
    static Map<String, Object> body(String m, int s, Object p) {
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("M", m);
        content.put("S", s);
        content.put("P", p);
        return content;
    }

    /** The order moves to this status; a system message of this type tells the user. */
    private static Map<String, Object> step(State state, Map<String, Object> order, int status, int type, String text) {
        if (order == null) {
            return reply(101, "订单不存在", null);
        }
        order.put("status", status);
        state.addMessage(order, type, 0, body(text, type, null));
        state.push(order, type, text);
        return ok(null);
    }

    /** The driver's message of this content in the order's chat. */
    private static Map<String, Object> say(State state, String orderId, Map<String, Object> content) {
        Map<String, Object> order = state.order(orderId);
        if (order == null) {
            return reply(101, "订单不存在", null);
        }
        int type = (int) Endpoints.parse(content.get("S"));
        state.addMessage(order, type, 2, content);
        state.push(order, type, String.valueOf(content.get("M")));
        return ok(null);
    }
}
