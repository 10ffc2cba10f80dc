// Stand-in for the app's own server: the endpoints of one part of the app (see Endpoints): the county circle
// (posts per area with their review state, comments, likes, shared carpool orders) and its badge.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.StubServer.ok;
import static server.StubServer.reply;

final class CircleEndpoints {
    private CircleEndpoints() {
    }

    @SuppressWarnings("unchecked")
    static void register(StubServer server) {
        State state = server.state;
        for (Map<String, Object> seed : state.seedList("circle_posts")) {
            Map<String, Object> post = new LinkedHashMap<>(seed);
            List<String> images = new ArrayList<>();
            for (Object image : (List<Object>) seed.get("images")) {
                state.files.put(String.valueOf(image).substring("files/".length()), State.solidPng(0xFF4A90D9 + images.size() * 0x2000));
                images.add(String.valueOf(image));
            }
            post.put("images", images);
            post.put("aid", number(seed.get("aid")));
            post.put("type", number(seed.get("type")));
            post.put("caretetime", (long) Endpoints.parse(seed.get("caretetime")));
            List<Map<String, Object>> comments = new ArrayList<>();
            for (Map<String, Object> comment : (List<Map<String, Object>>) seed.get("comments")) {
                Map<String, Object> copy = new LinkedHashMap<>(comment);
                for (String field : new String[]{"user", "uid", "bid"}) {
                    copy.put(field, number(comment.get(field)));
                }
                comments.add(copy);
            }
            post.put("comments", comments);
            post.put("likes", new ArrayList<>((List<Object>) seed.get("likes")));
            state.circlePosts.add(post);
        }

        // type 1: the area's approved posts; type 2: the user's own posts in every review state (clears the badge)
        server.on("user_api/find/lcounty_circle", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            boolean mine = "2".equals(call.get("type"));
            String uid = String.valueOf(call.user.get("id"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (int i = state.circlePosts.size() - 1; i >= 0; i--) {
                Map<String, Object> post = state.circlePosts.get(i);
                if (mine ? uid.equals(post.get("uid"))
                        : number(post.get("type")) == 1 && call.get("aid").equals(String.valueOf(number(post.get("aid"))))) {
                    found.add(post);
                }
            }
            if (mine) {
                state.circleUnread.remove(uid);
            }
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> post : Endpoints.page(call, found, 10)) {
                page.add(view(server, post, uid));
            }
            return ok(page);
        });
        server.on("user_api/iteration/coil_prompt", call -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("num", call.user == null ? 0 : state.circleUnread.getOrDefault(String.valueOf(call.user.get("id")), 0));
            return ok(data);
        });

        // a new post waits for review (type 2)
        server.on("user_api/find/county_circle", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            List<String> images = new ArrayList<>();
            for (String image : call.get("images").split(",")) {
                if (!image.isEmpty()) {
                    images.add(image);
                }
            }
            newPost(state, call, call.get("name"), images, null);
            return reply(100, "发布成功，请等待审核", null);
        });
        server.on("user_api/orderx/coil", call -> {
            if (call.user == null) {
                return reply(101, "请先登录", null);
            }
            for (Map<String, Object> order : state.orders.values()) {
                if (call.get("order_id").equals(order.get("id")) || call.get("order_id").equals(order.get("order_id"))) {
                    newPost(state, call, call.get("content"), new ArrayList<>(), (String) order.get("order_id"));
                    return reply(100, "分享成功，请等待审核", null);
                }
            }
            return reply(101, "订单不存在", null);
        });
        server.on("user_api/find/del_county_circle", call -> {
            Map<String, Object> post = post(state, call.get("id"));
            if (post == null || call.user == null || !String.valueOf(call.user.get("id")).equals(post.get("uid"))) {
                return reply(101, "删除失败", null);
            }
            state.circlePosts.remove(post);
            return reply(100, "删除成功", null);
        });

        server.on("user_api/find/dcounty_circle", call -> {
            Map<String, Object> post = post(state, call.get("id"));
            if (post == null || call.user == null) {
                return reply(101, post == null ? "动态不存在" : "请先登录", null);
            }
            String uid = String.valueOf(call.user.get("id"));
            List<Map<String, Object>> likes = (List<Map<String, Object>>) post.get("likes");
            if (likes.removeIf(like -> uid.equals(String.valueOf(like.get("uid"))))) {
                return reply(100, "已取消点赞", null);
            }
            Map<String, Object> like = new LinkedHashMap<>();
            like.put("uid", uid);
            like.put("name", call.user.get("name"));
            likes.add(like);
            notifyAuthor(state, post, uid);
            return reply(100, "点赞成功", null);
        });
        // a comment on the post (bid empty) or a reply to the comment whose id is bid
        server.on("user_api/find/pcounty_circle", call -> {
            Map<String, Object> post = post(state, call.get("id"));
            if (post == null || call.user == null) {
                return reply(101, post == null ? "动态不存在" : "请先登录", null);
            }
            List<Map<String, Object>> comments = (List<Map<String, Object>>) post.get("comments");
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("user", state.nextId());
            comment.put("uid", Integer.parseInt(String.valueOf(call.user.get("id"))));
            comment.put("name", call.user.get("name"));
            comment.put("pname", "");
            comment.put("content", call.get("content"));
            comment.put("bid", 0);
            for (Map<String, Object> replied : comments) {
                if (call.get("bid").equals(String.valueOf(number(replied.get("user"))))) {
                    comment.put("bid", number(replied.get("user")));
                    comment.put("pname", replied.get("name"));
                }
            }
            comments.add(comment);
            notifyAuthor(state, post, String.valueOf(call.user.get("id")));
            return reply(100, "评论成功", null);
        });
    }

    private static void newPost(State state, StubServer.Call call, String text, List<String> images, String orderId) {
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", String.valueOf(state.nextId()));
        post.put("aid", call.getInt("aid", 0));
        post.put("uid", String.valueOf(call.user.get("id")));
        post.put("uname", call.user.get("name"));
        post.put("headimg", call.user.get("headimg"));
        post.put("caretetime", System.currentTimeMillis() / 1000);
        post.put("type", 2);
        post.put("name", text);
        post.put("images", images);
        post.put("comments", new ArrayList<>());
        post.put("likes", new ArrayList<>());
        post.put("order_id", orderId);
        state.circlePosts.add(post);
    }

    private static void notifyAuthor(State state, Map<String, Object> post, String uid) {
        String author = String.valueOf(post.get("uid"));
        if (!author.equals(uid)) {
            state.circleUnread.merge(author, 1, Integer::sum);
        }
    }

    private static Map<String, Object> post(State state, String id) {
        for (Map<String, Object> post : state.circlePosts) {
            if (id.equals(post.get("id"))) {
                return post;
            }
        }
        return null;
    }

    /** A post in the fields of the app's XianQData, as the user uid sees it. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> view(StubServer server, Map<String, Object> post, String uid) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String field : new String[]{"id", "headimg", "uname", "caretetime", "name", "type"}) {
            data.put(field, post.get(field));
        }
        List<String> images = new ArrayList<>();
        for (String image : (List<String>) post.get("images")) {
            images.add(image.startsWith("files/") ? server.baseUrl() + image : image);
        }
        data.put("images", images);
        data.put("comment", post.get("comments"));
        List<Map<String, Object>> likes = (List<Map<String, Object>>) post.get("likes");
        List<Map<String, Object>> names = new ArrayList<>();
        int ulike = 0;
        for (Map<String, Object> like : likes) {
            Map<String, Object> name = new LinkedHashMap<>();
            name.put("name", like.get("name"));
            names.add(name);
            ulike = uid.equals(String.valueOf(like.get("uid"))) ? 1 : ulike;
        }
        data.put("like", names);
        data.put("like_num", likes.size());
        data.put("ulike", ulike);
        Map<String, Object> order = server.state.orders.get(String.valueOf(post.get("order_id")));
        Map<String, Object> list = null;
        if (order != null) {
            list = new LinkedHashMap<>();
            for (String field : new String[]{"order_id", "place_address", "target_address", "schedule_time", "order_price"}) {
                list.put(field, order.get(field));
            }
            list.put("count", number(order.get("count")));
            list.put("car_num", ((List<Object>) order.get("user_list")).size());
        }
        data.put("list", list);
        data.put("isopen", false);
        return data;
    }

    static int number(Object value) {
        return (int) Endpoints.parse(value);
    }
}
