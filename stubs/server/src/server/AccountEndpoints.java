// Stand-in for the app's own server: the endpoints of one part of the app (see Endpoints).
package server;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(StubServer server) {
    }
}
