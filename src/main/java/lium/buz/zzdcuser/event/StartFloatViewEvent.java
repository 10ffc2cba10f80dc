/*
 * Carries one flag, show, fixed at construction and read back through isShow.
 */
package lium.buz.zzdcuser.event;

public class StartFloatViewEvent {
    private final boolean show;

    public StartFloatViewEvent(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }
}
