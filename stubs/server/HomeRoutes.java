// Stand-in backend (stubs/server): the endpoints of Home's dashboard, its drawer and toolbar screens, notifications, push.
package server;

final class HomeRoutes {

    private HomeRoutes() {}

    static void register(Backend b) {
    }
}
