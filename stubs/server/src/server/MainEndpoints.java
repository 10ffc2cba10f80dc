// Stand-in for the app's own server: the endpoints of one part of the app (see Endpoints).
package server;

final class MainEndpoints {
    private MainEndpoints() {
    }

    static void register(StubServer server) {
    }
}
