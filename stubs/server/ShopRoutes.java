// Stand-in backend (stubs/server): the endpoints of the shop: categories, products, cart, checkout, order payment, orders.
package server;

final class ShopRoutes {

    private ShopRoutes() {}

    static void register(Backend b) {
    }
}
