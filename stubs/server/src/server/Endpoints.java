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
        // the ads of the user's county; an ad with aid 0 names no county and shows in all
        server.on("user_api/site/get_ads", call -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> ad : state.seedList("ads")) {
                String aid = number(ad.get("aid"));
                if (call.get("type").equals(number(ad.get("type"))) && call.get("send_type").equals(number(ad.get("send_type")))
                        && (aid.equals("0") || aid.equals(call.get("aid")))) {
                    Map<String, Object> answer = new LinkedHashMap<>(ad);
                    answer.put("picture", server.baseUrl() + ad.get("picture"));
                    answer.put("url", server.baseUrl() + ad.get("url"));
                    ads.add(answer);
                }
            }
            return ads.isEmpty() ? reply(101, "暂无广告", null) : ok(ads);
        });
        // the county's activities, paged
        server.on("app/site/activityList", call -> {
            List<Map<String, Object>> activities = new ArrayList<>();
            for (Map<String, Object> activity : state.seedList("activities")) {
                if (number(activity.get("aid")).equals(call.get("aid"))) {
                    activities.add(activity);
                }
            }
            return ok(page(call, activities, 10));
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

    /** The page that the call asks for (page from 1, pagesize or this default) of the items. */
    static <T> List<T> page(StubServer.Call call, List<T> items, int defaultSize) {
        int size = Math.max(1, call.getInt("pagesize", defaultSize)), from = (Math.max(1, call.getInt("page", 1)) - 1) * size;
        return new ArrayList<>(items.subList(Math.min(from, items.size()), Math.min(from + size, items.size())));
    }

    static double parse(Object value) {
        try {
            return Double.parseDouble(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
