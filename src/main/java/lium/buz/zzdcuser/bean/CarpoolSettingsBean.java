/*
 * Read-only holder of one carpool-settings integer, type, which defaults to 0.
 */
package lium.buz.zzdcuser.bean;

public class CarpoolSettingsBean {

    private int type;

    // 拼车设置
    public int getType() {
        return type;
    }

}
