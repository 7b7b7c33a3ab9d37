// Stand-in backend (stubs/server): the endpoints of new, ongoing, denied and complained leads, accepting, a lead's details, completing.
package server;

final class LeadRoutes {

    private LeadRoutes() {}

    static void register(Backend b) {
    }
}
