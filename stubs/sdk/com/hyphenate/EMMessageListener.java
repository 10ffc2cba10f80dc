// Stand-in for the Easemob (Hyphenate) IM SDK: a listener of the messages the chat service delivers.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
