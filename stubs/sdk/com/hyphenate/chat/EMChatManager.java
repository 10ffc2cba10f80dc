// Stand-in for the Easemob (Hyphenate) IM SDK: the chat manager. While a user is signed in it takes the messages the
// app's server stand-in queued for that user (POST <api base>easemob/messages, user=<uuid>, once a second) and hands
// them to the listeners, on its own thread as the SDK does.
package com.hyphenate.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.EMMessageListener;
import com.lmlibrary.Constants;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final CopyOnWriteArrayList<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String user;
    private Thread thread;

    public void addMessageListener(EMMessageListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    synchronized void signedIn(String user) {
        this.user = user;
        if (thread == null || !thread.isAlive()) {
            thread = new Thread(this::receive, "EMChatManager");
            thread.setDaemon(true);
            thread.start();
        }
    }

    synchronized void signedOut() {
        user = null;
    }

    private void receive() {
        // Polling stops at the first loop check after signedOut clears user, so a fetch already
        // under way can still deliver messages after logout.
        for (String current; (current = user) != null; ) {
            try {
                List<EMMessage> messages = fetch(current);
                if (!messages.isEmpty()) {
                    for (EMMessageListener listener : listeners) {
                        listener.onMessageReceived(messages);
                    }
                }
                Thread.sleep(1000);
            } catch (Exception e) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private static List<EMMessage> fetch(String user) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Constants.BASE_URL + "easemob/messages").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("user=" + URLEncoder.encode(user, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        List<EMMessage> messages = new ArrayList<>();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject answer = new JsonParser().parse(in).getAsJsonObject();
            if (answer.get("data").isJsonArray()) {
                for (JsonElement text : answer.getAsJsonArray("data")) {
                    // Each message gets only a text body; messages from the Easemob SDK also carry
                    // a sender, recipient and message id, which nothing here sets.
                    messages.add(new EMMessage(new EMTextMessageBody(text.getAsString())));
                }
            }
        }
        return messages;
    }
}
