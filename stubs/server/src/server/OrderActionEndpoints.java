// Stand-in for the app's own server: the endpoints of one part of the app (see Endpoints).
package server;

final class OrderActionEndpoints {
    private OrderActionEndpoints() {
    }

    static void register(StubServer server) {
    }
}
