// Stand-in for the app's own server: the endpoints of one part of the app (see Endpoints).
package server;

final class ChatEndpoints {
    private ChatEndpoints() {
    }

    static void register(StubServer server) {
    }
}
