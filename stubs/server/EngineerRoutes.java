// Stand-in backend (stubs/server): the endpoints of service engineers and the report.
package server;

final class EngineerRoutes {

    private EngineerRoutes() {}

    static void register(Backend b) {
    }
}
