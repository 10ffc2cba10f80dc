/*
 * Holds the settings of one voice call linked to an order: the driver's name, phone and head
 * image, the room id, whether this side started the call, two forms of call time and the call
 * state. It is a plain mutable bean with no checks on any value, and its Serializable form
 * includes callStat, since Java enums serialize by name.
 */
package lium.buz.zzdcuser.bean;

import java.io.Serializable;

import lium.buz.zzdcuser.service.VoiceCallService;

public class CallParameterBean implements Serializable {

    private String orderId;
    private String driverHeadimg;
    private String driverPhone;
    /**
     * Exposed as isInitiator()/setInitiator(), so bean tools see a property named initiator, not
     * isInitiator.
     */
    private boolean isInitiator;
    private String driverName;
    private String roomId;
    /**
     * callTimeStr and callTimeNum are set separately; changing one never updates the other, so
     * callers must keep them in step.
     */
    private String callTimeStr;
    private int callTimeNum;
    /**
     * Starts at WAIT, so a new bean reports the waiting state until setCallStat is called.
     */
    private VoiceCallService.CallStat callStat = VoiceCallService.CallStat.WAIT;// 通话状态

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDriverHeadimg() {
        return driverHeadimg;
    }

    public void setDriverHeadimg(String driverHeadimg) {
        this.driverHeadimg = driverHeadimg;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public boolean isInitiator() {
        return isInitiator;
    }

    public void setInitiator(boolean initiator) {
        isInitiator = initiator;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getCallTimeStr() {
        return callTimeStr;
    }

    public void setCallTimeStr(String callTimeStr) {
        this.callTimeStr = callTimeStr;
    }

    public int getCallTimeNum() {
        return callTimeNum;
    }

    public void setCallTimeNum(int callTimeNum) {
        this.callTimeNum = callTimeNum;
    }

    public VoiceCallService.CallStat getCallStat() {
        return callStat;
    }

    public void setCallStat(VoiceCallService.CallStat callStat) {
        this.callStat = callStat;
    }

    @Override
    public String toString() {
        // Prints only the driver fields, roomId and isInitiator; orderId, both call times and
        // callStat are left out.
        return "CallParameterBean{" +
                "driverHeadimg='" + driverHeadimg + '\'' +
                ", driverPhone='" + driverPhone + '\'' +
                ", isInitiator=" + isInitiator +
                ", driverName='" + driverName + '\'' +
                ", roomId='" + roomId + '\'' +
                '}';
    }
}
