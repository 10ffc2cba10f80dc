/*
 * Flat, mutable holder of three strings describing a voice call push: status, type and message.
 * The constructor sets all three, and the setters can change them later. Unlike the M/S/P beans,
 * it has no nested payload and no no-argument constructor.
 */
package lium.buz.zzdcuser.bean.content.voicecall;

public class ReceivePushVoice {
    private String voiceCallStatus;
    private String type;
    private String voiceCallMessage;

    /**
     * Stores the arguments exactly as given, with no null or format checks.
     */
    public ReceivePushVoice(String voiceCallStatus, String type, String voiceCallMessage) {
        this.voiceCallStatus = voiceCallStatus;
        this.type = type;
        this.voiceCallMessage = voiceCallMessage;
    }

    public String getVoiceCallStatus() {
        return voiceCallStatus;
    }

    public void setVoiceCallStatus(String voiceCallStatus) {
        this.voiceCallStatus = voiceCallStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVoiceCallMessage() {
        return voiceCallMessage;
    }

    public void setVoiceCallMessage(String voiceCallMessage) {
        this.voiceCallMessage = voiceCallMessage;
    }

    /**
     * Each field is wrapped in single quotes, so a null field prints as 'null' and an empty one as
     * ''.
     */
    @Override
    public String toString() {
        return "ReceivePushVoice{" +
                "voiceCallStatus='" + voiceCallStatus + '\'' +
                ", type='" + type + '\'' +
                ", voiceCallMessage='" + voiceCallMessage + '\'' +
                '}';
    }


}
