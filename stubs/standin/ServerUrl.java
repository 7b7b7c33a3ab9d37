// Stand-in helper (stubs/): the `vms.server` setting shared by the Volley, Retrofit, Picasso and Glide stand-ins.
package standin;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public final class ServerUrl {
    private ServerUrl() {}

    static {
        installUrlHandler();
    }

    /**
     * The app's own java.net.URL downloads (the permission letter, invoices, push images) get the same rewrite:
     * http(s) URLs open the rewritten URL with the JDK's own handler. Set once per JVM (a later call finds it set).
     */
    public static synchronized void installUrlHandler() {
        try {
            URL http = new URL("http://localhost/"), https = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("http") && !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    return target(u).openConnection();
                }

                @Override
                protected URLConnection openConnection(URL u, Proxy p) throws IOException {
                    return target(u).openConnection(p);
                }

                @Override
                protected int getDefaultPort() {
                    return protocol.equals("http") ? 80 : 443;
                }

                private URL target(URL u) throws MalformedURLException {
                    String to = rewrite(u.toString());
                    return new URL(to.startsWith("https:") ? https : http, to);
                }
            });
        } catch (Error | MalformedURLException alreadySet) {
            // another class loader of this JVM has set it
        }
    }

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
