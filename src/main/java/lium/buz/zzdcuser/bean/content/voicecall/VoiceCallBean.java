/*
 * Mutable pair of an int call status and a text message, used as the P payload of
 * TalkVoiceCallBean. Its fields match the nested PBean of ReceivePushVoiceCallMessageBean in name
 * and type.
 */
package lium.buz.zzdcuser.bean.content.voicecall;

public class VoiceCallBean {

    private int call_status;
    private String message;

    /**
     * There is no no-argument constructor, so every creator must supply both the status and the
     * message up front.
     */
    public VoiceCallBean(int call_status, String message) {
        this.call_status = call_status;
        this.message = message;
    }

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
        return "VoiceCallBean{" +
                "call_status=" + call_status +
                ", message='" + message + '\'' +
                '}';
    }
}
