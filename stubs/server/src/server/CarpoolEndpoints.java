// Stand-in for the app's own server: the endpoints of one part of the app (see Endpoints): the carpool hall,
// voice orders of the carpool, errand and scheduled-ride screens, and the user's order list.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.ok;
import static server.StubServer.reply;

final class CarpoolEndpoints {
    private static final int SEATS = 4;

    private CarpoolEndpoints() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer server) {
        State state = server.state;

        // type 1: the county's carpool is open; otherwise the message says it isn't
        server.on("user_api/orderx/crpool_settings", call -> {
            Map<String, Object> settings = (Map<String, Object>) state.seed.get("carpool_settings");
            return reply(100, number(settings.get("type")) == 1 ? "成功" : (String) settings.get("closed_msg"), settings);
        });
        // open carpools of the area with seats left, newest first
        server.on("user_api/orderx/get_new_order_list", call -> {
            List<Map<String, Object>> open = new ArrayList<>();
            for (Map<String, Object> order : state.orders.values()) {
                if (number(order.get("type")) == 3 && number(order.get("status")) != 2 && number(order.get("status")) < 5
                        && call.get("area").equals(order.get("place_area")) && seatsLeft(order) > 0) {
                    open.add(0, order);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : Endpoints.page(call, open, 10)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : new String[]{"order_id", "place_address", "target_address", "order_price", "status", "is_consult", "audio"}) {
                    row.put(field, order.get(field));
                }
                row.put("create_time", time(order.get("create_time")));
                row.put("num", seatsLeft(order));
                List<Object> heads = new ArrayList<>();
                for (Map<String, Object> rider : (List<Map<String, Object>>) order.get("user_list")) {
                    heads.add(rider.get("headimg"));
                }
                row.put("image", heads);
                rows.add(row);
            }
            return ok(rows);
        });
        server.on("user_api/orderx/carpool", call -> {
            Map<String, Object> order = state.orders.get(call.get("order_id"));
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            if (order == null || number(order.get("type")) != 3 || number(order.get("status")) == 2) {
                return reply(101, "该拼车已结束", null);
            }
            List<Map<String, Object>> riders = (List<Map<String, Object>>) order.get("user_list");
            for (Map<String, Object> rider : riders) {
                if (String.valueOf(call.user.get("id")).equals(String.valueOf(rider.get("uid")))) {
                    return reply(101, "您已加入该拼车", null);
                }
            }
            if (seatsLeft(order) <= 0) {
                return reply(101, "该拼车人数已满", null);
            }
            Map<String, Object> rider = new LinkedHashMap<>(riders.get(0));
            rider.put("id", state.nextId());
            rider.put("uid", Integer.parseInt(String.valueOf(call.user.get("id"))));
            rider.put("headimg", call.user.get("headimg"));
            rider.put("uuid", call.user.get("uuid"));
            rider.put("name", call.user.get("name"));
            rider.put("type", 2);
            riders.add(rider);
            return ok(order.get("order_id"));
        });

        // a voice order (carpool type 3, errand type 4, scheduled ride): waits for a driver (status 1)
        StubServer.Handler insertOrder = call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            Map<String, String> params = new LinkedHashMap<>(call.params);
            params.put("status", "1");
            params.putIfAbsent("place_area", call.get("area"));
            Map<String, Object> answer = new LinkedHashMap<>(state.newOrder(call.user, params));
            answer.put("number", Integer.parseInt((String) answer.get("id")));
            answer.remove("user_list");
            answer.remove("user_comments");
            return ok(answer);
        };
        server.on("user_api/order/insert_order", insertOrder);
        server.on("app/order/insert_order", insertOrder);
        server.on("app/user/uploadFile", call ->
                call.files.get("file") == null ? reply(101, "请选择文件", null) : ok(AccountEndpoints.store(server, call, "file")));
        server.on("app/order/cancelOrder", call -> {
            Map<String, Object> order = state.orders.get(call.get("order_id"));
            if (order == null || call.user == null || !String.valueOf(call.user.get("id")).equals(String.valueOf(order.get("uid")))
                    || number(order.get("status")) != 1) {
                return reply(101, "订单无法取消", null);
            }
            order.put("status", 2);
            return reply(100, "订单已取消", null);
        });

        // the user's orders by tab: 0 all, 1 in progress, 2 finished (cancelled, completed, refunded)
        server.on("user_api/order/get_order_list", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> order : state.orders.values()) {
                int status = number(order.get("status"));
                boolean finished = status == 2 || status >= 10;
                if (rides(order, call.user) && (call.getInt("type", 0) == 0 || (call.getInt("type", 0) == 2) == finished)) {
                    mine.add(0, order);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> order : Endpoints.page(call, mine, 10)) {
                Map<String, Object> row = new LinkedHashMap<>();
                for (String field : new String[]{"create_time", "place_name", "place_phone", "order_id", "place_address",
                        "target_address", "audio", "audio_length", "receive_time", "target_name", "issue_time", "headimg", "user_list"}) {
                    row.put(field, order.get(field));
                }
                for (String field : new String[]{"uid", "errand_type", "id", "type", "status", "fride_id"}) {
                    row.put(field, number(order.get(field)));
                }
                row.put("t_type", String.valueOf(order.get("type")));
                row.put("fride_order_id", "");
                rows.add(row);
            }
            return ok(rows);
        });
        server.on("user_api/order/order_del", call -> {
            for (Map<String, Object> order : new ArrayList<>(state.orders.values())) {
                int status = number(order.get("status"));
                if (call.get("id").equals(String.valueOf(order.get("id"))) && call.user != null
                        && String.valueOf(call.user.get("id")).equals(String.valueOf(order.get("uid"))) && (status == 2 || status >= 10)) {
                    state.orders.remove((String) order.get("order_id"));
                    state.conversations.remove((String) order.get("order_id"));
                    return reply(100, "删除成功", null);
                }
            }
            return reply(101, "该订单无法删除", null);
        });
    }

    @SuppressWarnings("unchecked")
    private static boolean rides(Map<String, Object> order, Map<String, Object> user) {
        for (Map<String, Object> rider : (List<Map<String, Object>>) order.get("user_list")) {
            if (String.valueOf(user.get("id")).equals(String.valueOf(rider.get("uid")))) {
                return true;
            }
        }
        return false;
    }

    /** Seats of the car not yet taken: the riders, and the extra people the first one booked for. */
    @SuppressWarnings("unchecked")
    private static int seatsLeft(Map<String, Object> order) {
        int booked = Math.max(1, number(order.get("count")));
        return SEATS - booked - (((List<Object>) order.get("user_list")).size() - 1);
    }

    private static String time(Object seconds) {
        return new SimpleDateFormat("MM-dd HH:mm").format(new Date((long) Endpoints.parse(seconds) * 1000));
    }

    private static int number(Object value) {
        return (int) Endpoints.parse(value);
    }
}
