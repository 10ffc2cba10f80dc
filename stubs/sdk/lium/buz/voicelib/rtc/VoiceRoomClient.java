// Stand-in for the voice call's media link (the room server and the peer connection), a device and a server that can't
// be had here. Joining gives this side a client id; whoever joins a room where the caller waits is connected at once,
// while the caller waits for a peer that never comes from this process. Events arrive on the main looper.
package lium.buz.voicelib.rtc;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VoiceRoomClient {
    public interface Events {
        void onWait(String clientId);

        void onConnected();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Events events;
    private boolean joined;

    public VoiceRoomClient(Events events) {
        this.events = events;
    }

    public void connectToRoom(String roomId, boolean initiator) {
        joined = true;
        String clientId = UUID.randomUUID().toString().replace("-", "").substring(0, 8);
        handler.post(() -> {
            if (joined) {
                if (initiator) {
                    events.onWait(clientId);
                } else {
                    events.onConnected();
                }
            }
        });
    }

    public void disconnectFromRoom() {
        joined = false;
    }
}
