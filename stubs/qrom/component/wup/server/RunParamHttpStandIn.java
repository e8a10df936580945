// Stand-in for the run-parameter HTTP server (RunGpsDataHttpRequestMgr): a local server on 127.0.0.1
// at a random port. POST /upload stores the posted run sample (form fields) per user_id;
// GET /download?user_id=&flag= answers the parameters given to it with setParams for that user and flag
// as JSON, or {} when there are none. Fitting parameters from the uploaded samples is the real server's
// work and is not rebuilt here: tests hand the parameters in.
package qrom.component.wup.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RunParamHttpStandIn {
    private final Map<String, List<Map<String, String>>> uploads = new HashMap<>();
    private final Map<String, JSONObject> params = new HashMap<>();
    private HttpServer server;

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", this::upload);
        server.createContext("/download", this::download);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Base URL to put into the system property healthkit.runparam.url. */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Parameters (opti_flag, flag, a, b, c, mu1, mu2, sigma1, sigma2) served to this user for this flag. */
    public synchronized void setParams(String userId, int flag, JSONObject p) {
        params.put(userId + "/" + flag, p);
    }

    /** The samples uploaded for this user, as their form fields. */
    public synchronized List<Map<String, String>> getUploads(String userId) {
        List<Map<String, String>> l = uploads.get(userId);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    private void upload(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            reply(ex, 405, "");
            return;
        }
        Map<String, String> form;
        try (InputStream in = ex.getRequestBody()) {
            form = parse(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        String user = form.get("user_id");
        if (user == null) {
            reply(ex, 400, "");
            return;
        }
        synchronized (this) {
            uploads.computeIfAbsent(user, k -> new ArrayList<>()).add(form);
        }
        reply(ex, 200, "{}");
    }

    private void download(HttpExchange ex) throws IOException {
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        JSONObject p;
        synchronized (this) {
            p = params.get(q.get("user_id") + "/" + q.get("flag"));
        }
        reply(ex, 200, p == null ? "{}" : p.toString());
    }

    /** A form or query string's fields, decoded; the QQ sport stand-in reads its posts with it too. */
    static Map<String, String> parse(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) {
                m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }
}
