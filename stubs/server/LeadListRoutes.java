// Stand-in backend (stubs/server): the endpoints of follow-up and completed leads, adding leads, leads assigned to service engineers.
package server;

final class LeadListRoutes {

    private LeadListRoutes() {}

    static void register(Backend b) {
    }
}
