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
import java.io.InputStream;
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

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("Stand-in server: ads on port " + AD_PORT + ", consent on port " + CONSENT_PORT);
    }

    /** Starts both hosts; a second call while they run does nothing. */
    public static synchronized void start() throws IOException {
        if (adServer != null) {
            return;
        }
        HttpServer ads = HttpServer.create(new InetSocketAddress(AD_PORT), 0);
        ads.createContext("/app/getAds", StandInServer::getAds);
        ads.createContext("/logo/", exchange -> serveFile(exchange, "GET", exchange.getRequestURI().getPath().substring(1), "image/png"));
        ads.createContext("/privacy.html", exchange -> serveFile(exchange, "GET", "privacy.html", "text/html; charset=utf-8"));
        HttpServer consent;
        try {
            consent = HttpServer.create(new InetSocketAddress(CONSENT_PORT), 0);
        } catch (IOException e) {
            ads.stop(0);
            throw e;
        }
        consent.createContext("/consent/privacy-policy", exchange -> serveFile(exchange, "GET", "consent.json", "application/json; charset=utf-8"));
        consent.createContext("/consent/policy-button", StandInServer::postSelection);
        consent.createContext("/privacy.html", exchange -> serveFile(exchange, "GET", "privacy.html", "text/html; charset=utf-8"));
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

    private static void getAds(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        if (query == null || !query.matches("(.*&)?appKey=[^&]+(&.*)?")) {
            send(exchange, 400, "application/json; charset=utf-8", "{\"message\":\"appKey is required\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        serveFile(exchange, "GET", adsFile, "application/json; charset=utf-8");
    }

    /** The user's ad choice: a JSON object is taken, anything else is refused. */
    private static void postSelection(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        boolean taken = body.startsWith("{") && body.endsWith("}");
        send(exchange, taken ? 200 : 400, "application/json; charset=utf-8",
                ("{\"status\":" + taken + "}").getBytes(StandardCharsets.UTF_8));
    }

    private static void serveFile(HttpExchange exchange, String method, String name, String type) throws IOException {
        if (!method.equals(exchange.getRequestMethod())) {
            send(exchange, 405, "text/plain", new byte[0]);
            return;
        }
        Path file = DATA.resolve(name).normalize();
        if (name.contains("..") || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        send(exchange, 200, type, Files.readAllBytes(file));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
        exchange.close();
    }
}
