// Stand-in for the app's backend, the server behind BuildValues.API_URL: login handshake
// (ioc/bonjour), downloads of the catalog databases and files (ioc/getResource), order upload
// (order/send), push notifications and app release info. Everything comes from the data files in
// <dataDir>; the databases are built from its SQL files at start.
// Run: java backend.BackendServer <port> <dataDir>   (port 0 picks a free port)
// App setting (API URL): http://127.0.0.1:<port>/ioc/public/api
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class BackendServer {
    /** Path part of BuildValues.API_URL (LAR_URL "https://app.example/ioc/public" + "/api"). */
    public static final String API_PATH = "/ioc/public/api";

    private final Path dataDir;
    private final Path workDir;
    private final HttpServer server;
    private final ExecutorService executor = Executors.newFixedThreadPool(4);
    private final List<Map<String, Object>> accounts;
    private final List<Map<String, Object>> notifications;
    private final Map<String, Object> release;
    private final Map<String, Map<String, Object>> tokens = new ConcurrentHashMap<>();
    private final Set<String> productCodes = new HashSet<>();
    private final AtomicInteger lastOrderNumber = new AtomicInteger();
    private final String[] icmDb;
    private final String[] warehouseDb;

    @SuppressWarnings("unchecked")
    private BackendServer(int port, Path dataDir) throws Exception {
        this.dataDir = dataDir;
        workDir = Files.createTempDirectory("backend-stub");
        Files.createDirectories(workDir.resolve("orders"));
        accounts = (List<Map<String, Object>>) Json.parse(Files.readString(dataDir.resolve("accounts.json")));
        notifications = (List<Map<String, Object>>) Json.parse(Files.readString(dataDir.resolve("notifications.json")));
        release = (Map<String, Object>) Json.parse(Files.readString(dataDir.resolve("release.json")));
        icmDb = buildDatabase("icmdb-clienti", "schema-icmdb.sql", "catalog.sql");
        warehouseDb = buildDatabase("warehouse", "schema-warehouse.sql", "warehouse.sql");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + workDir.resolve("icmdb-clienti.db"));
             ResultSet rs = c.createStatement().executeQuery("select code from products")) {
            while (rs.next())
                productCodes.add(rs.getString(1));
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(API_PATH, this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts the server on the loopback address; port 0 picks a free port (see getPort). */
    public static BackendServer start(int port, Path dataDir) throws Exception {
        return new BackendServer(port, dataDir);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Holds the built databases, their zips and orders/order-N.json for each accepted order. */
    public Path getWorkDir() {
        return workDir;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try (Stream<Path> files = Files.walk(workDir)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("API URL: http://127.0.0.1:" + server.getPort() + API_PATH);
    }

    /**
     * Builds <name>.db from the two SQL files and zips it as <name>.<timestamp>.zip, the form
     * SyncUtils downloads and FileUtils.extractAllFile unpacks. The timestamp is the newest
     * modification time of the SQL files in epoch seconds, so it changes only with the data.
     * Returns {zip name, timestamp}.
     */
    private String[] buildDatabase(String name, String schemaFile, String dataFile) throws Exception {
        Path schema = dataDir.resolve(schemaFile);
        Path data = dataDir.resolve(dataFile);
        long timestamp = Math.max(Files.getLastModifiedTime(schema).toMillis(),
                Files.getLastModifiedTime(data).toMillis()) / 1000;
        Path db = workDir.resolve(name + ".db");
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + db); Statement s = c.createStatement()) {
            s.executeUpdate(Files.readString(schema));
            s.executeUpdate(Files.readString(data));
        }
        String zipName = name + "." + timestamp + ".zip";
        try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(workDir.resolve(zipName)))) {
            zip.putNextEntry(new ZipEntry(name + ".db"));
            Files.copy(db, zip);
            zip.closeEntry();
        }
        return new String[]{zipName, String.valueOf(timestamp)};
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().substring(API_PATH.length()).replaceAll("/+", "/");
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            switch (path) {
                case "/ioc/bonjour":
                    bonjour(ex, query);
                    break;
                case "/ioc/getResource":
                    getResource(ex, query);
                    break;
                case "/order/send":
                    sendOrder(ex);
                    break;
                case "/push-notifications":
                    pushNotifications(ex);
                    break;
                case "/appstore/app/info":
                    appInfo(ex);
                    break;
                default:
                    send(ex, 404, null, null);
            }
        } catch (Exception e) {
            if (ex.getResponseCode() < 0)
                send(ex, 500, null, null);
        } finally {
            ex.close();
        }
    }

    /** User (upper-cased by the app) and the MD5 hex of the trimmed password. */
    private void bonjour(HttpExchange ex, Map<String, String> query) throws Exception {
        Map<String, Object> account = null;
        for (Map<String, Object> a : accounts)
            if (((String) a.get("user")).equalsIgnoreCase(query.get("user"))
                    && md5(((String) a.get("password")).trim()).equalsIgnoreCase(query.get("pwd")))
                account = a;

        Map<String, Object> response = new LinkedHashMap<>();
        if (account == null) {
            response.put("status", "NO_AUTH");
            response.put("message", "Utente o password non validi");
        } else if (!Boolean.TRUE.equals(account.get("deviceApproved"))) {
            response.put("status", "WAIT_AUTH");
            response.put("message", "Dispositivo in attesa di autorizzazione");
        } else {
            String user = (String) account.get("user");
            markNotifications(user, query.get("push_read"), false);
            markNotifications(user, query.get("push_opened"), true);
            String token = UUID.randomUUID().toString();
            tokens.put(token, account);

            Map<String, Object> data = new LinkedHashMap<>();
            data.put("now", System.currentTimeMillis() / 1000);
            data.put("clean", false);
            data.put("userCode", account.get("userCode"));
            data.put("appVersion", release.get("version"));
            data.put("lastDbTimestamp", icmDb[1]);
            data.put("lastDbName", icmDb[0]);
            data.put("appReleaseInfoTimestamp", release.get("releasedate"));
            if (query.get("sub_user") != null)
                data.put("subUser", query.get("sub_user"));
            data.put("userRole", account.get("userRole"));
            data.put("subUsersList", account.get("subUsersList"));
            data.put("actions", account.get("actions"));
            data.put("clientCode", account.get("clientCode"));
            data.put("clientType", account.get("clientType"));
            data.put("warehouseLastDbTimestamp", warehouseDb[1]);
            data.put("warehouseLastDbName", warehouseDb[0]);
            List<Object> unread = new ArrayList<>();
            synchronized (notifications) {
                for (Map<String, Object> n : notifications)
                    if (user.equals(n.get("user")) && !Long.valueOf(1).equals(n.get("read")))
                        unread.add(n.get("id"));
            }
            data.put("notifications", unread);
            response.put("status", "OK");
            response.put("token", token);
            response.put("data", data);
        }
        sendJson(ex, response);
    }

    /** Applies the push_read / push_opened id lists the app reports in bonjour. */
    private void markNotifications(String user, String ids, boolean opened) {
        if (ids == null || ids.isEmpty())
            return;
        Set<String> idSet = Set.of(ids.split(","));
        synchronized (notifications) {
            for (Map<String, Object> n : notifications) {
                if (user.equals(n.get("user")) && idSet.contains(String.valueOf(n.get("id")))) {
                    n.put("read", 1L);
                    if (opened)
                        n.put("opened", 1L);
                }
            }
        }
    }

    /**
     * type=db needs the Bearer token and names one of the announced zips. Other types are files by
     * name from files/img, files/vid or files/doc; images come without the header, with the user
     * and its HMAC token as query parameters (the HMAC is not checked).
     */
    private void getResource(HttpExchange ex, Map<String, String> query) throws IOException {
        String type = query.get("type");
        String file = query.get("file");
        boolean hasHeader = ex.getRequestHeaders().containsKey("Authorization");
        boolean imageUser = "img".equals(type) && query.get("token") != null && accounts.stream()
                .anyMatch(a -> ((String) a.get("user")).equalsIgnoreCase(query.get("user")));
        if (hasHeader ? account(ex) == null : !imageUser) {
            send(ex, 401, null, null);
            return;
        }
        Path path = null;
        if ("db".equals(type)) {
            if (icmDb[0].equals(file) || warehouseDb[0].equals(file))
                path = workDir.resolve(file);
        } else if (file != null && !file.isEmpty()) {
            String folder = "img".equals(type) || "vid".equals(type) ? type : "doc";
            path = dataDir.resolve("files").resolve(folder).resolve(Paths.get(file).getFileName());
        }
        if (path == null || !Files.isRegularFile(path)) {
            send(ex, 404, null, null);
            return;
        }
        String contentType = URLConnection.guessContentTypeFromName(path.getFileName().toString());
        send(ex, 200, contentType == null ? "application/octet-stream" : contentType, Files.readAllBytes(path));
    }

    /**
     * Form fields action=1 and ordine=<order JSON>. An order without rows or with a row whose
     * codiceProd is not a product code is refused with the errors / errorsRow the app shows.
     */
    @SuppressWarnings("unchecked")
    private void sendOrder(HttpExchange ex) throws IOException {
        if (account(ex) == null) {
            send(ex, 401, null, null);
            return;
        }
        String ordine = parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).get("ordine");
        Object order = ordine == null ? null : Json.parse(ordine);
        Object rows = order instanceof Map ? ((Map<String, Object>) order).get("rows") : null;
        List<Object> errors = new ArrayList<>();
        List<Object> errorsRow = new ArrayList<>();
        if (!(rows instanceof List) || ((List<Object>) rows).isEmpty()) {
            errors.add("L'ordine non contiene righe");
        } else {
            for (Object r : (List<Object>) rows) {
                Map<String, Object> row = (Map<String, Object>) r;
                if (!productCodes.contains(String.valueOf(row.get("codiceProd"))))
                    errorsRow.add("Riga " + row.get("numeroRiga") + ": prodotto " + row.get("codiceProd")
                            + " non presente a catalogo");
            }
        }

        Map<String, Object> response = new LinkedHashMap<>();
        if (errors.isEmpty() && errorsRow.isEmpty()) {
            String number = String.valueOf(lastOrderNumber.incrementAndGet());
            Files.writeString(workDir.resolve("orders").resolve("order-" + number + ".json"), ordine);
            response.put("status", "OK");
            response.put("data", Map.of("numero", number));
        } else {
            response.put("status", "KO");
            response.put("errors", errors);
            response.put("errorsRow", errorsRow);
        }
        sendJson(ex, response);
    }

    private void pushNotifications(HttpExchange ex) throws IOException {
        Map<String, Object> account = account(ex);
        if (account == null) {
            send(ex, 401, null, null);
            return;
        }
        List<Object> list = new ArrayList<>();
        synchronized (notifications) {
            for (Map<String, Object> n : notifications) {
                if (!account.get("user").equals(n.get("user")))
                    continue;
                Map<String, Object> item = new LinkedHashMap<>(n);
                item.remove("user");
                item.putIfAbsent("read", 0L);
                item.putIfAbsent("opened", 0L);
                list.add(item);
            }
        }
        sendJson(ex, Map.of("notifications", list));
    }

    private void appInfo(HttpExchange ex) throws IOException {
        if (account(ex) == null) {
            send(ex, 401, null, null);
            return;
        }
        sendJson(ex, release);
    }

    /** The account of the request's Bearer token, or null. */
    private Map<String, Object> account(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.startsWith("Bearer ") ? tokens.get(header.substring(7)) : null;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null || raw.isEmpty())
            return values;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            values.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return values;
    }

    private static String md5(String s) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static void sendJson(HttpExchange ex, Object value) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        if (contentType != null)
            ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
