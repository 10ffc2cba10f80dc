/*
 * Has the same shape as ReceivePushVoiceCallBean, but its nested P names the text field message
 * instead of voiceCallMessage. That matches the field names of VoiceCallBean and VoiceCallBeanM. S
 * is a String here too, unlike the int S in TalkBaseRecordBean.
 */
package lium.buz.zzdcuser.bean.content.voicecall;

/**
 * 接收到的后台推送的语音通话状态数据
 */
public class ReceivePushVoiceCallMessageBean {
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
     * Printing P delegates to PBean.toString, and a null P prints as null.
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
     * call_status is a primitive int and reads 0 until it is set, so zero cannot be told apart
     * from an absent status.
     */
    public static class PBean {
        /**
         * 通话状态
         */
        private int call_status;
        private String message;

        public int getCall_status() {
            return call_status;
        }

        public void setCall_status(int call_status) {
            this.call_status = call_status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String toString() {
            return "PBean{" +
                    "call_status=" + call_status +
                    ", message='" + message + '\'' +
                    '}';
        }
    }
}
