package stubs.server;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in server for every server the app talks to (the IPTV panel, the app's own panel at
 * api.example, the web pages at portal.example, the speed-test file at speedtest.example and
 * TMDb). One HTTP server on the loopback address answers them all:
 * <ul>
 *   <li>the app keeps its host names; the run points them here through the JVM's HTTP proxy
 *   settings ({@code http.proxyHost}/{@code http.proxyPort}, and {@code https.proxyHost} for
 *   TMDb, whose https tunnels this server ends with its own certificate from data/tls);</li>
 *   <li>loopback addresses are not proxied, so a server URL the user types
 *   ({@link #baseUrl()}) reaches the IPTV panel directly.</li>
 * </ul>
 * Every answer is computed from the request and the files under stubs/server/data.
 * Start and stop it from tests with {@link #start()} / {@link #stop()}; {@link #main} is the
 * start command.
 */
public final class StubServer {

    /** Password of data/tls/stub-keystore.p12 and data/tls/stub-truststore.p12. */
    static final char[] TLS_PASSWORD = "stubserver".toCharArray();

    private static StubServer running;
    private static final Map<String, String> savedProperties = new LinkedHashMap<>();

    private final ServerSocket serverSocket;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "stub-server");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Socket> open = Collections.synchronizedList(new ArrayList<>());
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final SSLContext tls;
    final Data data;
    private final XtreamPanel panel;
    private final AppPanel appPanel;
    private final WebSites sites;
    private volatile boolean stopped;

    private StubServer(int port, Path dataDir) throws IOException {
        this.data = new Data(dataDir);
        this.panel = new XtreamPanel(data);
        this.appPanel = new AppPanel(data, panel);
        this.sites = new WebSites(data);
        this.tls = loadTls(dataDir.resolve("tls/stub-keystore.p12"));
        this.serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::acceptLoop, "stub-server-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    // ---------------------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------------------

    /** Starts the server on a free port with the data in stubs/server/data; returns {@link #baseUrl()}. */
    public static synchronized String start() {
        return start(0, defaultDataDir());
    }

    /**
     * Starts the server (or returns the running one) and points the JVM at it: HTTP and HTTPS
     * proxy properties, and a trust store holding the server's certificate.
     */
    public static synchronized String start(int port, Path dataDir) {
        if (running != null) {
            return baseUrl();
        }
        try {
            running = new StubServer(port, dataDir.toAbsolutePath().normalize());
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
        String portText = String.valueOf(running.serverSocket.getLocalPort());
        String trustStore = running.data.dir.resolve("tls/stub-truststore.p12").toString();
        setProperty("http.proxyHost", "127.0.0.1");
        setProperty("http.proxyPort", portText);
        setProperty("https.proxyHost", "127.0.0.1");
        setProperty("https.proxyPort", portText);
        setProperty("javax.net.ssl.trustStore", trustStore);
        setProperty("javax.net.ssl.trustStorePassword", new String(TLS_PASSWORD));
        setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return baseUrl();
    }

    /** Stops the server and gives the JVM its former proxy and trust settings back. */
    public static synchronized void stop() {
        if (running == null) {
            return;
        }
        running.close();
        running = null;
        for (Map.Entry<String, String> entry : savedProperties.entrySet()) {
            if (entry.getValue() == null) {
                System.clearProperty(entry.getKey());
            } else {
                System.setProperty(entry.getKey(), entry.getValue());
            }
        }
        savedProperties.clear();
    }

    /** The IPTV panel's address as a user types it, e.g. {@code http://127.0.0.1:41234/}. */
    public static synchronized String baseUrl() {
        if (running == null) {
            throw new IllegalStateException("stand-in server is not running");
        }
        return "http://127.0.0.1:" + running.serverSocket.getLocalPort() + "/";
    }

    public static synchronized int port() {
        return running == null ? -1 : running.serverSocket.getLocalPort();
    }

    /** The requests served so far, each as "METHOD url -> status", oldest first. */
    public static synchronized List<String> requests() {
        return running == null ? new ArrayList<>() : new ArrayList<>(running.log);
    }

    /** stubs/server/data found from the working directory upwards, or -Dstubs.data. */
    public static Path defaultDataDir() {
        String property = System.getProperty("stubs.data");
        if (property != null && !property.isEmpty()) {
            return Paths.get(property);
        }
        Path dir = Paths.get("").toAbsolutePath();
        while (dir != null) {
            Path candidate = dir.resolve("stubs/server/data");
            if (Files.isDirectory(candidate)) {
                return candidate;
            }
            dir = dir.getParent();
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dstubs.data");
    }

    private static void setProperty(String key, String value) {
        if (!savedProperties.containsKey(key)) {
            savedProperties.put(key, System.getProperty(key));
        }
        System.setProperty(key, value);
    }

    private void close() {
        stopped = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // already closed
        }
        synchronized (open) {
            for (Socket socket : open) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                    // already closed
                }
            }
        }
        pool.shutdownNow();
    }

    /**
     * The JDK's TLS classes read the EC curves they know once per JVM, from the first security
     * provider. Under Robolectric that is Conscrypt, which lacks the binary curves, and the JDK's
     * TLS then fails for good; so they are set up here with only the JDK's providers in place.
     */
    private static void initJdkTls(SSLContext context) {
        Provider[] providers = Security.getProviders();
        for (Provider provider : providers) {
            if (!provider.getClass().getName().matches("(sun|com\\.sun)\\..*")) {
                Security.removeProvider(provider.getName());
            }
        }
        try {
            context.createSSLEngine();
        } finally {
            for (int i = 0; i < providers.length; i++) {
                Security.insertProviderAt(providers[i], i + 1);
            }
        }
    }

    private static SSLContext loadTls(Path keystore) throws IOException {
        try (InputStream in = Files.newInputStream(keystore)) {
            KeyStore store = KeyStore.getInstance("PKCS12");
            store.load(in, TLS_PASSWORD);
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            factory.init(store, TLS_PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(factory.getKeyManagers(), null, null);
            initJdkTls(context);
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("cannot load " + keystore, e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Connections
    // ---------------------------------------------------------------------------------------

    private void acceptLoop() {
        while (!stopped) {
            try {
                Socket socket = serverSocket.accept();
                open.add(socket);
                pool.execute(() -> serve(socket));
            } catch (IOException e) {
                if (!stopped) {
                    System.err.println("stand-in server: accept failed: " + e);
                }
            }
        }
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(60000);
            serveStream(socket, socket.getInputStream(), socket.getOutputStream(), "http", null);
        } catch (SocketTimeoutException | SocketException ignored) {
            // client went away
        } catch (IOException e) {
            if (!stopped) {
                System.err.println("stand-in server: " + e);
            }
        } finally {
            open.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private void serveStream(Socket socket, InputStream rawIn, OutputStream rawOut, String scheme,
                             String tunnelHost) throws IOException {
        InputStream in = new BufferedInputStream(rawIn);
        OutputStream out = new BufferedOutputStream(rawOut);
        while (!stopped) {
            Http.Request request = Http.read(in, scheme, tunnelHost, serverSocket.getLocalPort());
            if (request == null) {
                return;
            }
            if ("CONNECT".equals(request.method)) {
                // An https request through the proxy: answer the tunnel, then end TLS here with
                // the stand-in's certificate and serve the requests that come through it.
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                // The client sends its TLS hello only after the 200, so nothing is buffered yet.
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(socket, request.host, socket.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                serveStream(ssl, ssl.getInputStream(), ssl.getOutputStream(), "https", request.host);
                return;
            }
            Http.Response response;
            try {
                response = route(request);
            } catch (RuntimeException e) {
                e.printStackTrace();
                response = Http.Response.text(500, "stand-in server error: " + e);
            }
            log.add(request.method + " " + request.url() + " -> " + response.status);
            String connection = request.header("connection");
            boolean keepAlive = connection == null || !connection.equalsIgnoreCase("close");
            Http.write(out, request, response, keepAlive);
            if (!keepAlive) {
                return;
            }
        }
    }

    /** Chooses the stand-in by host name; any other host (loopback included) is the IPTV panel. */
    Http.Response route(Http.Request request) {
        switch (request.host.toLowerCase(Locale.ROOT)) {
            case "api.example":
                return appPanel.handle(request);
            case "portal.example":
            case "speedtest.example":
            case "image.tmdb.org":
            case "api.themoviedb.org":
                return sites.handle(request);
            default:
                return panel.handle(request);
        }
    }

    // ---------------------------------------------------------------------------------------
    // Start command
    // ---------------------------------------------------------------------------------------

    /**
     * Start command: {@code StubServer [--port N] [--data DIR]}. Prints the base URL and the
     * JVM options that point a client at the server, then serves until the process is ended.
     */
    public static void main(String[] args) throws InterruptedException {
        int port = 0;
        Path dataDir = null;
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--data".equals(args[i]) && i + 1 < args.length) {
                dataDir = Paths.get(args[++i]);
            }
        }
        String base = start(port, dataDir == null ? defaultDataDir() : dataDir);
        int actual = port();
        System.out.println("Stand-in server: " + base);
        System.out.println("Client JVM options: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + actual
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + actual
                + " -Djavax.net.ssl.trustStore=" + running.data.dir.resolve("tls/stub-truststore.p12")
                + " -Djavax.net.ssl.trustStorePassword=" + new String(TLS_PASSWORD)
                + " -Djavax.net.ssl.trustStoreType=PKCS12");
        System.out.flush();
        Runtime.getRuntime().addShutdownHook(new Thread(StubServer::stop));
        Thread.currentThread().join();
    }
}
