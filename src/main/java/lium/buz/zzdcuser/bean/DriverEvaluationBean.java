/*
 * Carries one driver's record as a flat mutable object: identity, region and coordinates,
 * balances, service flags, time and order counters, contact handles, list markers and evaluation
 * data such as star, num and tab. Each setter stores its argument unchanged and each getter
 * returns the field, with no checks, so null, negative or out-of-range values pass straight
 * through. Accessor names keep the fields' underscores, so a bean property such as other_id is
 * named exactly like its field. Serialization also covers tab, which works only if the List
 * instances stored there are serializable.
 */
package lium.buz.zzdcuser.bean;

import java.io.Serializable;
import java.util.List;

// 司机评价
public class DriverEvaluationBean implements Serializable {

    /**
     * Numeric id, separate from the String other_id; the two are never linked or checked against
     * each other here.
     */
    private int id;
    private String other_id;// 司机自己的id
    private long pid;// 省id
    private long cid;// 市id
    private long aid;// 区id
    /**
     * Coordinates are text, not numbers; parse lng and lat before any arithmetic, and a null or
     * malformed value fails at that point rather than when it is set.
     */
    private String lng;// 经度
    private String lat;
    private String phone;
    private String headimg;
    private String name;
    /**
     * Money amounts are Strings, so no rounding or arithmetic happens in this bean; comparing two
     * amounts needs parsing first, because as text "10.5" sorts before "9".
     */
    private String money;
    private String invite_money;
    private String losemoney;
    private String losemoney2;
    /**
     * business, is_carry and status are plain ints, and the setters enforce no allowed range on
     * them.
     */
    private int business;
    private int is_carry;
    private String credit;
    private int status;
    private int is_special;
    private int is_title;
    /**
     * create_time and active_time are long, while the other *_time fields are int; a value past
     * 2147483647 fits only the long ones.
     */
    private long create_time;
    private long active_time;
    private int special_time;
    private int title_time;
    private int total_time;
    private int yesterday_time;
    private int today_time;
    private int is_update_time;
    /**
     * is_czc, is_sfc, is_dj and is_pt are ints rather than booleans, so any integer, not just two
     * values, can be stored and read back.
     */
    private int is_czc;
    private int is_sfc;
    private int is_dj;
    private int is_pt;
    private int type;
    private int cancel_order_count;//总取消次数
    private String uuid;
    private String direction;
    private int order_total;// 总成交订单量
    /**
     * Today's counters sit beside the totals but are independent fields; setting today_order_total
     * does not change order_total.
     */
    private int today_order_total;
    private String total_distance;// 总运送距离：km
    /**
     * Text like total_distance, so the number format is whatever the caller put in.
     */
    private String today_total_distance;
    private String invite_poster;// 邀请用户
    /**
     * is_ring and is_shake are int flags like the is_* fields above, with no range check.
     */
    private int is_ring;
    private int is_shake;
    /**
     * Social handles are independent Strings, and each stays null until its setter is called.
     */
    private String wechat_id;
    private String qq_id;
    private String micro_id;// 微博
    private String jitter_id;// 抖音
    /**
     * Independent of whitelist: neither setter clears the other flag, so both can be non-zero at
     * once.
     */
    private int blacklist; //是否在拉黑列表flag
    private int whitelist; //是否在白名单列表flag
    private int end_time;
    private String title;
    /**
     * imgurls is one String; the bean does no splitting into separate entries.
     */
    private String imgurls;
    /**
     * star is a double with no bound on its scale; a value such as 4.5 is kept as given.
     */
    private double star;
    private int num;
    /**
     * Nested list kept by reference: setTab stores the caller's list and getTab returns that same
     * object, so edits made through either change the bean. It starts null, so callers must check
     * it before iterating.
     */
    private List<List<String>> tab;
    private String taxi_operation;

    /**
     * id defaults to 0 until set, which cannot be told apart from a real id of 0.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setOther_id(String other_id) {
        this.other_id = other_id;
    }

    public String getOther_id() {
        return other_id;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public long getPid() {
        return pid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public long getCid() {
        return cid;
    }

    public void setAid(long aid) {
        this.aid = aid;
    }

    public long getAid() {
        return aid;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLng() {
        return lng;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLat() {
        return lat;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMoney() {
        return money;
    }

    public void setInvite_money(String invite_money) {
        this.invite_money = invite_money;
    }

    public String getInvite_money() {
        return invite_money;
    }

    public void setLosemoney(String losemoney) {
        this.losemoney = losemoney;
    }

    public String getLosemoney() {
        return losemoney;
    }

    public void setLosemoney2(String losemoney2) {
        this.losemoney2 = losemoney2;
    }

    public String getLosemoney2() {
        return losemoney2;
    }

    public void setBusiness(int business) {
        this.business = business;
    }

    public int getBusiness() {
        return business;
    }

    public void setIs_carry(int is_carry) {
        this.is_carry = is_carry;
    }

    public int getIs_carry() {
        return is_carry;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCredit() {
        return credit;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setIs_special(int is_special) {
        this.is_special = is_special;
    }

    public int getIs_special() {
        return is_special;
    }

    public void setIs_title(int is_title) {
        this.is_title = is_title;
    }

    public int getIs_title() {
        return is_title;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setActive_time(long active_time) {
        this.active_time = active_time;
    }

    public long getActive_time() {
        return active_time;
    }

    public void setSpecial_time(int special_time) {
        this.special_time = special_time;
    }

    public int getSpecial_time() {
        return special_time;
    }

    public void setTitle_time(int title_time) {
        this.title_time = title_time;
    }

    public int getTitle_time() {
        return title_time;
    }

    public void setTotal_time(int total_time) {
        this.total_time = total_time;
    }

    public int getTotal_time() {
        return total_time;
    }

    public void setYesterday_time(int yesterday_time) {
        this.yesterday_time = yesterday_time;
    }

    public int getYesterday_time() {
        return yesterday_time;
    }

    public void setToday_time(int today_time) {
        this.today_time = today_time;
    }

    public int getToday_time() {
        return today_time;
    }

    public void setIs_update_time(int is_update_time) {
        this.is_update_time = is_update_time;
    }

    public int getIs_update_time() {
        return is_update_time;
    }

    public void setIs_czc(int is_czc) {
        this.is_czc = is_czc;
    }

    public int getIs_czc() {
        return is_czc;
    }

    public void setIs_sfc(int is_sfc) {
        this.is_sfc = is_sfc;
    }

    public int getIs_sfc() {
        return is_sfc;
    }

    public void setIs_dj(int is_dj) {
        this.is_dj = is_dj;
    }

    public int getIs_dj() {
        return is_dj;
    }

    public void setIs_pt(int is_pt) {
        this.is_pt = is_pt;
    }

    public int getIs_pt() {
        return is_pt;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setCancel_order_count(int cancel_order_count) {
        this.cancel_order_count = cancel_order_count;
    }

    public int getCancel_order_count() {
        return cancel_order_count;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public String getDirection() {
        return direction;
    }

    public void setOrder_total(int order_total) {
        this.order_total = order_total;
    }

    public int getOrder_total() {
        return order_total;
    }

    public void setToday_order_total(int today_order_total) {
        this.today_order_total = today_order_total;
    }

    public int getToday_order_total() {
        return today_order_total;
    }

    public void setTotal_distance(String total_distance) {
        this.total_distance = total_distance;
    }

    public String getTotal_distance() {
        return total_distance;
    }

    public void setToday_total_distance(String today_total_distance) {
        this.today_total_distance = today_total_distance;
    }

    public String getToday_total_distance() {
        return today_total_distance;
    }

    public void setInvite_poster(String invite_poster) {
        this.invite_poster = invite_poster;
    }

    public String getInvite_poster() {
        return invite_poster;
    }

    public void setIs_ring(int is_ring) {
        this.is_ring = is_ring;
    }

    public int getIs_ring() {
        return is_ring;
    }

    public void setIs_shake(int is_shake) {
        this.is_shake = is_shake;
    }

    public int getIs_shake() {
        return is_shake;
    }

    public void setWechat_id(String wechat_id) {
        this.wechat_id = wechat_id;
    }

    public String getWechat_id() {
        return wechat_id;
    }

    public void setQq_id(String qq_id) {
        this.qq_id = qq_id;
    }

    public String getQq_id() {
        return qq_id;
    }

    public void setMicro_id(String micro_id) {
        this.micro_id = micro_id;
    }

    public String getMicro_id() {
        return micro_id;
    }

    public void setJitter_id(String jitter_id) {
        this.jitter_id = jitter_id;
    }

    public String getJitter_id() {
        return jitter_id;
    }

    public void setBlacklist(int blacklist) {
        this.blacklist = blacklist;
    }

    public int getBlacklist() {
        return blacklist;
    }

    public void setWhitelist(int whitelist) {
        this.whitelist = whitelist;
    }

    public int getWhitelist() {
        return whitelist;
    }

    /**
     * end_time is int, unlike create_time, so a long value must be narrowed by the caller before
     * this call.
     */
    public void setEnd_time(int end_time) {
        this.end_time = end_time;
    }

    public int getEnd_time() {
        return end_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setImgurls(String imgurls) {
        this.imgurls = imgurls;
    }

    public String getImgurls() {
        return imgurls;
    }

    /**
     * Stored as given; like the other String fields it stays null until set.
     */
    public void setTaxi_operation(String taxi_operation) {
        this.taxi_operation = taxi_operation;
    }

    public String getTaxi_operation() {
        return taxi_operation;
    }

    /**
     * No check here, so negative or NaN values are accepted as they are.
     */
    public void setStar(double star) {
        this.star = star;
    }

    public double getStar() {
        return star;
    }

    /**
     * num is independent of star; nothing here derives one from the other.
     */
    public void setNum(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }

    public void setTab(List<List<String>> tab) {
        this.tab = tab;
    }

    public List<List<String>> getTab() {
        return tab;
    }
}
