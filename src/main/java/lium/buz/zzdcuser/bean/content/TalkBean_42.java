/*
 * Serializable message carrying the same M and S fields as TalkBaseRecordBean plus a nested P
 * holding one URL string. It repeats those fields rather than extending that class.
 */
package lium.buz.zzdcuser.bean.content;

import java.io.Serializable;

/**
 * app传给小助手H5窗口
 */
public class TalkBean_42 implements Serializable {
    private String M;
    private int S;
    private TalkBean_42.PBean P;

    public TalkBean_42.PBean getP() {
        return P;
    }

    public void setP(TalkBean_42.PBean P) {
        this.P = P;
    }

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

    /**
     * Not Serializable itself, so Java serialization of an outer bean whose P is non-null fails
     * with NotSerializableException.
     */
    public static class PBean {
        private String URL;

        public String getURL() {
            return URL;
        }

        public void setURL(String URL) {
            this.URL = URL;
        }
    }
}
