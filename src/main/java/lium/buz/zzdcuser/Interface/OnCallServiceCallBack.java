package lium.buz.zzdcuser.Interface;

/**
 * What VoiceCallService reports about the call room to the call screen.
 */
public interface OnCallServiceCallBack {
    void onWait(String clientID);

    void onInvited(String clientID);

    void onConnected();

    void rejectCall();

    void onChannelClose();

    void onIceDisconnected();

    void onError(String error);
}
