/*
 * Mirrors a pushed voice call status message, with top-level M and S strings and a nested P
 * holding an int call status and a message string. Here S is a String, whereas TalkBaseRecordBean
 * keeps S as an int. The toString methods nest, so printing the outer bean also prints P through
 * its own toString.
 */
package lium.buz.zzdcuser.bean.content.voicecall;

/**
 * 接收到的后台推送的语音通话状态数据
 */
public class ReceivePushVoiceCallBean {
    private String M;
    private PBean P;
    private String S;

    public String getM() {
        return M;
    }

    public void setM(String M) {
        this.M = M;
    }

    public PBean getP() {
        return P;
    }

    public void setP(PBean P) {
        this.P = P;
    }

    public String getS() {
        return S;
    }

    public void setS(String S) {
        this.S = S;
    }

    /**
     * Concatenating P calls PBean.toString, and a null P prints as the word null.
     */
    @Override
    public String toString() {
        return "ReceivePushVoiceCallBean{" +
                "M='" + M + '\'' +
                ", P=" + P +
                ", S='" + S + '\'' +
                '}';
    }

    /**
     * call_status is a primitive int, so it stays 0 until it is set.
     */
    public static class PBean {
        /**
         * 通话状态
         */
        private int call_status;
        private String voiceCallMessage;

        public int getCall_status() {
            return call_status;
        }

        public void setCall_status(int call_status) {
            this.call_status = call_status;
        }

        public String getVoiceCallMessage() {
            return voiceCallMessage;
        }

        public void setVoiceCallMessage(String voiceCallMessage) {
            this.voiceCallMessage = voiceCallMessage;
        }

        @Override
        public String toString() {
            return "PBean{" +
                    "call_status=" + call_status +
                    ", voiceCallMessage='" + voiceCallMessage + '\'' +
                    '}';
        }
    }
}
