// Stand-in for the app's own server: the endpoints of one part of the app (see Endpoints): uploads, sign-in
// (SMS code, invite command, third-party accounts bound to a phone), the user's profile and home region.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.ok;
import static server.StubServer.reply;

final class AccountEndpoints {
    /** The user's field holding the account of each third-party sign-in class (1 WeChat, 2 QQ, 3 Weibo, 4 Douyin). */
    private static final String[] THIRD_FIELDS = {null, "wechat_id", "qq_id", "micro_id", "jitter_id"};

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        State state = server.state;

        // uploads: the stored file's URL (one) or URLs (several)
        server.on("user_api/user/uploadFile", call -> {
            byte[] file = call.files.get("file");
            return file == null ? reply(101, "请选择文件", null) : ok(store(server, call, "file"));
        });
        server.on("user_api/user/uploadFiles", call -> {
            List<String> urls = new ArrayList<>();
            for (String key : new ArrayList<>(call.files.keySet())) {
                if (key.startsWith("file[]")) {
                    urls.add(store(server, call, key));
                }
            }
            return urls.isEmpty() ? reply(101, "请选择文件", null) : ok(urls);
        });

        // sign-in: an SMS code, then the code (and an invite command) for a token
        StubServer.Handler sendCode = call -> {
            if (!call.get("phone").matches("1\\d{10}")) {
                return reply(101, "请输入正确的手机号", null);
            }
            state.sendSmsCode(call.get("phone"));
            return reply(100, "验证码已发送", null);
        };
        server.on("user_api/login/index", sendCode);
        server.on("user_api/iteration/index", sendCode);
        server.on("user_api/login/doLogin", call -> {
            if (!takeCode(state, call)) {
                return reply(101, "验证码错误", null);
            }
            return loggedIn(state, state.userForPhone(call.get("phone")));
        });
        server.on("user_api/iteration/doLogin", call -> {
            if (!((List<?>) state.seed.get("invite_commands")).contains(call.get("pass"))) {
                return reply(101, "口令号错误", null);
            }
            if (!takeCode(state, call)) {
                return reply(101, "验证码错误", null);
            }
            return loggedIn(state, state.userForPhone(call.get("phone")));
        });

        // third-party sign-in: a bound account gets a token; otherwise the app binds it to a phone
        server.on("driver_api/login/Land", call -> {
            String field = THIRD_FIELDS[Math.max(0, Math.min(4, call.getInt("class", 0)))];
            Map<String, Object> user = field == null ? null : find(state, field, call.get("id"));
            return user == null ? reply(101, "请先绑定手机号", null) : loggedIn(state, user);
        });
        server.on("driver_api/login/ThirdLand", call -> {
            String field = THIRD_FIELDS[Math.max(0, Math.min(4, call.getInt("class", 0)))];
            if (field == null || call.get("id").isEmpty()) {
                return reply(101, "授权信息有误", null);
            }
            return bind(state, call, field, call.get("id"));
        });
        // The auth string is returned unsigned, while the Alipay SDK expects sign and sign_type
        // parameters in the auth info a real server hands out.
        server.on("user_api/login/aliUserAuth", call -> ok("apiname=com.alipay.account.auth&method=alipay.open.auth.sdk.code.get"
                + "&app_name=mc&biz_type=openservice&product_id=APP_FAST_LOGIN&scope=kuaijie&auth_type=AUTHACCOUNT"
                + "&target_id=" + state.nextId()));
        server.on("user_api/login/aliAuth", call -> {
            if (call.get("code").isEmpty()) {
                return reply(101, "授权失败", null);
            }
            // The account id is made from the auth code's hash rather than by exchanging the code
            // with Alipay, as a real server must, so the same code always maps to the same
            // account.
            String aliId = "2088" + Integer.toHexString(call.get("code").hashCode());
            Map<String, Object> user = find(state, "ali_number", aliId);
            if (user != null) {
                Map<String, Object> data = token(state, user);
                data.put("status", 1);
                return ok(data);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("token", "");
            data.put("status", 0);
            data.put("other_id", aliId);
            data.put("name", "");
            data.put("headimg", "");
            return ok(data);
        });
        server.on("user_api/login/aliLogin", call -> call.get("ali_id").isEmpty() ? reply(101, "授权信息有误", null)
                : bind(state, call, "ali_number", call.get("ali_id")));

        // the user and the profile
        server.on("user_api/user/userInfo", call -> call.user == null ? reply(101, "请先登录", null) : ok(call.user));
        server.on("user_api/user/updateHeadimg", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            if (call.files.get("file") == null) {
                return reply(101, "请选择头像", null);
            }
            call.user.put("headimg", store(server, call, "file"));
            return reply(100, "修改成功", null);
        });
        StubServer.Handler updateUserInfo = call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            String type = call.get("type");
            if (type.equals("name") && !call.get("param").trim().isEmpty()) {
                call.user.put("name", call.get("param").trim());
            } else if (type.matches("sex|is_ring|is_shake") && call.get("param").matches(type.equals("sex") ? "[12]" : "[01]")) {
                call.user.put(type, Integer.parseInt(call.get("param")));
            } else {
                return reply(101, "参数错误", null);
            }
            return reply(100, "修改成功", null);
        };
        server.on("user_api/user/updateUserInfo", updateUserInfo);
        server.on("app/user/updateUserInfo", updateUserInfo);

        // the home region: the seed's tree of provinces, cities and areas
        server.on("user_api/site/getRegion", call -> {
            List<Map<String, Object>> level = children(state, call.get("type"), call.getInt("id", -1));
            return level == null ? reply(101, "参数错误", null) : ok(regions(level));
        });
        server.on("app/site/get_regions", call -> {
            for (Map<String, Object> province : state.seedList("regions")) {
                for (Map<String, Object> city : list(province, "cities")) {
                    if (city.get("name").equals(call.get("city"))) {
                        return ok(regions(list(city, "areas")));
                    }
                }
            }
            return ok(new ArrayList<>());
        });
        server.on("user_api/user/confirmArea", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            Map<String, Object> province = byId(children(state, "p", 0), call.getInt("pid", -1));
            Map<String, Object> city = province == null ? null : byId(list(province, "cities"), call.getInt("cid", -1));
            Map<String, Object> area = city == null ? null : byId(list(city, "areas"), call.getInt("aid", -1));
            if (area == null) {
                return reply(101, "请选择正确的家乡", null);
            }
            boolean first = Endpoints.parse(call.user.get("pid")) == 0;
            String[] levels = {"p", "c", "a"};
            Map<?, ?>[] chosen = {province, city, area};
            for (int i = 0; i < 3; i++) {
                call.user.put(levels[i] + "id", Integer.parseInt(Endpoints.number(chosen[i].get("id"))));
                call.user.put(levels[i] + "name", chosen[i].get("name"));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("price", first ? state.seed.get("region_bonus") : "0");
            return reply(100, "家乡设置成功", data);
        });
    }

    /** Keeps an uploaded file under a new name (with the sent file's extension) and gives its URL. */
    static String store(StubServer server, StubServer.Call call, String key) {
        String filename = call.get(key + ".filename");
        int dot = filename.lastIndexOf('.');
        String name = "up" + server.state.nextId() + (dot < 0 ? "" : filename.substring(dot));
        server.state.files.put(name, call.files.get(key));
        return server.baseUrl() + "files/" + name;
    }

    /** True (and the code used up) when the call's code is the one last sent to its phone. */
    private static boolean takeCode(State state, StubServer.Call call) {
        String code = state.smsCodes.get(call.get("phone"));
        if (code == null || !code.equals(call.get("code"))) {
            return false;
        }
        state.smsCodes.remove(call.get("phone"));
        return true;
    }

    private static Map<String, Object> token(State state, Map<String, Object> user) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("token", state.newToken((String) user.get("phone")));
        return data;
    }

    private static Map<String, Object> loggedIn(State state, Map<String, Object> user) {
        return reply(100, "登录成功", token(state, user));
    }

    /** Binds a third-party account (field = id) to the phone the SMS code was sent to. */
    private static Map<String, Object> bind(State state, StubServer.Call call, String field, String id) {
        if (!takeCode(state, call)) {
            return reply(101, "验证码错误", null);
        }
        Map<String, Object> user = state.userForPhone(call.get("phone"));
        user.put(field, id);
        user.put("other_id", id);
        for (String name : new String[]{"name", "headimg"}) {
            if ("".equals(user.get(name))) {
                user.put(name, call.get(name));
            }
        }
        return reply(100, "绑定成功", token(state, user));
    }

    private static Map<String, Object> find(State state, String field, String value) {
        for (Map<String, Object> user : state.usersByPhone.values()) {
            if (!value.isEmpty() && value.equals(user.get(field))) {
                return user;
            }
        }
        return null;
    }

    /** The provinces ("p"), the cities of a province ("c") or the areas of a city ("a"); null if none such. */
    private static List<Map<String, Object>> children(State state, String type, int id) {
        List<Map<String, Object>> provinces = state.seedList("regions");
        if (type.equals("p")) {
            return provinces;
        }
        if (type.equals("c")) {
            Map<String, Object> province = byId(provinces, id);
            return province == null ? null : list(province, "cities");
        }
        for (Map<String, Object> province : type.equals("a") ? provinces : new ArrayList<Map<String, Object>>()) {
            Map<String, Object> city = byId(list(province, "cities"), id);
            if (city != null) {
                return list(city, "areas");
            }
        }
        return null;
    }

    private static Map<String, Object> byId(List<Map<String, Object>> level, int id) {
        for (Map<String, Object> region : level) {
            if (Endpoints.number(region.get("id")).equals(String.valueOf(id))) {
                return region;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> region, String name) {
        return (List<Map<String, Object>>) region.get(name);
    }

    /** A level as the app's RegionResultBean reads it: id, name, pinyin (worked out by the app). */
    private static List<Map<String, Object>> regions(List<Map<String, Object>> level) {
        List<Map<String, Object>> answer = new ArrayList<>();
        for (Map<String, Object> region : level) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Integer.parseInt(Endpoints.number(region.get("id"))));
            item.put("name", region.get("name"));
            item.put("pinyin", "");
            answer.add(item);
        }
        return answer;
    }
}
