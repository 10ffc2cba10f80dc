// Stand-in for the app's own server: the endpoints the app calls, each reading the parameters the app sends and
// answering the fields the app reads.
package server;

import java.util.ArrayList;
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
