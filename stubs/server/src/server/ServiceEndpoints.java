// Stand-in for the app's own server: the endpoints of one part of the app (see Endpoints): saved addresses, emergency
// contacts and the police call, messages by category with their read state, the wallet, guides, FAQ and feedback.
package server;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.ok;
import static server.StubServer.reply;

final class ServiceEndpoints {
    /** Message categories by their type (1..5), as the app's MessageListBean names them. */
    private static final String[] CATEGORY_FIELDS = {null, "system", "loose", "coupon", "order", "complaint"};
    private static final String[] CATEGORY_NAMES = {null, "系统消息", "零钱消息", "优惠券消息", "订单消息", "投诉消息"};
    private static final String[] ADDRESS_FIELDS = {"name", "phone", "address", "address_detail", "address_name", "lat", "lng", "area"};
    private static final int MAX_URGENT = 3;
    private static final int QUESTIONS_PER_PAGE = 5;

    private ServiceEndpoints() {
    }

    static void register(StubServer server) {
        State state = server.state;
        state.files.put("wallet_rule.html", "<html><body><h1>活动规则</h1><p>红包在有效期内下单可用，过期作废。</p></body></html>"
                .getBytes(StandardCharsets.UTF_8));

        // saved addresses
        server.on("user_api/user/addressList", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            List<Map<String, Object>> mine = mine(state.addresses, call.user);
            mine.sort((a, b) -> (int) b.get("def") - (int) a.get("def"));
            return ok(Endpoints.page(call, mine, 10));
        });
        server.on("user_api/user/addAddress", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            Map<String, Object> address = new LinkedHashMap<>();
            address.put("id", state.nextId());
            address.put("uid", Integer.parseInt(String.valueOf(call.user.get("id"))));
            state.addresses.add(fillAddress(state, call, address));
            return reply(100, "添加成功", null);
        });
        server.on("user_api/user/editAddress", call -> {
            Map<String, Object> address = find(state.addresses, call);
            if (address == null) {
                return reply(101, "地址不存在", null);
            }
            fillAddress(state, call, address);
            return reply(100, "修改成功", null);
        });
        server.on("user_api/user/delAddress", call -> {
            Map<String, Object> address = find(state.addresses, call);
            if (address == null) {
                return reply(101, "地址不存在", null);
            }
            state.addresses.remove(address);
            return reply(100, "删除成功", null);
        });

        // emergency contacts and the police call
        server.on("user_api/user/urgentList", call -> call.user == null ? reply(101, "请先登录", null)
                : ok(mine(state.urgentContacts, call.user)));
        server.on("user_api/user/addUrgent", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            if (mine(state.urgentContacts, call.user).size() >= MAX_URGENT) {
                return reply(101, "最多添加" + MAX_URGENT + "位紧急联系人", null);
            }
            Map<String, Object> contact = new LinkedHashMap<>();
            contact.put("create_time", (int) (System.currentTimeMillis() / 1000));
            contact.put("id", state.nextId());
            contact.put("relation", "");
            contact.put("style", 0);
            contact.put("uid", Integer.parseInt(String.valueOf(call.user.get("id"))));
            state.urgentContacts.add(fillContact(call, contact));
            return reply(100, "添加成功", null);
        });
        server.on("user_api/user/editUrgent", call -> {
            Map<String, Object> contact = find(state.urgentContacts, call);
            if (contact == null) {
                return reply(101, "联系人不存在", null);
            }
            fillContact(call, contact);
            return reply(100, "修改成功", null);
        });
        server.on("user_api/user/delUrgent", call -> {
            Map<String, Object> contact = find(state.urgentContacts, call);
            if (contact == null) {
                return reply(101, "联系人不存在", null);
            }
            state.urgentContacts.remove(contact);
            return reply(100, "删除成功", null);
        });
        // the alarm goes to the user's emergency contacts by SMS; with none to tell, the user is asked to add one
        server.on("user_api/user/call110", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            List<Map<String, Object>> contacts = mine(state.urgentContacts, call.user);
            for (Map<String, Object> contact : contacts) {
                state.smsOutbox.add(contact.get("phone") + " 您的紧急联系人" + call.user.get("phone") + "正在一键报警，请尽快与其联系");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("type", contacts.isEmpty() ? 0 : 1);
            return reply(100, contacts.isEmpty() ? "请先添加紧急联系人" : "已通知您的紧急联系人", data);
        });

        // messages: the latest of each category, a category's messages by day, read state
        server.on("user_api/orderx/messageList", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            for (int category = 1; category < CATEGORY_FIELDS.length; category++) {
                List<Map<String, Object>> list = messages(state, call.user, category);
                Map<String, Object> latest = list.isEmpty() ? null : list.get(0);
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("name", CATEGORY_NAMES[category]);
                row.put("title", latest == null ? "暂无消息" : latest.get("title"));
                row.put("create_time", latest == null ? "" : time(latest, "MM-dd HH:mm"));
                row.put("type", String.valueOf(category));
                row.put("is_read", list.stream().anyMatch(m -> Endpoints.parse(m.get("is_read")) == 0) ? 0 : 1);
                data.put(CATEGORY_FIELDS[category], row);
            }
            return ok(data);
        });
        server.on("user_api/orderx/message_list", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            List<Map<String, Object>> days = new ArrayList<>();
            for (Map<String, Object> message : messages(state, call.user, call.getInt("type", 0))) {
                String day = time(message, "yyyy-MM-dd");
                if (days.isEmpty() || !day.equals(days.get(days.size() - 1).get("create_time"))) {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("create_time", day);
                    group.put("list", new ArrayList<>());
                    days.add(group);
                }
                Map<String, Object> bean = new LinkedHashMap<>(message);
                bean.put("create_time1", time(message, "yyyy-MM-dd HH:mm"));
                ((List<Object>) days.get(days.size() - 1).get("list")).add(bean);
            }
            return ok(Endpoints.page(call, days, 10));
        });
        server.on("user_api/orderx/message_read", call -> read(state, call, true));
        server.on("user_api/orderx/read_message", call -> read(state, call, false));
        server.on("user_api/orderx/message_all_read", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            for (Map<String, Object> message : mine(state.messages, call.user)) {
                message.put("is_read", 1);
            }
            return reply(100, "已全部标为已读", null);
        });

        // the wallet: items with the seconds left before they expire
        server.on("user_api/user/my_wallet", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            long now = System.currentTimeMillis() / 1000;
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> item : mine(state.walletItems, call.user)) {
                Map<String, Object> answer = new LinkedHashMap<>(item);
                answer.put("ex_time", Long.parseLong(String.valueOf(item.get("end_time"))) - now);
                String rule = String.valueOf(item.get("rule_content_url"));
                answer.put("rule_content_url", rule.startsWith("http") ? rule : server.baseUrl() + rule);
                items.add(answer);
            }
            return ok(items);
        });

        // guides, frequent questions and feedback
        server.on("user_api/site/guideList", call -> ok(state.seedList("guides")));
        server.on("user_api/iteration/want", call -> {
            List<Map<String, Object>> questions = state.seedList("questions");
            int pages = (questions.size() + QUESTIONS_PER_PAGE - 1) / QUESTIONS_PER_PAGE;
            int from = Math.min(questions.size(), (Math.max(1, call.getInt("limit", 1)) - 1) * QUESTIONS_PER_PAGE);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("num", pages);
            data.put("want", new ArrayList<>(questions.subList(from, Math.min(from + QUESTIONS_PER_PAGE, questions.size()))));
            return ok(data);
        });
        server.on("user_api/orderx/product_feedback", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            if (call.get("content").trim().isEmpty()) {
                return reply(101, "请输入反馈内容", null);
            }
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("uid", call.user.get("id"));
            feedback.put("content", call.get("content"));
            feedback.put("images", call.get("image").isEmpty() ? new ArrayList<>() : Arrays.asList(call.get("image").split(",")));
            feedback.put("create_time", System.currentTimeMillis() / 1000);
            state.feedback.add(feedback);
            return reply(100, "提交成功", null);
        });
    }

    /** The entries of this user (by uid), in their order. */
    private static List<Map<String, Object>> mine(List<Map<String, Object>> all, Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> entry : all) {
            if (String.valueOf(user.get("id")).equals(String.valueOf(entry.get("uid")))) {
                mine.add(entry);
            }
        }
        return mine;
    }

    /** The caller's entry of the id parameter, or null. */
    private static Map<String, Object> find(List<Map<String, Object>> all, StubServer.Call call) {
        if (call.user != null) {
            for (Map<String, Object> entry : mine(all, call.user)) {
                if (String.valueOf(entry.get("id")).equals(call.get("id"))) {
                    return entry;
                }
            }
        }
        return null;
    }

    private static Map<String, Object> fillAddress(State state, StubServer.Call call, Map<String, Object> address) {
        for (String field : ADDRESS_FIELDS) {
            address.put(field, call.get(field));
        }
        address.put("pid", (int) Endpoints.parse(call.user.get("pid")));
        address.put("cid", (int) Endpoints.parse(call.user.get("cid")));
        address.put("aid", call.getInt("aid", (int) Endpoints.parse(call.user.get("aid"))));
        address.put("sex", call.getInt("sex", 1));
        address.put("address_type", call.getInt("address_type", 5));
        address.put("def", call.getInt("def", 0));
        if ((int) address.get("def") == 1) {
            for (Map<String, Object> other : mine(state.addresses, call.user)) {
                if (other != address) other.put("def", 0);
            }
        }
        return address;
    }

    private static Map<String, Object> fillContact(StubServer.Call call, Map<String, Object> contact) {
        contact.put("name", call.get("name"));
        contact.put("phone", call.get("phone"));
        contact.put("sharing", call.getInt("sharing", 0));
        return contact;
    }

    /** The user's messages of a category, newest first. */
    private static List<Map<String, Object>> messages(State state, Map<String, Object> user, int category) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> message : mine(state.messages, user)) {
            if (Endpoints.parse(message.get("category")) == category) {
                list.add(0, message);
            }
        }
        list.sort((a, b) -> Long.compare((long) Endpoints.parse(b.get("create_time")), (long) Endpoints.parse(a.get("create_time"))));
        return list;
    }

    /** Marks one of the user's messages read: a system message (category 1) or, the other endpoint, any other one. */
    private static Object read(State state, StubServer.Call call, boolean system) {
        if (call.user == null) {
            return reply(101, "请先登录", null);
        }
        for (Map<String, Object> message : mine(state.messages, call.user)) {
            if (String.valueOf(message.get("id")).equals(call.get("message_id"))
                    && (Endpoints.parse(message.get("category")) == 1) == system) {
                message.put("is_read", 1);
                return ok(null);
            }
        }
        return reply(101, "消息不存在", null);
    }

    private static String time(Map<String, Object> message, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(1000 * (long) Endpoints.parse(message.get("create_time"))));
    }
}
