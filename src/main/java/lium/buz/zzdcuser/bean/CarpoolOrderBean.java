/*
 * Plain holder for one carpool order, read through getters only. check is the one field with a
 * setter, so it is the only state the app changes on an order itself.
 */
package lium.buz.zzdcuser.bean;

import java.util.List;

/**
 * A carpool order open to join; check marks the row whose voice note is playing.
 */
public class CarpoolOrderBean {
    private String order_id;
    private String create_time;
    private String place_address;
    private String target_address;
    private int num;
    private int is_consult;
    private String order_price;
    private int status;
    /**
     * getImage returns this very list, so changes a caller makes to it show up in the bean.
     */
    private List<String> image;
    private String audio;
    /**
     * Defaults to false as a Java boolean; setCheck is its only writer in this class.
     */
    private boolean check;

    public String getOrder_id() {
        return order_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPlace_address() {
        return place_address;
    }

    public String getTarget_address() {
        return target_address;
    }

    public int getNum() {
        return num;
    }

    public int getIs_consult() {
        return is_consult;
    }

    public String getOrder_price() {
        return order_price;
    }

    public int getStatus() {
        return status;
    }

    public List<String> getImage() {
        return image;
    }

    public String getAudio() {
        return audio;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
