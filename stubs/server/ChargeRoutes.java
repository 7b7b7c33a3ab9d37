// Stand-in backend (stubs/server): the endpoints of the reserve and bonus wallets, security and system charges, invoices, transaction history.
package server;

final class ChargeRoutes {

    private ChargeRoutes() {}

    static void register(Backend b) {
    }
}
