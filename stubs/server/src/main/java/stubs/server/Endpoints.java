package stubs.server;

/** Registers the endpoints of the app's api/*.kt on the stand-in server. */
final class Endpoints {
    private Endpoints() {}

    static void register(StubServer server) {
    }
}
