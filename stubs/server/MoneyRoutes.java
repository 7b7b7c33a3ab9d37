// Stand-in backend (stubs/server): the endpoints of the lead wallet, its online and manual recharges.
package server;

final class MoneyRoutes {

    private MoneyRoutes() {}

    static void register(Backend b) {
    }
}
