/*
 * Non-Serializable holder with the usual M and S fields, but here P is a plain string rather than
 * a nested object, plus two int fields H and T.
 */
package lium.buz.zzdcuser.bean.content;

public class TalkRedPacketActiveData {
    private String M;
    private int S;
    private String P;
    /**
     * Unset int fields stay 0, so a zero here cannot be told apart from a value that was never
     * set.
     */
    private int H;
    //红包数量
    private int T;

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

    public String getP() {
        return P;
    }

    public void setP(String P) {
        this.P = P;
    }

    public int getH() {
        return H;
    }

    public void setH(int H) {
        this.H = H;
    }

    public int getT() {
        return T;
    }

    public void setT(int T) {
        this.T = T;
    }
}
