/*
 * Carries the elapsed talk time both as "mm:ss" text and as whole seconds, as VoiceCallService
 * posts it each second.
 */
package lium.buz.zzdcuser.event;

public class CallPhoneTimeEvent {
    private final String callTimeStr;
    private final int callTimeNum;

    public CallPhoneTimeEvent(String callTimeStr, int callTimeNum) {
        this.callTimeStr = callTimeStr;
        this.callTimeNum = callTimeNum;
    }

    public String getCallTimeStr() {
        return callTimeStr;
    }

    public int getCallTimeNum() {
        return callTimeNum;
    }
}
