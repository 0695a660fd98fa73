// Stand-in for the game's puzzle server (not the real one): a small HTTPS server on 127.0.0.1:443
// for tests. It answers the app's API posts (/appsapi/<script>) and serves the account and level
// search pages (/newapps/index.php). Accounts and levels come from stubs/server/accounts.json and
// stubs/server/levels.json; the state is kept in memory and read afresh on every start().
package puzzleserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PuzzleServer {
    private static HttpsServer server;
    private static JSONArray accounts;
    private static JSONArray levels;
    private static final Map<String, JSONObject> tokens = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();

    /** Reloads the data files and, unless it already runs, starts listening on 127.0.0.1:443. */
    public static synchronized void start() {
        try {
            load();
            if (server != null) return;
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls()));
            s.createContext("/appsapi/", PuzzleServer::handleApi);
            s.createContext("/newapps/index.php", PuzzleServer::handlePage);
            s.start();
            server = s;
        } catch (Exception e) {
            throw new RuntimeException("puzzle server did not start", e);
        }
    }

    /** TLS with the key pair in the trust store file, whose certificate names puzzles.example. */
    public static SSLContext tls() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        return ssl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void load() throws Exception {
        File dir = new File(System.getProperty("user.dir"), "stubs/server");
        accounts = new JSONArray(Files.readString(new File(dir, "accounts.json").toPath()));
        levels = new JSONArray(Files.readString(new File(dir, "levels.json").toPath()));
        tokens.clear();
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            account.put("solvedIds", new JSONArray());
            JSONArray issued = account.optJSONArray("tokens");
            for (int t = 0; issued != null && t < issued.length(); t++) {
                tokens.put(issued.getString(t), account);
            }
        }
    }

    private static void handleApi(HttpExchange ex) {
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (!ex.getRequestMethod().equals("POST")) {
                send(ex, 405, "text/plain", "POST only");
                return;
            }
            send(ex, 200, "application/json", answer(parseForm(body)).toString());
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static void handlePage(HttpExchange ex) {
        try {
            ex.getRequestBody().readAllBytes();
            send(ex, 200, "text/html", page(parseForm(ex.getRequestURI().getRawQuery())));
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private static synchronized JSONObject answer(Map<String, String> q) throws Exception {
        String mode = q.getOrDefault("mode", "");
        String token = q.getOrDefault("token", "0");
        JSONObject user = tokens.get(token);
        JSONObject out = new JSONObject();
        switch (mode) {
            case "checkauth":
                return user == null ? out.put("response", 5) : signedIn(out, user);
            case "login":
                for (int i = 0; i < accounts.length(); i++) {
                    JSONObject account = accounts.getJSONObject(i);
                    if (account.getString("login").equals(q.get("login"))
                            && account.getString("password").equals(q.get("pass"))) {
                        byte[] b = new byte[12];
                        random.nextBytes(b);
                        StringBuilder newToken = new StringBuilder();
                        for (byte x : b) newToken.append(String.format("%02x", x));
                        tokens.put(newToken.toString(), account);
                        return signedIn(out.put("token", newToken.toString()), account);
                    }
                }
                return out.put("response", 4);
            case "getlevel":
                for (int i = 0; i < levels.length(); i++) {
                    if (String.valueOf(levels.getJSONObject(i).getInt("agid")).equals(q.get("id"))) {
                        return levelAnswer(levels.getJSONObject(i));
                    }
                }
                return out.put("response", 3);
            case "random":
                return levelAnswer(levels.getJSONObject(random.nextInt(levels.length())));
            case "solve":
                if (user == null) return out.put("response", 5);
                user.getJSONArray("solvedIds").put(q.getOrDefault("id", ""));
                if (q.containsKey("full")) user.put("full", merge(user.getString("full"), q.get("full")));
                return out.put("response", 1);
            case "logout":
                tokens.remove(token);
                return out.put("response", 1);
            default:
                return out.put("response", 0);
        }
    }

    private static JSONObject signedIn(JSONObject out, JSONObject account) throws Exception {
        return out.put("response", 1).put("uid", account.getInt("uid"))
                .put("login", account.getString("login")).put("full", account.getString("full"));
    }

    private static JSONObject levelAnswer(JSONObject level) throws Exception {
        return new JSONObject(level.toString()).put("response", 1);
    }

    /** A '1' in either string stays a '1'; the result is as long as the longer one. */
    private static String merge(String a, String b) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < Math.max(a.length(), b.length()); i++) {
            boolean one = (i < a.length() && a.charAt(i) == '1') || (i < b.length() && b.charAt(i) == '1');
            sb.append(one ? '1' : '0');
        }
        return sb.toString();
    }

    private static synchronized String page(Map<String, String> q) throws Exception {
        String place = q.getOrDefault("place", "main");
        if (!place.matches("selectlevel|account|main")) place = "main";
        JSONObject user = tokens.get(q.getOrDefault("token", "0"));
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < levels.length(); i++) {
            ids.append(i > 0 ? ", " : "").append(levels.getJSONObject(i).getInt("agid"));
        }
        StringBuilder h = new StringBuilder();
        h.append("<!DOCTYPE html>\n<html lang=\"").append(q.getOrDefault("lang", "en").replaceAll("[^A-Za-z-]", ""))
                .append("\"><head><meta charset=\"utf-8\"><title>Puzzles</title>\n<script>\n")
                .append("function q(action, value) { AndroidFunction.GetQ(action, value, ''); }\n")
                .append("function inMain(place) {\n")
                .append("  var s = document.getElementsByTagName('section');\n")
                .append("  for (var i = 0; i < s.length; i++) s[i].style.display = (s[i].id == place) ? 'block' : 'none';\n")
                .append("  q('nowplace', place);\n}\n</script></head>\n")
                .append("<body onload=\"inMain('").append(place).append("')\">\n");
        h.append("<section id=\"selectlevel\"><h3>Find a level</h3>\n")
                .append("<input id=\"levelid\" type=\"number\" value=\"").append(levels.getJSONObject(0).getInt("agid"))
                .append("\"> <button id=\"openlevel\" onclick=\"q('openlevel', document.getElementById('levelid').value)\">Open</button>\n")
                .append("<button id=\"random\" onclick=\"q('random', '')\">Random level</button>\n")
                .append("<p>Levels here: ").append(ids).append("</p></section>\n");
        h.append("<section id=\"account\"><h3>Account</h3>\n");
        if (user != null) {
            String full = user.getString("full");
            h.append("<p>Signed in as ").append(escape(user.getString("login"))).append(" (user ")
                    .append(user.getInt("uid")).append(").</p>\n<p>Numbered levels solved: ")
                    .append(full.length() - full.replace("1", "").length()).append("; levels solved here: ")
                    .append(escape(user.getJSONArray("solvedIds").join(", ").replace("\"", ""))).append("</p>\n")
                    .append("<button id=\"logout\" onclick=\"q('logout', '')\">Sign out</button>\n");
        } else {
            h.append("<p>Not signed in.</p>\n");
        }
        h.append("</section>\n<section id=\"main\"><h3>Menu</h3>\n")
                .append("<button id=\"random2\" onclick=\"q('random', '')\">Random level</button>\n")
                .append("<button id=\"search\" onclick=\"inMain('selectlevel')\">Find a level</button>\n")
                .append("</section>\n</body></html>\n");
        return h.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static Map<String, String> parseForm(String text) throws Exception {
        Map<String, String> map = new HashMap<>();
        if (text == null) return map;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String type, String text) {
        try {
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
            ex.getResponseHeaders().set("Connection", "close");
            ex.sendResponseHeaders(code, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        } catch (Exception ignored) {
        } finally {
            ex.close();
        }
    }
}
