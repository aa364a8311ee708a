// Test-side backend routes for the info area: the cities (regions).
package stub.server;

public final class InfoRoutes {

    private InfoRoutes() {
    }

    public static void register() {
        // The city list the city picker offers: data/regions.json holds the regionInfo entries.
        StubServer.route("/api/poi/queryRegions",
                c -> c.json(StubServer.ok("\"regionInfo\":" + StubServer.data("regions.json").trim())));
    }
}
