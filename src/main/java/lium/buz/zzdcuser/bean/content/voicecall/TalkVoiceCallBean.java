/*
 * Adds a VoiceCallBean payload P to the inherited M and S. The constructor sets only P, leaving M
 * null and S 0 until their setters run.
 */
package lium.buz.zzdcuser.bean.content.voicecall;

import lium.buz.zzdcuser.bean.content.TalkBaseRecordBean;

public class TalkVoiceCallBean extends TalkBaseRecordBean {

    private VoiceCallBean P;

    public TalkVoiceCallBean(VoiceCallBean voiceCallBean) {
        this.P = voiceCallBean;
    }

    public VoiceCallBean getP() {
        return P;
    }

    public void setP(VoiceCallBean P) {
        this.P = P;
    }

    /**
     * Prints only P and leaves out the inherited M and S.
     */
    @Override
    public String toString() {
        return "TalkVoiceCallCommandBean{" +
                "P=" + P +
                '}';
    }
}
