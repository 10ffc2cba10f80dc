package chat.event;

/**
 * One chat push, read from its JSON ({"C":{...}}): C.p the order id, C.s the message type, C.m its
 * text, C.u the sender's user id.
 */
public class SingleTalkNewMessageEvent {
    public Content C;

    public static class Content {
        private String p;
        private int s;
        private String m;
        private int u;

        public String getP() {
            return p;
        }

        public int getS() {
            return s;
        }

        public String getM() {
            return m;
        }

        public int getU() {
            return u;
        }
    }
}
