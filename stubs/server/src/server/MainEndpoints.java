// Stand-in for the app's own server: the endpoints of the main screen (see Endpoints): orders in progress, badges,
// ordering a chosen taxi, the guide record.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.ok;
import static server.StubServer.reply;

final class MainEndpoints {
    /** The farthest (km) a chosen taxi may be from the passenger. */
    private static final double TAXI_RANGE_KM = 3;

    private MainEndpoints() {
    }

    static void register(StubServer server) {
        State state = server.state;

        // the user's orders in progress by kind (taxi 1, behalf 2, carpool 3) and unpaid cancellation fees
        server.on("user_api/order/processing", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            String[] kinds = {"shunfeng", "taxi", "behalf", "damages"};
            for (String kind : kinds) {
                data.put(kind, new ArrayList<>());
            }
            for (Map<String, Object> order : state.orders.values()) {
                if (!String.valueOf(call.user.get("id")).equals(String.valueOf(order.get("uid")))) {
                    continue;
                }
                int type = (int) Endpoints.parse(order.get("type")), status = (int) Endpoints.parse(order.get("status"));
                Map<String, Object> payment = state.payments.get(String.valueOf(order.get("cancel_order_id")));
                if (status == 2 && payment != null && !Boolean.TRUE.equals(payment.get("paid"))) {
                    list(data, "damages").add(item(order, type, "WYJ" + payment.get("id")));
                } else if (status != 2 && status < 10 && type >= 1 && type <= 3) {
                    list(data, type == 1 ? "taxi" : type == 2 ? "behalf" : "shunfeng").add(item(order, type, (String) order.get("order_id")));
                }
            }
            return ok(data);
        });

        server.on("user_api/orderx/unread_message", call -> {
            int num = 0;
            for (Map<String, Object> message : state.messages) {
                if (call.user != null && String.valueOf(call.user.get("id")).equals(String.valueOf(message.get("uid")))
                        && Endpoints.parse(message.get("is_read")) == 0) {
                    num++;
                }
            }
            return ok(count(num));
        });
        server.on("user_api/iteration/prompt", call ->
                ok(count(call.user == null ? 0 : state.circleUnread.getOrDefault(String.valueOf(call.user.get("id")), 0))));

        // a taxi chosen on the map: the order goes to that driver while the taxi is near enough
        server.on("user_api/order/insert_order_user", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            Map<String, Object> car = null;
            for (Map<String, Object> each : state.seedList("cars")) {
                if (call.get("driver_id").equals(each.get("id"))) {
                    car = each;
                }
            }
            if (car == null) {
                return reply(101, "该车辆已下线", null);
            }
            if (State.distanceKm(Endpoints.parse(call.get("place_lat")), Endpoints.parse(call.get("place_lng")),
                    Endpoints.parse(car.get("lat")), Endpoints.parse(car.get("lng"))) > TAXI_RANGE_KM) {
                return reply(104, "车辆距您过远", null);
            }
            Map<String, String> params = new LinkedHashMap<>(call.params);
            params.put("status", "1");
            params.putIfAbsent("place_area", call.get("area"));
            params.put("driver_name", String.valueOf(car.get("name")));
            params.put("driver_phone", String.valueOf(car.get("phone")));
            params.put("driver_uuid", String.valueOf(car.get("uuid")));
            params.put("headimg", String.valueOf(car.get("headimg")));
            Map<String, Object> answer = new LinkedHashMap<>(state.newOrder(call.user, params));
            answer.put("number", Integer.parseInt((String) answer.get("id")));
            answer.remove("user_list");
            answer.remove("user_comments");
            return ok(answer);
        });

        // the guide's finished tips (bits), and whether the user has finished an order before (101: yes)
        server.on("user_api/iteration/guide", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            call.user.put("guide", call.getInt("guide", 0));
            return ok(null);
        });
        server.on("user_api/order/over", call -> {
            for (Map<String, Object> order : state.orders.values()) {
                if (call.user != null && String.valueOf(call.user.get("id")).equals(String.valueOf(order.get("uid")))
                        && Endpoints.parse(order.get("status")) >= 10) {
                    return reply(101, "已完成过订单", null);
                }
            }
            return ok(null);
        });
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> data, String kind) {
        return (List<Object>) data.get(kind);
    }

    /** An order in the fields of the app's OrderProcessDataBean. */
    private static Map<String, Object> item(Map<String, Object> order, int type, String orderId) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("uid", (int) Endpoints.parse(order.get("uid")));
        item.put("driver_id", (int) Endpoints.parse(order.get("driver_id")));
        item.put("id", (int) Endpoints.parse(order.get("id")));
        item.put("order_id", orderId);
        item.put("type", type);
        item.put("car_order_id", 0);
        item.put("order_order_id", order.get("order_id"));
        return item;
    }

    private static Map<String, Object> count(int num) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("num", num);
        return data;
    }
}
