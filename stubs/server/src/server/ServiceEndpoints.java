// Stand-in for the app's own server: the endpoints of one part of the app (see Endpoints).
package server;

final class ServiceEndpoints {
    private ServiceEndpoints() {
    }

    static void register(StubServer server) {
    }
}
