/*
 * Plain holder for a carpool payment message in the same M, S, P shape as the other talk beans,
 * where P carries six string fields, three of them named for prices. Unlike TalkBaseRecordBean and
 * TalkBean_42, it is not Serializable. Nothing here parses or checks the price strings, so their
 * format is whatever the sender supplied.
 */
package lium.buz.zzdcuser.bean.content;

public class TalkPayBean_Carpool {

    private String M;
    private int S;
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

    /**
     * Every field is a String, including the price ones, so callers convert them to numbers
     * themselves and must handle null or unparsable text.
     */
    public static class PBean {

        private String D;
        private String PRICE;
        private String N;
        private String L;
        private String ZPRICE;
        private String ORDERPRICE;

        public String getD() {
            return D;
        }

        public void setD(String D) {
            this.D = D;
        }

        public String getPRICE() {
            return PRICE;
        }

        public void setPRICE(String PRICE) {
            this.PRICE = PRICE;
        }

        public String getN() {
            return N;
        }

        public void setN(String N) {
            this.N = N;
        }

        public String getL() {
            return L;
        }

        public void setL(String L) {
            this.L = L;
        }

        public String getZPRICE() {
            return ZPRICE;
        }

        public void setZPRICE(String ZPRICE) {
            this.ZPRICE = ZPRICE;
        }

        public String getORDERPRICE() {
            return ORDERPRICE;
        }

        public void setORDERPRICE(String ORDERPRICE) {
            this.ORDERPRICE = ORDERPRICE;
        }
    }
}
