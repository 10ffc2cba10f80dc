/*
 * Same as TalkVoiceCallBean, but P is a VoiceCallBeanM. The constructor sets only P, so M stays
 * null and S stays 0 until set.
 */
package lium.buz.zzdcuser.bean.content.voicecall;

import lium.buz.zzdcuser.bean.content.TalkBaseRecordBean;

public class TalkVoiceCallBeanM extends TalkBaseRecordBean {

    private VoiceCallBeanM P;

    public TalkVoiceCallBeanM(VoiceCallBeanM voiceCallBean) {
        this.P = voiceCallBean;
    }

    public VoiceCallBeanM getP() {
        return P;
    }

    public void setP(VoiceCallBeanM P) {
        this.P = P;
    }

    /**
     * The output shows P alone and omits the inherited fields.
     */
    @Override
    public String toString() {
        return "VoiceCallBeanMessage{" +
                "P=" + P +
                '}';
    }
}
