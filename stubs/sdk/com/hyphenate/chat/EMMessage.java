// Stand-in for the Easemob (Hyphenate) IM SDK: one message delivered by the chat service.
package com.hyphenate.chat;

public class EMMessage {
    private final EMMessageBody body;

    EMMessage(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }
}
