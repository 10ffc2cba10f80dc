/*
 * Like TalkRedPacketActiveData, but P is a nested object carrying a single PRICE string, and there
 * is no T field. The class is not Serializable.
 */
package lium.buz.zzdcuser.bean.content;

public class TalkRedPacketPassiveData {
    private String M;
    private int S;
    private int H;
    private PBean P;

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

    public PBean getP() {
        return P;
    }

    public void setP(PBean P) {
        this.P = P;
    }

    public int getH() {
        return H;
    }

    public void setH(int H) {
        this.H = H;
    }

    public static class PBean {
        /**
         * PRICE is kept as text, so numeric parsing, and any failure on bad input, fall to the
         * caller.
         */
        private String PRICE;

        public String getPRICE() {
            return PRICE;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }
    }
}
