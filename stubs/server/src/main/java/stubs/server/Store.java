package stubs.server;

/** The stand-in server's in-memory state; each endpoint group adds what it keeps. */
public final class Store {
}
