/*
 * Stands in for the app maker's ad server (http://ads.example/) and consent server
 * (http://consent.example:8081/), and for the store's details page
 * (https://play.google.com/store/apps/details), which are not reachable from here. A plain local
 * HTTP server (com.sun.net.httpserver) on ports 80 and 8081, and HTTPS on 443 with the self-signed
 * certificate in play.google.com.p12, which the JVM also trusts (-Djavax.net.ssl.trustStore); the JVM
 * flag -Djdk.net.hosts.file=stubs/hosts maps the host names to this machine. It serves the data files
 * in stubs/standin/server/data/.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    private static final int AD_PORT = 80;
    private static final int CONSENT_PORT = 8081;
    private static final int STORE_PORT = 443;
    private static final char[] STORE_KEY_PASSWORD = "standin".toCharArray();
    /** The data files, read from the stubs folder (the working directory is the project's). */
    private static final Path DATA = Paths.get("stubs", "standin", "server", "data");
    private static final String DEFAULT_ADS_FILE = "ads.json";
    /** The installed version (1.0.0), so the app sees no update unless a test asks for one. */
    private static final String DEFAULT_STORE_FILE = "store.html";

    private static HttpServer adServer;
    private static HttpServer consentServer;
    private static HttpsServer storeServer;
    private static volatile String adsFile = DEFAULT_ADS_FILE;
    private static volatile String storeFile = DEFAULT_STORE_FILE;

    private StandInServer() {
    }

    /** Starts the hosts; a second call while they run does nothing. */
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
        HttpsServer store = HttpsServer.create(new InetSocketAddress(STORE_PORT), 0);
        store.setHttpsConfigurator(new HttpsConfigurator(storeTls()));
        store.createContext("/store/apps/details", exchange -> serveFile(exchange, storeFile, "text/html; charset=utf-8"));
        ads.start();
        consent.start();
        store.start();
        adServer = ads;
        consentServer = consent;
        storeServer = store;
    }

    /**
     * TLS from the first provider that offers it: under Robolectric that is Conscrypt, as on the
     * client side; the JDK's own TLS can't complete a handshake in that JVM.
     */
    private static SSLContext storeTls() throws IOException {
        try (InputStream in = Files.newInputStream(Paths.get("stubs", "standin", "server", "play.google.com.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, STORE_KEY_PASSWORD);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, STORE_KEY_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(keyManagers.getKeyManagers(), null, null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Stops the hosts and goes back to the default data files. */
    public static synchronized void stop() {
        if (adServer == null) {
            return;
        }
        adServer.stop(0);
        consentServer.stop(0);
        storeServer.stop(0);
        adServer = null;
        consentServer = null;
        storeServer = null;
        adsFile = DEFAULT_ADS_FILE;
        storeFile = DEFAULT_STORE_FILE;
    }

    /** Which data file /app/getAds answers with (tests only: "ads_changed.json" flags the app as changed). */
    public static void setAdsFile(String name) {
        adsFile = name;
    }

    /** Which data file the store's details page answers with (tests only: "store_newer.html" offers 1.0.1). */
    public static void setStoreFile(String name) {
        storeFile = name;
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
