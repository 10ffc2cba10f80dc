// Stand-in for the app's own server: the order actions of the chat (bills, payment, destination, rating, complaint,
// red packets, lottery, cancel, share) over the order state machine of the app's status numbers:
// 1 waiting, 3 accepted, 4 driver arrived, 5 on trip, 9 billed (arrived, to pay), 10 paid, 2 cancelled.
package server;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.ChatEndpoints.body;
import static server.StubServer.ok;
import static server.StubServer.reply;

final class OrderActionEndpoints {
    private OrderActionEndpoints() {
    }

    static void register(StubServer server) {
        State state = server.state;

        // the driver's bill (type 28): confirm or reject
        StubServer.Handler confirm = call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            Map<String, Object> bill = order == null ? null : state.message(order, call.get("push_id"));
            if (bill == null || flag(bill, "H") == 2 || flag(bill, "T") == 2) {
                return reply(101, "账单已处理", null);
            }
            String price = String.valueOf(((Map<?, ?>) content(bill).get("P")).get("PRICE"));
            setFlag(bill, number(order.get("type")) == 3 ? "T" : "H", 2);
            double bonus = Math.min(Endpoints.parse(call.user.get("money")), Endpoints.parse(price));
            order.put("price", price);
            order.put("order_price", price);
            order.put("bonus", String.format("%.2f", bonus));
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("PRICE", price);
            state.addMessage(order, 30, 1, body("您已确认账单", 30, p));
            Map<String, Object> panel = body("请支付车费", 31, null);
            if (number(order.get("type")) == 3) {
                Map<String, Object> carpool = new LinkedHashMap<>();
                carpool.put("D", order.get("order_id"));
                carpool.put("PRICE", price);
                carpool.put("N", String.valueOf(order.get("count")));
                carpool.put("L", order.get("bonus"));
                carpool.put("ZPRICE", price);
                carpool.put("ORDERPRICE", price);
                panel.put("P", carpool);
            } else {
                panel.put("P", order.get("order_id"));
                panel.put("PRICE", price);
                panel.put("U", call.user.get("id"));
            }
            state.addMessage(order, 31, 0, panel);
            order.put("status", 9);
            return reply(100, "账单已确认", null);
        };
        server.on("user_api/order/confirm_order_price", confirm);
        server.on("user_api/order/receive_send_pay", confirm);
        StubServer.Handler reject = call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            Map<String, Object> bill = order == null ? null : state.message(order, call.get("push_id"));
            if (bill == null || flag(bill, "H") == 2 || flag(bill, "T") == 2) {
                return reply(101, "账单已处理", null);
            }
            boolean carpool = number(order.get("type")) == 3;
            setFlag(bill, carpool ? "T" : "H", 2);
            Map<String, Object> rejected = content(bill);
            rejected.put("S", carpool ? 47 : 28);
            state.addMessage(order, carpool ? 47 : 28, 1, rejected);
            return reply(100, "已驳回账单", null);
        };
        server.on("user_api/order/turn_down", reject);
        server.on("user_api/order/refuse_send_pay", reject);

        // payment: by the bonus (the only payment this server can see made), or asked of WeChat / Alipay
        server.on("user_api/order/notify_balance", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null || number(order.get("status")) != 9) {
                return reply(101, "订单状态错误", null);
            }
            double price = Endpoints.parse(order.get("price")), bonus = Endpoints.parse(order.get("bonus"));
            if (bonus < price - 0.001 || Endpoints.parse(call.user.get("money")) < price - 0.001) {
                return reply(101, "余额不足", null);
            }
            call.user.put("money", String.format("%.2f", Endpoints.parse(call.user.get("money")) - price));
            order.put("payment", "3");
            order.put("status", 10);
            Map<String, Object> paid = body("支付成功", 32, order.get("order_id"));
            paid.put("PRICE", order.get("price"));
            paid.put("U", call.user.get("id"));
            state.addMessage(order, 32, 1, paid);
            Map<String, Object> taps = new LinkedHashMap<>();
            taps.put("TAPS", new ArrayList<>());
            Map<String, Object> rate = body("请为本次服务评价", 33, taps);
            rate.put("T", 0);
            rate.put("F", "0");
            state.addMessage(order, 33, 0, rate);
            return reply(100, "支付成功", null);
        });
        server.on("user_api/order/order_discounts_price", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            Map<String, Object> payment = state.payments.get(call.get("order_id"));
            if (payment == null && order != null && number(order.get("status")) == 9) {
                payment = payment(state, "order", order, Endpoints.parse(order.get("price")) - Endpoints.parse(order.get("bonus")));
            }
            return payment == null ? reply(101, "订单状态错误", null) : ok(payRequest(payment, call.get("type")));
        });
        server.on("user_api/order/pay_cancel_order", call -> {
            Map<String, Object> payment = state.payments.get(call.get("order_id"));
            return payment == null || Boolean.TRUE.equals(payment.get("paid")) ? reply(101, "无需支付", null)
                    : ok(payRequest(payment, call.get("payment")));
        });

        // destination from the driver (type 27)
        server.on("user_api/order/set_order_destination", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            Map<String, Object> asked = order == null ? null : state.message(order, call.get("push_id"));
            if (asked == null || flag(asked, "H") == 2) {
                return reply(101, "目的地已处理", null);
            }
            setFlag(asked, "H", 2);
            order.put("target_address", call.get("target_address"));
            Map<String, Object> text = new LinkedHashMap<>();
            text.put("TEXT", call.get("target_address"));
            state.addMessage(order, 29, 1, body(call.get("target_address"), 29, text));
            return reply(100, "目的地已提交", null);
        });
        server.on("user_api/order/lgnore_address", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            Map<String, Object> asked = order == null ? null : state.message(order, call.get("push_id"));
            if (asked == null || flag(asked, "H") == 2) {
                return reply(101, "目的地已处理", null);
            }
            setFlag(asked, "H", 2);
            order.put("lgnore_address", 1);
            Map<String, Object> ignored = body("已忽略", 27, null);
            ignored.put("T", 0);
            ignored.put("H", 2);
            state.addMessage(order, 27, 1, ignored);
            return reply(100, "已忽略", null);
        });

        // rating
        server.on("user_api/iteration/rating", call -> ok(state.seedList("ratings")));
        server.on("user_api/order/user_to_star", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            Map<String, Object> input = order == null ? null : state.message(order, call.get("push_id"));
            int star = call.getInt("star", 0);
            if (input == null || flag(input, "T") == 1) {
                return reply(101, "您已评价过了", null);
            }
            if (star < 1 || star > 5) {
                return reply(101, "请选择评分", null);
            }
            List<String> keys = java.util.Arrays.asList(call.get("keys").split(","));
            List<Map<String, Object>> taps = new ArrayList<>();
            for (Map<String, Object> rating : state.seedList("ratings")) {
                if (number(rating.get("star")) == star) {
                    for (Object tag : (List<?>) rating.get("stara")) {
                        Map<String, Object> tap = new LinkedHashMap<>((Map<String, Object>) tag);
                        tap.put("T", keys.contains(Endpoints.number(tap.get("key"))) ? 1 : 0);
                        taps.add(tap);
                    }
                }
            }
            setFlag(input, "T", 1);
            order.put("user_star", String.valueOf(star));
            order.put("comments_status", 1);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("TAPS", taps);
            Map<String, Object> done = body("您的评价", 34, p);
            done.put("T", 1);
            done.put("F", String.valueOf(star));
            state.addMessage(order, 34, 1, done);
            return reply(100, "评价成功", null);
        });

        // complaint: the form (94), the complaint (38), the answer to the platform's reply (89)
        server.on("user_api/order/complainb", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null || number(order.get("ccomplaint")) == 1) {
                return reply(101, "您已投诉过了", null);
            }
            state.addMessage(order, 94, 0, body("请填写投诉内容", 94, ""));
            return ok(null);
        });
        server.on("user_api/order/complain", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null || number(order.get("ccomplaint")) == 1) {
                return reply(101, "您已投诉过了", null);
            }
            order.put("ccomplaint", 1);
            order.put("is_complain", 1);
            order.put("complain_content", call.get("content"));
            order.put("complain_car_number", call.get("car_number"));
            Map<String, Object> complaint = body("投诉已提交", 38, "");
            complaint.put("I", call.get("images"));
            complaint.put("C", call.get("content"));
            complaint.put("T", 0);
            state.addMessage(order, 38, 1, complaint);
            return reply(100, "投诉成功，我们会尽快处理", null);
        });
        server.on("user_api/orderx/complaint_handling", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            Map<String, Object> replyRow = order == null ? null : state.message(order, call.get("push_id"));
            int type = call.getInt("type", 0);
            if (replyRow == null || flag(replyRow, "T") != 1 || (type != 2 && type != 3)) {
                return reply(101, "投诉已处理", null);
            }
            setFlag(replyRow, "T", type);
            return ok(null);
        });

        // red packets: send (paid through WeChat / Alipay), refuse the driver's request, details
        server.on("user_api/order/active_red_envelope", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null || Endpoints.parse(call.get("price")) <= 0) {
                return reply(101, "请输入红包金额", null);
            }
            Map<String, Object> packet = payment(state, "red_packet", order, Endpoints.parse(call.get("price")));
            packet.put("title", call.get("title"));
            packet.put("push_id", call.get("push_id"));
            packet.put("phone", call.user.get("phone"));
            packet.put("receive", 1);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("pay_id", packet.get("id"));
            return ok(data);
        });
        server.on("user_api/order/down_red_envelope", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            Map<String, Object> asked = order == null ? null : state.message(order, call.get("push_id"));
            if (asked == null || flag(asked, "H") == 2) {
                return reply(101, "红包已处理", null);
            }
            setFlag(asked, "H", 2);
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("PRICE", call.get("price"));
            Map<String, Object> refused = body("已拒绝：" + call.get("title"), 69, price);
            refused.put("H", 2);
            state.addMessage(order, 69, 1, refused);
            return reply(100, "已拒绝", null);
        });
        server.on("user_api/order/red_details", call -> {
            Map<String, Object> packet = state.payments.get(call.get("pay_id"));
            if (packet == null || !"red_packet".equals(packet.get("kind"))) {
                return reply(101, "红包不存在", null);
            }
            Map<String, Object> order = state.order(String.valueOf(packet.get("order_id")));
            String phone = String.valueOf(packet.get("phone"));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("user_headimg", call.user == null ? "" : call.user.get("headimg"));
            data.put("phone", phone.length() > 4 ? phone.substring(phone.length() - 4) : phone);
            data.put("title", packet.get("title"));
            data.put("receive", packet.get("receive"));
            data.put("price", packet.get("amount"));
            data.put("receive_time", packet.getOrDefault("receive_time", 0L));
            data.put("driver_headimg", order.get("headimg"));
            data.put("driver_name", order.get("driver_name"));
            return ok(data);
        });

        // lottery after a paid order: the prizes, then one draw
        server.on("user_api/site/get_bonus", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null || number(order.get("status")) < 10) {
                return reply(101, "订单未支付", null);
            }
            return ok(number(order.get("is_luck")) == 1 ? new ArrayList<>() : state.seedList("lottery"));
        });
        server.on("user_api/site/get_bonuss", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null || number(order.get("status")) < 10 || number(order.get("is_luck")) == 1) {
                return reply(101, "您已抽过奖了", null);
            }
            List<Map<String, Object>> prizes = state.seedList("lottery");
            Map<String, Object> prize = prizes.get(state.nextId() % prizes.size());
            order.put("is_luck", 1);
            if (number(prize.get("type")) != 0) {
                call.user.put("money", String.format("%.2f", Endpoints.parse(call.user.get("money")) + Endpoints.parse(prize.get("v"))));
            }
            return ok(prize);
        });

        // cancel: free while waiting; once a driver has accepted, a fee after the user confirms; not once the trip began
        StubServer.Handler cancel = call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            int status = order == null ? 0 : number(order.get("status"));
            if (status == 2) {
                return reply(101, "订单已取消", null);
            }
            if (status != 1 && status != 3 && status != 4) {
                return reply(101, "行程已开始，无法取消订单", null);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            String fee = String.valueOf(state.seed.get("cancel_fee"));
            if (status != 1 && !"1".equals(call.get("is_confirm"))) {
                data.put("is_pay", 1);
                return reply(100, "司机已接单，现在取消需支付" + fee + "元取消费，确认取消吗？", data);
            }
            order.put("status", 2);
            data.put("is_pay", 0);
            if (status == 1) {
                return reply(100, "订单已取消", data);
            }
            Map<String, Object> payment = payment(state, "cancel_fee", order, Endpoints.parse(fee));
            order.put("cancel_order_id", payment.get("id"));
            order.put("cancel_order_status", "0");
            Map<String, Object> price = new LinkedHashMap<>();
            price.put("PRICE", fee);
            Map<String, Object> dedit = body("请支付取消费", 46, price);
            dedit.put("T", 1);
            dedit.put("cancel_id", payment.get("id"));
            state.addMessage(order, 46, 0, dedit);
            return reply(100, "订单已取消，请支付取消费", data);
        };
        server.on("user_api/order/cancelOrder", cancel);
        server.on("user_api/order/cancelOrdernew", cancel);
        server.on("user_api/orderx/cancelOrder", cancel);
        server.on("user_api/order/order_again", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null || number(order.get("status")) != 1) {
                return reply(101, "订单状态错误", null);
            }
            order.put("pnum", 0);
            return ok(null);
        });

        // share the trip chat (a short link), edit a carpool trip
        server.on("user_api/iteration/duan", call -> {
            Map<String, Object> order = state.order(call.get("id"));
            if (order == null) {
                return reply(101, "订单不存在", null);
            }
            String code = Integer.toString(state.nextId(), 36);
            Map<String, Object> share = new LinkedHashMap<>();
            share.put("order_id", order.get("order_id"));
            share.put("uid", call.get("uid"));
            share.put("type", call.get("type"));
            state.shares.put(code, share);
            return ok(server.baseUrl() + "s/" + code);
        });
        server.on("user_api/order/set_user_fride_order", call -> {
            Map<String, Object> order = state.order(call.get("order_id"));
            if (order == null || call.user == null || !String.valueOf(order.get("uid")).equals(call.user.get("id"))) {
                return reply(101, "只能修改自己的行程", null);
            }
            if (number(order.get("status")) > 3) {
                return reply(101, "行程已开始，无法修改", null);
            }
            for (String field : new String[]{"place_address", "target_address", "count", "schedule_time"}) {
                order.put(field, call.get(field));
            }
            return ok(null);
        });
    }

    /** A payment asked of WeChat or Alipay (never reported paid here: no payment app or server). */
    private static Map<String, Object> payment(State state, String kind, Map<String, Object> order, double amount) {
        Map<String, Object> payment = new LinkedHashMap<>();
        payment.put("id", "P" + state.nextId());
        payment.put("kind", kind);
        payment.put("order_id", order.get("order_id"));
        payment.put("amount", String.format("%.2f", amount));
        payment.put("paid", false);
        state.payments.put((String) payment.get("id"), payment);
        return payment;
    }

    /** What the app hands to the SDK: WeChat's PayReq fields (type 1) or Alipay's order string (2). */
    private static Object payRequest(Map<String, Object> payment, String type) {
        if (!"1".equals(type)) {
            return "out_trade_no=" + payment.get("id") + "&total_amount=" + payment.get("amount") + "&subject=" + payment.get("kind");
        }
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("appid", "");
        wx.put("bonus", "0.00");
        wx.put("discount_price", "0.00");
        wx.put("noncestr", Long.toHexString(System.nanoTime()));
        wx.put("order_id", payment.get("order_id"));
        wx.put("order_price", payment.get("amount"));
        wx.put("package", "Sign=WXPay");
        wx.put("partnerid", "");
        wx.put("prepayid", payment.get("id"));
        wx.put("price", payment.get("amount"));
        wx.put("sign", "");
        wx.put("status", "0");
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return wx;
    }

    static Map<String, Object> content(Map<String, Object> message) {
        return StubServer.GSON.fromJson(String.valueOf(message.get("content")), new TypeToken<Map<String, Object>>() {}.getType());
    }

    private static int flag(Map<String, Object> message, String name) {
        Object value = content(message).get(name);
        return value == null ? 0 : (int) Endpoints.parse(value);
    }

    private static void setFlag(Map<String, Object> message, String name, int value) {
        Map<String, Object> content = content(message);
        content.put(name, value);
        message.put("content", StubServer.GSON.toJson(content));
    }

    private static int number(Object value) {
        return (int) Endpoints.parse(value);
    }
}
