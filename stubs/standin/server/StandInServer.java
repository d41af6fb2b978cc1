/*
 * Stands in for the app maker's ad server (http://ads.example/) and consent server
 * (http://consent.example:8081/), which are not reachable from here. A plain local HTTP server
 * (com.sun.net.httpserver) on ports 80 and 8081; the JVM flag -Djdk.net.hosts.file=stubs/hosts maps
 * both host names to this machine. It serves the JSON data files in stubs/standin/server/data/.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class StandInServer {

    private static final int AD_PORT = 80;
    private static final int CONSENT_PORT = 8081;
    /** The data files, read from the stubs folder (the working directory is the project's). */
    private static final Path DATA = Paths.get("stubs", "standin", "server", "data");
    private static final String DEFAULT_ADS_FILE = "ads.json";

    private static HttpServer adServer;
    private static HttpServer consentServer;
    private static volatile String adsFile = DEFAULT_ADS_FILE;

    private StandInServer() {
    }

    /** Starts both hosts; a second call while they run does nothing. */
    public static synchronized void start() throws IOException {
        if (adServer != null) {
            return;
        }
        HttpServer ads = HttpServer.create(new InetSocketAddress(AD_PORT), 0);
        ads.createContext("/app/getAds", exchange -> serveFile(exchange, adsFile, "application/json; charset=utf-8"));
        ads.createContext("/logo/", exchange -> serveFile(exchange, exchange.getRequestURI().getPath().substring(1), "image/png"));
        ads.createContext("/privacy.html", exchange -> serveFile(exchange, "privacy.html", "text/html; charset=utf-8"));
        HttpServer consent = HttpServer.create(new InetSocketAddress(CONSENT_PORT), 0);
        consent.createContext("/consent/privacy-policy", exchange -> serveFile(exchange, "consent.json", "application/json; charset=utf-8"));
        consent.createContext("/consent/policy-button", StandInServer::postSelection);
        consent.createContext("/privacy.html", exchange -> serveFile(exchange, "privacy.html", "text/html; charset=utf-8"));
        ads.start();
        consent.start();
        adServer = ads;
        consentServer = consent;
    }

    /** Stops both hosts and goes back to the default ads file. */
    public static synchronized void stop() {
        if (adServer == null) {
            return;
        }
        adServer.stop(0);
        consentServer.stop(0);
        adServer = null;
        consentServer = null;
        adsFile = DEFAULT_ADS_FILE;
    }

    /** Which data file /app/getAds answers with (tests only: "ads_changed.json" flags the app as changed). */
    public static void setAdsFile(String name) {
        adsFile = name;
    }

    /** The user's ad choice is taken as it comes. */
    private static void postSelection(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        send(exchange, "application/json; charset=utf-8", "{\"status\":true}".getBytes(StandardCharsets.UTF_8));
    }

    private static void serveFile(HttpExchange exchange, String name, String type) throws IOException {
        send(exchange, type, Files.readAllBytes(DATA.resolve(name)));
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
