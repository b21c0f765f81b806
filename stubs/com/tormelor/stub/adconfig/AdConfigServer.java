/**
 * Stand-in for the app's ad-config server behind retrofit/ApiSeverInterfice:
 * GET /screenrecorder-1.0.0/api/config?packageName=..&channel=..&versionCode=.. answers the config
 * stored for packageName, 404 for an unknown package or any other path.
 * The configs come from a JSON file (an object packageName -> config), read on every request from
 * the path in the system property "adconfig.file", by default "stubs/adconfig.json" relative to the
 * working directory (the project basedir under Maven).
 * The app reaches the server as its HTTP proxy (-Dhttp.proxyHost=localhost -Dhttp.proxyPort=PORT),
 * so absolute-form request lines (GET http://api-host.example/...) are answered like origin-form ones.
 * Use: AdConfigServer server = AdConfigServer.start(0); server.getPort(); server.stop();
 * or: java -cp target/classes:GSON_JAR com.tormelor.stub.adconfig.AdConfigServer PORT
 */
package com.tormelor.stub.adconfig;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class AdConfigServer {
    public static final String PATH = "/screenrecorder-1.0.0/api/config";
    public static final String FILE_PROPERTY = "adconfig.file";
    public static final String DEFAULT_FILE = "stubs/adconfig.json";

    private final HttpServer mServer;

    private AdConfigServer(HttpServer server) {
        mServer = server;
    }

    /** Listens on the loopback address; port 0 takes any free port. */
    public static AdConfigServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", AdConfigServer::handle);
        server.start();
        return new AdConfigServer(server);
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonElement config = null;
        String packageName = queryParam(exchange.getRequestURI().getRawQuery(), "packageName");
        if ("GET".equals(exchange.getRequestMethod()) && PATH.equals(exchange.getRequestURI().getPath())
                && packageName != null) {
            String file = System.getProperty(FILE_PROPERTY, DEFAULT_FILE);
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                config = new Gson().fromJson(reader, JsonObject.class).get(packageName);
            }
        }
        byte[] body = (config != null ? config.toString() : "{\"code\":404,\"msg\":\"not found\"}")
                .getBytes(StandardCharsets.UTF_8);
        System.out.println("AdConfigServer: " + exchange.getRequestMethod() + " " + exchange.getRequestURI()
                + " -> " + (config != null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND));
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(config != null ? HttpURLConnection.HTTP_OK : HttpURLConnection.HTTP_NOT_FOUND, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String queryParam(String rawQuery, String name) throws IOException {
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0 && name.equals(URLDecoder.decode(pair.substring(0, eq), "UTF-8"))) {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                }
            }
        }
        return null;
    }

    /** Starts the server on the port given as the first argument (default: any free port) and blocks. */
    public static void main(String[] args) throws Exception {
        AdConfigServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("AdConfigServer on port " + server.getPort() + ", file "
                + System.getProperty(FILE_PROPERTY, DEFAULT_FILE));
        Thread.currentThread().join();
    }
}
