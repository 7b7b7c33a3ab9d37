// Stand-in backend (stubs/server): the endpoints of document verification, contact, e-learning, help and support, profile, missed calls.
package server;

final class ProfileRoutes {

    private ProfileRoutes() {}

    static void register(Backend b) {
    }
}
