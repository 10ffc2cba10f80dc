/*
 * Holds the M and S fields shared by the assistant messages; TalkVoiceCallBean and
 * TalkVoiceCallBeanM extend it and add their own P payload.
 */
package lium.buz.zzdcuser.bean.content;

import java.io.Serializable;

/**
 * app传给小助手通用的bean类型
 */
public class TalkBaseRecordBean implements Serializable {
    // 短字段名即序列化后的键名
    private String M;
    private int S;

    public String getM() {
        return M;
    }

    public void setM(String M) {
        this.M = M;
    }

    public int getS() {
        return S;
    }

    public void setS(int S) {
        this.S = S;
    }
}
