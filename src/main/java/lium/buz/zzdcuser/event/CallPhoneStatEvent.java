/*
 * Carries a voice call's new CallStat; VoiceCallService copies it into the cached call and starts
 * its talk timer on CONNECTED.
 */
package lium.buz.zzdcuser.event;

import lium.buz.zzdcuser.service.VoiceCallService;

public class CallPhoneStatEvent {
    private final VoiceCallService.CallStat callStat;
    private final boolean fromService;

    public CallPhoneStatEvent(VoiceCallService.CallStat callStat, boolean fromService) {
        this.callStat = callStat;
        this.fromService = fromService;
    }

    public VoiceCallService.CallStat getCallStat() {
        return callStat;
    }
}
