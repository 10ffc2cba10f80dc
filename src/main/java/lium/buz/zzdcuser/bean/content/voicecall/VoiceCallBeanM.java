/*
 * Field-for-field copy of VoiceCallBean, holding a call status int and a message string, used as
 * the P payload of TalkVoiceCallBeanM. Only the class name and its toString label differ.
 */
package lium.buz.zzdcuser.bean.content.voicecall;

public class VoiceCallBeanM {

    private int call_status;
    private String message;

    /**
     * With no no-argument constructor, any code that creates one must supply both values.
     */
    public VoiceCallBeanM(int call_status, String message) {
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
        return "VoiceCallBeanM{" +
                "call_status=" + call_status +
                ", message='" + message + '\'' +
                '}';
    }
}
