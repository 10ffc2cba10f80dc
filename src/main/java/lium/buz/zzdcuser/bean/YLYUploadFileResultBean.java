package lium.buz.zzdcuser.bean;

/**
 * The upload service's answer: msg.content is the stored file.
 */
public class YLYUploadFileResultBean {
    private MsgBean msg;

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
