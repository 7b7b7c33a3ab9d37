// Stand-in helper (stubs/): the `vms.server` setting shared by the Volley, Retrofit, Picasso and Glide stand-ins.
package standin;

public final class ServerUrl {
    private ServerUrl() {}

    /**
     * When the system property vms.server (e.g. http://127.0.0.1:8089) is set, replaces the scheme
     * and host(:port) of an http(s) URL by it and keeps path and query; otherwise returns the URL.
     */
    public static String rewrite(String url) {
        String server = System.getProperty("vms.server");
        if (server == null || server.isEmpty() || url == null) return url;
        String lower = url.toLowerCase();
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) return url;
        int hostStart = url.indexOf("://") + 3;
        int pathStart = url.length();
        for (char c : new char[] {'/', '?', '#'}) {
            int i = url.indexOf(c, hostStart);
            if (i >= 0 && i < pathStart) pathStart = i;
        }
        if (server.endsWith("/")) server = server.substring(0, server.length() - 1);
        return server + url.substring(pathStart);
    }
}
