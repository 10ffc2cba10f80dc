// Stand-in for the app's own server: the endpoints the app calls, each reading the parameters the app sends and
// answering the fields the app reads.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.ok;
import static server.StubServer.reply;

final class Endpoints {
    private Endpoints() {
    }

    static void register(StubServer server) {
        State state = server.state;
        MainEndpoints.register(server);
        AccountEndpoints.register(server);
        ServiceEndpoints.register(server);
        CircleEndpoints.register(server);
        CarpoolEndpoints.register(server);
        ChatEndpoints.register(server);
        OrderActionEndpoints.register(server);

        // sign-in
        server.on("user_api/login/index", call -> {
            if (!call.get("phone").matches("1\\d{10}")) {
                return reply(101, "请输入正确的手机号", null);
            }
            state.sendSmsCode(call.get("phone"));
            return ok(null);
        });
        server.on("user_api/login/doLogin", call -> {
            String phone = call.get("phone");
            String code = state.smsCodes.get(phone);
            if (code == null || !code.equals(call.get("code"))) {
                return reply(101, "验证码错误", null);
            }
            state.smsCodes.remove(phone);
            state.userForPhone(phone);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", state.newToken(phone));
            return ok(data);
        });

        // the user
        server.on("user_api/user/userInfo", call -> call.user == null ? reply(101, "请先登录", null) : ok(call.user));

        // start-up
        server.on("user_api/site/get_ads", call -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> ad : state.seedList("ads")) {
                if (call.get("type").equals(number(ad.get("type"))) && call.get("send_type").equals(number(ad.get("send_type")))) {
                    Map<String, Object> answer = new LinkedHashMap<>(ad);
                    answer.put("picture", server.baseUrl() + ad.get("picture"));
                    answer.put("url", server.baseUrl() + ad.get("url"));
                    ads.add(answer);
                }
            }
            return ads.isEmpty() ? reply(101, "暂无广告", null) : ok(ads);
        });
        server.on("user_api/site/get_version", call -> ok(state.seed.get("version")));
        server.on("user_api/order/phone_log", call -> {
            state.phoneLogs.add(new LinkedHashMap<>(call.params));
            return ok(null);
        });
        server.on("user_api/site/get_round_driver_list", call -> {
            double lat = parse(call.get("lat")), lng = parse(call.get("lng"));
            double radius = parse(call.get("radius"));
            List<Map<String, Object>> cars = new ArrayList<>();
            for (Map<String, Object> car : state.seedList("cars")) {
                if (State.distanceKm(lat, lng, parse(car.get("lat")), parse(car.get("lng"))) <= radius) {
                    cars.add(car);
                }
            }
            return ok(cars);
        });
        server.on("user_api/order/processing", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (String kind : new String[]{"shunfeng", "taxi", "behalf", "damages"}) {
                data.put(kind, Collections.emptyList());
            }
            return ok(data);
        });
        server.on("user_api/orderx/unread_message", call -> ok(count(0)));
        server.on("user_api/iteration/prompt", call -> ok(count(0)));
    }

    private static Map<String, Object> count(int num) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("num", num);
        return data;
    }

    /** A seed number as the app sends it ("1", not "1.0"). */
    static String number(Object value) {
        return value instanceof Double ? String.valueOf(((Double) value).intValue()) : String.valueOf(value);
    }

    static double parse(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
